package com.velviria.talvavan.login.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velviria.talvavan.login.msg.LoginManager2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" text of the login server's replies into the login models.
 */
public class ResponseParser {

    private static final Gson GSON = new Gson();

    /**
     * The token saved by LoginManager2, or null when the text is empty, is not a JSON object or
     * carries no access_token.
     */
    public static TokenModel convertToToken(String json) {
        TokenModel model = fromJson(json, TokenModel.class);
        if (model == null || TextUtils.isEmpty(model.getAccessToken())) {
            return null;
        }
        return model;
    }

    /**
     * The user of /auth/user/info, or null when the text is empty or not a JSON object.
     */
    public static TalvavanUserInFo convertToTalvavanUser(String json) {
        return fromJson(json, TalvavanUserInFo.class);
    }

    /**
     * The uuid of /auth/uuid: the "uuid" of a JSON object, or the text itself when the server
     * sent it as a plain string. Empty text gives null.
     */
    public static String convertToUUID(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String text = data.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("uuid", null);
            } catch (JSONException e) {
                return null;
            }
        }
        return text;
    }

    /**
     * Stamps a token reply with login_time, the current time in milliseconds, which tokenValid
     * counts expires_in from. Text that is not a JSON object comes back unchanged (and then
     * parses to no token).
     */
    public static String getAddTimeTokenStr(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            JSONObject object = new JSONObject(data);
            object.put("login_time", System.currentTimeMillis());
            return object.toString();
        } catch (JSONException e) {
            return data;
        }
    }

    /**
     * Writes a new phone number into the saved user, in memory and in storage, after the server
     * accepted the change. Does nothing when no user is saved.
     */
    public static void modifiedLocalUserPhone(Context context, String phone) {
        LoginManager2 handler = LoginManager2.getMsgHandler();
        String userString = handler.getUserString(context);
        if (TextUtils.isEmpty(userString)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(userString);
            object.put("phone", phone);
            String json = object.toString();
            handler.saveUserInFo(context, json, convertToTalvavanUser(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
