package com.telroria.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. A screen that needs a login sends a user without a session token to the
 * anonymous sign-up and finishes; screens open to everyone set mLoginRequired to false before
 * super.onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected boolean mLoginRequired = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLoginRequired && !Session.loggedIn()) {
            AnonymousSignupActivity.start(this);
            finish();
        }
    }
}
