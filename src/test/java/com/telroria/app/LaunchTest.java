/*
 * Covers the first launch with no session: MainActivity finishes at once and starts
 * AnonymousSignupActivity, which signs up, finishes and starts MainActivity again with the fresh
 * feed. Pictures that another user put on the server already show there.
 */
package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ralnolia.pive.R;
import com.telroria.app.datastructure.Pic;

import org.junit.Test;
import org.robolectric.Robolectric;

import photoserver.PhotoServer;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstLaunchSignsUpAnonymouslyAndShowsTheFreshFeed() {
        PhotoServer.User alice = server.addUser("alice", "alice@example.org", "secret");
        PhotoServer.Pic sunset = server.addPic(alice, "sunset", jpeg(), null);

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        AnonymousSignupActivity signup = next(launcher, AnonymousSignupActivity.class);
        waitFor(() -> signup.isFinishing());
        assertTrue(Session.loggedIn());

        MainActivity main = next(signup, MainActivity.class);
        // The page fragment is found by the tag FragmentPagerAdapter gives it, built from the
        // pager's id and position 0.
        View fresh = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        ListView list = (ListView) fresh.findViewById(R.id.content_view);
        waitFor(() -> list.getCount() > 0);
        // Alice's picture shows in the new anonymous user's fresh feed.
        assertEquals(sunset.slug, ((Pic) list.getItemAtPosition(0)).getSlug());
    }
}
