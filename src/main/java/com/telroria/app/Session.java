/*
 * A single lazily created Session keeps the auth token and user id in memory and persists them to
 * a private SharedPreferences file. Setters store the value and commit it at once, while getters
 * fill the cache from preferences on first read, defaulting to an empty string. Login state is
 * simply whether the token is non-empty.
 */
package com.telroria.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Singleton
 */
public class Session {

    public static final String
        RELEASE_URL = "https://photoapp.example/",
        DEBUG_URL = "https://photoapp.example/",
        BASE_URL = RELEASE_URL;

    private static final String SESSION_FILE = "session_file";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";

    public static Session sSession = null;

    private String mToken = null;
    private String mUserId = null;

    private Session() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized Session getInstance() {
        if (sSession == null) {
            sSession = new Session();
        }
        return sSession;
    }

    public void setToken(String token) {
        // Null is stored as an empty string, so once a value has been set or loaded the cached
        // field is never null again.
        token = token == null ? "" : token;
        mToken = token;
        Telroria context = Telroria.getInstance();
        SharedPreferences sharedPrefs = context.getSharedPreferences(SESSION_FILE,
                                                                     Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(TOKEN, token);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public String getToken() {
        if (mToken == null) {
            Telroria context = Telroria.getInstance();
            SharedPreferences sharedPrefs = context.getSharedPreferences(SESSION_FILE,
                                                                         Context.MODE_PRIVATE);
            // The preference file is read only while the cache is empty. Later calls return the
            // cached value.
            mToken = sharedPrefs.getString(TOKEN, "");
        }
        return mToken;
    }

    public void setUserId(String userId) {
        userId = userId == null ? "" : userId;
        mUserId = userId;
        Telroria context = Telroria.getInstance();
        SharedPreferences sharedPrefs = context.getSharedPreferences(SESSION_FILE,
                                                                     Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        if (mUserId == null) {
            Telroria context = Telroria.getInstance();
            SharedPreferences sharedPrefs = context.getSharedPreferences(SESSION_FILE,
                                                                         Context.MODE_PRIVATE);
            mUserId = sharedPrefs.getString(USER_ID, "");
        }
        return mUserId;
    }

    public void deleteToken() {
        // The token is overwritten with an empty string rather than removed, which is enough to
        // make loggedIn return false.
        setToken("");
    }

    public static boolean loggedIn() {
        return !TextUtils.isEmpty(getInstance().getToken());
    }
}
