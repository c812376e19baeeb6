/*
 * Checks the sample session data: ITEMS holds four sessions, ITEM_MAP finds the same object by
 * name, and one session has a single semester.
 */
package com.galdetix.lagmobile.components.student_portal.results.dummy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class DummySessionsTest {

    @Test
    public void sampleSessionsAreListedAndFoundByName() {
        assertEquals(4, DummySessions.ITEMS.size());
        assertSame(DummySessions.ITEMS.get(0), DummySessions.ITEM_MAP.get("2014/2015"));
        assertEquals(1, DummySessions.ITEM_MAP.get("2017/2018").getSemesters().length);
    }
}
