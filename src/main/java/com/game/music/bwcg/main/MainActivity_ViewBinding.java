package com.game.music.bwcg.main;

import android.view.View;

import butterknife.Unbinder;

import c.b.a_2;

import com.game.music.bwcg.R;

public class MainActivity_ViewBinding implements Unbinder {

    public MainActivity_ViewBinding(MainActivity target, View root) {
        target.mBottomNavView = a_2.b(root, R.id.bottom_bar, "field 'mBottomNavView'", BottomNavView.class);
        target.mCashInfoView = a_2.b(root, R.id.cash_info, "field 'mCashInfoView'", CashInfoView.class);
    }
}
