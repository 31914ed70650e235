/*
 * Launch screen that asks for consent until it has been stored. If "global_cta" is already true,
 * it continues with fire=false. Otherwise it shows CtaDialog, and a positive click stores the flag
 * and continues with fire=true. Continuing passes a SplashDelayRunnable built from this activity
 * and that flag to AppInitializer.onPrivacyAccepted.
 */
package com.game.music.bwcg.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import app.init.AppInitializer;
import app.storage.StorageManager;
import app.ui.BaseActivity;
import app.ui.splash.SplashDelayRunnable;
import app.util.LogUtils;

import com.game.music.bwcg.R;

public class SplashActivity extends BaseActivity implements DialogInterface.OnClickListener {

    public static final int defaultCode = 0;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CtaDialog ctaDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Edits the window's attributes before the content is set, asking for layout into the
            // short-edge display cutout; the field exists only from Android P.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_splash);

        if (StorageManager.getGlobalStore().kv.getBoolean("global_cta", false)) {
            proceedAfterCta(false);
        } else {
            if (ctaDialog == null) {
                ctaDialog = new CtaDialog(this, this);
            }
            if (!ctaDialog.isShowing()) {
                ctaDialog.show();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return this newer one instead of
        // the launch intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed: super is not called, so back does not finish the splash.
        Log.d("SplashActivity", "skip back press");
    }

    public final void proceedAfterCta(boolean fire) {
        LogUtils.info("SplashActivity", "onCtaSuccess");
        AppInitializer.getInstance()
                .onPrivacyAccepted(new SplashDelayRunnable(this, fire));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                StorageManager.getGlobalStore().kv.putBoolean("global_cta", true);
                proceedAfterCta(true);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

}
