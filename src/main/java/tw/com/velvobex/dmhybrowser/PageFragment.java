package tw.com.velvobex.dmhybrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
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
        // Arguments may only be attached before the fragment becomes active. a(Bundle) reads
        // "position" back.
        if (f.g >= 0) {
            throw new IllegalStateException("Fragment already active");
        }
        f.i = args;
        return f;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        position = i.getInt("position");
    }

    @Override
    public final View f() {
        return new LinearLayout(u);
    }

}
