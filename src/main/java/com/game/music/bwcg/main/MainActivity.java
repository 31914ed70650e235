package com.game.music.bwcg.main;

import android.os.Bundle;
import android.view.View;

import app.ui.main.InjectableMainActivity;
import app.ui.main.MarkerInterface;

import b.k.b.a_2;
import b.k.b.b0;
import b.k.b.m;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.music.bwcg.R;

import java.util.Map;

public class MainActivity extends InjectableMainActivity implements MarkerInterface,
        BottomNavView.OnTabClickListener {

    public Map<String, m> fragments;

    @BindView
    public BottomNavView mBottomNavView;

    @BindView
    public CashInfoView mCashInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, getWindow().getDecorView());
        mBottomNavView.setOnTabClickListener(this);
        TabItemView gameTab = mBottomNavView.tabs.get("tag_game");
        if (gameTab != null) {
            gameTab.setSelected(true);
            BottomNavView.OnTabClickListener listener = mBottomNavView.tabClickListener;
            if (listener != null) {
                // the listener is this activity, set just above
                ((MainActivity) listener).showTab(gameTab, "tag_game");
            }
        }
    }

    public void showTab(View view, String fragmentTag) {
        m fragment = fragments.get(fragmentTag);
        if (fragment == null) {
            return;
        }
        b0 fragmentManager = m();

        m existedFragment = fragmentManager.I(fragmentTag);
        a_2 transaction = new a_2(fragmentManager);
        if (existedFragment == null) {
            transaction.f(R.id.container, fragment, fragmentTag, 1);
        }

        // hide other fragments
        for (m tabFragment : fragments.values()) {
            if (tabFragment != fragment && tabFragment.J()) {
                transaction.j(tabFragment);
            }
        }
        transaction.m(fragment);
        transaction.e();
    }
}
