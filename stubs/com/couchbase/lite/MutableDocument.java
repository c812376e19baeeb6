// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Map;
import java.util.UUID;

/** An editable document; Database.save stores a copy of it. */
public class MutableDocument extends Document {
    public MutableDocument(Map<String, Object> data) {
        super(UUID.randomUUID().toString(), data);
    }

    MutableDocument(String id, Map<String, Object> data) {
        super(id, data);
    }

    public MutableDocument setValue(String key, Object value) {
        properties.put(key, Values.copy(value));
        return this;
    }
}
