package com.bridelix.app.util;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/** Small HTML helpers; null input is treated as empty text. */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Legacy mode keeps the separate paragraph and block spacing of older platform HTML parsing.
     */
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
