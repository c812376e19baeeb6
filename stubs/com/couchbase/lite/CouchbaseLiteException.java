// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

/** Failure of a store operation (open, save, delete, query). */
public class CouchbaseLiteException extends Exception {
    private static final long serialVersionUID = 1L;

    CouchbaseLiteException(String message) {
        super(message);
    }

    CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
