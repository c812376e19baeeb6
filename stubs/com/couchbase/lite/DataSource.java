// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

/** The database a query reads from. */
public class DataSource {
    final Database database;

    private DataSource(Database database) {
        this.database = database;
    }

    public static As database(Database database) {
        if (database == null) throw new IllegalArgumentException("database must not be null");
        return new As(database);
    }

    /** The data source type the app keeps in a field. */
    public static class As extends DataSource {
        private As(Database database) {
            super(database);
        }
    }
}
