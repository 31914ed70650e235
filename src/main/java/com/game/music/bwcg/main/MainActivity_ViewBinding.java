/*
 * Assigns MainActivity's two bound view fields from the given root and clears them again on
 * unbind.
 */
package com.game.music.bwcg.main;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.game.music.bwcg.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;


    public MainActivity_ViewBinding(MainActivity target, View root) {
        this.target = target;
        // findRequiredViewAsType throws if the root lacks the id or the view has another type, so
        // the layout must contain both views.
        target.mBottomNavView = Utils.findRequiredViewAsType(root, R.id.bottom_bar, "field 'mBottomNavView'", BottomNavView.class);
        target.mCashInfoView = Utils.findRequiredViewAsType(root, R.id.cash_info, "field 'mCashInfoView'", CashInfoView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running twice.
        this.target = null;
        target.mBottomNavView = null;
        target.mCashInfoView = null;
    }
}
