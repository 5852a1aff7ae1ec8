/*
 * Gives fragments EventBus registration that lasts only from onResume to onPause, so events arrive
 * only while the fragment is in the foreground. ImageSaver writes one bitmap into the device media
 * store off the main thread. It shows a progress dialog from onPreExecute until onPostExecute,
 * then a toast for the outcome.
 */
package com.telroria.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.telroria.app.widget.SimpleDialogFragment;
import com.ralnolia.pive.R;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    protected class ImageSaver extends AsyncTask<Bitmap, Void, Uri> {
        private final SimpleDialogFragment mDialog;
        private final String mName;
        private final String mDescription;
        private Context mContext;

        public ImageSaver(String name, String description) {
            mDialog = SimpleDialogFragment.newInstance(-1)
                    .setMessage("Saving...");
            mName = name;
            mDescription = description;
        }

        @Override
        protected void onPreExecute() {
            // Kept while the fragment is attached: it may be detached (a rotation) before the
            // save ends.
            mContext = getActivity().getApplicationContext();
            // Shown on the main thread before the background insert starts, and dismissed in
            // onPostExecute whatever the result.
            mDialog.show(getFragmentManager());
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            // Stays null when no bitmap was given or the insert returns no Uri, and onPostExecute
            // reports that as a failure.
            Uri imageUri = null;
            // Only the first bitmap passed to execute is saved.
            Bitmap bitmap = params[0];
            if (bitmap != null) {
                String uriString = MediaStore.Images.Media.insertImage(
                        mContext.getContentResolver(), bitmap, mName, mDescription);
                if (uriString != null) {
                    imageUri = Uri.parse(uriString);
                }
            }

            return imageUri;
        }

        @Override
        protected void onPostExecute(Uri imageUri) {
            mDialog.dismiss();

            if (imageUri != null) {
                Util.toast(mContext, R.string.save_image_success);
            } else {
                Util.toast(mContext, R.string.save_image_failure);
            }
        }
    }
}
