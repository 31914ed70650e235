/*
 * Injection entry point called by BasePopupFragment.injectOnce.
 */
package popup;

public interface PopupComponent {
  void inject(PopupDialogFragment fragment);
}
