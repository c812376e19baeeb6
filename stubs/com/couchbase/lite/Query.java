// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** A query over one database; where/orderBy/limit return a new query with that clause set. */
public class Query {
    private final List<SelectResult> select;
    private final DataSource source;
    private final Expression where;
    private final List<Ordering> orderings;
    private final Expression limit;

    Query(List<SelectResult> select, DataSource source, Expression where, List<Ordering> orderings,
          Expression limit) {
        this.select = select;
        this.source = source;
        this.where = where;
        this.orderings = orderings;
        this.limit = limit;
    }

    public Query where(Expression condition) {
        return new Query(select, source, condition, orderings, limit);
    }

    public Query orderBy(Ordering... order) {
        return new Query(select, source, where, Arrays.asList(order), limit);
    }

    public Query limit(Expression count) {
        return new Query(select, source, where, orderings, count);
    }

    public ResultSet execute() throws CouchbaseLiteException {
        List<Document> rows = new ArrayList<>();
        for (Document doc : source.database.snapshot()) {
            if (where == null || Boolean.TRUE.equals(where.evaluate(doc.getId(), doc.properties))) rows.add(doc);
        }
        if (orderings != null && !orderings.isEmpty()) {
            Comparator<Document> order = orderings.get(0).comparator();
            for (int i = 1; i < orderings.size(); i++) order = order.thenComparing(orderings.get(i).comparator());
            rows.sort(order);
        }
        if (limit != null) {
            Object max = limit.evaluate(null, null);
            if (!(max instanceof Number)) throw new CouchbaseLiteException("limit must be a number");
            int n = Math.max(0, ((Number) max).intValue());
            if (rows.size() > n) rows = new ArrayList<>(rows.subList(0, n));
        }
        List<Result> results = new ArrayList<>();
        for (Document doc : rows) {
            Object[] values = new Object[select.size()];
            for (int i = 0; i < values.length; i++) values[i] = select.get(i).valueFor(doc.getId(), doc.properties);
            results.add(new Result(values));
        }
        return new ResultSet(results);
    }
}
