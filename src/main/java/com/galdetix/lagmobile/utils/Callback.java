/*
 * Single no-argument action that callers pass around to run later.
 */
package com.galdetix.lagmobile.utils;

public interface Callback {
    void call();
}
