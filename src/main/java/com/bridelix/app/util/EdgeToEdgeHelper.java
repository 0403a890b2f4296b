/*
 * Switches an activity's window between drawing behind the system bars and fitting inside them,
 * and in both modes sets the status and navigation bar icons dark in day mode and light in night
 * mode. In the edge-to-edge mode an insets listener pads the root view by the bar sizes on top of
 * its own padding. The fitting mode removes that listener and zeroes the root's padding.
 */
package com.bridelix.app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {
    }

    /**
     * Always passes true, so the bottom navigation bar inset is added to the root's bottom padding
     * as well.
     */
    public static void enable(Activity activity, View root) {
        apply(activity, root, true);
    }

    /** Lets the window fit the system bars again and clears any inset padding from the root. */
    public static void enableMain(Activity activity, View root) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
        ViewCompat.setOnApplyWindowInsetsListener(root, null);
        root.setPadding(0, 0, 0, 0);
        updateSystemBarAppearance(activity);
    }

    private static void apply(Activity activity, View root, boolean applyBottomPadding) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        updateSystemBarAppearance(activity);

        // The root's padding is captured once, before the listener exists, so every inset pass
        // adds bar sizes to the same base. For example, a top padding of 16 and a status bar of 24
        // give 40 on every pass, not 64 on the second.
        final int left = root.getPaddingLeft();
        final int top = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int bottom = root.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    left + systemBars.left,
                    top + systemBars.top,
                    right + systemBars.right,
                    bottom + (applyBottomPadding ? systemBars.bottom : 0)
            );
            updateSystemBarAppearance(activity);
            return insets;
        });
        // Asks for an inset dispatch so the padding is applied without waiting for the next layout
        // change.
        ViewCompat.requestApplyInsets(root);
    }

    private static void updateSystemBarAppearance(Activity activity) {
        // The bars get light appearance (dark icons) unless the night bit is exactly
        // UI_MODE_NIGHT_YES, so an undefined night mode also gets dark icons.
        boolean darkContent = (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(darkContent);
        controller.setAppearanceLightNavigationBars(darkContent);
    }
}
