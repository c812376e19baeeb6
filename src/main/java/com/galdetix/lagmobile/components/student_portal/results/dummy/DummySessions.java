/*
 * Builds a fixed set of sample Sessions when the class loads. There are four sessions, "2014/2015"
 * to "2017/2018". The first three have two semesters each and the last has one. Every semester
 * gets random CGPA, previous CGPA and GPA values, a random unit total and a new list of mock
 * courses from CourseMocker. Each session is appended to ITEMS in year order and also stored in
 * ITEM_MAP under its session name.
 */
package com.galdetix.lagmobile.components.student_portal.results.dummy;

import android.annotation.SuppressLint;

import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Helper class for providing sample content for user interfaces created by
 * Android template wizards.
 */
@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
public class DummySessions {

    /**
     * A list of sample (dummy) items.
     */
    public static final List<Session> ITEMS = new ArrayList<>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static final Map<String, Session> ITEM_MAP = new HashMap<>();

    // Keeps the list and the map in step. A session with a duplicate name would replace the map
    // entry, while the list would keep both.
    private static void addItem(Session item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.getSessionName(), item);

    }

    @SuppressLint("DefaultLocale")
    private static Session mockSession(Semester[] semesters, int sessionYear) {
        Session session = new Session();

        session.setSemesters(semesters);
        // The name joins the year and the next year, so 2016 becomes "2016/2017". This name is
        // also the ITEM_MAP key.
        session.setSessionName(String.format("%d/%d", sessionYear, sessionYear + 1));

        return session;
    }

    @SuppressLint("DefaultLocale")
    private static Semester mockSemester(int count) {
        Random r = new Random();

        Semester semester = new Semester();

        // CGPA, previous CGPA and GPA are drawn independently, so they need not agree with each
        // other or with the courses.
        semester.setCGPA(randFloat(r, 0, 5));
        semester.setPrevCGPA(randFloat(r, 0, 5));
        semester.setGPA(randFloat(r, 0, 5));
        semester.setCourses(CourseMocker.mockCourses());
        semester.setSemesterName(String.format("Semester %d Result", count));
        // The total is 10 to 29 and is not derived from the credit units of the semester's
        // courses.
        semester.setTotalUnits(10 + r.nextInt(20));

        return semester;
    }

    // nextFloat is in [0, 1), so the result is in [min, max). For example, with min 0 and max 5, a
    // draw of 0.5 gives 2.5.
    private static float randFloat(Random r, float min, float max) {
        return min + r.nextFloat() * (max - min);
    }

    private static final int COUNT = 25;

    static {
        // Add some sample items.
        for (int i = 0; i < 4; i++) {
            // The session at index 3 (2017/2018) gets one semester and the others get two.
            Semester[] semesters = new Semester[(i == 3) ? 1 : 2];

            for (int j = 0; j < semesters.length; j++) {
                // Semester names are numbered from 1, giving "Semester 1 Result" and "Semester 2
                // Result".
                semesters[j] = mockSemester(j + 1);
            }

            addItem(mockSession(semesters, 2014 + i));
        }
    }
}
