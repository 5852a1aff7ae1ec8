/*
 * Covers three row behaviours: the like button, the search screen and how row images are decoded.
 * freshList launches MainActivity and returns the fresh feed's list once its first row view
 * exists. Likes are read from the TextView's count and its left compound drawable. Search is
 * driven by sending ACTION_SEARCH intents through one controller, also across a recreation. Images
 * are checked by seeding GIF and JPEG bytes and looking at the drawable type each row gets.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolia.pive.R;

import java.awt.image.BufferedImage;
import com.telroria.app.network.VolleyManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import photoserver.PhotoServer;

import pl.droidsonroids.gif.GifDrawable;

public class LikeSearchImageTest extends AppTestCase {

    private ListView freshList() {
        ListView list = (ListView) feed(Robolectric.buildActivity(MainActivity.class).setup().get(), 0)
                .findViewById(R.id.content_view);
        waitFor(() -> rows(list) > 0 && rowView(list, 0) != null);
        return list;
    }

    /**
     * Compares constant states rather than drawable objects, because each getDrawable call returns
     * a new drawable while drawables from one resource share their state.
     */
    private static boolean shows(TextView like, int drawableId) {
        Drawable icon = like.getCompoundDrawables()[0];
        return icon.getConstantState().equals(like.getContext().getDrawable(drawableId).getConstantState());
    }

    @Test
    public void likeTogglesAtOnceAndTheServersCountComesBack() {
        PhotoServer.User me = logIn("me");
        // A full page whose last rows are off screen, so the list asks for no next page: that
        // answer would redraw the row from the list's Pic, which has only the local count.
        for (int i = 1; i < PhotoServer.PAGE_SIZE; ++i) {
            server.addPic(me, "older " + i, jpeg(), null);
        }
        // Added last, the likeable picture is the newest and so row 0.
        PhotoServer.Pic pic = server.addPic(me, "likeable", jpeg(), null);
        TextView like = (TextView) rowView(freshList(), 0).findViewById(R.id.item_like);
        assertEquals("0", like.getText().toString());
        // This like is added on the server only, so the row still says 0; the server's answer of 2
        // later proves its count replaces the local one.
        pic.likes.add("someone else");

        like.performClick();
        // The count and the icon change before any answer: 0 plus my like gives 1.
        assertEquals("1", like.getText().toString());
        assertTrue(shows(like, R.drawable.ic_liked));
        // The server's count is 2: the other user's like plus mine.
        waitFor(() -> like.getText().toString().equals("2"));
        assertTrue(pic.likes.contains(me.id));

        // Unliking swaps the icon at once; the count settles at 1, the other user's like, and my
        // id leaves the server's list.
        like.performClick();
        assertTrue(shows(like, R.drawable.ic_like));
        waitFor(() -> like.getText().toString().equals("1"));
        assertFalse(pic.likes.contains(me.id));
    }

    @Test
    public void searchShowsNoResultsTakesANewQueryKeepsItsNextPageAndShowsABadListAsAnError() throws Exception {
        PhotoServer.User me = logIn("me");
        // Eleven "dog" pictures: a page of ten, then one.
        for (int i = 0; i < 11; ++i) {
            server.addPic(me, "dog " + i, jpeg(), null);
        }
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "owl")).setup();
        SearchActivity search = controller.get();
        ListView list = (ListView) search.findViewById(R.id.content_view);
        waitFor(() -> search.findViewById(R.id.no_data_view).isShown());
        assertEquals(search.getString(R.string.search_no_data, "owl"),
                text(search.getWindow().getDecorView(), R.id.no_data_text));

        // The new query goes to the same activity; "DOG" still finds the "dog" captions, and the
        // title shows the query as it was typed.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "DOG"));
        waitFor(() -> rows(list) == 10 && row(list, 0).getContent().equals("dog 10"));
        assertEquals("DOG", search.getTitle().toString());
        // A rotation keeps the rows, and the next page is still page 1.
        SearchActivity rotated = controller.recreate().get();
        ListView restored = (ListView) rotated.findViewById(R.id.content_view);
        assertEquals(10, rows(restored));
        restored.setSelection(9);
        waitFor(() -> rows(restored) == 11);
        assertEquals("dog 0", row(restored, 10).getContent());

        // After the recreation the controller's activity is the rotated one, so the new query and
        // its no-results text land there.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zebra"));
        waitFor(() -> rotated.findViewById(R.id.no_data_view).isShown());
        assertEquals(rotated.getString(R.string.search_no_data, "zebra"),
                text(rotated.getWindow().getDecorView(), R.id.no_data_text));

        // Search results that hold a number instead of pictures show the network error, not the
        // no-results text.
        answerEveryRequestWith(Map.of("search", List.of(1)));
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cat"));
        waitFor(() -> text(rotated.getWindow().getDecorView(), R.id.no_data_text)
                .equals(rotated.getString(R.string.network_error)));
    }

    @Test
    public void rowsShowGifBytesThroughTheGifPathAndOtherBytesAsABitmap() throws Exception {
        PhotoServer.User me = logIn("me");
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // ImageIO encodes a blank 8 by 6 image as GIF, so the bytes really are a GIF.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "gif", gif);
        server.addPic(me, "still", jpeg(), null);
        // Added last, the GIF is row 0 and the JPEG row 1.
        server.addPic(me, "animated", gif.toByteArray(), null);
        ListView list = freshList();
        list.setSelection(1);
        waitFor(() -> rowView(list, 1) != null);
        ImageView gifView = (ImageView) rowView(list, 0).findViewById(R.id.item_image);
        ImageView jpegView = (ImageView) rowView(list, 1).findViewById(R.id.item_image);
        waitFor(() -> gifView.getDrawable() != null && jpegView.getDrawable() != null);
        assertTrue(gifView.getDrawable() instanceof GifDrawable);
        assertTrue(jpegView.getDrawable() instanceof BitmapDrawable);
        assertFalse(jpegView.getDrawable() instanceof GifDrawable);

        // The row is recycled for another picture before its image comes, then for the GIF again,
        // which is cached: the late image doesn't replace the GIF.
        PhotoServer.Pic late = server.addPic(me, "late", jpeg(), null);
        // An array, so that the listener lambda can set the flag.
        boolean[] lateCame = {false};
        VolleyManager.getRequestQueue().addRequestFinishedListener(
                request -> lateCame[0] |= request.getUrl().endsWith(late.slug));
        ItemViewHolder holder = (ItemViewHolder) rowView(list, 0).getTag();
        holder.init(appPic(late));
        // Binding the GIF row again before the late image comes; the wait below makes sure the
        // late image did arrive, so the final check shows it was ignored.
        holder.init(row(list, 0));
        waitFor(() -> lateCame[0]);
        assertTrue(gifView.getDrawable() instanceof GifDrawable);
    }
}
