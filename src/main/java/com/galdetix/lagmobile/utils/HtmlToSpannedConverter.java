package com.galdetix.lagmobile.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a post's HTML body into styled text with its links, and hands each image, with the width
 * and height its tag gives, to an {@link ImageGetter}.
 */
public class HtmlToSpannedConverter {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * @param imageGetter gives the drawable of each image, or null to leave images out
     */
    @SuppressWarnings("deprecation")
    public static Spanned convert(String html, ImageGetter imageGetter) {
        // Without a getter, images are dropped and no sizes are collected.
        if (imageGetter == null) return Html.fromHtml(html, null, null);

        // Keyed by the decoded src. When two tags share a src, the later tag's size wins.
        Map<String, int[]> sizes = new HashMap<>();
        Matcher tag = IMG_TAG.matcher(html);
        while (tag.find()) {
            sizes.put(attribute(tag.group(), "src"),
                    new int[]{toInt(attribute(tag.group(), "width")), toInt(attribute(tag.group(), "height"))});
        }
        return Html.fromHtml(html, source -> {
            // An image not matched to a tag gets 0 by 0, as does a missing or non-numeric size.
            int[] size = sizes.containsKey(source) ? sizes.get(source) : new int[2];
            return imageGetter.getDrawable(source, size[0], size[1]);
        }, null);
    }

    @SuppressWarnings("deprecation")
    private static String attribute(String tag, String name) {
        // The value stops at a quote, whitespace or '>'. For width="120px" this captures 120px.
        // The name goes into the pattern unescaped, so it must be a plain attribute name.
        Matcher value = Pattern.compile("\\b" + name + "\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE)
                .matcher(tag);
        // the parser hands each image's address over with its entities decoded
        return value.find() ? Html.fromHtml(value.group(1)).toString() : null;
    }

    private static int toInt(String value) {
        try {
            // "120px" becomes 120; "50%" or a missing attribute becomes 0.
            return value == null ? 0 : Integer.parseInt(value.replace("px", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface ImageGetter {
        Drawable getDrawable(String source, int width, int height);
    }
}
