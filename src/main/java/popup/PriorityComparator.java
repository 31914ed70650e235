package popup;

import java.util.Comparator;

/**
 * Orders ascending by getPriority(), so a PriorityQueue using it polls the smallest value first.
 */
public final class PriorityComparator implements Comparator {

  public static final PriorityComparator INSTANCE = new PriorityComparator();

  @Override public final int compare(Object o1, Object o2) {
    PopupDialogFragment a = (PopupDialogFragment) o1;
    PopupDialogFragment b = (PopupDialogFragment) o2;
    return a.getPriority() - b.getPriority();
  }
}
