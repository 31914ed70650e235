/*
 * Window helpers for the status bar: one toggles the translucent flag and lets the root view draw
 * beneath it, the other chooses dark or light status bar icons.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarUtils {
    /**
     * Lets the content draw under a translucent status bar.
     */
    public static void setTranslucent(Window window, boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The first child of the content frame is the activity's root view; turning off
        // fitsSystemWindows keeps it from padding itself below the status bar.
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        // If the content frame is missing or empty, the flag change still applies and the child
        // step is skipped.
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(false);
        }
    }

    /**
     * Dark status bar icons for a light background.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
