/*
 * Checks the context menu that a long press opens on picture rows in the fresh and popular feeds,
 * in search results and on the item screen's header. The helpers open the menu through the
 * ListView, read its titles from the latest AlertDialog, and choose an entry by title, confirming
 * a follow-up delete dialog when one appears. The tests check that Copy link puts the picture's
 * share URL on the clipboard and toasts, that Delete is offered only on the owner's picture and
 * removes it from the list and the server, and what a refused delete shows.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnolia.pive.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class LongPressTest extends AppTestCase {

    /** Long-presses the list's row (or header) and returns the context menu's titles. */
    private static List<String> longPress(ListView list, int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by the
        // first visible position.
        int index = position - list.getFirstVisiblePosition();
        // The menu opens as a dialog, which menuTitles then reads as the latest one.
        list.showContextMenuForChild(list.getChildAt(index));
        return menuTitles();
    }

    private static List<String> menuTitles() {
        // Each entry of the dialog's list is a MenuItem, read for its title.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); ++i) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Picks the menu's item with this title, and confirms the delete dialog that it may open. */
    private static void choose(String title) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, menuTitles().indexOf(title), 0);
        // Idling the main looper runs the work the click posted, so a confirmation dialog, if the
        // entry opens one, is showing before the check below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // A different latest dialog means the entry opened a confirmation, whose positive button
        // accepts it.
        if (ShadowDialog.getLatestDialog() != menu) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private ListView freshList(int count) {
        return feedList(count, 0);
    }

    /**
     * position is the action bar's navigation item; the wait needs exactly count rows and a view
     * for the last one, so every row can be long-pressed.
     */
    private ListView feedList(int count, int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getActionBar().setSelectedNavigationItem(position);
        waitFor(() -> feed(main, position) != null);
        ListView list = (ListView) feed(main, position)
                .findViewById(R.id.content_view);
        waitFor(() -> rows(list) == count && rowView(list, count - 1) != null);
        return list;
    }

    @Test
    public void copyLinkForAnyRowAndDeleteOnlyForTheOwnersRow() {
        PhotoServer.User me = logIn("me");
        PhotoServer.Pic mine = server.addPic(me, "mine", jpeg(), null);
        // Bob's picture is added last, so it is row 0 and mine is row 1.
        PhotoServer.Pic bobs = server.addPic(server.addUser("bob", "b@example.org", "x"), "bob's", jpeg(), null);
        ListView list = freshList(2);
        Context context = list.getContext();

        // Someone else's picture offers only Copy link.
        assertEquals(List.of("Copy link"), longPress(list, 0));
        choose("Copy link");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(appPic(bobs).getShareUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());

        // My own picture also offers Delete.
        assertEquals(List.of("Copy link", "Delete"), longPress(list, 1));
        choose("Delete");
        // After the delete the list shrinks to bob's row and the server marks mine deleted.
        waitFor(() -> rows(list) == 1);
        assertTrue(mine.deleted);
        assertEquals(bobs.slug, row(list, 0).getSlug());
    }

    @Test
    public void popularRowsCopyTheirLink() {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "popular", jpeg(), null);
        // Navigation item 1, the popular section.
        ListView list = feedList(1, 1);
        longPress(list, 0);
        choose("Copy link");
        ClipboardManager clipboard = (ClipboardManager) list.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(appPic(pic).getShareUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchRowsAreDeletedToo() {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "found", jpeg(), null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_SEARCH)
                        .putExtra(android.app.SearchManager.QUERY, "found")).setup().get();
        ListView list = (ListView) search.findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 1 && rowView(list, 0) != null);
        longPress(list, 0);
        choose("Delete");
        waitFor(() -> rows(list) == 0);
        assertTrue(pic.deleted);
    }

    @Test
    public void deletingTheItemHeaderMarksItDeletedAndFromAnEmptyHeaderClosesTheScreen() {
        PhotoServer.User me = logIn("me");
        PhotoServer.Pic replied = server.addPic(me, "replied", jpeg(), null);
        server.addPic(me, "a reply", jpeg(), replied.slug);
        PhotoServer.Pic alone = server.addPic(me, "alone", jpeg(), null);

        ItemActivity item = Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(Telroria.getInstance(), appPic(replied))).setup().get();
        ListView mine = (ListView) item.findViewById(R.id.my_list_view);
        // Child 0 of the my-replies list is the header with the opened picture; long-pressing it
        // offers Delete for that picture.
        waitFor(() -> rows(mine) == 1 && mine.getChildAt(0) != null);
        longPress(mine, 0);
        choose("Delete");
        View header = mine.getChildAt(0);
        android.graphics.drawable.Drawable.ConstantState deleted = item.getDrawable(R.drawable.deleted).getConstantState();
        ImageView image = (ImageView) header.findViewById(R.id.item_image);
        // Deleting the header keeps the screen open and swaps its image for the deleted drawable.
        waitFor(() -> image.getDrawable() != null && deleted.equals(image.getDrawable().getConstantState()));
        assertTrue(replied.deleted);
        assertFalse(item.isFinishing());

        ItemActivity empty = Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(Telroria.getInstance(), appPic(alone))).setup().get();
        waitFor(() -> empty.findViewById(R.id.social_no_data_view).isShown());
        // With no replies the no-data view shows, and its header is long-pressed directly;
        // deleting from there closes the screen.
        empty.findViewById(R.id.social_empty_header).performLongClick();
        choose("Delete");
        waitFor(() -> empty.isFinishing());
        assertTrue(alone.deleted);
    }

    @Test
    public void aRefusedDeleteToastsDeleteFailed() {
        PhotoServer.Pic pic = server.addPic(logIn("me"), "gone already", jpeg(), null);
        ListView list = freshList(1);
        // Already deleted on the server, the picture can't be deleted again: the app toasts
        // delete_failed and keeps its row.
        pic.deleted = true;
        longPress(list, 0);
        choose("Delete");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(list.getContext().getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list));
    }
}
