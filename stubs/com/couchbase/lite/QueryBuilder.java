// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Arrays;
import java.util.List;

/** Entry point of the query builder. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static Select select(SelectResult... results) {
        return new Select(Arrays.asList(results));
    }

    /** The select list, waiting for its data source. */
    public static final class Select {
        private final List<SelectResult> results;

        private Select(List<SelectResult> results) {
            this.results = results;
        }

        public Query from(DataSource source) {
            return new Query(results, source, null, null, null);
        }
    }
}
