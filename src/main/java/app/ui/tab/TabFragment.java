/*
 * Concrete tab fragment that inflates fragment_tab and binds its views with ButterKnife; Hilt
 * injection comes from HiltTabFragment.
 */
package app.ui.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.game.music.bwcg.R;

import app.music.game.core.host.HostCallback;
import app.ui.main.MarkerInterface;

public class TabFragment extends HiltTabFragment {

    public MarkerInterface binding;

    public HostCallback hostCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
