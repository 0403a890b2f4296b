/*
 * Picks the artwork of a category card: an ic_category_* icon chosen from words of the category's
 * slug or name, and a background and icon color pair taken from a palette by the card's position.
 */
package com.bridelix.app.util;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;

import java.util.Locale;

public final class CategoryArtworkResolver {

    /**
     * Each row is an icon followed by the words that select it. Words are matched whole against
     * the slug's and the name's parts, so "ai" never matches inside "persian"; a word with a dash
     * spans two parts. The first row that matches wins, so specific words come first.
     */
    private static final Object[][] RULES = {
            {R.drawable.ic_category_instagram_trend, "instagram", "trend", "اینستاگرام", "ترند", "اینستاگرامی"},
            {R.drawable.ic_category_coming_soon, "coming-soon", "soon", "به-زودی", "بزودی"},
            {R.drawable.ic_category_ai, "ai", "هوش-مصنوعی"},
            {R.drawable.ic_category_featured, "vip", "featured", "ویژه", "برگزیده"},
            {R.drawable.ic_category_new, "new", "latest", "جدید"},
            {R.drawable.ic_category_happy, "happy", "شاد"},
            {R.drawable.ic_category_sad, "sad", "غمگین"},
            {R.drawable.ic_category_rap, "rap", "hiphop", "hip-hop", "رپ"},
            {R.drawable.ic_category_remix, "remix", "ریمیکس"},
            {R.drawable.ic_category_dj, "dj", "دی-جی", "دیجی"},
            {R.drawable.ic_category_piano, "instrumental", "piano", "بی-کلام", "بیکلام", "پیانو"},
            {R.drawable.ic_category_afghan, "afghan", "afghani", "افغانی"},
            {R.drawable.ic_category_hindi, "hindi", "indian", "هندی"},
            {R.drawable.ic_category_spanish, "spanish", "latin", "اسپانیایی"},
            {R.drawable.ic_category_world, "turkish", "foreign", "world", "arabic", "ترکی", "خارجی", "عربی"},
            {R.drawable.ic_category_lori, "lori", "لری"},
            {R.drawable.ic_category_local, "kurdish", "local", "gilaki", "کردی", "محلی", "گیلکی"},
            {R.drawable.ic_category_nohe, "nohe", "noha", "madahi", "نوحه", "مداحی"},
            {R.drawable.ic_category_old, "old", "nostalgic", "قدیمی", "نوستالژی"},
            {R.drawable.ic_category_traditional, "traditional", "sonati", "سنتی"},
            {R.drawable.ic_category_declamation, "declamation", "poem", "دکلمه", "شعر"},
            {R.drawable.ic_category_flute, "flute", "ney", "نی", "فلوت"},
            {R.drawable.ic_category_darbuka, "darbuka", "tombak", "دربوکا", "تنبک", "تمبک"},
            {R.drawable.ic_category_saz, "saz", "ساز"},
            {R.drawable.ic_category_tar, "tar", "setar", "تار", "سه-تار"},
            {R.drawable.ic_category_sport, "sport", "ورزشی"},
            {R.drawable.ic_category_microphone, "live", "karaoke", "زنده", "کارائوکه"},
            {R.drawable.ic_category_speaker, "podcast", "پادکست"},
    };

    /** Pairs of background and icon colors: a soft tone behind a strong one of the same hue. */
    private static final String[][] PALETTE = {
            {"#FDE7EF", "#D81B60"},
            {"#E8EAF6", "#3949AB"},
            {"#E0F2F1", "#00897B"},
            {"#FFF3E0", "#EF6C00"},
            {"#F3E5F5", "#8E24AA"},
            {"#E3F2FD", "#1E88E5"},
            {"#F1F8E9", "#558B2F"},
            {"#FFF8E1", "#F9A825"},
    };

    private CategoryArtworkResolver() {
    }

    /** A null term, or one whose words match no row, gets the general music icon. */
    public static CategoryStyle resolveStyle(Term term, int position) {
        String words = term == null ? "-" : parts(term.getSlug()) + parts(term.getName());
        int icon = R.drawable.ic_category_music;
        for (Object[] rule : RULES) {
            if (matches(words, rule)) {
                icon = (Integer) rule[0];
                break;
            }
        }
        // Neighbouring cards get neighbouring colors; a negative position is folded into range.
        String[] colors = PALETTE[Math.abs(position % PALETTE.length)];
        return new CategoryStyle(colors[0], icon, colors[1]);
    }

    /** Turns "happy-music" or "آهنگ شاد" into "-happy-music-" or "-آهنگ-شاد-". */
    private static String parts(String text) {
        if (text == null) return "-";
        return "-" + text.trim().toLowerCase(Locale.US).replaceAll("[\\s\u200c_]+", "-") + "-";
    }

    private static boolean matches(String words, Object[] rule) {
        for (int index = 1; index < rule.length; index++) {
            if (words.contains("-" + rule[index] + "-")) return true;
        }
        return false;
    }

    public static final class CategoryStyle {
        private final String backgroundColor;
        private final int iconResource;
        private final String iconColor;

        CategoryStyle(String backgroundColor, int iconResource, String iconColor) {
            this.backgroundColor = backgroundColor;
            this.iconResource = iconResource;
            this.iconColor = iconColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getIconResource() {
            return iconResource;
        }

        public String getIconColor() {
            return iconColor;
        }
    }
}
