package app.ui.page;

// Injects the members of a PageFragment.
public interface PageFragmentInjector {
    /**
     * Implemented by the component from generatedComponent(). It runs at most once per fragment.
     */
    public void inject(PageFragment fragment);
}
