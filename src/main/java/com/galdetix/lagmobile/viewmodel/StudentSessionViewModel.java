/*
 * Builds a per-session view of a student's record by combining two LiveData feeds, course
 * registrations and results, into one map from session ID to Session. init wires both feeds into a
 * MediatorLiveData through a StudentSessionObserver, whose two observers fill the same shared map
 * and then publish it. Registrations add courses to semesters, while results set unit totals, GPA
 * and running CGPA. Either feed can arrive first, because both create missing sessions and
 * semesters on demand.
 */
package com.galdetix.lagmobile.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.galdetix.lagmobile.components.Application;
import com.galdetix.lagmobile.components.StudentCloudApp;
import com.galdetix.lagmobile.model.API.student.response.PastCourseRegistredResponse;
import com.galdetix.lagmobile.model.API.student.response.PastStudentResultResponse;
import com.galdetix.lagmobile.model.Course;
import com.galdetix.lagmobile.model.Semester;
import com.galdetix.lagmobile.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class StudentSessionViewModel extends ViewModel {
    MediatorLiveData<ConcurrentHashMap<String, Session>> studentSessionData;

    @Inject
    public StudentSessionViewModel() {

    }

    public LiveData<ConcurrentHashMap<String, Session>> getStudentSessionData() {
        return studentSessionData;
    }

    public void init() {
        // Nothing is built while Application.tokenResponse is null, so getStudentSessionData
        // returns null until init succeeds; once the data is built, later calls do nothing.
        if (studentSessionData == null && Application.tokenResponse != null) {
            studentSessionData = new MediatorLiveData<>();
            StudentSessionObserver studentSessionObserver = new StudentSessionObserver(studentSessionData);
            // Both sources share one observer object, so their updates merge into a single map.
            studentSessionData.addSource(StudentCloudApp.getCourseRegisteration(), studentSessionObserver.courseRegistredResponseObserver);
            studentSessionData.addSource(StudentCloudApp.getStudentResult(), studentSessionObserver.resultResponseObserver);
        }
    }

    /**
     * It is built with noOfEvents 1, so every update from either feed goes straight to the
     * mediator, carrying the same map instance each time.
     */
    class StudentSessionObserver extends AsyncMediatorLiveDataObserver<ConcurrentHashMap<String, Session>> {
        ConcurrentHashMap<String, Session> sessions;

        public Observer<ArrayList<PastCourseRegistredResponse>> courseRegistredResponseObserver = new Observer<ArrayList<PastCourseRegistredResponse>>() {
            @Override
            public void onChanged(@Nullable ArrayList<PastCourseRegistredResponse> pastCourseRegistredResponse) {
                populateStudentReg(pastCourseRegistredResponse);

                // Publishes the whole map after each batch, even when the other feed has not
                // arrived yet.
                setValue(sessions);
            }
        };

        public Observer<ArrayList<PastStudentResultResponse>> resultResponseObserver = new Observer<ArrayList<PastStudentResultResponse>>() {
            @Override
            public void onChanged(@Nullable ArrayList<PastStudentResultResponse> pastStudentResultResponses) {
                populateStudentRes(pastStudentResultResponses);
                setValue(sessions);
            }
        };

        public StudentSessionObserver(MediatorLiveData<ConcurrentHashMap<String, Session>> mediatorLiveData) {
            super(mediatorLiveData, 1);
            sessions = new ConcurrentHashMap<>();
        }

        /**
         * Null input is ignored. The method sorts the given list in place by session ID plus the
         * lowercased semester name, which puts first before second within a session because f
         * sorts before s. It then walks the list with running integer totals of grade points and
         * units.
         */
        private void populateStudentRes(ArrayList<PastStudentResultResponse> responses) {
            if (responses == null) return;
            // in session and semester order, for the cumulative CGPA
            Collections.sort(responses, (a, b) -> (a.getSessionID() + a.getSemester().toLowerCase())
                    .compareTo(b.getSessionID() + b.getSemester().toLowerCase()));
            int totalGradePoints = 0, totalUnits = 0;
            for (PastStudentResultResponse resultResponse : responses) {
                Session currentSession;
                if (sessions.containsKey(resultResponse.getSessionID())) {
                    currentSession = sessions.get(resultResponse.getSessionID());
                } else {
                    currentSession = new Session();
                    sessions.put(resultResponse.getSessionID(), currentSession);
                }

                currentSession.setSessionName(resultResponse.getSessionID());
                Semester semester = getSemester(currentSession, resultResponse.getSemester());
                semester.setTotalUnits(resultResponse.getTotalUnitsTaken());
                semester.setGPA(resultResponse.getGPA());
                // prevCGPA uses the totals from before this semester and CGPA the totals after it;
                // both stay 0 while no units have been counted. Example: 60 points over 20 units
                // gives prevCGPA 0 and CGPA 3.0, then 50 points over 20 units gives prevCGPA 3.0
                // and CGPA 110/40 = 2.75.
                semester.setPrevCGPA(totalUnits == 0 ? 0 : (float) totalGradePoints / totalUnits);
                totalGradePoints += resultResponse.getTotalGradePoints();
                totalUnits += resultResponse.getTotalUnitsTaken();
                semester.setCGPA(totalUnits == 0 ? 0 : (float) totalGradePoints / totalUnits);
                semester.setSemesterName(resultResponse.getSemester());
            }
        }

        /**
         * Returns the semester in slot 0 of the session when the name equals first, ignoring case,
         * and slot 1 for any other name, creating the Semester if the slot is empty.
         */
        private Semester getSemester(Session session, String semesterName) {
            Semester semester;
            if (semesterName.equalsIgnoreCase("first")) {
                if (session.getSemesters()[0] == null) session.getSemesters()[0] = new Semester();
                semester = session.getSemesters()[0];
            } else {
                if (session.getSemesters()[1] == null) session.getSemesters()[1] = new Semester();
                semester = session.getSemesters()[1];
            }
            return semester;
        }

        /**
         * Null input is ignored. Each row adds one Course to its session and semester, creating
         * either one when it is missing.
         */
        private void populateStudentReg(ArrayList<PastCourseRegistredResponse> responses) {
            if (responses == null) return;

            for (PastCourseRegistredResponse response : responses) {
                Session currentSession;
                if (sessions.containsKey(response.getSessionID())) {
                    currentSession = sessions.get(response.getSessionID());
                } else {
                    currentSession = new Session();
                    sessions.put(response.getSessionID(), currentSession);
                }

                currentSession.setSessionName(response.getSessionID());
                Semester semester = getSemester(currentSession, response.getSemester());
                semester.setSemesterName(response.getSemester());
                Course course = new Course(response.getCourseName(), response.getCourseCode(), response.getUnits(),
                        response.getGradeLetter(), response.getScore());
                semester.getCourses().add(course);
            }
        }
    }
}
