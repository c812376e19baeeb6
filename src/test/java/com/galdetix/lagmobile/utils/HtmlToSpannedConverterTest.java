/*
 * Checks HtmlToSpannedConverter.convert, which turns HTML into a Spanned: links become URLSpans,
 * and each img is passed to the given image callback with its source, width and height, its
 * returned drawable becoming an ImageSpan. With a null callback the image leaves no visible text,
 * and only the paragraph's words remain.
 */
package com.galdetix.lagmobile.utils;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HtmlToSpannedConverterTest {

    /**
     * One paragraph holding one link and one image with a width of 40 and a height of 30.
     */
    private static final String BODY = "<p>See <a href=\"http://news.example/fees\">the fees</a>"
            + "<img src=\"http://news.example/a.png\" width=\"40\" height=\"30\"></p>";

    @Test
    public void bodyKeepsItsLinksAndHandsEachImageWithItsSize() {
        List<String> requested = new ArrayList<>();
        // Records each call as source followed by widthxheight, and returns an empty drawable so
        // an ImageSpan can be built.
        Spanned text = HtmlToSpannedConverter.convert(BODY, (source, width, height) -> {
            requested.add(source + " " + width + "x" + height);
            return new ColorDrawable();
        });

        assertEquals("http://news.example/fees", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        // Exactly one call, with the 40 and 30 taken from the img attributes.
        assertEquals("[http://news.example/a.png 40x30]", requested.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        Spanned withoutImages = HtmlToSpannedConverter.convert(BODY, null);
        // The image position may still hold the object replacement character U+FFFC, and the
        // paragraph may add line breaks, so both are stripped before the visible words are
        // compared.
        assertEquals("See the fees", withoutImages.toString().replace("\uFFFC", "").trim());
    }
}
