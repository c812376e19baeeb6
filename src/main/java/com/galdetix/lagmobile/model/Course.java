/*
 * Holds one course with its title, code, units, grade and score, all set by the constructor; title
 * has only a getter, while the other four stay public and writable.
 */
package com.galdetix.lagmobile.model;

public class Course {

    private String title;
    public String code;
    public int units;
    public String grade;
    public int score;

    public Course(String title, String code, int units, String grade, int score) {
        this.title = title;
        this.code = code;
        this.units = units;
        this.grade = grade;
        this.score = score;
    }

    public String getTitle() {
        return title;
    }
}
