/*
 * Holds the host's FragmentManager and a priority queue of waiting popups, drained one per
 * dismissal by PopupDialogFragment.onDismiss.
 */
package popup;

import app.ui.PopupHost;

import androidx.fragment.app.FragmentManager;

import java.util.PriorityQueue;

public class PopupQueue {

    public final FragmentManager fragmentManager;

    public final PriorityQueue<PopupDialogFragment> queue;

    public PopupQueue(PopupHost host) {
        this.fragmentManager = host.getSupportFragmentManager();
        // Initial capacity 5 only presizes; the queue grows as needed.
        queue = new PriorityQueue<>(5, PriorityComparator.INSTANCE);
    }
}
