/*
 * Tests the order in which PopupQueue shows popups. TestPopup keeps its priority in the fragment
 * arguments, so it survives the framework recreating the fragment, and it records every view it
 * creates in the static list shown. The test shows a priority-0 popup directly and puts priorities
 * 3, 1 and 2 in the queue. Each dismissal should then bring up the lowest remaining priority under
 * the same tag, until the list reads 0 to 3 and the queue is empty.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.music.bwcg.main.MainActivity;

import app.R;
import app.di.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {
    /**
     * This list is static and is shared by all popups and tests, so the test clears it before use.
     */
    static final List<String> shown = new ArrayList<>();

    public static class TestPopup extends PopupDialogFragment {
        /**
         * FragmentManager recreates fragments through a public no-argument constructor.
         */
        public TestPopup() {
        }

        TestPopup(int priority) {
            Bundle args = new Bundle();
            args.putInt("priority", priority);
            setArguments(args);
        }

        @Override public String getPopupKey() {
            // The key is built from the priority, so priority 2 gives "popup2".
            return "popup" + getPriority();
        }

        @Override public int getPriority() {
            return requireArguments().getInt("priority");
        }

        @Override public View createView(LayoutInflater inflater, ViewGroup container) {
            shown.add(getPopupKey());
            TextView view = new TextView(inflater.getContext());
            view.setText(getPopupKey());
            return view;
        }
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void queuedPopupsShowOneByOneLowestPriorityFirst() throws Exception {
        shown.clear();
        MainActivity activity = com.game.music.bwcg.TestSupport.startMain();
        PopupQueue queue = ((AppComponent.ActivityRetainedCImpl.ActivityCImpl) activity.generatedComponent()).getPopupQueue();

        TestPopup first = new TestPopup(0);
        first.show(activity.getSupportFragmentManager(), "tag_popup");
        shadowOf(Looper.getMainLooper()).idle();
        for (int priority : new int[]{3, 1, 2}) {
            // Adding the popups in the order 3, 1, 2 shows that display follows priority, not
            // insertion order.
            queue.queue.add(new TestPopup(priority));
        }
        // The popup shown directly received the same queue as the activity's component.
        assertSame(queue, first.popupQueue);

        PopupDialogFragment current = first;
        for (String expected : new String[]{"popup1", "popup2", "popup3"}) {
            current.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // Each next popup is shown under the same "tag_popup" tag.
            current = (PopupDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_popup");
            assertEquals(expected, current.getPopupKey());
            assertSame(queue, current.popupQueue);
            assertTrue(current.getDialog().isShowing());
            FrameLayout root = current.getDialog().findViewById(R.id.contentRoot);
            assertEquals(expected, ((TextView) root.getChildAt(0)).getText().toString());
        }
        current.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[popup0, popup1, popup2, popup3]", shown.toString());
        assertTrue(queue.queue.isEmpty());
    }
}
