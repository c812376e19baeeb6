// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import android.content.Context;

/** Where databases live: the application's files directory. */
public class DatabaseConfiguration {
    private final String directory;

    public DatabaseConfiguration(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        this.directory = context.getFilesDir().getAbsolutePath();
    }

    public String getDirectory() {
        return directory;
    }
}
