// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** The rows of an executed query, read once, either with next() or by iterating. */
public class ResultSet implements Iterable<Result> {
    private final List<Result> rows;
    private int position;

    ResultSet(List<Result> rows) {
        this.rows = rows;
    }

    /** The next row, or null when all rows have been read. */
    public synchronized Result next() {
        return position < rows.size() ? rows.get(position++) : null;
    }

    @Override
    public Iterator<Result> iterator() {
        return new Iterator<Result>() {
            private Result pending = ResultSet.this.next();

            @Override
            public boolean hasNext() {
                return pending != null;
            }

            @Override
            public Result next() {
                if (pending == null) throw new NoSuchElementException();
                Result current = pending;
                pending = ResultSet.this.next();
                return current;
            }
        };
    }
}
