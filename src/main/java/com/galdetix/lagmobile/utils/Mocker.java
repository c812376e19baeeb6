/*
 * Static helpers that build Session and Semester objects from supplied data and give them
 * generated display names.
 */
package com.galdetix.lagmobile.utils;

import android.annotation.SuppressLint;

import com.galdetix.lagmobile.model.Course;
import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;

import java.util.List;

public class Mocker {
    // Use these to mock Student Records..
    @SuppressLint("DefaultLocale")
    public static Session mockSession(Semester[] semesters, int startYear) {
        Session session = new Session();
        session.setSemesters(semesters);
        // For example, startYear 2017 gives the name Session 2017/2018.
        session.setSessionName(String.format("Session %d/%d", startYear, startYear + 1));
        return session;
    }

    public static Semester mockSemester(List<Course> courses, int semesterNumber) {
        Semester semester = new Semester();
        semester.setCourses(courses);
        // semesterNumber 1 gives Semester 1 Result; String.format uses the default locale for the
        // digits.
        semester.setSemesterName(String.format("Semester %d Result", semesterNumber));
        return semester;
    }

}
