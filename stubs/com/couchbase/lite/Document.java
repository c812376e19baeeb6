// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/** A stored document: an id and its properties, as a snapshot taken when it was read. */
public class Document {
    private final String id;
    final Map<String, Object> properties;

    Document(String id, Map<String, Object> properties) {
        this.id = id;
        this.properties = Values.copyMap(properties);
    }

    public String getId() {
        return id;
    }

    /** A new mutable copy of the properties. */
    public Map<String, Object> toMap() {
        return Values.copyMap(properties);
    }

    /** An editable copy with the same id; changes reach the database only when it is saved. */
    public MutableDocument toMutable() {
        return new MutableDocument(id, properties);
    }
}
