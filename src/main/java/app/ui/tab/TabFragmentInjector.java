package app.ui.tab;

// Injects the members of a TabFragment.
public interface TabFragmentInjector {
    /**
     * Implemented by the component from generatedComponent(). It runs at most once per fragment.
     */
    public void inject(TabFragment fragment);
}
