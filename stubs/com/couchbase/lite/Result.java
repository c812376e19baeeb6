// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

/** One row of a query result; column i holds the value of the i-th SelectResult. */
public class Result {
    private final Object[] values;

    Result(Object[] values) {
        this.values = values;
    }

    public Object getValue(int index) {
        return values[index];
    }

    /** The column's value if it is a string, else null. */
    public String getString(int index) {
        Object value = values[index];
        return value instanceof String ? (String) value : null;
    }
}
