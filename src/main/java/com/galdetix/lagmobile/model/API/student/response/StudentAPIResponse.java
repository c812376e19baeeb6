/*
 * Wraps a whole student API reply: a status and a message, three lists of profile,
 * registered-course and result rows, and metadata with a count. Each list is an ArrayList that
 * stays null until its setter fills it, so callers must check before they iterate.
 */
package com.galdetix.lagmobile.model.API.student.response;

import java.util.ArrayList;

/**
 * Defines entire response from the student Result API
 */

public class StudentAPIResponse {

    /**
     * Status and Message are plain strings; no status value is interpreted here.
     */
    private String Status;
    private String Message;
    private ArrayList<StudentProfileResponse> StudentProfileResponse;
    private ArrayList<PastCourseRegistredResponse> PastCourseRegisteredResponse;
    private ArrayList<PastStudentResultResponse> PastStudentResultResponse;
    /**
     * Holds only a count; it stays null until set, so getMetadata() needs a null check before
     * getCount().
     */
    private Metadata metadata;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ArrayList<StudentProfileResponse> getStudentProfileResponse() {
        return StudentProfileResponse;
    }

    public void setStudentProfileResponse(ArrayList<StudentProfileResponse> studentProfileResponse) {
        StudentProfileResponse = studentProfileResponse;
    }

    public ArrayList<PastCourseRegistredResponse> getPastCourseRegisteredResponse() {
        return PastCourseRegisteredResponse;
    }

    public void setPastCourseRegisteredResponse(ArrayList<PastCourseRegistredResponse> pastCourseRegisteredResponse) {
        PastCourseRegisteredResponse = pastCourseRegisteredResponse;
    }

    public ArrayList<PastStudentResultResponse> getPastStudentResultResponse() {
        return PastStudentResultResponse;
    }

    public void setPastStudentResultResponse(ArrayList<PastStudentResultResponse> pastStudentResultResponse) {
        PastStudentResultResponse = pastStudentResultResponse;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Static nested, so it can be created without an enclosing StudentAPIResponse, as a mapper
     * that builds the reply must do.
     */
    public static class Metadata {

        /**
         * Primitive int; an absent count reads as 0.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

}
