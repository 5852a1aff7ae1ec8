/*
 * Turns JSON objects from the server into Pic lists, single Pic objects, AuthResponse objects and
 * bare status codes. Each public method reads fields with the org.json opt getters, so an absent
 * field gets a default value instead of throwing. The four list methods differ only in which key
 * they read, and all of them hand the array to parsePicList, which calls parsePic for each
 * element. The class holds no state and cannot be instantiated, so every method is a static,
 * self-contained call.
 */
package com.telroria.app;

import com.telroria.app.datastructure.AuthResponse;
import com.telroria.app.datastructure.Pic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    private Parser() {
    }

    /**
     * @param json
     * @param name A key in JSONObject
     * @return the pic list
     * @throws JSONException
     */
    public static List<Pic> parseTypedPicList(JSONObject json, String name) throws JSONException {
        // optJSONArray gives null when the key is absent or its value is not an array, and that
        // case returns a new empty, mutable list rather than throwing.
        JSONArray jsonArray = json.optJSONArray(name);
        if (jsonArray != null) {
            return parsePicList(jsonArray);
        } else {
            return new ArrayList<Pic>();
        }
    }

    /**
     * Follows the same pattern as parseTypedPicList with the key fixed to social_responses; the
     * search and my_responses methods below do the same with their own keys.
     */
    public static List<Pic> parseItemSocialPicList(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.optJSONArray("social_responses");
        if (jsonArray != null) {
            return parsePicList(jsonArray);
        } else {
            return new ArrayList<Pic>();
        }
    }

    public static List<Pic> parseSearchPicList(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.optJSONArray("search");
        if (jsonArray != null) {
            return parsePicList(jsonArray);
        } else {
            return new ArrayList<Pic>();
        }
    }

    public static List<Pic> parseItemMyPicList(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.optJSONArray("my_responses");
        if (jsonArray != null) {
            return parsePicList(jsonArray);
        } else {
            return new ArrayList<Pic>();
        }
    }

    public static Pic parsePic(JSONObject json) {
        // Absent keys become an empty string, 0 or false, so a sparse object still yields a Pic
        // whose fields are never null, apart from the creation date.
        String slug = json.optString("slug");
        String ownerId = json.optString("user_id");
        String ownerName = json.optString("username");
        String caption = json.optString("content");
        String imageUrl = json.optString("image_url");
        String thumbnailUrl = json.optString("thumbnail_url");
        int replyCount = json.optInt("response_count");
        int likeCount = json.optInt("like_count");
        boolean isLiked = json.optBoolean("liked");
        boolean deleted = json.optBoolean("deleted");
        String replyToSlug = json.optString("reply_to");
        String replyToImageUrl = json.optString("reply_to_image_url");

        // A new formatter is built on each call, and Locale.US keeps parsing independent of the
        // device's locale settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date created = null;
        try {
            String dateString = json.optString("created");
            // When created is absent, optString returns an empty string, which parse rejects with
            // ParseException, so the Pic is built with a null date.
            created = format.parse(dateString);
        } catch (ParseException e) {
            //just let it be null
        }
        return new Pic(slug, ownerId, ownerName, caption, imageUrl, thumbnailUrl, replyCount,
                       likeCount, isLiked, deleted, replyToSlug, replyToImageUrl, created);
    }

    /**
     * Reads status, message, token and user_id from an authentication response.
     *
     * @param json
     * @return An AuthResponse containing status, message, token and user_id
     */
    public static AuthResponse parseAuth(JSONObject json) {
        // A response with none of these keys still yields an AuthResponse, with status 0 and empty
        // strings.
        int status = json.optInt("status");
        String message = json.optString("message");
        String token = json.optString("token");
        String userId = json.optString("user_id");
        return new AuthResponse(status, message, token, userId);
    }

    /**
     * getJSONObject throws JSONException when any element is not an object, so one bad element
     * makes the whole list fail. The list is presized to the array length.
     */
    private static List<Pic> parsePicList(JSONArray jsonArray)
            throws JSONException {
        int size = jsonArray.length();
        List<Pic> picList = new ArrayList<Pic>(size);
        for (int i = 0; i < size; ++i) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Pic pic = Parser.parsePic(jsonObject);
            picList.add(pic);
        }
        return picList;
    }

    /**
     * Returns 0 when status is absent or cannot be read as a number.
     */
    public static int parseStatus(JSONObject json) {
        return json.optInt("status");
    }
}
