// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/** A query expression, evaluated against one document (its id and properties). */
public class Expression {
    /** How the expression computes its value for a document. */
    interface Evaluator {
        Object evaluate(String id, Map<String, Object> properties);
    }

    private final Evaluator evaluator;

    Expression(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    Object evaluate(String id, Map<String, Object> properties) {
        return evaluator.evaluate(id, properties);
    }

    /** A top-level property of the document; null when it is missing. */
    public static Expression property(String name) {
        return new Expression((id, properties) -> properties == null ? null : properties.get(name));
    }

    public static Expression string(String value) {
        return new Expression((id, properties) -> value);
    }

    public static Expression intValue(int value) {
        return new Expression((id, properties) -> value);
    }

    /** True when both sides have the same value; numbers compare by value, null or missing never matches. */
    public Expression equalTo(Expression other) {
        return new Expression((id, properties) ->
                Values.queryEquals(evaluate(id, properties), other.evaluate(id, properties)));
    }

    public Expression and(Expression other) {
        return new Expression((id, properties) ->
                Boolean.TRUE.equals(evaluate(id, properties)) && Boolean.TRUE.equals(other.evaluate(id, properties)));
    }
}
