/*
 * Covers sending a reply picture: the add-picture dialog offers camera or gallery, the chosen
 * image comes back as an activity result, the app starts ComposerActivity with it, and sending a
 * caption uploads a reply to the server. The helpers pick a dialog entry and return the intent it
 * started, write test JPEG bytes to a file, and run the composer until it finishes or toasts. The
 * tests cover a camera reply from the item screen, gallery replies from a feed row including a
 * provider that names no file, a failed upload and a cancelled camera.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnolia.pive.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

/** Native graphics, so that the resized picture is a real JPEG that the composer can show. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplyTest extends AppTestCase {

    /** Picks camera (0) or gallery (1) in the add-picture dialog; returns the device's request. */
    private static ShadowActivity.IntentForResult choose(Activity activity, int position) {
        // Idling first lets the add-picture dialog show, so the latest dialog is the one picked
        // from.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
        // The test then plays the camera or gallery and returns the result itself.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
    }

    /** Captions and sends in the composer that the activity started. */
    private static ComposerActivity send(Intent composerIntent, String caption) {
        ComposerActivity composer = Robolectric.buildActivity(ComposerActivity.class, composerIntent).setup().get();
        ((EditText) composer.findViewById(R.id.message)).setText(caption);
        shadowOf(composer).clickMenuItem(R.id.action_send);
        // Waits for either outcome: the composer finishes after a good upload and toasts after a
        // failed one.
        waitFor(() -> composer.isFinishing() || ShadowToast.shownToastCount() > 0);
        return composer;
    }

    private ItemActivity openItem(PhotoServer.Pic pic) {
        return Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(Telroria.getInstance(), appPic(pic))).setup().get();
    }

    @Test
    public void aCameraReplyFromTheItemScreenReachesTheServerAndShowsInMyReplies() throws Exception {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "answer me", jpeg(), null);
        ItemActivity item = openItem(pic);
        ListView mine = (ListView) item.findViewById(R.id.my_list_view);
        waitFor(() -> item.findViewById(R.id.my_no_data_view).isShown());

        shadowOf(item).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult camera = choose(item, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the file the app expects; the test writes a JPEG there, as a
        // camera would, and returns RESULT_OK with no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()));
        shadowOf(item).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The capture's result starts the composer for a result, so its outcome comes back to the
        // item screen.
        ShadowActivity.IntentForResult compose = shadowOf(item).getNextStartedActivityForResult();
        assertEquals(RequestCode.COMPOSE_SUCCESSFULLY, compose.requestCode);
        ComposerActivity composer = send(compose.intent, "my answer");
        assertTrue(composer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        // Index 1 is the reply; the original is at index 0.
        PhotoServer.Pic reply = server.pics().get(1);
        assertEquals("my answer", reply.content);
        assertEquals(pic.slug, reply.replyTo);
        assertTrue(reply.image.length > 0);

        // Handing the composer's RESULT_OK back to the item screen makes its my-replies list load
        // the new reply.
        shadowOf(item).receiveResult(compose.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(mine) == 1);
        assertEquals("my answer", row(mine, 0).getContent());
    }

    @Test
    public void aGalleryReplyFromAFeedRowReachesTheServer() throws Exception {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "row", jpeg(), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) feed(main, 0).findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 1 && rowView(list, 0) != null);

        // A row's response button opens the same add-picture dialog, here on MainActivity.
        rowView(list, 0).findViewById(R.id.item_response).performClick();
        ShadowActivity.IntentForResult gallery = choose(main, 1);
        assertEquals(RequestCode.FROM_GALLERY, gallery.requestCode);
        File chosen = new File(main.getCacheDir(), "chosen.jpg");
        write(chosen);
        // The gallery's result carries the chosen file's URI as its data.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        // From the feed the composer is read as a plain started activity, not one started for a
        // result.
        assertTrue(send(shadowOf(main).getNextStartedActivity(), "from the gallery").isFinishing());
        assertEquals("from the gallery", server.pics().get(1).content);
        assertEquals(pic.slug, server.pics().get(1).replyTo);

        // A gallery whose provider names no file: its picture is copied.
        Uri picked = Uri.parse("content://gallery.example/picked/1");
        // The cursor reports every column as missing while claiming a first row, so no file path
        // can be read from the provider.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public void close() {
            }
        });
        // The provider's stream supplies the JPEG bytes that are copied instead.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg()));
        rowView(list, 0).findViewById(R.id.item_response).performClick();
        shadowOf(main).receiveResult(choose(main, 1).intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(send(shadowOf(main).getNextStartedActivity(), "from a provider").isFinishing());
        // The copied picture becomes the server's third picture.
        assertEquals("from a provider", server.pics().get(2).content);
    }

    @Test
    public void aFailedUploadToastsAndKeepsTheComposerAndACancelledCameraUploadsNothing() throws Exception {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "answer me", jpeg(), null);
        ItemActivity item = openItem(pic);

        shadowOf(item).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult camera = choose(item, 0);
        // A cancelled camera result starts no composer.
        shadowOf(item).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(item).getNextStartedActivityForResult());

        shadowOf(item).clickMenuItem(R.id.action_add);
        camera = choose(item, 0);
        write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(item).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The server stops only after the composer intent exists, so only the upload fails.
        server.stop();
        ComposerActivity composer = send(shadowOf(item).getNextStartedActivityForResult().intent, "lost");
        // The failed upload keeps the composer open with the network-error toast, and the server
        // still holds only the original picture.
        assertFalse(composer.isFinishing());
        assertEquals(composer.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.pics().size());
    }
}
