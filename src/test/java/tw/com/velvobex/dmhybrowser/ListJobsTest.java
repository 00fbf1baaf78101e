/*
 * Robolectric tests drive MainActivity's topic list as a user would, against a local site that is
 * started fresh before each test and stopped after it, so no test sees another test's server. Most
 * tests begin with Screen.start, which stores the site address, accepts the licence and idles
 * until the loading view is gone. Each action that fetches is followed by idleUntilLoaded before
 * rows are read. Helpers here build finger drags, press a dialog's OK button and check that an
 * action causes no fetch.
 */
package tw.com.velvobex.dmhybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.TopicSite;

/** Jobs 3, 4, 6, 7, 8, 11 and 12: the topic list against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private HttpServer site;

    @Before
    public void startSite() throws IOException {
        site = TopicSite.start(0);
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    /**
     * The port is read back from the running server, so each test targets the server started for
     * it.
     */
    private MainActivity start() throws Exception {
        return Screen.start("http://127.0.0.1:" + site.getAddress().getPort());
    }

    private static ListAdapter shownAdapter(MainActivity activity) {
        return Screen.container(activity).getListView().getAdapter();
    }

    /** What the user does fetches nothing: no loading view, and the list keeps its adapter. */
    private static void assertFetchesNothing(MainActivity activity, Runnable action) throws InterruptedException {
        // The loading view must still be gone right after the action, and after idling the list
        // must hold the very same adapter object. A refetch that installs a new adapter fails the
        // assertSame even if its rows look the same.
        ListAdapter shown = shownAdapter(activity);
        action.run();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
        Screen.idleUntilLoaded(activity);
        assertSame(shown, shownAdapter(activity));
    }

    /** A drag on the list as a finger makes it: down, one move, up. */
    private static void drag(MainActivity activity, float fromX, float fromY, float toX, float toY) {
        ListView list = Screen.container(activity).getListView();
        // All three events share one down time and are 50 ms apart. The single move jumps straight
        // to the end point, so the whole distance counts in one step.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Valid only while the latest dialog is an AlertDialog; any other kind fails the cast.
     */
    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rowsShowTheSiteTableFields() throws Exception {
        MainActivity activity = start();
        List<String> rows = Screen.rows(activity);
        assertEquals("Moonlight Subs | Anime | 3.1GB | 29/3(S/L) | Starfall Academy 05 | 2026/12/14 16:32 | tolu | Magnet | Web",
                rows.get(1));
        // No team: the studio field is hidden.
        assertEquals("Anime | 198MB | 43/0(S/L) | Clockwork Garden 06 | 2026/12/14 13:18 | mika | Magnet | Web",
                rows.get(3));
        // After the first load the tab strip is shown and the loading view is hidden, which is the
        // state idleUntilLoaded waits for.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs_block).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
    }

    @Test
    public void categoryTabLoadsItsFirstPageAndARepeatFetchesNothing() throws Exception {
        MainActivity activity = start();
        Screen.tab(activity, 1).performClick();
        Screen.idleUntilLoaded(activity);
        List<String> rows = Screen.rows(activity);
        assertTrue(rows.get(0).contains("Paper Kites vol 02"));
        for (String row : rows) {
            assertTrue(row, row.contains("Comics | "));
        }

        // loadCategory with id 3 and page 1 repeats what tab 1 just loaded, so this test depends
        // on tab position 1 standing for category 3.
        assertFetchesNothing(activity, () -> activity.loadCategory(3, 1));
    }

    @Test
    public void sidewaysDragsPageAndVerticalDragsScroll() throws Exception {
        MainActivity activity = start();
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        SwipeableFrameLayout container = Screen.container(activity);

        // The shadow on the side the finger moves to follows the drag.
        ListView list = container.getListView();
        long now = SystemClock.uptimeMillis();
        // Down at 0.8 and a move to 0.65 of the width is a leftward move of 0.15 of the width with
        // no vertical change. Before any up event, this gives the left shadow alpha 0.5 and leaves
        // the right shadow at 0.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.8f, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width * 0.65f, 100, 0));
        assertEquals(0.5f, container.leftShadow.getAlpha(), 0.01f);
        assertEquals(0f, container.rightShadow.getAlpha(), 0f);

        // A full drag of 0.35 of the width to the left, with 10 pixels of vertical drift, goes to
        // page 2, and the up event resets the left shadow to 0.
        drag(activity, width * 0.8f, 100, width * 0.45f, 110);
        assertEquals(0f, container.leftShadow.getAlpha(), 0f);
        Screen.idleUntilLoaded(activity);
        assertEquals(2, container.getPageNumber());
        assertTrue(Screen.rows(activity).get(0).contains("Starfall Academy 09"));

        // The same distance to the right goes back to page 1.
        drag(activity, width * 0.2f, 100, width * 0.55f, 90);
        Screen.idleUntilLoaded(activity);
        assertEquals(1, container.getPageNumber());
        assertTrue(Screen.rows(activity).get(0).contains("Quiet Harbor 08"));

        // Going back from page 1 shows a toast and never starts a load.
        drag(activity, width * 0.2f, 100, width * 0.55f, 90);
        assertEquals(activity.getString(R.string.warning_no_previous_page), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());

        // Sideways this drag is 0.4 of the width, more than the 0.35 that paged above, but it also
        // moves 280 pixels up, so it scrolls and fetches nothing.
        assertFetchesNothing(activity, () -> drag(activity, width * 0.8f, 300, width * 0.4f, 20));
        assertEquals(1, container.getPageNumber());
    }

    @Test
    public void pagePickerLoadsThePickedPageAndTheCurrentOneFetchesNothing() throws Exception {
        MainActivity activity = start();
        Screen.container(activity).getPageNumberView().performClick();
        // The picker is the dialog's content view; it opens on the current page and has 4000 as
        // its upper bound.
        NumberPicker picker = (NumberPicker) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(1, picker.getValue());
        assertEquals(4000, picker.getMaxValue());
        picker.setValue(3);
        pressOk();
        Screen.idleUntilLoaded(activity);
        assertEquals(3, Screen.container(activity).getPageNumber());
        List<String> rows = Screen.rows(activity);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("Clockwork Garden 02"));

        // Opening the picker again and pressing OK on its unchanged value, which is the shown
        // page, must not refetch.
        assertFetchesNothing(activity, () -> {
            Screen.container(activity).getPageNumberView().performClick();
            pressOk();
        });
    }

    @Test
    public void searchShowsItsTabAndPagesThroughTheResults() throws Exception {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        shadowOf(activity).clickMenuItem(R.id.search);
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText("STARFALL academy");
        pressOk();
        Screen.idleUntilLoaded(activity);
        List<String> titles = Screen.tabTitles(activity);
        // The search tab is added as the ninth tab, at index 8, and the pager moves to it.
        assertEquals(9, titles.size());
        assertEquals("Search", titles.get(8));
        assertEquals(8, pager.getCurrentItem());
        List<String> rows = Screen.rows(activity);
        assertEquals(4, rows.size());
        for (String row : rows) {
            assertTrue(row, row.contains("Starfall Academy"));
        }

        // Picking a category tab returns to the categories, also to the category shown before.
        Screen.tab(activity, 0).performClick();
        Screen.idleUntilLoaded(activity);
        assertEquals(8, Screen.tabTitles(activity).size());
        assertTrue(Screen.rows(activity).get(0).contains("Quiet Harbor 08"));

        // An empty keyword lists every topic; swipes and the picker page through it.
        shadowOf(activity).clickMenuItem(R.id.search);
        // Nothing is typed into this new dialog, so OK submits an empty keyword.
        pressOk();
        Screen.idleUntilLoaded(activity);
        assertTrue(Screen.rows(activity).get(0).contains("Quiet Harbor 08"));
        assertTrue(Screen.rows(activity).get(1).contains("Paper Kites HK edition 01"));
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        // A leftward drag of 0.35 of the width pages through search results the same way it pages
        // a category.
        drag(activity, width * 0.8f, 100, width * 0.45f, 100);
        Screen.idleUntilLoaded(activity);
        assertEquals(2, Screen.container(activity).getPageNumber());
        assertTrue(Screen.rows(activity).get(0).contains("Blue Lantern Patrol 11"));
        Screen.container(activity).getPageNumberView().performClick();
        ((NumberPicker) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setValue(7);
        pressOk();
        Screen.idleUntilLoaded(activity);
        // Page 7 of all topics holds three rows, and the pager stays on the search tab.
        assertEquals(3, Screen.rows(activity).size());
        assertEquals(8, pager.getCurrentItem());
    }

    @Test
    public void offlineShowsToastAndFetchesNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reports offline at start. The list never gets an adapter,
        // so shownAdapter gives null rather than an empty adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
        assertNull(shownAdapter(activity));
    }

    @Test
    public void refusedConnectionShowsErrorAndEmptiesTheList() throws Exception {
        MainActivity activity = start();
        // A full first page loads while the site is up. Stopping the server then makes the next
        // fetch fail with a refused connection.
        assertEquals(TopicSite.PAGE_SIZE, Screen.rows(activity).size());
        site.stop(0);
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        drag(activity, width * 0.8f, 100, width * 0.45f, 100);
        Screen.idleUntilLoaded(activity);
        assertEquals(activity.getString(R.string.warning_connection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs_block).getVisibility());
        // The failure empties the list instead of keeping page 1's rows, while the tabs stay
        // shown.
        assertEquals(0, Screen.rows(activity).size());
    }

    @Test
    public void stalledConnectionShowsTimeoutAfterTheLimit() throws Exception {
        // Accepts connections (the backlog) but never answers.
        try (ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            MainActivity activity = Screen.start("http://127.0.0.1:" + stalled.getLocalPort());
            assertEquals(activity.getString(R.string.warning_connection_timeout), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.loading_page).getVisibility());
            assertEquals(0, Screen.rows(activity).size());
        }
    }
}
