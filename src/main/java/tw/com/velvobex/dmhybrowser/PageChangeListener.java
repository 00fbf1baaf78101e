/*
 * Loads page 1 of a fixed category whenever a tab becomes selected; for example, position 3 loads
 * category 6. A selection made by code with ignorePageChange set is skipped once and the flag is
 * cleared, so subcategory picks and the search switch keep their own load. Any position above 7
 * shows only an error toast.
 */
package tw.com.velvobex.dmhybrowser;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (activity.ignorePageChange) {
            activity.ignorePageChange = false;
        } else {
            switch (position) {
                case 0:
                    activity.loadCategory(2, 1);
                    break;
                case 1:
                    activity.loadCategory(3, 1);
                    break;
                case 2:
                    activity.loadCategory(4, 1);
                    break;
                case 3:
                    activity.loadCategory(6, 1);
                    break;
                case 4:
                    activity.loadCategory(7, 1);
                    break;
                case 5:
                    activity.loadCategory(9, 1);
                    break;
                case 6:
                    activity.loadCategory(12, 1);
                    break;
                case 7:
                    activity.loadCategory(1, 1);
                    break;
                default:
                    Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Scroll progress is not used. Only a settled selection loads anything.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

}
