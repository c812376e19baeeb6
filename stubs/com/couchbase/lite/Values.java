// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Copying and comparing of stored JSON-like values (strings, numbers, booleans, nulls, maps, lists). */
final class Values {
    private Values() {
    }

    /** A mutable copy of a property map; nested maps and lists are copied too. */
    static Map<String, Object> copyMap(Map<?, ?> source) {
        Map<String, Object> copy = new LinkedHashMap<>();
        if (source != null) {
            for (Map.Entry<?, ?> e : source.entrySet()) copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return copy;
    }

    static Object copy(Object value) {
        if (value instanceof Map) return copyMap((Map<?, ?>) value);
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(copy(item));
            return copy;
        }
        return value;
    }

    /** Equality as a query sees it: numbers by numeric value, null (or missing) equals nothing. */
    static boolean queryEquals(Object a, Object b) {
        if (a == null || b == null) return false;
        if (a instanceof Number && b instanceof Number) return compareNumbers((Number) a, (Number) b) == 0;
        return a.equals(b);
    }

    /** Ascending collation: null/missing, then booleans, numbers, strings, anything else. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return compareNumbers((Number) a, (Number) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists and maps all tie with each other here; the library orders arrays by their
        // elements.
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static int compareNumbers(Number a, Number b) {
        try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException notFinite) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
    }
}
