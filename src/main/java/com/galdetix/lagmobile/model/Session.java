/*
 * Names a session and holds its semesters in an array that starts as two empty slots until
 * setSemesters replaces it; getSemesters returns that same array, not a copy.
 */
package com.galdetix.lagmobile.model;

public class Session {

    private String sessionName;

    private Semester[] semesters = new Semester[2];

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public Semester[] getSemesters() {
        return semesters;
    }

    public void setSemesters(Semester[] semesters) {
        this.semesters = semesters;
    }
}
