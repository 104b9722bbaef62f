/*
 * Lets web pages upload an image by offering a camera-or-gallery dialog whenever the WebView asks
 * for a file. onShowFileChooser stores a multi-URI callback and the openFileChooser overloads
 * store a single-URI callback. Then showImageChooser starts the camera or a picker through the
 * ActivityLauncher. The host must forward its activity results to onActivityResult, which hands
 * the chosen URI, or null, to whichever callback is pending. Each kind of callback is kept in one
 * field, so a new request replaces an older pending one.
 */
package oms.mmc.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import oms.mmc.util.AppShareHelper;

public class FileChooserChromeClient extends WebChromeClient {

	/**
	 * Request codes for the gallery picker and the camera; onActivityResult ignores results with
	 * any other code.
	 */
	private static final int SELECT_PICTURE = 132;
	private static final int TAKE_PICTURE = 1323;
	private static final int REQUEST_CAMERA_PERMISSION = 110;

	/**
	 * Pending page callbacks: the single-URI one comes from openFileChooser and the multi-URI one
	 * from onShowFileChooser.
	 */
	private ValueCallback<Uri> singleFileCallback;
	private ValueCallback<Uri[]> multiFileCallback;
	/**
	 * Set just before the camera is launched; returned as the result when a TAKE_PICTURE request
	 * comes back OK.
	 */
	private Uri cameraImageUri;
	/**
	 * Starts activities on the host's behalf so that their results come back through the host,
	 * which must pass them to onActivityResult.
	 */
	private ActivityLauncher activityLauncher;
	private Activity activity;

	public FileChooserChromeClient(Activity activity, ActivityLauncher activityLauncher) {
		this.activity = activity;
		this.activityLauncher = activityLauncher;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
		if (multiFileCallback == null) return;
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				// When the intent also carries a data string, that single URI replaces the clip
				// list, so the result holds one element.
				if (dataString != null) results = new Uri[] { Uri.parse(dataString) };
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE) {
			results = new Uri[] { cameraImageUri };
		} else {
			multiFileCallback.onReceiveValue(null);
		}

		if (results != null) {
			multiFileCallback.onReceiveValue(results);
		}

		multiFileCallback = null;
	}

	/**
	 * Item 0 of the dialog starts image capture and item 1 starts a GET_CONTENT picker for images.
	 * Both results arrive later through onActivityResult.
	 */
	protected void showImageChooser() {
		if (activityLauncher == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { "相机", "图库" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Without camera permission it only asks for the permission and answers the
					// pending callbacks with null. The page has to start a new request after
					// permission is granted, because this class never handles
					// REQUEST_CAMERA_PERMISSION.
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {// 没有访问相机权限
						ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
						if (multiFileCallback != null) multiFileCallback.onReceiveValue(null);
						if (singleFileCallback != null) { singleFileCallback.onReceiveValue(null); singleFileCallback = null; }
						return;
					}

					// The same file name in the external cache dir is reused for every capture; an
					// existing file is deleted and recreated first.
					File file = new File(activity.getExternalCacheDir(), "output_image.jpg");
					try {
						if (file.exists()) {
							file.delete();
							file.createNewFile();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Passing the URI as EXTRA_OUTPUT makes the camera write the photo there, so
					// the camera result needs no data from the returned intent.
					cameraImageUri = AppShareHelper.getUriFromFile(activity, file);
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
					activityLauncher.startActivityForResult(takePictureIntent, TAKE_PICTURE);
				} else {
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					activityLauncher.startActivityForResult(Intent.createChooser(i, "请选择需要上传的文件"), SELECT_PICTURE);
				}
			}
		});
		// Dismissing the dialog without a choice answers the pending callbacks with null.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (multiFileCallback != null) multiFileCallback.onReceiveValue(null);
				if (singleFileCallback != null) { singleFileCallback.onReceiveValue(null); singleFileCallback = null; }
			}
		});
		builder.show();
	}

	/**
	 * Results are handled only when a callback is pending. The multi-URI callback takes
	 * precedence, and the single-URI one is cleared once it has been answered.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != SELECT_PICTURE && requestCode != TAKE_PICTURE) return;
		if (singleFileCallback == null && multiFileCallback == null) return;
		// For the single-file path, a cancelled result or a null gallery intent gives null; a
		// camera result gives cameraImageUri.
		Uri result = resultCode != Activity.RESULT_OK ? null : requestCode == TAKE_PICTURE ? cameraImageUri : intent == null ? null : intent.getData();
		if (multiFileCallback != null) {
			handleFileChooserResult(requestCode, resultCode, intent);
		} else if (singleFileCallback != null) {
			singleFileCallback.onReceiveValue(result);
			singleFileCallback = null;
		}
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Always grants 5 * 1024 * 1024 = 5,242,880 bytes, whatever sizes the WebView reports.
		quotaUpdater.updateQuota(5 * 1024 * 1024L);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Returning true tells the WebView that this client will deliver the result through
		// filePathCallback.
		multiFileCallback = filePathCallback;
		showImageChooser();

		return true;
	}

	/**
	 * The acceptType and capture arguments of these overloads are ignored, so every request gets
	 * the same image dialog.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		singleFileCallback = uploadMsg;
		showImageChooser();
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		singleFileCallback = uploadMsg;
		showImageChooser();
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		singleFileCallback = uploadMsg;
		showImageChooser();
	}

	/**
	 * Implemented by the host so that startActivityForResult runs on its own activity or fragment.
	 */
	public interface ActivityLauncher {
		void startActivityForResult(Intent intent, int requestCode);
	}
}
