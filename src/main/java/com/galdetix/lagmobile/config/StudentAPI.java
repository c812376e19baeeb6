/*
 * Builds URLs for the student records API from a base address and a format template, the same way
 * as AuthAPI.
 */
package com.galdetix.lagmobile.config;

import org.apache.commons.lang3.ArrayUtils;

public class StudentAPI {

    private static final String LOG_TAG = "com.galdetix.lagmobile.config.StudentAPI";

    public static final String JSON_CONTENT_TYPE = "application/json";
    private static final String SCHEME = "https";
    private static final String HOST = "records-api.example";
    public static final String PORT = "443";

    /** System property that points the base URL elsewhere, e.g. at a stand-in server. */
    public static final String BASE_URL_SETTING = "lagmobile.records.url";

    public static String constructBaseURL() {
        // Uses the same property key and default as AuthAPI, so setting that one property moves
        // both to the same base.
        return System.getProperty(BASE_URL_SETTING, SCHEME + "://" + HOST + ":" + PORT + "/api/v2/");
    }

    public static class Path {
        public static String constructPath(String path, Object... values) {
            // A template such as "%sx/%s" with one value gives the base, then "x/", then the
            // value.
            return String.format(path, ArrayUtils.addFirst(values, constructBaseURL()));
        }

    }
}
