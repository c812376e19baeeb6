// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/** A read-only snapshot of a document's properties, as returned in query results. */
public class Dictionary {
    private final Map<String, Object> properties;

    Dictionary(Map<String, Object> properties) {
        this.properties = Values.copyMap(properties);
    }

    /** A new mutable copy of the properties. */
    public Map<String, Object> toMap() {
        return Values.copyMap(properties);
    }
}
