/*
 * Post subtype whose document form is the bean's properties plus a "type" entry naming this class.
 */
package com.galdetix.lagmobile.model.API.Information;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.lagmobile.model.API.Post;

import java.util.HashMap;
import java.util.Map;

public class InformationPost extends Post {


    /**
     * Delegates to Post with this class so the map is turned into an InformationPost.
     */
    public static InformationPost fromDocumentProps(Map<String, Object> properties) {
        return Post.fromDocumentProps(properties, InformationPost.class);
    }

    @Override
    public Map<String, Object> toDocumentProps() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Turns every property Jackson can read from this object into map entries.
        Map<String, Object> properties = mapper.convertValue(this, HashMap.class);
        // Written after conversion, so it replaces any "type" value taken from the bean; the value
        // is "InformationPost".
        properties.put("type", InformationPost.class.getSimpleName());

        return properties;
    }
}
