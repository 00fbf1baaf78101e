/*
 * Holds the activity that shows the EULA and reads that app's package info.
 */
package tw.com.velvobex.dmhybrowser;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class EulaDialog {

    String keyPrefix = "eula_";

    Activity context;

    public EulaDialog(Activity activity) {
        this.context = activity;
    }

    final PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null if the package manager cannot find the package.
        return info;
    }
}
