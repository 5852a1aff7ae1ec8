/*
 * Signs a user in. It checks that both fields are filled and sends the credentials. On success it
 * stores the session token and user id and moves to the main screen; a server refusal or a network
 * failure is shown as a toast.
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

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs. This screen must open without a session.
        mLoginRequired = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText usernameOrEmailField = (EditText) findViewById(R.id.username_or_email);
        final EditText passwordField = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usernameOrEmail = usernameOrEmailField.getText().toString();
                // The username or email is checked first, so an empty form shows only that
                // message.
                if (TextUtils.isEmpty(usernameOrEmail)) {
                    Util.toast(LoginActivity.this, R.string.empty_user_or_email);
                } else {
                    String password = passwordField.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        Util.toast(LoginActivity.this, R.string.empty_password);
                    } else {
                        login(usernameOrEmail, password);
                    }
                }
            }
        });
    }

    private void login(String usernameOrEmail, String password) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AuthResponse authResponse;
                try {
                    // A body that is not JSON is reported as a network error.
                    authResponse = Parser.parseAuth(new JSONObject(response));
                } catch (JSONException e) {
                    Util.toast(getApplicationContext(), R.string.network_error);
                    return;
                }
                // The token and user id are stored before MainActivity starts.
                if (authResponse.isOK()) {
                    String token = authResponse.getToken();
                    Session.getInstance().setToken(token);
                    String userId = authResponse.getUserId();
                    Session.getInstance().setUserId(userId);
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task,
                    // and finish removes this screen, so Back does not return to the login form.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    // A refusal carries its own message resource, read from the parsed auth
                    // response.
                    int errorMessageResId = authResponse.getErrorMessageResId();
                    Util.toast(getApplicationContext(), errorMessageResId);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.toast(getApplicationContext(), R.string.network_error);
            }
        };
        VolleyRequest.login(responseListener, errorListener, usernameOrEmail, password);
    }

}
