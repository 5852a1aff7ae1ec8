/*
 * Checks ItemActivity, the screen for one picture, whose replies are split into a social tab and a
 * "my" tab, each with its own list and no-data view. Tests seed a picture and replies on the
 * server and open the screen either by tapping a feed row or directly through
 * ItemActivity.createIntent with the app-side Pic from appPic, then poll until both lists settle.
 * They also cover recreation with paging, reply lists that hold no pictures, the empty state with
 * the detail title, and the header's image that links to the picture being answered.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ralnolia.pive.R;
import com.telroria.app.datastructure.Pic;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class ItemTest extends AppTestCase {

    /**
     * Opens the item screen directly from a server picture, without going through the feed.
     */
    private ItemActivity open(PhotoServer.Pic pic) {
        return Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(Telroria.getInstance(), appPic(pic))).setup().get();
    }

    @Test
    public void aTappedRowOpensThePictureWithItsRepliesInTheirTabs() {
        PhotoServer.User me = logIn("me");
        PhotoServer.User bob = server.addUser("bob", "bob@example.org", "x");
        // All three pictures reach the fresh feed, newest first, so the original "a cat" ends up
        // as row 2; bob's reply belongs to the social tab and mine to the my tab.
        PhotoServer.Pic pic = server.addPic(bob, "a cat", jpeg(), null);
        server.addPic(bob, "bob answers", jpeg(), pic.slug);
        server.addPic(me, "I answer", jpeg(), pic.slug);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) feed(main, 0).findViewById(R.id.content_view);
        waitFor(() -> rows(feed) == 3);
        // Row 2 may be off screen, so it is selected and the wait lets the list build its view
        // before the click.
        feed.setSelection(2);
        waitFor(() -> rowView(feed, 2) != null);
        rowView(feed, 2).findViewById(R.id.item_image).performClick();
        ItemActivity item = next(main, ItemActivity.class);
        assertEquals("a cat", item.getTitle().toString());

        ListView social = (ListView) item.findViewById(R.id.social_list_view);
        ListView mine = (ListView) item.findViewById(R.id.my_list_view);
        waitFor(() -> rows(social) == 1 && rows(mine) == 1);
        assertEquals("bob answers", row(social, 0).getContent());
        assertEquals("I answer", row(mine, 0).getContent());

        // The row's view, recycled for a deleted picture, shows the placeholder, which opens nothing.
        waitFor(() -> rowView(social, 0) != null);
        // The row's Pic is marked deleted and bound again to the same holder, so its next click
        // runs with the deleted state.
        Pic deleted = row(social, 0);
        deleted.delete();
        ((ItemViewHolder) rowView(social, 0).getTag()).init(deleted);
        rowView(social, 0).findViewById(R.id.item_image).performClick();
        // No started activity means the placeholder's click opened nothing.
        assertNull(shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void aRecreatedItemScreenKeepsItsRepliesAndLoadsTheNextPage() {
        PhotoServer.User me = logIn("me");
        PhotoServer.Pic pic = server.addPic(me, "many replies", jpeg(), null);
        for (int i = 0; i < 11; ++i) {
            // Each reply comes from its own new user, so all eleven land in the social tab: ten on
            // the first page and one on the next.
            server.addPic(server.addUser("u" + i, i + "@example.org", "x"), "reply " + i, jpeg(), pic.slug);
        }
        ActivityController<ItemActivity> controller = Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(Telroria.getInstance(), appPic(pic))).setup();
        ListView social = (ListView) controller.get().findViewById(R.id.social_list_view);
        waitFor(() -> rows(social) == 10);

        ListView restored = (ListView) controller.recreate().get().findViewById(R.id.social_list_view);
        // The recreated screen has its ten rows at once, with no reload.
        assertEquals(10, rows(restored));
        // Selecting a position past the last row reaches the end and asks for the next page, which
        // holds the oldest reply, "reply 0".
        restored.setSelection(10);
        waitFor(() -> rows(restored) == 11);
        assertEquals("reply 0", row(restored, 10).getContent());
    }

    @Test
    public void repliesWhoseListsHoldNoPicturesShowNetworkError() throws Exception {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "", jpeg(), null);
        // Both reply lists are answered with a number in place of pictures; each tab then shows
        // the network error rather than its no-data text.
        answerEveryRequestWith(Map.of("social_responses", List.of(1), "my_responses", List.of(1)));
        ItemActivity item = open(pic);
        View root = item.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.social_no_data_text).equals(item.getString(R.string.network_error))
                && text(root, R.id.my_no_data_text).equals(item.getString(R.string.network_error)));
    }

    @Test
    public void aPictureWithoutCaptionOrRepliesShowsDetailAndEmptyTabs() {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "", jpeg(), null);
        ItemActivity item = open(pic);
        // An empty caption makes the title fall back to the detail string.
        assertEquals(item.getString(R.string.detail), item.getTitle().toString());
        waitFor(() -> item.findViewById(R.id.social_no_data_view).isShown()
                && item.findViewById(R.id.my_no_data_view).isShown());
        assertEquals(item.getString(R.string.item_social_no_data), text(item.getWindow().getDecorView(), R.id.social_no_data_text));
        assertEquals(item.getString(R.string.item_my_no_data), text(item.getWindow().getDecorView(), R.id.my_no_data_text));
    }

    @Test
    public void theHeadersReplyImageOpensTheRepliedPictureOrToastsAFailure() {
        PhotoServer.User me = logIn("me");
        PhotoServer.Pic original = server.addPic(me, "original", jpeg(), null);
        PhotoServer.Pic reply = server.addPic(me, "reply", jpeg(), original.slug);

        // The opened picture is itself a reply, so its header shows the reply image, linked to the
        // original.
        ItemActivity item = open(reply);
        View header = item.findViewById(R.id.social_empty_header);
        View replyImage = header.findViewById(R.id.item_reply_image);
        assertTrue(replyImage.isShown());
        replyImage.performClick();
        waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
        ItemActivity opened = next(item, ItemActivity.class);
        assertEquals("original", opened.getTitle().toString());

        // With the server stopped, the same click can't fetch the original and a network-error
        // toast shows instead.
        server.stop();
        replyImage.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(item.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
