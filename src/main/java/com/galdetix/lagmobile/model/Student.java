/*
 * Keeps sessions in a map by string key; callers fill the returned map directly.
 */
package com.galdetix.lagmobile.model;

import java.util.HashMap;

public class Student {

    private HashMap<String, Session> sessions = new HashMap<>();

    public HashMap<String, Session> getSessions() {
        return sessions;
    }
}
