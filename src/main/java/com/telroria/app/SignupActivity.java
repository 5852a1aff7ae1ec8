/*
 * Collects email, username and password, checks them on the device and sends them through
 * VolleyRequest.signup. On a successful reply it stores the token and user id in Session and opens
 * MainActivity. Each rejected field, unparseable reply or failed request produces a toast instead.
 */
package com.telroria.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telroria.app.datastructure.AuthResponse;
import com.telroria.app.network.VolleyRequest;
import com.ralnolia.pive.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so any use of it inside the base onCreate already sees
        // false.
        mLoginRequired = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        final EditText emailField = (EditText) findViewById(R.id.email);
        final EditText usernameField = (EditText) findViewById(R.id.username);
        final EditText passwordField = (EditText) findViewById(R.id.password);
        Button signupButton = (Button) findViewById(R.id.signup);
        signupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString();
                // The checks run in order and stop at the first failure, so only one message
                // appears per tap.
                if (TextUtils.isEmpty(email)) {
                    Util.toast(SignupActivity.this, R.string.empty_email);
                    return;
                }
                // The email check only requires an @ character somewhere in the text.
                if (!email.contains("@")) {
                    Util.toast(SignupActivity.this, R.string.invalid_email);
                    return;
                }

                String username = usernameField.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Util.toast(SignupActivity.this, R.string.empty_username);
                    return;
                }
                // Lengths of at least 4 characters pass. For example, abc gets short_username
                // while abcd passes.
                if (username.length() < 4) {
                    Util.toast(SignupActivity.this, R.string.short_username);
                    return;
                }

                final String password = passwordField.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Util.toast(SignupActivity.this, R.string.empty_password);
                    return;
                }
                if (password.length() < 4) {
                    Util.toast(SignupActivity.this, R.string.short_password);
                    return;
                }

                signup(email, username, password);
            }
        });
    }

    private void signup(String email, String username, String password) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AuthResponse authResponse;
                try {
                    // The reply arrives as a raw string and is parsed here. Text that is not JSON
                    // gives the same network_error toast as a failed request.
                    authResponse = Parser.parseAuth(new JSONObject(response));
                } catch (JSONException e) {
                    Util.toast(getApplicationContext(), R.string.network_error);
                    return;
                }
                if (authResponse.isOK()) {
                    String token = authResponse.getToken();
                    Session session = Session.getInstance();
                    // The token and user id are saved before MainActivity starts, so Session
                    // already reports the user as logged in when it opens.
                    session.setToken(token);
                    session.setUserId(authResponse.getUserId());
                    startActivity(new Intent(SignupActivity.this, MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    // The failed AuthResponse supplies the string resource to show.
                    int errorMsgId = authResponse.getErrorMessageResId();
                    Util.toast(getApplicationContext(), errorMsgId);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.toast(getApplicationContext(), R.string.network_error);
            }
        };

        VolleyRequest.signup(responseListener, errorListener, email, username, password);
    }
}
