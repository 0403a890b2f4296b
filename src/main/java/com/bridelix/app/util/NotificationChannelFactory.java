package com.bridelix.app.util;

import android.app.NotificationChannel;

/** Creates notification channels; callers check for API 26 before using it. */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /**
     * Has no effect; calling it is harmless.
     */
    public static void init() {
    }

    /**
     * Needs API 26 or higher, because NotificationChannel does not exist below that.
     */
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
