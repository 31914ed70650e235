package app.ui;

import androidx.fragment.app.FragmentManager;

/**
 * The activity that owns the popup queue's fragment manager.
 */
public interface PopupHost {
    FragmentManager getSupportFragmentManager();
}
