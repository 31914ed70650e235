package popup;

import app.ui.PopupHost;

import b.k.b.b0;

import java.util.PriorityQueue;

public class PopupQueue {

    public final b0 fragmentManager;

    public final PriorityQueue<PopupDialogFragment> queue;

    public PopupQueue(PopupHost fragment) {
        this.fragmentManager = fragment.m();
        // The initial capacity of 5 is not a limit; the queue grows and keeps ascending
        // getPriority() order.
        queue = new PriorityQueue<>(5, PriorityComparator.INSTANCE);
    }
}
