/*
 * Drives the fresh feed, the first tab of MainActivity, against the test server and checks paging,
 * refresh, survival across recreation, empty text and error states. Each test logs in, seeds
 * pictures, launches the activity and polls with waitFor until the list reaches a row count,
 * because loading is asynchronous. Selecting the last row is what asks for the next page. Stopping
 * the server and starting it again on the same port gives the failure and recovery paths.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ralnolia.pive.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import photoserver.PhotoServer;

public class FeedTest extends AppTestCase {

    /**
     * Runs MainActivity through setup so its pager fragments and their lists exist before the test
     * looks them up.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void freshLoadsPageZeroThenTheNextAtTheEndAndReloadsOnPull() {
        PhotoServer.User me = logIn("me");
        // Twelve pictures: page zero holds ten, newest first, so row 0 is "pic 11", and page one
        // brings the last two, ending with "pic 0".
        for (int i = 0; i < 12; ++i) {
            server.addPic(me, "pic " + i, jpeg(), null);
        }
        MainActivity main = launch();
        View fresh = feed(main, 0);
        ListView list = (ListView) fresh.findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 10);
        assertEquals("pic 11", row(list, 0).getContent());

        // Row 9 is the last of page zero, so selecting it reaches the list's end and asks for page
        // one.
        list.setSelection(9);
        waitFor(() -> rows(list) == 12);
        assertEquals("pic 0", row(list, 11).getContent());

        PhotoServer.Pic newest = server.addPic(me, "newest", jpeg(), null);
        // Selecting the current tab again is expected to bring the list back to its top; the wait
        // confirms this before the pull gesture.
        main.getActionBar().getTabAt(0).select();
        waitFor(() -> !list.canScrollVertically(-1));
        pull(fresh.findViewById(R.id.ptr_layout));
        // A pull reloads page zero only, so the count drops from twelve back to ten and the newly
        // added picture leads.
        waitFor(() -> rows(list) == 10 && row(list, 0).getSlug().equals(newest.slug));
    }

    @Test
    public void aRecreatedFeedKeepsItsRowsAndLoadsTheNextPage() {
        PhotoServer.User me = logIn("me");
        // Twenty-five pictures make pages of 10, 10 and 5.
        for (int i = 0; i < 25; ++i) {
            server.addPic(me, "pic " + i, jpeg(), null);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) feed(controller.get(), 0).findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 10);
        list.setSelection(9);
        waitFor(() -> rows(list) == 20);

        // The recreated feed has its twenty rows at once, with no wait, and the next page it asks
        // for is page two, which brings the last five.
        ListView restored = (ListView) feed(controller.recreate().get(), 0).findViewById(R.id.content_view);
        assertEquals(20, rows(restored));
        restored.setSelection(19);
        waitFor(() -> rows(restored) == 25);
        assertEquals("pic 0", row(restored, 24).getContent());
    }

    @Test
    public void emptySectionsShowTheirNoDataText() {
        logIn("me");
        MainActivity main = launch();
        waitFor(() -> feed(main, 0).findViewById(R.id.no_data_view).isShown());
        assertEquals(main.getString(R.string.no_data), text(feed(main, 0), R.id.no_data_text));

        // Navigation item 2's fragment may not exist until it is selected, so the wait also checks
        // it for null.
        main.getActionBar().setSelectedNavigationItem(2);
        waitFor(() -> feed(main, 2) != null && feed(main, 2).findViewById(R.id.no_data_view).isShown());
        assertEquals(main.getString(R.string.timeline_no_data), text(feed(main, 2), R.id.no_data_text));
    }

    @Test
    public void aFailedFeedShowsNetworkErrorAndRetryReloadsPageZero() throws Exception {
        PhotoServer.User me = logIn("me");
        server.addPic(me, "back again", jpeg(), null);
        // With the server down before launch, page zero fails and the no-data view shows the
        // network error instead of the empty text.
        server.stop();
        View fresh = feed(launch(), 0);
        waitFor(() -> fresh.findViewById(R.id.no_data_view).isShown());
        assertEquals(fresh.getContext().getString(R.string.network_error), text(fresh, R.id.no_data_text));

        // Restarting on the same port keeps the address the app already uses; the retry button
        // asks for page zero again.
        server.start(server.port());
        fresh.findViewById(R.id.no_data_retry).performClick();
        ListView list = (ListView) fresh.findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 1);
        assertEquals("back again", row(list, 0).getContent());
    }

    @Test
    public void aFeedWhoseListHoldsNoPicturesShowsNetworkError() throws Exception {
        logIn("me");
        // A "fresh" list holding a number instead of picture objects counts as a network error,
        // not an empty feed.
        answerEveryRequestWith(Map.of("fresh", List.of(1)));
        View fresh = feed(launch(), 0);
        waitFor(() -> fresh.findViewById(R.id.no_data_view).isShown());
        assertEquals(fresh.getContext().getString(R.string.network_error), text(fresh, R.id.no_data_text));
    }

    @Test
    public void aFailedLaterPageShowsTheErrorFooterWhoseRetryLoadsIt() throws Exception {
        PhotoServer.User me = logIn("me");
        // Eleven pictures, so page one holds a single row.
        for (int i = 0; i < 11; ++i) {
            server.addPic(me, "pic " + i, jpeg(), null);
        }
        View fresh = feed(launch(), 0);
        ListView list = (ListView) fresh.findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 10);
        server.stop();
        list.setSelection(9);
        // Each poll selects the last position again, because the error footer sits below the rows
        // and is only found once it is scrolled into view.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            View retry = fresh.findViewById(R.id.network_error_retry);
            return retry != null && retry.isShown();
        });
        // The failed page adds no rows.
        assertEquals(10, rows(list));

        server.start(server.port());
        fresh.findViewById(R.id.network_error_retry).performClick();
        waitFor(() -> rows(list) == 11);
    }
}
