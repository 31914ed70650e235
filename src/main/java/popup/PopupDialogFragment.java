/*
 * Base for queued popups whose subclasses give a key, a priority and their content view.
 * onCreateDialog builds a full-screen, non-cancelable PopupDialog that calls back into this
 * fragment for its content. When a popup is dismissed, it polls the shared PopupQueue and shows
 * the next fragment. As a result, popups appear one at a time in comparator order. popupQueue has
 * to be assigned before any dismissal.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.R;
import app.util.StatusBarUtils;

import java.util.Objects;

public abstract class PopupDialogFragment extends BasePopupFragment
    implements PopupContentCreator {

  /**
   * Shared by the chained popups; supplies both the waiting queue and the FragmentManager used to
   * show the next one.
   */
  public PopupQueue popupQueue;

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // popupQueue must be set before the dialog is dismissed, or this throws.
    Objects.requireNonNull(popupQueue);
    Log.d("PopupManager", getPopupKey() + ", onPopupDismiss");
    // show the next queued popup with the highest priority
    PopupDialogFragment next = popupQueue.queue.poll();
    if (next != null) {
      Log.d("PopupManager", "show " + next.getPopupKey());
      FragmentManager fragmentManager = popupQueue.fragmentManager;
      // Every popup is shown under the same tag.
      next.show(fragmentManager, "tag_popup");
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Passes this fragment as the content creator, so the dialog calls back createView during its
    // own onCreate.
    return new PopupDialog(requireContext(), this);
  }

  public abstract String getPopupKey();

  /**
   * Lower values leave the queue first; see PriorityComparator.
   */
  public abstract int getPriority();

  public static class PopupDialog extends Dialog {

    public final PopupContentCreator contentCreator;

    public PopupDialog(Context context, PopupContentCreator contentCreator) {
      super(context, R.style.App_Theme_Dialog_No_Background);
      this.contentCreator = contentCreator;
      // Back presses and outside touches do not dismiss, so the popup closes, and the queue
      // advances, only when the dialog is dismissed in code.
      setCancelable(false);
      setCanceledOnTouchOutside(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must contain a FrameLayout with id contentRoot; the created child is added
      // here, so createView must not attach it itself, since adding a view that already has a
      // parent throws IllegalStateException.
      setContentView(R.layout.app_popup_dialog_content_view);
      StatusBarUtils.setTranslucent(getWindow(),true);
      StatusBarUtils.setLightStatusBar(getWindow(),true);
      FrameLayout container = findViewById(R.id.contentRoot);
      LayoutInflater inflater = LayoutInflater.from(getContext());
      View child = contentCreator.createView(inflater, container);
      container.addView(child);
      Window window = getWindow();
      // Set after setContentView so the window fills the screen in both directions.
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
      // setNavigationBarColor exists only from API 21, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setNavigationBarColor(Color.BLACK);
      }
    }
  }
}
