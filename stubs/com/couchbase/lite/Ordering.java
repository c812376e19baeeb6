// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Comparator;

/** Sort order of query results on one property (ascending unless descending() is called). */
public class Ordering {
    private final Expression expression;
    private final boolean descending;

    private Ordering(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public static SortOrder property(String name) {
        return new SortOrder(Expression.property(name));
    }

    /** Orders documents by the property's value: missing, booleans, numbers, strings (reversed if descending). */
    Comparator<Document> comparator() {
        Comparator<Document> ascending = (a, b) -> Values.compare(
                expression.evaluate(a.getId(), a.properties), expression.evaluate(b.getId(), b.properties));
        return descending ? ascending.reversed() : ascending;
    }

    /** An ordering whose direction can still be chosen. */
    public static class SortOrder extends Ordering {
        private SortOrder(Expression expression) {
            super(expression, false);
        }

        public Ordering descending() {
            return new Ordering(super.expression, true);
        }
    }
}
