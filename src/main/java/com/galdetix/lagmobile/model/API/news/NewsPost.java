/*
 * A post with no fields of its own that turns itself into a flat property map, tagged with "type"
 * NewsPost, for storage as a document.
 */
package com.galdetix.lagmobile.model.API.news;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.lagmobile.model.API.Post;

import java.util.HashMap;
import java.util.Map;

public class NewsPost extends Post {

	public static NewsPost fromDocumentProps(Map<String, Object> map) {
		return fromDocumentProps(map, NewsPost.class);
	}

	@Override
	public Map<String, Object> toDocumentProps() {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		Map<String, Object> props = objectMapper.convertValue(this, HashMap.class);
		// The tag must equal the simple class name, since repository queries select news posts by
		// it.
		props.put("type", NewsPost.class.getSimpleName());
		return props;
	}

}
