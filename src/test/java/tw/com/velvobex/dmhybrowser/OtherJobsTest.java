/*
 * Robolectric tests cover subcategory popups, a row's magnet and web controls, the tutorial
 * overlay and Back, each against a local site started before the test and stopped after it. Most
 * tests call start() to keep the activity in a field that the row helper reads. The tutorial test
 * instead starts the activity itself through a relay socket, which delays the first list. Dialogs
 * are closed through their buttons, and the main looper is idled so the dismissal or fade takes
 * effect before the next check.
 */
package tw.com.velvobex.dmhybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import site.TopicSite;

/** Jobs 5, 9, 10, 13 and 14: subcategories, magnet and web links, the tutorial overlay and Back. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    private HttpServer site;
    private MainActivity activity;

    @Before
    public void startSite() throws IOException {
        site = TopicSite.start(0);
    }

    private void start() throws Exception {
        activity = Screen.start("http://127.0.0.1:" + site.getAddress().getPort());
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    /** The control with the given id in the first list row. */
    private View firstRowControl(int id) {
        ListView list = Screen.container(activity).getListView();
        // getView with no view to reuse builds a fresh row that is not attached to the list.
        // Clicks on its controls reach only the listeners the adapter sets on them.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    @Test
    public void subclassPopupLoadsTheSubcategoryOnItsTab() throws Exception {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Tab 3 has no subcategories, so a long press only shows a toast and opens no popup.
        Screen.tab(activity, 3).performLongClick();
        assertEquals(activity.getString(R.string.warning_no_subclass), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        Screen.tab(activity, 5).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(5, popup.getMenu().size());
        // Picking an entry switches the pager to the long-pressed tab, leaves ignorePageChange
        // false, and loads page 1 of that subcategory.
        popup.getMenu().performIdentifierAction(R.id.sub_game_hand, 0);
        assertEquals(5, pager.getCurrentItem());
        assertFalse(activity.ignorePageChange);
        Screen.idleUntilLoaded(activity);
        assertEquals(1, Screen.container(activity).getPageNumber());
        assertEquals(1, Screen.rows(activity).size());
        assertTrue(Screen.rows(activity).get(0).contains("Handheld games | "));
    }

    @Test
    public void magnetLinkOpensTheClientOrRecommendsOne() throws Exception {
        start();
        Intent magnet = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "magnet:?xt=urn:btih:5ea8acc53a7f3e44a94e1f59feed94ace6610f54&dn=Quiet+Harbor+08"));
        firstRowControl(R.id.image_magnetic_link).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.application_recommendation), shadowOf(dialog).getTitle().toString());
        // With nothing able to open magnet links, the tap shows the recommendation dialog instead
        // of starting an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        firstRowControl(R.id.image_magnetic_link).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a view intent on the store search URI.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=torrent"), store.getData());

        ResolveInfo client = new ResolveInfo();
        client.activityInfo = new ActivityInfo();
        client.activityInfo.packageName = "org.example.torrent";
        client.activityInfo.name = "org.example.torrent.Open";
        // Once a client resolves this exact view intent, the tap starts the intent directly with
        // the magnet URI and shows no dialog.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(magnet, client);
        firstRowControl(R.id.image_magnetic_link).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(magnet.getData(), sent.getData());
    }

    @Test
    public void webLinkOpensTheTopicPage() throws Exception {
        start();
        firstRowControl(R.id.image_web).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The expected address is on the public host, not the local site's, even though the list
        // came from the local site.
        assertEquals(Uri.parse("https://share.dmhy.org/topics/view/700100_quiet_harbor_08.html"), sent.getData());
    }

    @Test
    public void tutorialWalksItsStepsOnceAndIsNotBuiltAgain() throws Exception {
        // The overlay is built and faded out in onCreate; a slow link lets that fade end before the
        // first list arrives, as on a real network.
        try (ServerSocket slowLink = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The lambda runs after the licence is accepted. It first idles a second so the
            // onCreate fade ends, then blocks in accept until the app connects, so the app must
            // fetch off the main thread.
            activity = Screen.start("http://127.0.0.1:" + slowLink.getLocalPort(), () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                try (Socket app = slowLink.accept()) {
                    // The second token of the request line is the path, which is replayed against
                    // the local site. The reply is plain HTTP/1.0 with no length, so closing the
                    // socket at the end of the block marks the end of the body.
                    String path = new BufferedReader(new InputStreamReader(app.getInputStream())).readLine().split(" ")[1];
                    byte[] page = new URL("http://127.0.0.1:" + site.getAddress().getPort() + path).openStream().readAllBytes();
                    app.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    app.getOutputStream().write(page);
                }
            });
        }
        View overlay = activity.showcaseView;
        View button = overlay.findViewById(R.id.showcase_button);
        assertEquals(1, activity.showcaseStep);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, button.getVisibility());

        Screen.tab(activity, 2).performLongClick();
        // Long-pressing a tab advances to step 2, and after a second the overlay has faded away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.showcaseStep);
        assertEquals(View.GONE, overlay.getVisibility());

        // Closing the subcategory popup brings step 3: the overlay returns with its button, and
        // the gesture view animates.
        ShadowPopupMenu.getLatestPopupMenu().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.showcaseStep);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(activity.gestureView.getAnimation());

        // The button advances to step 4 and drops the gesture view.
        button.performClick();
        assertEquals(4, activity.showcaseStep);
        assertNull(activity.gestureView);

        Screen.container(activity).getPageNumberView().performClick();
        // Tapping the page number gives step 5, and the preference recording that the tutorial was
        // seen is already stored at this step, before the last press.
        assertEquals(5, activity.showcaseStep);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showcase", false));

        button.performClick();
        // The last press fades the overlay out over the idled second and clears showcaseView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.showcaseView);
        assertEquals(View.GONE, overlay.getVisibility());

        // A new activity reads that preference and never builds the overlay.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().showcaseView);
    }

    @Test
    public void backFinishesAtOnceOrAfterTheLoadedAd() throws Exception {
        start();
        activity.onBackPressed();
        // Without a loaded ad, the first Back finishes at once.
        assertTrue(activity.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing earlier toasts makes the next assertion see only the toast from this Back.
        ShadowToast.reset();
        // The field is read by its private name, so renaming it in MainActivity breaks this test.
        InterstitialAd ad = ReflectionHelpers.getField(second, "interstitialAd");
        ad.markLoaded();
        second.onBackPressed();
        assertEquals(second.getString(R.string.hint_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // With an ad loaded, one Back shows the exit hint, uses up the ad and still finishes.
        assertFalse(ad.isLoaded());
        assertTrue(second.isFinishing());
    }
}
