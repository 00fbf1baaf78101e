package tw.com.velvobex.dmhybrowser;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class EulaDialog {

    String eulaKeyPrefix = "eula_";

    Activity activity;

    public EulaDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the package manager cannot find this app's own package, so callers must
     * check for null.
     */
    final PackageInfo getPackageInfo2() {
        PackageInfo info = null;
        try {
            info = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
