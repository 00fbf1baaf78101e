package tw.com.velvobex.dmhybrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * An empty LinearLayout page used for each tab. The tab position travels in the arguments bundle
 * under "position".
 */
public final class PageFragment extends Fragment {

    private int position;

    public static PageFragment newInstance(int position) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Arguments may only be attached before the fragment becomes active. onCreate reads
        // "position" back.
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    /**
     * Keeps the position in the saved state. Support library r7 saves a fragment whose user-visible
     * hint is off (every page the pager does not show) only when its state holds something, and
     * throws otherwise.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new LinearLayout(getActivity());
    }

}
