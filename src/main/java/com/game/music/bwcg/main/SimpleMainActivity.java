/*
 * Gates startup on a stored consent flag. When "global_cta" is already true in the global
 * key-value store, it continues at once. Otherwise it shows a non-cancelable CtaDialog with itself
 * as the click listener. Accepting stores the flag and continues, and continuing hands a
 * FragmentShowTask for this activity to AppInitializer.onPrivacyAccepted.
 */
package com.game.music.bwcg.main;

import android.content.DialogInterface;
import android.os.Bundle;

import app.storage.StorageManager;
import app.init.AppInitializer;
import app.ui.PopupHost;
import app.ui.main.FragmentShowTask;
import app.ui.main.InjectableSimpleActivity;
import app.util.LogUtils;

import androidx.fragment.app.Fragment;

import com.game.music.bwcg.splash.CtaDialog;

import java.util.Map;

public class SimpleMainActivity extends InjectableSimpleActivity
        implements DialogInterface.OnClickListener, PopupHost {

    public Map<String, Fragment> fragments;

    public CtaDialog ctaDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        if (StorageManager.getGlobalStore().kv.getBoolean("global_cta", false)) {
            proceedAfterCta();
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
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The flag is stored before continuing, so the next launch skips the dialog.
                StorageManager.getGlobalStore().kv.putBoolean("global_cta", true);
                proceedAfterCta();
                break;
            // A negative choice neither stores the flag nor continues.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

    public final void proceedAfterCta() {
        LogUtils.info("SimpleMainActivity", "onCtaSuccess");
        AppInitializer.getInstance().onPrivacyAccepted(new FragmentShowTask(this));
    }
}
