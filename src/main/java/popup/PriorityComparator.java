/*
 * Orders popups by ascending getPriority value, so PopupQueue polls the smallest value first.
 */
package popup;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<PopupDialogFragment> {

  public static final PriorityComparator INSTANCE = new PriorityComparator();

  @Override public final int compare(PopupDialogFragment a, PopupDialogFragment b) {
    return a.getPriority() - b.getPriority();
  }
}
