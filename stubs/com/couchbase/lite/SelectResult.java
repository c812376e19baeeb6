// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/** One column of a query result: the whole document, or the value of an expression. */
public class SelectResult {
    private final Expression expression;

    private SelectResult(Expression expression) {
        this.expression = expression;
    }

    /** The whole document, as a Dictionary. */
    public static SelectResult all() {
        return new SelectResult(null);
    }

    public static SelectResult expression(Expression expression) {
        if (expression == null) throw new IllegalArgumentException("expression must not be null");
        return new SelectResult(expression);
    }

    Object valueFor(String id, Map<String, Object> properties) {
        return expression == null ? new Dictionary(properties) : Values.copy(expression.evaluate(id, properties));
    }
}
