/*
 * Base fragment that logs each lifecycle callback with the runtime subclass name under one shared
 * tag. It also splits onHiddenChanged into separate onHidden and onVisible hooks for subclasses.
 * Every override calls super first and then logs, so subclasses that override these methods should
 * keep calling super.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is always BaseFragment's name, so a single log filter shows every subclass.
        Log.d(BaseFragment.class.getSimpleName(), "onCreate: " + this.getClass().getSimpleName());
    }

    /**
     * Called only from onHiddenChanged here, not on first display or on resume.
     */
    public void onVisible() {
        Log.d(BaseFragment.class.getSimpleName(), "onVisible: " + this.getClass().getSimpleName());
    }

    /**
     * Android calls this when a transaction hides or shows the fragment, not for other lifecycle
     * changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onHidden();
        } else {
            onVisible();
        }
    }

    public void onHidden() {
        Log.d(BaseFragment.class.getSimpleName(), "onHidden: " + this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(BaseFragment.class.getSimpleName(), "onStart: " + this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(BaseFragment.class.getSimpleName(), "onViewCreated: " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(BaseFragment.class.getSimpleName(), "onDestroy: " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(BaseFragment.class.getSimpleName(), "onDestroyView: " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(BaseFragment.class.getSimpleName(), "onPause: " + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(BaseFragment.class.getSimpleName(), "onResume: " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(BaseFragment.class.getSimpleName(), "onStop: " + this.getClass().getSimpleName());
    }

}
