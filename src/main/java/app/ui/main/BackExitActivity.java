/*
 * Provides a base activity with a translucent, light status bar and a black navigation bar on
 * Lollipop and later. It turns the back key into a double press: the first press shows a toast,
 * and a second press soon after sends the task to the background without finishing it.
 */
package app.ui.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import app.ui.BaseActivity;
import app.util.StatusBarUtils;
import app.util.UiUtils;
import com.game.music.bwcg.R;

public class BackExitActivity extends BaseActivity {

    public static final long EXIT_INTERVAL_MS = 2000L;

    public long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucent(getWindow(), true);
        StatusBarUtils.setLightStatusBar(this.getWindow(), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // Example: presses at 10,000 ms and 11,500 ms differ by 1,500, which is within 2,000,
            // so the task moves back. lastBackPressTime starts at 0, so the first press always
            // shows the toast.
            if (now - lastBackPressTime <= EXIT_INTERVAL_MS) {
                moveTaskToBack(false);
            } else {
                UiUtils.showToast(this, R.string.toast_exit, Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
