/*
 * Handles the captcha-image response. The manager's dialog is hidden first. The "image" field
 * inside the "data" JSON is read, and the Base64 text after its first comma is decoded into a
 * Bitmap. That Bitmap goes to the caller's VerifyCodeCallback with the uuid it was requested
 * under. On a request error the server message is shown as a tip. A JSON error is only printed.
 */
package com.velviria.talvavan.login.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.utils.ErrorUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PicVerifyResponseCallback extends StringCallback {
    final PicVerifyCallback parent;
    final String uuid;

    PicVerifyResponseCallback(PicVerifyCallback parent, String uuid) {
        this.parent = parent;
        this.uuid = uuid;
    }

    @Override
    public void onError(Response<String> response) {
        if (LoginManager2.isFinishing(parent.context)) {
            return;
        }
        parent.manager.dismissDialog();
        parent.tipUtil.showMsg(parent.context, ErrorUtil.getErrorInfo(response).getMsg());
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (LoginManager2.isFinishing(parent.context)) {
            return;
        }
        parent.manager.dismissDialog();
        try {
            String body = response.body();
            JSONObject jsonObject = new JSONObject(body);

            String data = jsonObject.getString("data");
            JSONObject jsonObject2 = new JSONObject(data);
            String s = jsonObject2.getString("image");
            // A value shaped like "header,payload" splits into two parts and only "payload" is
            // decoded. A value with no comma gives one part and nothing is delivered.
            String[] split = s.split(",");

            if (split.length > 1) {
                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                // Bytes that do not form an image give a null Bitmap. In that case, as with a null
                // callback, nothing is delivered and no tip is shown.
                if (bitmap != null && parent.callback != null) {
                    parent.callback.getPicVerifyCode(bitmap, uuid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
