/*
 * Runs the signup request from onCreate and again on each tap of the retry view, which first swaps
 * back to the loading view. On success it waits 1.5 seconds on the main thread before it writes
 * the session and leaves. A rejected response or a network error swaps the loading view for the
 * retry view.
 */
package com.telroria.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telroria.app.datastructure.AuthResponse;
import com.telroria.app.network.VolleyRequest;
import com.ralnolia.pive.R;

import org.json.JSONObject;

/**
 * Signs up anonymously on launch, stores the returned token and user id in Session and opens
 * MainActivity. On failure it shows a retry view instead.
 */
public class AnonymousSignupActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AnonymousSignupActivity.class);
        context.startActivity(intent);
    }

    View mLoading;
    View mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so any use of it there already sees false.
        mLoginRequired = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymous_signup);

        mLoading = findViewById(R.id.welcome_loading);
        mRefresh = findViewById(R.id.welcome_refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoading.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);
                init();
            }
        });

        init();
    }

    private void init() {
        VolleyRequest.anonymousSignup(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final AuthResponse authResponse = Parser.parseAuth(response);
                if (authResponse.isOK()) {
                    // Volley delivers responses on the main thread, so this Handler posts back
                    // there. The session write and the navigation run 1500 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String token = authResponse.getToken();
                            Session.getInstance().setToken(token);
                            Session.getInstance().setUserId(authResponse.getUserId());
                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task
                            // has the activities above it closed instead of a new one being
                            // stacked, and finish then removes this screen.
                            startActivity(new Intent(AnonymousSignupActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }, 1500);
                } else {
                    int resid = authResponse.getErrorMessageResId();
                    Util.toast(getApplicationContext(), resid);
                    mLoading.setVisibility(View.GONE);
                    mRefresh.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure gives no toast, only the retry view.
                mLoading.setVisibility(View.GONE);
                mRefresh.setVisibility(View.VISIBLE);
            }
        });
    }

}
