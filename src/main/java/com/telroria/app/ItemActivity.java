/*
 * Hosts an ItemFragment for the Pic in its Intent and lets a logged-in user add a picture to that
 * item from the camera or the gallery. The add action opens AddPictureDialogFragment, whose choice
 * comes back to onDialogChoice, which starts the matching intent through UploadManager. Results
 * come back in onActivityResult and are passed to UploadManager with the Pic, while a finished
 * compose refreshes the fragment. The camera's target Uri is held across the round trip and kept
 * in the instance state, so it survives recreation.
 */
package com.telroria.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

public class ItemActivity extends BaseActivity implements AddPictureDialogFragment.OnDialogChoiceListener {
    private static final String EXTRA_PIC = "pic";

    private Pic mPic;

    /**
     * onCreate reads the Pic back from the same extra key.
     */
    public static Intent createIntent(Context context, Pic pic) {
        Intent intent = new Intent(context, ItemActivity.class);
        intent.putExtra(EXTRA_PIC, pic);

        return intent;
    }

    private Uri mCurrentPicturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        mPic = getIntent().getParcelableExtra(EXTRA_PIC);
        // Runs only on a first creation. After recreation the fragment manager restores the
        // existing ItemFragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ItemFragment.newInstance(mPic))
                    .commit();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // Reads the camera target Uri that onSaveInstanceState stored under the same key, so a
        // camera result that arrives after recreation still finds it.
        mCurrentPicturePath = state.getParcelable("test");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("test", mCurrentPicturePath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result;

        int id = item.getItemId();
        if (id == R.id.action_add) {
            // Adding pictures needs a session; without one the user is sent to WelcomeActivity
            // instead of seeing the dialog.
            if (Session.loggedIn()) {
                DialogFragment fragment = AddPictureDialogFragment.newInstance(mPic);
                fragment.show(getSupportFragmentManager(), "add_picture_dialog");
            } else {
                WelcomeActivity.start(this);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // From AddPictureDialogFragment.OnDialogChoiceListener.
    @Override
    public void onDialogChoice(int position, Pic pic) {
        if (position == AddPictureDialogFragment.POSITION_CAMERA) {
            // Remember the Uri the camera will write to; onActivityResult reads it back for
            // RequestCode.FROM_CAMERA.
            mCurrentPicturePath = UploadManager.dispatchTakePictureIntent(this);
        } else if (position == AddPictureDialogFragment.POSITION_GALLERY) {
            UploadManager.dispatchChoosePictureIntent(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera or gallery, is dropped,
        // including results for request codes not listed here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera result, the gallery pick, and a finished composer, which refreshes
                // the item fragment.
                case RequestCode.FROM_CAMERA:
                    if (mCurrentPicturePath != null) {
                        UploadManager.handleCameraPicture(this, mCurrentPicturePath, mPic, true);
                        // Cleared after use, so a later camera result with no new dispatch does
                        // nothing.
                        mCurrentPicturePath = null;
                    }
                    break;

                case RequestCode.FROM_GALLERY:
                    Uri imageUri = data.getData();
                    UploadManager.handleGalleryPicture(this, imageUri, mPic, true);
                    break;

                case RequestCode.COMPOSE_SUCCESSFULLY:
                    ItemFragment itemFragment = (ItemFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    itemFragment.refresh();
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);

            }
        }
    }

}
