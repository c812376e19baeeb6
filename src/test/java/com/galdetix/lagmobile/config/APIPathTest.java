/*
 * Checks that each API's Path.constructPath fills a format with that API's base URL first and the
 * given values after.
 */
package com.galdetix.lagmobile.config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class APIPathTest {

    @Test
    public void pathsSpreadTheirValuesAfterTheBaseUrl() {
        // The first %s takes the base URL, so the caller's values start at the second placeholder;
        // %d takes the integer.
        assertEquals(AuthAPI.constructBaseURL() + "user/150805001/session/2",
                AuthAPI.Path.constructPath("%suser/%s/session/%d", "150805001", 2));
        assertEquals(ComplaintsAPI.constructBaseURL() + "150805001",
                ComplaintsAPI.Path.constructPath("%s%s", "150805001"));
        assertEquals(NewsAPI.constructBaseURL() + "api/news/7",
                NewsAPI.Path.constructPath("%sapi/news/%d", 7));
        assertEquals(StudentAPI.constructBaseURL() + "records/150805001",
                StudentAPI.Path.constructPath("%srecords/%s", "150805001"));
    }
}
