/*
 * Checks two model rules: both past-record requests serialise their semester under the JSON key
 * "Semester", and profile initials skip a first name that is unset or empty.
 */
package com.galdetix.lagmobile.model.API.student;

import com.galdetix.lagmobile.model.API.student.request.PastCourseRegisteredRequest;
import com.galdetix.lagmobile.model.API.student.request.PastStudentResultRequest;
import com.galdetix.lagmobile.model.API.student.response.StudentProfileResponse;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StudentRecordsTest {

    @Test
    public void requestsSendTheSemesterUnderItsContractName() {
        PastCourseRegisteredRequest registrations = new PastCourseRegisteredRequest("150805001");
        // The setter is spelled setSemeseter; only the serialised key is under test.
        registrations.setSemeseter("First");
        PastStudentResultRequest results = new PastStudentResultRequest("150805001");
        results.setSemeseter("Second");

        // Gson's toJsonTree reads the object's fields, so this checks the key the server receives,
        // not the setter's name.
        assertEquals("First", new Gson().toJsonTree(registrations).getAsJsonObject().get("Semester").getAsString());
        assertEquals("Second", new Gson().toJsonTree(results).getAsJsonObject().get("Semester").getAsString());
    }

    @Test
    public void initialsLeaveOutAMissingName() {
        StudentProfileResponse profile = new StudentProfileResponse();
        profile.setLastName("Obi");
        // With only a last name set, the initials are just its first letter.
        assertEquals("O", profile.getInitials());

        profile.setFirstName("");
        // An empty first name counts as missing and adds nothing.
        assertEquals("O", profile.getInitials());
    }
}
