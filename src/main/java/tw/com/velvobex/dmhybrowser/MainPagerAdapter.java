package tw.com.velvobex.dmhybrowser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final String[] pageTitles;
    final MainActivity activity;
    boolean showLastPage = false;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // The titles array also sets the page count below.
        this.pageTitles = activity.getResources().getStringArray(R.array.resource_class);
    }

    // Fragment shown on the given page
    @Override
    public final Fragment getItem(int position) {

        return PageFragment.newInstance(position);
    }

    // Page count; the last page is hidden unless showLastPage is set
    @Override
    public final int getCount() {
        // With 5 titles, 4 pages are shown until showLastPage becomes true.
        return this.showLastPage ? this.pageTitles.length : this.pageTitles.length - 1;
    }

    // Title of the given page
    @Override
    public final CharSequence getPageTitle(int position) {
        // The position must be below the title count, or the array index throws.
        return this.pageTitles[position];
    }
}
