/*
 * Test helpers reach MainActivity's state only through preferences, dialogs and its view tree,
 * plus a wait loop that pumps the main looper. start stores the site, builds the activity, accepts
 * the licence, runs an optional network step and then waits, in that order. Rows and tab titles
 * are read from fresh views on each call, not cached.
 */
package tw.com.velvobex.dmhybrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reads what MainActivity's screen shows, for the tests and the launcher. */
final class Screen {

    /** Points the app at the given site address through its "site" preference. */
    static void useSite(String site) {
        // commit writes synchronously, so the address is stored before any activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("site", site).commit();
    }

    /** Starts MainActivity on the given site, accepts the licence as a user would and waits for the list. */
    static MainActivity start(String site) throws Exception {
        return start(site, () -> { });
    }

    /** As start(site), running the network's part before waiting for the list. */
    static MainActivity start(String site, Network network) throws Exception {
        useSite(site);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        network.run();
        idleUntilLoaded(activity);
        return activity;
    }

    /**
     * Like Runnable, but may throw checked exceptions, so a network step can block on sockets.
     */
    interface Network {
        void run() throws Exception;
    }

    /** Runs the main looper until the loading view is gone, as a user waits for the list. */
    static void idleUntilLoaded(MainActivity activity) throws InterruptedException {
        // The loop idles at least once and sleeps 20 ms between passes so background fetches can
        // post their results. After 15 seconds it returns without failing, leaving the test's
        // later assertions to fail.
        long end = System.currentTimeMillis() + 15000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (activity.findViewById(R.id.loading_page).getVisibility() != View.GONE
                && System.currentTimeMillis() < end);
    }

    /** The list's rows, each as its shown texts joined by " | ". */
    static List<String> rows(MainActivity activity) {
        ListView list = container(activity).getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A list with no adapter yields no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(adapter.getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or gone views and all their children are skipped, which is how a row without a
        // team leaves out that field.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static SwipeableFrameLayout container(MainActivity activity) {
        return (SwipeableFrameLayout) activity.findViewById(R.id.pager_container);
    }

    /** The tab strip's tab at the given position. */
    static View tab(MainActivity activity, int position) {
        // The strip's first child holds the tabs. getChildAt past the end gives null, which
        // tabTitles takes as the end of the strip.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /** The titles of the tabs the strip shows. */
    static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; tab(activity, i) != null; i++) {
            titles.add(((TextView) tab(activity, i)).getText().toString());
        }
        return titles;
    }
}
