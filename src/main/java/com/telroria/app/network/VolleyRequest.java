/*
 * Builds each server call as a Volley request and adds it to VolleyManager's shared queue; results
 * come back through the listeners passed in. JSON calls use AuthJsonRequest, which prefixes
 * Session.BASE_URL and reads the session token each time Volley asks for headers, so a token
 * stored after a request is built still goes with it. Login and signup are form posts whose string
 * answer is passed on unparsed. Slugs, sections and page numbers go into the path as given; the
 * search text, reply slug and caption are URL-encoded.
 */
package com.telroria.app.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telroria.app.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server's calls. Paths are under Session.BASE_URL, and the session token goes with each call
 * in the Authorization header.
 */
public final class VolleyRequest {

    private VolleyRequest() {
    }

    public static void anonymousSignup(Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        // The call sends no body; a stored token still goes in the header.
        add(new AuthJsonRequest(Request.Method.POST, "signup/anonymous", listener, errorListener));
    }

    public static void login(Response.Listener<String> listener,
                             Response.ErrorListener errorListener, String usernameOrEmail,
                             String password) {
        // The arguments after the listeners are name, value pairs, and FormRequest reads them two
        // at a time.
        add(new FormRequest("login", listener, errorListener,
                "username_or_email", usernameOrEmail, "password", password));
    }

    public static void signup(Response.Listener<String> listener,
                              Response.ErrorListener errorListener, String email,
                              String username, String password) {
        add(new FormRequest("signup", listener, errorListener,
                "email", email, "username", username, "password", password));
    }

    /**
     * section is fresh, popular or timeline; the answer lists the pictures under that name.
     */
    public static void downloadPicList(Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener, String section,
                                       int page) {
        get("feeds/" + section + "?page=" + page, listener, errorListener);
    }

    /**
     * slug names the picture whose replies are listed; this call and downloadItemMyPicList differ
     * only in the path.
     */
    public static void downloadItemSocialPicList(Response.Listener<JSONObject> listener,
                                                 Response.ErrorListener errorListener,
                                                 String slug, int page) {
        get("pics/" + slug + "/social_responses?page=" + page, listener, errorListener);
    }

    public static void downloadItemMyPicList(Response.Listener<JSONObject> listener,
                                             Response.ErrorListener errorListener, String slug,
                                             int page) {
        get("pics/" + slug + "/my_responses?page=" + page, listener, errorListener);
    }

    /**
     * Uri.encode turns "a b&c" into "a%20b%26c", so the query text cannot split into extra
     * parameters.
     */
    public static void searchPicList(Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener, String query,
                                     int page) {
        get("search?q=" + Uri.encode(query) + "&page=" + page, listener, errorListener);
    }

    public static void downloadPic(Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener, String slug) {
        get("pics/" + slug, listener, errorListener);
    }

    /**
     * delta is 1 to like and 0 to take the like back; the answer is the voted Pic.
     */
    public static void votePic(Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener, String slug, int delta) {
        // delta is put into the query as given.
        add(new AuthJsonRequest(Request.Method.POST, "pics/" + slug + "/vote?delta=" + delta,
                listener, errorListener));
    }

    public static void deletePic(Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, String slug) {
        add(new AuthJsonRequest(Request.Method.POST, "pics/" + slug + "/delete", listener,
                errorListener));
    }

    /**
     * Uploads JPEG bytes with their caption as a reply to the picture with replyToSlug.
     */
    public static void uploadPic(Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, final byte[] image,
                                 String content, String replyToSlug) {
        // The caption travels in the query, and the body holds only the JPEG bytes; with an empty
        // caption the URL ends in "&content=".
        add(new AuthJsonRequest(Request.Method.POST, "pics?reply_to=" + Uri.encode(replyToSlug)
                + "&content=" + Uri.encode(content), listener, errorListener) {
            @Override
            public byte[] getBody() {
                return image;
            }

            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }
        });
    }

    /**
     * Every GET call goes through here and so carries the auth header.
     */
    private static void get(String path, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        add(new AuthJsonRequest(Request.Method.GET, path, listener, errorListener));
    }

    private static void add(Request<?> request) {
        VolleyManager.getRequestQueue().add(request);
    }

    /**
     * The map is built anew on each call, so it reflects the current token. With a null or empty
     * token it is empty, and the request goes out without Authorization.
     */
    private static Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String token = Session.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Token " + token);
        }
        return headers;
    }

    private static class AuthJsonRequest extends JsonObjectRequest {
        AuthJsonRequest(int method, String path, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
            // The cast picks the String-body constructor; with null the request has no body, and
            // the answer is still parsed as a JSONObject.
            super(method, Session.BASE_URL + path, (String) null, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() {
            return authHeaders();
        }
    }

    /**
     * A form POST; params are name, value pairs.
     */
    private static class FormRequest extends StringRequest {
        private final String[] mParams;

        FormRequest(String path, Response.Listener<String> listener,
                    Response.ErrorListener errorListener, String... params) {
            super(Request.Method.POST, Session.BASE_URL + path, listener, errorListener);
            mParams = params;
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            // Reads the pairs two at a time: ("email", "a", "password", "b") gives {email=a,
            // password=b}, and a repeated name keeps its last value.
            for (int i = 0; i < mParams.length; i += 2) {
                params.put(mParams[i], mParams[i + 1]);
            }
            return params;
        }
    }
}
