/*
 * Uses a JUnit test method only as an entry point: nothing is asserted, and everything it observes
 * goes to standard output. The local site is started first and written into the app's site
 * preference before any activity exists, so the first load goes to it. The launcher activity is
 * then found from the manifest and built with the same intent, and the main looper is idled until
 * loading ends before the screen is read.
 */
package tw.com.velvobex.dmhybrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.TopicSite;

/**
 * Starts the site stand-in, points the app at it, starts the app under Robolectric as Android's
 * launcher would and prints its first screen. Not part of the default test run:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        HttpServer site = TopicSite.start(0);
        Screen.useSite("http://127.0.0.1:" + site.getAddress().getPort());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving by launcher category and package follows whatever activity the manifest marks
        // as the launcher, rather than naming MainActivity, and asSubclass fails at once if that
        // activity is not a MainActivity.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(MainActivity.class), intent).setup().get();
        Screen.idleUntilLoaded(activity);

        System.out.println("== " + activity.getTitle());
        // The licence is never accepted here, so its dialog can still be the latest one, and
        // showing, when this prints.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());
        }
        System.out.println("Tabs: " + String.join(" | ", Screen.tabTitles(activity)));
        System.out.println("Page: " + Screen.container(activity).getPageNumber());
        for (String row : Screen.rows(activity)) {
            System.out.println("  " + row);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        site.stop(0);
    }
}
