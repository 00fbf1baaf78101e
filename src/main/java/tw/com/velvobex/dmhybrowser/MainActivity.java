/*
 * Runs the app's single screen. A tab strip over a pager picks a category, a fetcher builds a list
 * URL from the site preference and fills the shared list with the results, and swipes or a page
 * dialog step through pages. The current category, page and search keyword are shared state read
 * by every paging path: a non-null searchKeyword makes paging follow the search, and
 * currentCategory -1 forces the next category pick to fetch. ignorePageChange lets code switch
 * tabs without the page listener starting a second fetch. A walkthrough advances through
 * showcaseStep 0 to 5 across several listener classes, and finishing it is stored in preferences.
 */
package tw.com.velvobex.dmhybrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v4.app.FragmentActivity implements SwipeCallback, SearchCallback {

    /**
     * Created with the activity on the main thread, so runnables posted here, including drawable
     * frames from ActionBarDrawableCallback, run on the UI thread.
     */
    final Handler handler = new Handler();
    final int defaultPage = 1;
    SharedPreferences preferences;
    View gestureView, tabsBlock, loadingView;
    private PagerSlidingTabStrip tabStrip;
    ShowcaseView showcaseView;
    /**
     * showcaseStep follows the walkthrough: 0 until results arrive, 1 on the tab target, 2 after a
     * long click, 3 during the gesture hint, 4 on the page number, and 5 on the magnet link or
     * when the walkthrough was already finished. currentCategory starts at -1, so the first
     * loadCategory always fetches.
     */
    int showcaseStep, currentCategory = -1;
    private View.OnClickListener showcaseClickListener;
    /**
     * Last colored layer applied. applyColor fades from it, and while it is null the background is
     * set without a transition.
     */
    private Drawable actionBarBackground = null;
    private Drawable.Callback drawableCallback = new ActionBarDrawableCallback(this);
    private ViewPager pager;
    SwipeableFrameLayout pagerContainer;
    private int currentColor;
    /**
     * Reports results and failures back to this activity through the SearchCallback methods below.
     */
    TorrentSearcher topicLoader;
    /**
     * Set just before a programmatic setCurrentItem. PageChangeListener clears it on the next
     * selection instead of loading that tab's default category.
     */
    boolean ignorePageChange = false;
    private InterstitialAd interstitialAd;
    private MainPagerAdapter pagerAdapter;
    /**
     * Non-null while paging through search results. loadCategory clears it and loadSearch sets it.
     */
    String searchKeyword;
    // The site's address, read once in onCreate from the "site" preference.
    String site;
    /**
     * Page last requested, recorded when the request is sent rather than when results arrive. It
     * is 0 before the first load, so page 1 always differs.
     */
    int currentPage = 0;
    /**
     * Sets the tab indicator to the color and, from API 11, sets the action bar background to the
     * color layered over a bottom shadow. Once an earlier background exists, it cross-fades from
     * that background over 200 ms. Below API 17 the new drawable is not handed to the action bar
     * directly; it reaches the bar through ActionBarDrawableCallback when it invalidates. The
     * color is always stored, so it can be saved in instance state.
     */
    private void applyColor(int color) {
        tabStrip.setIndicatorColor(color);
        if (Build.VERSION.SDK_INT >= 11) {
            // Stack color and shadow
            ColorDrawable colorDrawable = new ColorDrawable(color);
            LayerDrawable colorWithShadow = new LayerDrawable(new Drawable[] {
                    colorDrawable,
                    getResources().getDrawable(R.drawable.actionbar_bottom) });
            // Apply new background
            if (actionBarBackground == null) {
                if (Build.VERSION.SDK_INT < 17)
                    colorWithShadow.setCallback(drawableCallback);
                else
                    getActionBar().setBackgroundDrawable(colorWithShadow);
            } else {
                // Fade transition
                TransitionDrawable fadeTransition = new TransitionDrawable(new Drawable[] {
                        actionBarBackground, colorWithShadow });
                if (Build.VERSION.SDK_INT < 17)
                    fadeTransition.setCallback(drawableCallback);
                else
                    getActionBar().setBackgroundDrawable(fadeTransition);
                fadeTransition.startTransition(200);
            }
            // Save current drawable
            actionBarBackground = colorWithShadow;
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(true);    // Refresh
        }
        // Save current color
        currentColor = color;
    }

    /**
     * Fetches one page of a category's topic list by filling classId and page into the list path;
     * for example, classId 2 and page 1 give site + /topics/list/sort_id/2/page/1. It clears the
     * keyword and rebuilds the tabs without the extra last page before the online check, so both
     * happen even offline. When the same category and page are already current, it fetches
     * nothing. The page badge, the loading view and the state fields are updated before any result
     * arrives.
     */
    void loadCategory(int classId, int page) {
        searchKeyword = null;
        // Restore page count when loaded category was requested again
        refreshPages(false);
        if (this.isOnline()) {
            // Load new category only when loaded category was changed or page was changed
            if (classId != currentCategory || page != currentPage) {
                pagerContainer.setPageNumber(page);
                setLoadingVisible(true);
                setTabsBlockVisible(false);
                String link = site + "/topics/list/sort_id/{{class}}/page/{{page}}";
                link = link.replace("{{class}}", String.valueOf(classId));
                link = link.replace("{{page}}", String.valueOf(page));
                topicLoader.search(link);
                currentCategory = classId;
                currentPage = page;
            }
        }
    }

    /**
     * The page becomes currentPage. Unlike loadCategory, this always fetches, even for the page
     * already shown. currentCategory goes back to -1, so the next category pick fetches even the
     * category shown before the search.
     */
    void loadSearch(String keyword, int page) {
        // When offline, nothing here changes; isOnline has already shown the warning and restored
        // the tabs.
        if (this.isOnline()) {
            currentCategory = -1;
            currentPage = page;
            searchKeyword = keyword;
            // For example, keyword "a b" and page 2 give site +
            // /topics/list/page/2?keyword=a+b&team_id=0&order=date-desc.
            String link = site + "/topics/list/page/{{page}}?keyword={{keyword}}&team_id=0&order=date-desc";
            link = link.replace("{{page}}", String.valueOf(page));
            try {
                // The keyword is URL-encoded as UTF-8 so that spaces, ampersands and non-ASCII
                // text stay inside the query value. The raw keyword is used only if that charset
                // is unsupported.
                link = link.replace("{{keyword}}", URLEncoder.encode(searchKeyword, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                link = link.replace("{{keyword}}", searchKeyword);
            }
            pagerContainer.setPageNumber(page);
            setLoadingVisible(true);
            setTabsBlockVisible(false);
            topicLoader.search(link);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the block gives up its space while hidden.
     */
    void setTabsBlockVisible(boolean visible) {
        if (visible)
            tabsBlock.setVisibility(View.VISIBLE);
        else
            tabsBlock.setVisibility(View.GONE);
    }

    private void setLoadingVisible(boolean visible) {
        if (visible)
            loadingView.setVisibility(View.VISIBLE);
        else
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs after setting whether the adapter shows its last page. The adapter is told
     * its data changed, the strip is rebuilt from the pager, and tab long-clicks are bound again,
     * because the strip makes new tab views. When showLastPage is true, the pager also moves to
     * that last tab, with ignorePageChange set first so the move loads no category.
     */
    final void refreshPages(boolean showLastPage) {
        pagerAdapter.showLastPage = showLastPage;
        pagerAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(pager);
        bindTabLongClicks();
        // Only when the search tab is not already selected: selecting it again fires no callback,
        // and the flag would swallow the next genuine tab selection.
        if (showLastPage && pager.getCurrentItem() != pagerAdapter.getCount() - 1) {
            ignorePageChange = true;
            pager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }

    /**
     * The strip builds its tabs anew in every setViewPager, so each tab is tagged with its position
     * for showPopup and given the long-click listener again.
     */
    private void bindTabLongClicks() {
        // The strip's first child holds one view per tab, in pager order, so a tab's index is its
        // pager position.
        ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setTag(i);
            tabs.getChildAt(i).setOnLongClickListener(new TabLongClickListener(this));
        }
    }

    /**
     * Final walkthrough step. It points the showcase at the first magnet link icon in the
     * hierarchy and stores the "showcase" flag, so later launches start at step 5 and build no
     * showcase.
     */
    final void showMagnetShowcase() {
        View v = findViewById(R.id.image_magnetic_link);
        showcaseView.setTarget(new ViewTarget(v));
        showcaseView.setContentTitle(getString(R.string.showcase_download_information_title));
        showcaseView.setContentText(getString(R.string.showcase_download_information_detail));
        showcaseStep = 5;
        preferences.edit().putBoolean("showcase", true).commit();
    }

    /**
     * Reports whether the active network is connected or connecting. When it is not, this method
     * shows the offline toast and takes the screen out of its loading state, so callers only need
     * to return.
     */
    private boolean isOnline() {
        boolean result = false;
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        result = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (result == false) {
            Toast.makeText(this, getString(R.string.offline_warning), Toast.LENGTH_LONG).show();
            setTabsBlockVisible(true);
            setLoadingVisible(false);
        }
        return result;
    }

    /**
     * Called on the main thread after a failed fetch's toast: leaves the loading state as isOnline
     * does when offline.
     */
    static void onConnectionFailure(MainActivity activity) {
        activity.setTabsBlockVisible(true);
        activity.setLoadingVisible(false);
    }

    /**
     * Shows a fetched page: a new adapter over the result list replaces the list's content, and
     * the loading view gives way to the tabs. On the first results of a fresh walkthrough (step
     * 0), the showcase moves to the third tab with its button hidden, prompting a long click, and
     * the walkthrough goes to step 1.
     */
    @Override
    public final void onResults(ArrayList data) {
        DownloadListAdapter adapter = new DownloadListAdapter(this, this, data);
        pagerContainer.getListView().setAdapter(adapter);
        setLoadingVisible(false);
        setTabsBlockVisible(true);
        if (showcaseView != null && showcaseStep == 0) {
            showcaseView.setTarget(new ViewTarget(((ViewGroup) tabStrip.getChildAt(0)).getChildAt(2)));
            showcaseView.setContentTitle(getString(R.string.showcase_subclass_title));
            showcaseView.setContentText(getString(R.string.showcase_subclass_detail));
            showcaseView.hideButton();
            showcaseView.show();
            showcaseStep = 1;
        }
    }

    @Override
    public final void onTimeout() {
        // The notifier is run on the UI thread, where onConnectionFailure expects to be called.
        this.runOnUiThread(new TimeoutNotifier(this));
    }

    @Override
    public final void onError() {
        this.runOnUiThread(new ConnectionErrorNotifier(this));
    }

    /**
     * Moves to the next page of whichever list is current: the search while a keyword is set,
     * otherwise the current category. For example, category 3 on page 4 loads category 3 page 5.
     */
    @Override
    public final void onSwipeLeft() {
        if (searchKeyword != null) {
            this.loadSearch(searchKeyword, currentPage + 1);
        } else {
            this.loadCategory(currentCategory, currentPage + 1);
        }
    }

    @Override
    public final void onSwipeRight() {
        // Page 1 is the floor. Instead of loading page 0, a warning toast is shown.
        if (currentPage > 1) {
            if (searchKeyword != null) {
                this.loadSearch(searchKeyword, currentPage - 1);
            } else {
                this.loadCategory(currentCategory, currentPage - 1);
            }
        } else {
            Toast.makeText(this, getString(R.string.warning_no_previous_page), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a page picker that runs from 1 to 4000 and starts at the current page; OK passes the
     * picked value to PageNumberDialogListener. At walkthrough step 4, the showcase first moves on
     * to the magnet step.
     */
    @Override
    public final void onContentClick() {
        if (showcaseView != null && showcaseStep == 4) {
            showMagnetShowcase();
        }
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputLayout = layoutInflater.inflate(R.layout.number_picker_dialog_layout, null);
        // The layout's root view is the picker itself, so the inflated view is cast directly.
        NumberPicker pageNumberPicker = (NumberPicker) inputLayout;
        pageNumberPicker.setMinValue(1);
        pageNumberPicker.setMaxValue(4000);
        pageNumberPicker.setValue(currentPage);
        NumberPickerUtil.applyTextColor(pageNumberPicker);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.page_number) + ":")
                .setView(inputLayout)
                .setPositiveButton(R.string.dialog_ok, new PageNumberDialogListener(this, pageNumberPicker))
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show();
    }

    /**
     * When an interstitial has loaded, Back shows it with a hint toast instead of leaving, and
     * AdCloseListener is attached to it on every press. When none has loaded, the activity
     * finishes at once.
     */
    @Override
    public void onBackPressed() {
        interstitialAd.setAdListener(new AdCloseListener(this));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Toast.makeText(this, getString(R.string.hint_press_again_to_exit), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Show EULA
        EulaDialog eulaDialog = new EulaDialog(this);
        PackageInfo packageInfo = eulaDialog.getPackageInfo();
        // The key joins the dialog's prefix with the version code, so each new version code is
        // asked again; for example, version code 12 gives keyPrefix followed by 12.
        String eulaKey = eulaDialog.keyPrefix + packageInfo.versionCode;
        SharedPreferences eulaPreferences = PreferenceManager.getDefaultSharedPreferences(eulaDialog.context);
        // The dialog is shown until this version's key is true. The accept listener receives the
        // preferences and the key, and the cancel listener receives only the dialog.
        if (!eulaPreferences.getBoolean(eulaKey, false)) {
            String eulaTitle = eulaDialog.context.getString(R.string.app_name) + " v" + packageInfo.versionName;
            String eulaMessage = eulaDialog.context.getString(R.string.update_info) + "\n\n"
                    + eulaDialog.context.getString(R.string.eula);
            new AlertDialog.Builder(eulaDialog.context)
                    .setTitle(eulaTitle)
                    .setMessage(eulaMessage)
                    .setPositiveButton(android.R.string.ok, new EulaAcceptListener(eulaDialog, eulaPreferences, eulaKey))
                    .setNegativeButton(android.R.string.cancel, new EulaExitListener(eulaDialog))
                    .create()
                    .show();
        }
        // Get preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        site = preferences.getString("site", "https://share.dmhy.org");
        // Get views
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pagerContainer = (SwipeableFrameLayout) findViewById(R.id.pager_container);
        tabsBlock = findViewById(R.id.tabs_block);
        loadingView = findViewById(R.id.loading_page);
        // Set pager adapter
        pager.setAdapter(pagerAdapter);
        // Attach the page change listener inside the activity
        tabStrip.setViewPager(pager);
        // The listener is given to the strip rather than the pager, because setViewPager installs
        // the strip's own pager listener, which forwards page events to this one.
        tabStrip.setOnPageChangeListener(new PageChangeListener(this));
        // Tab views exist only after setViewPager, so long clicks are bound after it.
        bindTabLongClicks();
        // Set up default color to topic
        currentColor = getResources().getColor(R.color.topic);
        // Needs tabStrip from above. This first call sets the background without a fade, because
        // no earlier drawable exists yet.
        applyColor(currentColor);
        // Initialize topic loader
        topicLoader = new TorrentSearcher();
        topicLoader.listener = this;
        // Set on swipe listener
        pagerContainer.setOnSwipeListener(this);
        // Display default category
        loadCategory(2, 1);
        // Initialize adView
        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Initialize showcase
        showcaseStep = (preferences.getBoolean("showcase", false)) ? 5 : 0;
        // Initialize showcase listener
        showcaseClickListener = new ShowcaseClickListener(this);
        if (showcaseStep != 5) {
            showcaseView = new ShowcaseView.Builder(this).setTarget(Target.NONE).setStyle(R.style.CustomShowcaseTheme)
                    .setOnClickListener(showcaseClickListener).build();
            // Built hidden; onResults shows it for step 1.
            showcaseView.hide();
        }
        // Initialize interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Loaded ahead of time, because onBackPressed shows it only once it has loaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Any menu item opens the search dialog, whatever its id. Confirming passes the text field to
     * SearchDialogListener.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        EditText searchInput = new EditText(this);
        // Show dialog for search
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.search_for_content) + ":")
                .setView(searchInput)
                .setPositiveButton(R.string.dialog_ok, new SearchDialogListener(this, searchInput))
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show();
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentColor = savedInstanceState.getInt("currentColor");
        // onCreate has already applied the default color, so this call fades from it to the saved
        // color.
        applyColor(currentColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    /**
     * Handles subcategory picks from the tab popups. Each item sets the tab position it belongs to
     * and a category id. If that tab isn't showing, the pager moves there with ignorePageChange
     * set, so the tab's default category isn't also loaded; then page 1 of the subcategory is
     * fetched. Unknown items do nothing. For example, sub_game_computer selects tab 5 and loads
     * category 17, page 1.
     */
    @SuppressWarnings("UnusedDeclaration")  // onClick
    public boolean onSubMenuCLicked(MenuItem item) {
        int category = 0, position = -1;
        switch (item.getItemId()) {
            case R.id.sub_animation_season:
                position = 0;
                category = 31;
                break;
            case R.id.sub_comic_HK_TW:
                position = 1;
                category = 41;
                break;
            case R.id.sub_comic_JP:
                position = 1;
                category = 42;
                break;
            case R.id.sub_game_computer:
                position = 5;
                category = 17;
                break;
            case R.id.sub_game_tv:
                position = 5;
                category = 18;
                break;
            case R.id.sub_game_hand:
                position = 5;
                category = 19;
                break;
            case R.id.sub_game_internet:
                position = 5;
                category = 20;
                break;
            case R.id.sub_game_other:
                position = 5;
                category = 21;
                break;
            case R.id.sub_music_animation:
                position = 2;
                category = 43;
                break;
            case R.id.sub_music_doujinshi:
                position = 2;
                category = 44;
                break;
            case R.id.sub_music_pop:
                position = 2;
                category = 15;
                break;
            default:
                return true;
        }
        if (position != pager.getCurrentItem()) {
            ignorePageChange = true;    // Ignore pager.SetOnPageChangeListener.onPageSelected()
            pager.setCurrentItem(position);
        }
        this.loadCategory(category, 1);
        return true;
    }

    /**
     * Opens the link stored in the clicked view's magnetic_link tag with any app that handles it,
     * and ends a walkthrough shown at step 5. If queryIntentActivities finds no default activity,
     * a non-cancelable dialog offers InstallAppListener or CancelDialogListener instead, because
     * startActivity would throw ActivityNotFoundException.
     */
    @SuppressWarnings("UnusedDeclaration")  // onClick
    public void openMagnetic(View view) {
        // Create the target intent
        Intent openMagnetic = new Intent(Intent.ACTION_VIEW);
        openMagnetic.setData(Uri.parse((String) view.getTag(R.id.magnetic_link)));
        if (showcaseView != null && showcaseView.isShown() && showcaseStep == 5) {
            showcaseView.hide();
            showcaseView = null;
        }
        // Check for torrent client
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(openMagnetic, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = (list.size() > 0);
        if (isIntentSafe)
            this.startActivity(openMagnetic);
        else {
            // If no installed app can open magnetic link, show recommended apps to user
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.application_recommendation));
            builder.setMessage(R.string.theres_no_app_for_magnetic_links);
            builder.setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new InstallAppListener(this))
                    .setNegativeButton(getString(R.string.no_need), new CancelDialogListener(this));
            builder.create().show();
        }
    }

    /**
     * Opens the URL in the clicked view's web_link tag. Like openMagnetic, it ends a walkthrough
     * left at step 5.
     */
    @SuppressWarnings("UnusedDeclaration")  // onClick
    public void openWeb(View view) {
        if (showcaseView != null && showcaseView.isShown() && showcaseStep == 5) {
            showcaseView.hide();
            showcaseView = null;
        }
        // Open the web link
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse((String) view.getTag(R.id.web_link)));
        startActivity(webIntent);
    }

    /**
     * Reads the position tag set by bindTabLongClicks to choose a subcategory menu. Only positions
     * 0, 1, 2 and 5 have one; any other position shows a no-subclass toast. PopupDismissListener
     * may advance the walkthrough when the menu closes.
     */
    public void showPopup(View view) {
        int menuId = -1;
        switch ((Integer) view.getTag()) {
            case 0:
                menuId = R.menu.sub_animation;
                break;
            case 1:
                menuId = R.menu.sub_comic;
                break;
            case 2:
                menuId = R.menu.sub_music;
                break;
            case 5:
                menuId = R.menu.sub_game;
                break;
        }
        if (menuId != -1) {
            // Initialize popup
            PopupMenu popup = new PopupMenu(this, view);
            popup.setOnDismissListener(new PopupDismissListener(this));
            // Inflate menu
            popup.getMenuInflater().inflate(menuId, popup.getMenu());
            // Show popup
            popup.show();
        } else {
            Toast.makeText(this, getString(R.string.warning_no_subclass), Toast.LENGTH_SHORT).show();
        }
    }

}
