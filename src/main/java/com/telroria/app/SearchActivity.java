/*
 * Hosts a SearchFragment for a query taken from an ACTION_SEARCH intent and runs new searches when
 * later intents arrive. It also takes the user's camera or gallery choice from
 * AddPictureDialogFragment and sends the chosen picture to UploadManager. The Pic being answered
 * and the camera output URI are kept in fields between onDialogChoice and onActivityResult, and
 * both are saved in the instance state so a result that comes back after recreation can still be
 * matched.
 */
package com.telroria.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.widget.SearchView;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

public class SearchActivity extends BaseActivity
        implements AddPictureDialogFragment.OnDialogChoiceListener {

    private SearchFragment mSearchFragment;
    private Uri mCurrentPicturePath;
    private Pic mResponsePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Any intent that is not a search gives an empty query, which the fragment still searches
        // but does not show as a title.
        String query = handleIntent(getIntent());

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and mSearchFragment stays null until onNewIntent looks it up.
        if (savedInstanceState == null) {
            mSearchFragment = SearchFragment.newInstance(query);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mSearchFragment)
                .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String query = handleIntent(intent);
        // After recreation the fragment is restored by the fragment manager
        if (mSearchFragment == null) {
            mSearchFragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        }
        // Page 0 restarts the result list for the new query.
        mSearchFragment.search(query, 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys test and pic must match those written in onSaveInstanceState.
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
        getMenuInflater().inflate(R.menu.search_activity, menu);
        final SearchManager searchManager =
            (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView)
            MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Binds the action-bar search view to this activity's searchable configuration, so
        // submitted queries come back as search intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public void onDialogChoice(int which, Pic pic) {
        // The Pic is stored before any activity is started, because onActivityResult needs it to
        // attach the upload.
        mResponsePic = pic;
        switch (which) {
        case AddPictureDialogFragment.POSITION_CAMERA:
            // Only the camera path returns a URI to remember. The gallery result carries its own
            // URI in the returned intent.
            mCurrentPicturePath = UploadManager.dispatchTakePictureIntent(this);
            break;
        case AddPictureDialogFragment.POSITION_GALLERY:
            UploadManager.dispatchChoosePictureIntent(this);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely, including the default branch's call
        // to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case RequestCode.FROM_CAMERA:
                if (mCurrentPicturePath != null) {
                    UploadManager.handleCameraPicture(this, mCurrentPicturePath, mResponsePic,
                                                      false);
                    // The path is cleared after one use, so a repeated camera result without a new
                    // dialog choice is ignored.
                    mCurrentPicturePath = null;
                }
                break;
            case RequestCode.FROM_GALLERY:
                // The picture's location comes from the result intent's data URI.
                UploadManager.handleGalleryPicture(this, data.getData(), mResponsePic, false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    private String handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return intent.getStringExtra(SearchManager.QUERY);
        } else {
            return "";
        }
    }
}
