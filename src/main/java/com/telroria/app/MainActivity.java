/*
 * Hosts three feed pages in a ViewPager kept in step with three action bar tabs. Choosing a tab
 * moves the pager, swiping selects the tab, and reselecting a tab scrolls that page's list to the
 * top. It also runs the reply-with-a-picture flow: onDialogChoice remembers the Pic being replied
 * to and starts the camera or gallery through UploadManager. onActivityResult then passes the
 * result back with fromItem false, so the composer starts without a result. The camera's output
 * Uri and the Pic are kept in the instance state, since the activity may be recreated while the
 * camera or gallery is in front.
 */
package com.telroria.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.SearchView;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

/**
 * The launcher: the fresh, popular and timeline feeds in action bar tabs over a ViewPager.
 */
public class MainActivity extends BaseActivity
        implements ActionBar.TabListener, AddPictureDialogFragment.OnDialogChoiceListener {

    /**
     * SECTIONS and TITLES are matched by index: page i shows SECTIONS[i] and tab i shows
     * TITLES[i], so both arrays must keep the same length and order.
     */
    private static final String[] SECTIONS = {"fresh", "popular", "timeline"};
    private static final int[] TITLES = {
            R.string.title_fresh, R.string.title_popular, R.string.title_timeline};

    private ViewPager mViewPager;
    private Uri mCurrentPicturePath;
    private Pic mResponsePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter creates each page's fragment once and later finds it by tag, which
        // onTabReselected relies on.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainFragment.newInstance(SECTIONS[position]);
            }

            @Override
            public int getCount() {
                return SECTIONS.length;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step after a swipe.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // Tabs are added in TITLES order, so a tab's position equals its page index.
        for (int title : TITLES) {
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Either value is null when nothing was stored, for example when no picture was pending.
        mCurrentPicturePath = savedInstanceState.getParcelable("test");
        mResponsePic = savedInstanceState.getParcelable("pic");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("test", mCurrentPicturePath);
        outState.putParcelable("pic", mResponsePic);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView)
                MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // The search configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // FragmentPagerAdapter tags each page's fragment with the pager id and its position.
        MainFragment fragment = (MainFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab.getPosition());
        // A page that was never created has no fragment under that tag, and then nothing scrolls.
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onDialogChoice(int which, Pic pic) {
        // The Pic is stored before the camera or gallery starts, so onActivityResult can name the
        // Pic to reply to. A which that matches neither choice only records the Pic.
        mResponsePic = pic;
        if (which == AddPictureDialogFragment.POSITION_CAMERA) {
            // The camera writes to this Uri rather than returning it in data, so it is kept here
            // and in the saved state.
            mCurrentPicturePath = UploadManager.dispatchTakePictureIntent(this);
        } else if (which == AddPictureDialogFragment.POSITION_GALLERY) {
            UploadManager.dispatchChoosePictureIntent(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, cancelled picks included, are dropped without reaching
        // super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case RequestCode.FROM_CAMERA:
                // The path is null when no capture is pending; it is cleared after use, so a
                // result is handled once.
                if (mCurrentPicturePath != null) {
                    UploadManager.handleCameraPicture(this, mCurrentPicturePath, mResponsePic,
                                                      false);
                    mCurrentPicturePath = null;
                }
                break;
            case RequestCode.FROM_GALLERY:
                // data.getData is the content Uri of the picked image.
                UploadManager.handleGalleryPicture(this, data.getData(), mResponsePic, false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }
}
