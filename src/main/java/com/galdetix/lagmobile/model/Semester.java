/*
 * Mutable holder for one semester's results: GPA figures, unit totals, a name and its courses.
 * Nothing is computed here; callers set each value, and the class stores it as given.
 */
package com.galdetix.lagmobile.model;

import java.util.Collection;
import java.util.HashSet;

public class Semester {

    /**
     * Kept separately from CGPA so the cumulative figure before this semester can be shown next to
     * the new one.
     */
    private float prevCGPA;
    private float CGPA;
    private float GPA;
    private int totalGradePoints;
    private int totalUnits;
    private int totalUnitsPassed;

    private String semesterName;

    /**
     * Starts as an empty HashSet, so getCourses never returns null unless setCourses is given
     * null; duplicates are decided by Course equality.
     */
    private Collection<Course> courses = new HashSet<>();

    public float getPrevCGPA() {
        return prevCGPA;
    }

    public void setPrevCGPA(float prevCGPA) {
        this.prevCGPA = prevCGPA;
    }

    public float getCGPA() {
        return CGPA;
    }

    public void setCGPA(float CGPA) {
        this.CGPA = CGPA;
    }

    public float getGPA() {
        return GPA;
    }

    public void setGPA(float GPA) {
        this.GPA = GPA;
    }



    public Collection<Course> getCourses() {
        // Returns the stored collection itself, so changes made through it alter this semester.
        return courses;
    }

    public void setCourses(Collection<Course> courses) {
        // Stores the caller's collection reference directly; later changes the caller makes to it
        // show up here.
        this.courses = courses;
    }


    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }



    public int getTotalUnits() {
        return totalUnits;
    }


    public void setTotalUnits(int totalUnits) {
        // No range check is made: zero or negative totals are stored as given.
        this.totalUnits = totalUnits;
    }

}
