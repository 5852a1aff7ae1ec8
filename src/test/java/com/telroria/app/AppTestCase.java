package com.telroria.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralnolia.pive.R;
import com.telroria.app.network.VolleyManager;
import com.telroria.app.datastructure.Pic;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photoserver.PhotoServer;

/** Starts the stub server for each test and points the app's HTTPS at it through the proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected PhotoServer server;

    @Before
    public void startServer() throws Exception {
        server = new PhotoServer();
        server.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(PhotoServer.context(true).getSocketFactory());
        // Each test is a new app process: no session, and a new request queue, since the old one
        // may wait forever for answers that went with the last test's main looper.
        Session.sSession = null;
        for (String name : new String[] {"sRequestQueue", "sImageLoader"}) {
            Field field = VolleyManager.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof RequestQueue) {
                ((RequestQueue) field.get(null)).stop();
            }
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts a server on the same port that answers every request with this value as JSON. */
    protected void answerEveryRequestWith(Object answer) throws IOException {
        int port = server.port();
        server.stop();
        server = new PhotoServer() {
            @Override
            protected Object route(HttpExchange exchange) {
                return answer;
            }
        };
        server.start(port);
    }

    /** Runs the main looper, as the app's host does, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as a new user of the server, as LoginActivity stores it. */
    protected PhotoServer.User logIn(String username) {
        PhotoServer.User user = server.addUser(username, username + "@example.org", "secret");
        Session.getInstance().setToken(server.tokenFor(user));
        Session.getInstance().setUserId(user.id);
        return user;
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no start of " + type.getSimpleName(), intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The MainFragment of the feeds' page at this position. */
    protected static View feed(MainActivity main, int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The list's rows, without its headers and footers. */
    protected static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static Pic row(ListView list, int position) {
        return (Pic) list.getItemAtPosition(list.getHeaderViewsCount() + position);
    }

    /** The view of the row at this position while it is laid out, else null. */
    protected static View rowView(ListView list, int position) {
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** Pulls the layout down from the top of its content. */
    protected static void pull(View layout) {
        long time = SystemClock.uptimeMillis();
        float[] ys = {5, layout.getHeight() / 2f + 5};
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 5, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 5, ys[1], 0));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app's Pic for a picture of the server, as the server would list it. */
    protected static Pic appPic(PhotoServer.Pic pic) {
        String images = Session.BASE_URL + "images/";
        return new Pic(pic.slug, pic.owner.id, pic.owner.username, pic.content, images + pic.slug,
                images + pic.slug, 0, pic.likes.size(), false, pic.deleted, pic.replyTo,
                pic.replyTo == null ? null : images + pic.replyTo, new java.util.Date());
    }

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
