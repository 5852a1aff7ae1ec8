package com.telroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnolia.pive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class SignInTest extends AppTestCase {

    /** The session's user id is the one that the server gave the account of its token. */
    private void assertSessionIsTheServersUser() {
        assertEquals(server.user(Session.getInstance().getToken()).id, Session.getInstance().getUserId());
    }

    /** Fills the fields in order of the ids, presses the button and returns the toast, if any. */
    private static String submit(Activity activity, int button, int[] fields, String... values) {
        ShadowToast.reset();
        for (int i = 0; i < fields.length; ++i) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0 || activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAnonymousSignupThatFailsShowsRetryWhichSignsUpOnceTheServerAnswers() throws Exception {
        server.stop();
        AnonymousSignupActivity signup = Robolectric.buildActivity(AnonymousSignupActivity.class).setup().get();
        waitFor(() -> signup.findViewById(R.id.welcome_refresh).isShown());
        assertFalse(signup.findViewById(R.id.welcome_loading).isShown());

        server.start(server.port());
        signup.findViewById(R.id.welcome_refresh).performClick();
        assertTrue(signup.findViewById(R.id.welcome_loading).isShown());
        waitFor(signup::isFinishing);
        assertTrue(Session.loggedIn());
        assertSessionIsTheServersUser();
        next(signup, MainActivity.class);
    }

    @Test
    public void loginChecksItsFieldsRefusesAWrongPasswordAndStoresTheSession() {
        PhotoServer.User ann = server.addUser("ann", "ann@example.org", "secret");
        server.addPic(ann, "ann's", jpeg(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] fields = {R.id.username_or_email, R.id.password};

        assertEquals(login.getString(R.string.empty_user_or_email), submit(login, R.id.login, fields, "", "secret"));
        assertEquals(login.getString(R.string.empty_password), submit(login, R.id.login, fields, "ann", ""));
        assertFalse(Session.loggedIn());
        assertEquals(login.getString(R.string.wrong_password), submit(login, R.id.login, fields, "ann", "wrong"));
        assertFalse(Session.loggedIn());

        assertNull(submit(login, R.id.login, fields, "ann@example.org", "secret"));
        assertTrue(Session.loggedIn());
        assertEquals(ann.id, Session.getInstance().getUserId());
        MainActivity main = next(login, MainActivity.class);
        ListView list = (ListView) feed(main, 0).findViewById(R.id.content_view);
        waitFor(() -> rows(list) == 1 && rowView(list, 0) != null);
        list.showContextMenuForChild(rowView(list, 0));
        assertEquals(2, ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().getAdapter().getCount());
    }

    @Test
    public void signupChecksEachFieldRefusesTakenNamesAndStoresTheTokenAndUserId() {
        logIn("earlier");
        Session.getInstance().deleteToken();
        server.addUser("taken", "taken@example.org", "secret");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        int[] fields = {R.id.email, R.id.username, R.id.password};
        String[][] cases = {
                {"", "newbie", "secret", "empty_email"},
                {"no-at-sign", "newbie", "secret", "invalid_email"},
                {"new@example.org", "", "secret", "empty_username"},
                {"new@example.org", "abc", "secret", "short_username"},
                {"new@example.org", "newbie", "", "empty_password"},
                {"new@example.org", "newbie", "abc", "short_password"},
                {"taken@example.org", "newbie", "secret", "existed_email"},
                {"new@example.org", "taken", "secret", "username_existed"},
        };
        for (String[] c : cases) {
            int message = signup.getResources().getIdentifier(c[3], "string", signup.getPackageName());
            assertEquals(c[3], signup.getString(message), submit(signup, R.id.signup, fields, c[0], c[1], c[2]));
        }
        assertFalse(Session.loggedIn());

        assertNull(submit(signup, R.id.signup, fields, "new@example.org", "newbie", "secret"));
        assertTrue(Session.loggedIn());
        assertSessionIsTheServersUser();
        next(signup, MainActivity.class);
    }

    @Test
    public void aLoginOrSignupAnswerThatIsNotJsonToastsNetworkError() throws Exception {
        answerEveryRequestWith("<html>Bad gateway</html>");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.network_error), submit(login, R.id.login,
                new int[] {R.id.username_or_email, R.id.password}, "ann", "secret"));
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertEquals(signup.getString(R.string.network_error), submit(signup, R.id.signup,
                new int[] {R.id.email, R.id.username, R.id.password}, "new@example.org", "newbie", "secret"));
        assertFalse(Session.loggedIn());
    }

    @Test
    public void welcomeOpensLoginAndSignup() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.login).performClick();
        next(welcome, LoginActivity.class);
        welcome.findViewById(R.id.signup).performClick();
        next(welcome, SignupActivity.class);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
