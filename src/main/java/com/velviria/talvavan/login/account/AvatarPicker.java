/*
 * Lets the user pick a new avatar from the camera or the gallery, have it cropped, and hand the
 * result to a listener. showAvatarDialog stores the tapped entry in photoSource, then either asks
 * for the matching runtime permission first or launches the source directly. Both the picker and
 * camera intents are started from the activity, so the host has to forward its results to
 * onActivityResult. A camera shot is written to a temporary file given in the capture intent, and
 * a gallery pick is copied into a temporary file. Either file path then goes to the LoginDelegate
 * crop screen, whose "ext_uri" extra reaches AvatarChangeListener.
 */
package com.velviria.talvavan.login.account;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.permissionshelper.PermissionCallback;
import oms.mmc.permissionshelper.PermissionHelper;

/**
 * 头像选择器。
 */
public class AvatarPicker {
    /**
     * Used for intents, resources and tips, and as the permission host when fragment is null.
     */
    private Activity activity;
    /**
     * When non-null it replaces the activity as the host passed to getPermissionsWithTips.
     */
    private Fragment fragment;
    /**
     * Set only by takePhotoWithCamera and read back when the camera result arrives; it stays null
     * until this instance has started a capture.
     */
    private File tempFile;
    private String providerAuthority;
    // 权限帮助类。
    private PermissionHelper permissionsHelper = new PermissionHelper();
    // 头像选择方式，取自数组 talvavan_profile_change_img_array。
    private int photoSource;
    private AvatarChangeListener listener;

    /**
     * Only the activity is required; the FileProvider authority is derived from its package name,
     * so the app must declare a provider with that authority for getUriForFile to resolve files.
     */
    public AvatarPicker(Activity activity) {
        this.activity = activity;
        providerAuthority = activity.getPackageName() + ".mmc.sdk.share.provider";
    }

    /**
     * Request codes for the permission request, gallery pick, camera capture and crop screen;
     * onActivityResult switches on the last three.
     */
    public static final int REQUEST_PERMISSION = 105;
    public static final int REQUEST_PHOTO_SELECT = 101;
    public static final int REQUEST_PHOTO_CAMERA = 102;
    public static final int REQUEST_PHOTO_CUT = 103;

    /**
     * 请求权限后进行下一步操作。
     */
    private void requestPermissionThenPick() {
        // Exactly one permission is requested, with a single tip string; onDenied only shows that
        // same text as a message, so nothing is launched.
        String neededPermission;
        String[] tips;
        // Index 0 of talvavan_profile_change_img_array is the camera and needs CAMERA; every other
        // index is treated as the gallery and asks for storage write access.
        if (photoSource == 0) {
            neededPermission = Manifest.permission.CAMERA;
        } else {
            neededPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        tips = new String[1];
        tips[0] = activity.getString(R.string.talvavan_profile_change_permission_text);
        // The callback reads photoSource when it fires, so it launches whichever source was last
        // chosen in the dialog.
        permissionsHelper.setPermissionsListener(new PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限获取成功。
                launchSelectedSource();
            }

            @Override
            public void onDenied(String[] permissionName) {
                TipUtil.getTipUtil().showMsg(activity, R.string.talvavan_profile_change_permission_text);
            }
        });
        permissionsHelper.withActivity(activity);
        // The request is issued from the fragment when one was set, otherwise from the activity.
        Object host = fragment == null ? activity : fragment;
        permissionsHelper.getPermissionsWithTips(host,
                REQUEST_PERMISSION, tips, neededPermission);
    }

    /**
     * 获取 Uri。
     *
     * @param file 文件
     * @return Uri
     */
    private Uri getUriFromFile(File file) {
        // From API 24 a content Uri from FileProvider is used, since plain file Uris handed to
        // another app are rejected there; older versions use a file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, providerAuthority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 头像获取逻辑。
     */
    private void launchSelectedSource() {
        // Any index other than 0 or 1 launches nothing.
        if (photoSource == 0) {
            takePhotoWithCamera();
        } else if (photoSource == 1) {
            pickFromGallery();
        }
    }

    /**
     * 从相册获取。
     */
    private void pickFromGallery() {
        // ACTION_GET_CONTENT with an image MIME type lets any app that can supply an image answer;
        // the chosen Uri comes back in the result intent's data.
        Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentFromGallery.setType("image/*");// 设置文件类型。

        activity.startActivityForResult(intentFromGallery, REQUEST_PHOTO_SELECT);
    }

    /**
     * Uri passed to the camera as EXTRA_OUTPUT; result handling reads tempFile rather than this
     * field.
     */
    private Uri photoUri;

    /**
     * 从相机获取。
     */
    private void takePhotoWithCamera() {
        // The camera writes its image to the EXTRA_OUTPUT Uri, so tempFile is stored before
        // launching and the file itself is checked when the result returns.
        File tmpFile = LoginUtils.getTmpFile();
        photoUri = getUriFromFile(tmpFile);
        tempFile = tmpFile;
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intentFromCapture, REQUEST_PHOTO_CAMERA);
    }

    /**
     * Returns the same helper that requestPermissionThenPick configures, carrying the listener it
     * last set.
     */
    public PermissionHelper getPermissionsUtils() {
        return permissionsHelper;
    }

    /**
     * Results that are not RESULT_OK are ignored silently in all three cases, and unrelated
     * request codes fall through to default.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT:
                // 相册拿图片回来。
                if (resultCode == Activity.RESULT_OK) {
                    TipUtil tipUtil = TipUtil.getTipUtil();
                    // A result without a Uri shows the no-image tip instead of continuing.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        InputStream is = null;
                        try {
                            // 使用ContentProvider通过URI获取原始图片。
                            is = activity.getContentResolver().openInputStream(uri);
                            // 得到临时文件。
                            File file = LoginUtils.getTmpFile();
                            // The picked content is copied to a local temporary file so the crop
                            // screen receives a plain file path rather than a content Uri.
                            LoginUtils.writeToFile(is, file);

                            // Cropping is delegated; with no delegate registered the flow stops
                            // here and the listener is never called.
                            LoginDelegate click = LoginMsgHandler.getMsgHandler().getMsgClick();
                            if (click != null) {
                                click.goCropHeadImg(activity, file.getAbsolutePath(), REQUEST_PHOTO_CUT);
                            }
                        } catch (FileNotFoundException e) {
                            // Only FileNotFoundException from openInputStream is caught; the
                            // finally block still closes the stream before this return.
                            e.printStackTrace();
                            tipUtil.showMsg(activity, R.string.talvavan_profile_change_head_noimg);
                            return;
                        } finally {
                            // 释放资源。
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        tipUtil.showMsg(activity, R.string.talvavan_profile_change_head_noimg);
                    }
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                // 相机获取图片回来。
                if (resultCode == Activity.RESULT_OK) {
                    File file = tempFile;
                    // A null tempFile or a file the camera never created shows the no-image tip.
                    if (file != null && file.exists()) {
                        LoginDelegate click = LoginMsgHandler.getMsgHandler().getMsgClick();
                        if (click != null) {
                            click.goCropHeadImg(activity, tempFile.getAbsolutePath(), REQUEST_PHOTO_CUT);
                        }
                    } else {
                        TipUtil tipUtil = TipUtil.getTipUtil();
                        tipUtil.showMsg(activity, R.string.talvavan_profile_change_head_noimg);
                    }
                }
                break;
            case REQUEST_PHOTO_CUT:
                // 头像选择。
                if (resultCode == Activity.RESULT_OK && listener != null) {
                    listener.onReceivedChangedImg(data.getStringExtra("ext_uri"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call before showAvatarDialog when the picker lives in a fragment, so the permission request
     * goes through the fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setiReceivedChangedImg(AvatarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置头像选择的弹框。
     */
    public void showAvatarDialog() {
        // Entry order matters: index 0 must be the camera and index 1 the gallery, because
        // requestPermissionThenPick and launchSelectedSource compare photoSource with those
        // values.
        String[] split = activity.getResources().getStringArray(R.array.talvavan_profile_change_img_array);
        // 创建 dialog。
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(R.string.talvavan_profile_change_img_text).setItems(split, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry in talvavan_profile_change_img_array and
                // decides both the permission requested and the source launched.
                photoSource = which;
                // 如果是安卓 6.0 以上，需要动态获取权限。
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissionThenPick();
                } else {
                    launchSelectedSource();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Receives the final cropped image location from the REQUEST_PHOTO_CUT result.
     */
    public interface AvatarChangeListener {
        /**
         * 接收到修改的头像。
         *
         * @param imgUri 头像链接
         */
        void onReceivedChangedImg(String imgUri);
    }
}
