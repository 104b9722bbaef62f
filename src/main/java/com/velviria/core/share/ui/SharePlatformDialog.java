package com.velviria.core.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.core.share.R;
import com.velviria.core.share.callback.ShareCallback;
import com.velviria.core.share.data.ShareContent;
import com.velviria.core.share.data.SharePlatformInfo;
import com.velviria.core.share.utils.PreferenceUtils;
import com.velviria.core.share.utils.SharePlatformHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Bottom dialog listing the share platforms that are configured and installed, plus "more", which
 * hands the image to the system share chooser. A chosen platform's outcome goes to the callback.
 */
public class SharePlatformDialog extends Dialog {

    private static final int COLUMNS = 4;

    private final Activity activity;
    private final SharePlatformHelper helper = new SharePlatformHelper();
    private String imagePath;
    private ShareContent shareContent;
    private ShareCallback callback;
    private View.OnClickListener moreClickListener;
    /** true once a platform or "more" was chosen; closing the dialog otherwise counts as cancel */
    private boolean chosen;

    public SharePlatformDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!chosen && callback != null) {
                    callback.onCancel(null);
                }
            }
        });
    }

    public void setShareParams(String imagePath, ShareContent content, ShareCallback callback,
                               View.OnClickListener moreClickListener) {
        this.imagePath = imagePath;
        this.shareContent = content == null ? new ShareContent() : content;
        this.callback = callback;
        this.moreClickListener = moreClickListener;
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            helper.onActivityResult(requestCode, resultCode, data);
        } catch (RuntimeException e) {
            // No Facebook callback manager: nothing waits for this result.
        }
    }

    private List<SharePlatformInfo> loadPlatforms() {
        try {
            List<SharePlatformInfo> platforms = SharePlatformHelper.getEnableSharePlatform(activity);
            return platforms == null ? new ArrayList<SharePlatformInfo>() : platforms;
        } catch (RuntimeException e) {
            // assets/ShareSDK.xml missing or unreadable: only the system share is offered.
            e.printStackTrace();
            return new ArrayList<SharePlatformInfo>();
        }
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText(R.string.share_dialog_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.DKGRAY);
        title.setPadding(0, 0, 0, pad);
        root.addView(title);

        List<View> items = new ArrayList<View>();
        for (final SharePlatformInfo info : loadPlatforms()) {
            View item = buildItem(info.getPlatformIconResId(), info.getPlatformName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePlatform(info);
                }
            });
            items.add(item);
        }
        View more = buildItem(android.R.drawable.ic_menu_share, activity.getString(R.string.share_platform_more));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMore(v);
            }
        });
        items.add(more);

        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(items.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Fill the last row so the items keep their column width.
        for (int i = items.size() % COLUMNS; i != 0 && i < COLUMNS; i++) {
            row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        }

        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setPadding(0, pad, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View buildItem(int iconResId, String name) {
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, dp(8), 0, dp(8));
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconResId);
        item.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView label = new TextView(activity);
        label.setText(name);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(Color.GRAY);
        item.addView(label);
        return item;
    }

    private void sharePlatform(SharePlatformInfo info) {
        chosen = true;
        Platform platform = helper.handleSharePlatformOnClick(activity, info, imagePath, shareContent,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        if (callback != null) {
                            callback.onComplete(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        if (callback != null) {
                            callback.onError(platform, t);
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        if (callback != null) {
                            callback.onCancel(platform);
                        }
                    }
                }, callback);
        if (platform != null && callback != null) {
            callback.onStartShare(platform);
        }
        dismiss();
    }

    /**
     * The launcher's listener starts the system chooser and sets "shareSDK_isMore" when it did.
     */
    private void shareMore(View v) {
        chosen = true;
        if (moreClickListener != null) {
            moreClickListener.onClick(v);
        }
        if (callback != null && PreferenceUtils.getBoolean(activity, "shareSDK_isMore", false)) {
            callback.onStartShare(null);
            callback.onComplete(null);
        }
        dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
