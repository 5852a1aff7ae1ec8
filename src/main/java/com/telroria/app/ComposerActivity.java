/*
 * Shows the picture whose Uri arrives in the starting Intent and uploads its bytes, with the
 * caption typed in the message field, as a reply to the Pic that also came in the Intent. The send
 * menu item starts upload, which reads the image through the content resolver, shows a wait dialog
 * and hands the request to VolleyRequest.uploadPic. Either callback dismisses the dialog. On a
 * status of HTTP_OK the temporary picture is deleted and the activity finishes with RESULT_OK;
 * otherwise it stays open with a toast, so the user can send again.
 */
package com.telroria.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telroria.app.datastructure.Pic;
import com.telroria.app.network.VolleyRequest;
import com.telroria.app.widget.SimpleDialogFragment;
import com.ralnolia.pive.R;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Takes a caption for a picture and uploads both as a reply to a Pic; ends with RESULT_OK.
 */
public class ComposerActivity extends BaseActivity {
    private static final String EXTRA_IMAGE_URI = "image_uri";
    private static final String EXTRA_PIC = "pic";

    /**
     * Both extras are Parcelable, and onCreate reads them back under the same keys, so callers
     * should build the Intent here.
     */
    public static Intent createIntent(Context context, Uri imageUri, Pic pic) {
        Intent intent = new Intent(context, ComposerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.putExtra(EXTRA_PIC, pic);
        return intent;
    }

    private Uri mImageUri;
    private Pic mPic;
    private EditText mMessageField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composer);

        // These lines still run when BaseActivity has just called finish, since finish does not
        // end onCreate.
        mImageUri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        mPic = getIntent().getParcelableExtra(EXTRA_PIC);
        ((ImageView) findViewById(R.id.imageView)).setImageURI(mImageUri);
        mMessageField = (EditText) findViewById(R.id.message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            upload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void upload() {
        byte[] image;
        try {
            image = Util.readByteArrayFromInputStream(getContentResolver().openInputStream(mImageUri));
        } catch (FileNotFoundException e) {
            image = null;
        }
        // A missing file and a null from the helper both end here with the network error toast,
        // and no dialog is shown.
        if (image == null) {
            Util.toast(this, R.string.network_error);
            return;
        }
        // The id -1 only names the fragment tag; with no buttons set, the dialog shows as an
        // indeterminate progress dialog.
        final SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(-1)
                .setMessage(R.string.wait_upload);
        dialog.show(getSupportFragmentManager());

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dialog.dismiss();
                // Success is judged by the status that Parser reads from the JSON body; any other
                // value keeps the composer open.
                if (Parser.parseStatus(jsonObject) == HttpURLConnection.HTTP_OK) {
                    // The temporary file is deleted only after success, so a failed upload can be
                    // retried from the same file.
                    Util.deleteTempPic(mImageUri);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Util.toast(getApplicationContext(), R.string.network_error);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Util.toast(getApplicationContext(), R.string.network_error);
            }
        };
        // The caption may be empty; uploadPic URL-encodes it together with the slug of the Pic
        // being replied to.
        VolleyRequest.uploadPic(responseListener, errorListener, image,
                mMessageField.getText().toString(), mPic.getSlug());
    }
}
