package com.velviria.core.share.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.core.share.LaunchGuideManager;

import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.util.ServerConfig;

/**
 * Asks the server for the launch picture / pop-up of a guide type, keeps the answer
 * (LaunchDataManager) and its image (ImageCache) for the next showGuide, and tells the caller
 * whether there is something to show.
 *
 * <p>Request: GET {SERVER_URL}/launch/guide?type=1|2&online=0|1&package=...; answer: a JSON
 * object {"imgUrl","action","actionContent","showTime"}, possibly wrapped in "data"; no image
 * means nothing to show, and the kept data is dropped.
 */
public class LocalNetDataLoader {

    public static final String PATH = "/launch/guide";
    /** OkGo tag of every request of this loader, shared with LaunchGuideManager.showGuide */
    public static final String TAG = "LoadLocalNetData";

    public static void reqData(Activity activity, final int guideType, boolean isOnLine,
                               final LaunchGuideManager.GuideCallback callback) {
        final Context context = activity.getApplicationContext();
        String base = ServerConfig.getBaseUrl(context);
        if (TextUtils.isEmpty(base)) {
            fail(callback);
            return;
        }
        OkGo.<String>get(base + PATH)
                .tag(TAG)
                .params("type", guideType)
                .params("online", isOnLine ? 1 : 0)
                .params("package", context.getPackageName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LaunchData data = parse(response.body(), guideType);
                        LaunchDataManager.save(context, guideType, data);
                        if (data == null) {
                            fail(callback);
                            return;
                        }
                        fetchImage(context, data, callback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        fail(callback);
                    }
                });
    }

    /**
     * @return the kept data of this guide type, or null
     */
    public static LaunchData getData(Context context, int guideType) {
        return LaunchDataManager.get(context, guideType);
    }

    public static void cancel() {
        OkGo.getInstance().cancelTag(TAG);
    }

    static LaunchData parse(String body, int guideType) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject inner = json.optJSONObject("data");
            return LaunchData.fromJson(inner != null ? inner : json, guideType);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void fetchImage(final Context context, final LaunchData data,
                                   final LaunchGuideManager.GuideCallback callback) {
        final ImageCache cache = new ImageCache(context);
        if (cache.isImageExist(data.imgUrl)) {
            if (callback != null) {
                callback.showGuide();
            }
            return;
        }
        OkGo.<Bitmap>get(data.imgUrl).tag(TAG).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                if (response.body() != null && cache.saveImage(data.imgUrl, response.body())) {
                    if (callback != null) {
                        callback.showGuide();
                    }
                } else {
                    fail(callback);
                }
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                fail(callback);
            }
        });
    }

    private static void fail(LaunchGuideManager.GuideCallback callback) {
        if (callback != null) {
            callback.downloadFailOrNull();
        }
    }
}
