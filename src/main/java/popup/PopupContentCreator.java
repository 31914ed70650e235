/*
 * Supplies the view that PopupDialog places into its contentRoot container.
 */
package popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PopupContentCreator {
  View createView(LayoutInflater inflater, ViewGroup container);
}
