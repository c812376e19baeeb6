package com.galdetix.lagmobile.config;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Represents the API Contract for News Posts
 */
public class NewsAPI {

    private static final String LOG_TAG = "com.galdetix.lagmobile.config.NewsAPI";

    public static final String JSON_CONTENT_TYPE = "application/json";
    private static final String SCHEME = "http";
    private static final String HOST = "news-portal.example";
    public static final String PORT = "80";

    /** System property that points the base URL elsewhere, e.g. at a stand-in server. */
    public static final String BASE_URL_SETTING = "lagmobile.news.url";

    public static String constructBaseURL() {
        return System.getProperty(BASE_URL_SETTING, SCHEME + "://" + HOST + ":" + PORT + "/");
    }

    public static class Path {
        /**
         * The base URL fills the first format slot and values fill the rest. For example,
         * ("%sposts/%s", 3) gives base + "posts/3".
         */
        public static String constructPath(String path, Object... values) {
            return String.format(path, ArrayUtils.addFirst(values, constructBaseURL()));
        }

    }

}
