/*
 * Robolectric tests cover the first start, the licence dialog and recreation, each with a local
 * site started and stored as the site preference before the test and stopped after it. Most tests
 * build MainActivity directly without Screen.start, so the licence stays unanswered unless the
 * test presses a button itself. The action bar check reads the colour through the framework's
 * action bar container.
 */
package tw.com.velvobex.dmhybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import site.TopicSite;

/** Jobs 1, 2 and 15: the start, the licence dialog and recreation. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private HttpServer site;

    @Before
    public void startSite() throws IOException {
        site = TopicSite.start(0);
        Screen.useSite("http://127.0.0.1:" + site.getAddress().getPort());
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    /** The colour under the action bar's shadow layer, the last layer of a fade. */
    static int actionBarColor(MainActivity activity) {
        int id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        // The background is read from the framework view's private field. A fade, in progress or
        // finished, is a TransitionDrawable whose last layer is the target. That layer, or the
        // plain background, must be a LayerDrawable whose bottom layer is a ColorDrawable, or the
        // casts throw.
        Drawable background = ReflectionHelpers.getField(activity.getWindow().getDecorView().findViewById(id), "mBackground");
        if (background instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) background;
            background = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        return ((ColorDrawable) ((LayerDrawable) background).getDrawable(0)).getColor();
    }

    @Test
    public void startShowsTabsAdAndListsFirstCategory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The licence is left unanswered, yet the first list still loads.
        Screen.idleUntilLoaded(activity);

        assertEquals(activity.getResources().getColor(R.color.topic), actionBarColor(activity));
        List<String> titles = Arrays.asList(activity.getResources().getStringArray(R.array.resource_class));
        // The last, search, tab stays hidden until a search.
        assertEquals(titles.subList(0, titles.size() - 1), Screen.tabTitles(activity));
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        // The first category's page 1 is shown, with a full page of rows, all in the Anime
        // category.
        assertEquals(1, Screen.container(activity).getPageNumber());
        List<String> rows = Screen.rows(activity);
        assertEquals(TopicSite.PAGE_SIZE, rows.size());
        for (String row : rows) {
            assertTrue(row, row.contains("Anime | "));
        }
    }

    @Test
    public void licenceOkIsStoredAndNotShownAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name) + " v1.0", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(R.string.eula)));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // OK stores eula_1 as true and leaves the activity running.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eula_1", false));
        assertFalse(activity.isFinishing());

        // Preferences persist within the test, so a second activity finds eula_1 and shows no
        // dialog; the reset is what lets a null latest dialog prove that.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void licenceCancelFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Cancel finishes the activity and stores nothing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eula_1", false));
    }

    @Test
    public void actionBarColourSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys and rebuilds the activity, and the rebuilt one must show the topic
        // colour again.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertEquals(recreated.getResources().getColor(R.color.topic), actionBarColor(recreated));
    }
}
