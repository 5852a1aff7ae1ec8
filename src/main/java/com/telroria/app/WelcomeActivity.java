/*
 * Lets a user choose between the login and signup screens. It opts out of BaseActivity's login
 * check, so it can be shown to someone without a session.
 */
package com.telroria.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnolia.pive.R;

/**
 * Offers logging in or signing up where a screen needs a login.
 */
public class WelcomeActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which reads it to decide whether to send the user
        // away and finish.
        mLoginRequired = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, SignupActivity.class));
            }
        });
    }
}
