// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

/** Document metadata usable in queries. */
public final class Meta {
    /** The document id. */
    public static final Expression id = new Expression((docId, properties) -> docId);

    private Meta() {
    }
}
