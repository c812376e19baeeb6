/*
 * Builds random Course objects as sample data for the results screen. mockCourse picks a title
 * from the prefix, course, suffix and state arrays and draws a course number, a score from 10 to
 * 100, a grade that depends on that score, and a credit unit from 1 to 5. mockCourses fills a new
 * list with COUNT such courses.
 */
package com.galdetix.lagmobile.components.student_portal.results.dummy;

import com.galdetix.lagmobile.model.Course;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class CourseMocker {
    private static final int COUNT = 25;
    private static final String[] prefixRecycler = {
            "Introduction to",
            "Brief History of",
            "Fundamentals of",
            "",
    };
    private static final String[] courseRecycler = {
            "Computer Science",
            "Operating System",
            "Assembly Language",
            "Web Development",
            "Visual Basic",
    };
    private static final String[] suffixRecycler = {
            "I",
            "II",
            "III",
            "",
            "",
            "",
    };

    private static final String[] stateRecycler = {
            "Compulsory",
            "Compulsory",
            "Elective",
    };

    /**
     * Each key is the top score of a grade band. tailMap(score).firstKey() returns the smallest
     * key at or above the score. For example, score 62 gives keys {69, 100}, so the first key is
     * 69 and the grade is "B". Score 40 maps to 44, which is "E". No score is above 100, so the
     * tail map is never empty.
     */
    private static final SortedMap<Integer, String> gradeRecycler = new TreeMap<>();

    static {
        gradeRecycler.put(100, "A");
        gradeRecycler.put(69, "B");
        gradeRecycler.put(59, "C");
        gradeRecycler.put(49, "D");
        gradeRecycler.put(44, "E");
        gradeRecycler.put(39, "F");
    }

    public static Course mockCourse() {
        // Each call builds its own Random, so mockCourse needs no shared state.
        Random r = new Random();

        // Repeated entries weight the draw: "Compulsory" comes up two times in three, and half the
        // suffix picks are empty.
        String courseTitle = String.format("%s %s %s (%s)",
                prefixRecycler[r.nextInt(prefixRecycler.length)],
                courseRecycler[r.nextInt(courseRecycler.length)],
                suffixRecycler[r.nextInt(suffixRecycler.length)],
                stateRecycler[r.nextInt(stateRecycler.length)]);
        // nextInt(20) gives 0 to 19, so numbers run from "CSC 100" to "CSC 119".
        String courseNumber = "CSC " + (100 + r.nextInt(20));
        // nextInt(91) gives 0 to 90, so the score lies in 10 to 100 inclusive.
        int scroe = 10 + r.nextInt(100 - 10 + 1);
        String grade = gradeRecycler.get(gradeRecycler.tailMap(scroe).firstKey());
        // nextInt(5) gives 0 to 4, so credit units run from 1 to 5.
        int creditUnit = 1 + r.nextInt(5 - 1 + 1);

        return new Course(courseTitle, courseNumber, creditUnit, grade, scroe);
    }

    public static List<Course> mockCourses() {
        List<Course> items = new ArrayList<>();

        for (int i = 1; i <= COUNT; i++) {
            items.add(mockCourse());
        }

        return items;
    }
}
