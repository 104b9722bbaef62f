/*
 * Lets a user long-press an image in a WebView and save it as a JPEG on external storage. A touch
 * listener records the finger position, and a long-click listener, on image hits, stores the image
 * URL and shows a small popup there. Tapping the popup loads the image through ImageLoader,
 * falling back to decoding a data:image URL. It then asks for the storage-write permission before
 * saveBitmap writes the file.
 */
package oms.mmc.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import mmc.image.ImageLoader;
import mmc.image.LoadImageCallback;
import oms.mmc.R;
import oms.mmc.permissionshelper.PermissionCallback;
import oms.mmc.permissionshelper.PermissionHelper;

public class WebPhotoHelper {
	private WebView webView;
	private Activity activity;
	private String imageUrl;
	/**
	 * Last touch position in view pixels, refreshed on every touch and used to place the popup.
	 */
	private int lastTouchX;
	private int lastTouchY;

	private PermissionHelper permissionHelper;
	private Context appContext;

	public WebPhotoHelper(Activity activity, WebView webView) {
		this.webView = webView;
		this.activity = activity;
		this.permissionHelper = new PermissionHelper();
		this.appContext = webView.getContext();
	}

	/**
	 * The bitmap is saved only from onGranted, after the activity forwards the permission result
	 * through onRequestPermissionsResult; 250 is the request code given to getPermissions.
	 */
	private void checkPermissionAndSave(final Bitmap bitmap) {
		permissionHelper.setPermissionsListener(new PermissionCallback() {
			@Override
			public void onGranted() {
				saveBitmap(bitmap);
			}

			@Override
			public void onDenied(String[] deniedPermissions) {
				Toast.makeText(appContext, R.string.lingji_save_no_permission, Toast.LENGTH_SHORT).show();
			}
		}).withActivity(activity).getPermissions(activity, 250, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Writes to a timestamped .jpg under TalvaVanImage on external storage and then asks the media
	 * scanner to index it; any exception is printed and swallowed.
	 */
	private void saveBitmap(Bitmap bitmap) {
		try {
			// A null bitmap, which stringtoBitmap returns for a bad data URL, shows the failure
			// toast. If external storage is not mounted, neither branch runs and nothing is
			// written or shown.
			if (bitmap == null || bitmap.equals("")) {
				Toast.makeText(appContext, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 首先保存图片
				String storage = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String path = storage + File.separator + "TalvaVanImage/";
				File appDir = new File(path);
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
				// Millisecond time gives each save its own name, e.g. 1500000000000.jpg.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();

				// 最后通知图库更新
				Toast.makeText(activity,
						activity.getString(R.string.lingji_save_path),
						Toast.LENGTH_SHORT).show();
				Uri uri = Uri.fromFile(file);
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				appContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + file.getPath())));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds 0.5 before truncating so the result rounds: at density 2.0, 120 dp gives 240 px; at
	 * 1.5, 45 dp gives 67.5 + 0.5 = 68 px.
	 */
	public int dip2px(int dpValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionHelper.dealResult(requestCode, permissions, grantResults);
	}

	public void setWebPhoto() {
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 记录最后的手指点击坐标
				lastTouchX = (int) event.getX();
				lastTouchY = (int) event.getY();
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// still receives long presses.
				return false;
			}
		});

		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				WebView.HitTestResult result = ((WebView) v).getHitTestResult();

				if (result == null) {
					return false;
				}

				int type = result.getType();
				if (type == WebView.HitTestResult.UNKNOWN_TYPE) {

					return false;
				}

				// A new 120×45 dp popup is built on every long press, before the type check, so a
				// non-image hit creates one that is never shown.
				@SuppressWarnings("deprecation")
				final PopupWindow popWin = new PopupWindow(
						View.inflate(appContext,
								R.layout.alc_web_popwindow, null),
						dip2px(120), dip2px(45));

				popWin.setOutsideTouchable(true);
				View contentView = popWin.getContentView();
				View saveLayout = contentView.findViewById(R.id.image);
				saveLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWin.dismiss();
						if (TextUtils.isEmpty(imageUrl)) {
							Toast.makeText(appContext, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
							return;
						}
						ImageLoader.getInstance().loadImageToBitmap(activity, imageUrl, new LoadImageCallback() {
							@Override
							public void onFail() {
								// Only data:image URLs get the inline Base64 fallback; any other
								// failed load ends without feedback.
								if (imageUrl.startsWith("data:image")) {
									Bitmap b = stringtoBitmap(imageUrl);
									checkPermissionAndSave(b);
								}
							}

							@Override
							public void onSuccess(Bitmap bitmap) {
								checkPermissionAndSave(bitmap);
							}
						});


					}
				});
				// Only IMAGE_TYPE stores the URL and shows the popup, placed 10 px below the last
				// touch point.
				switch (type) {
					case WebView.HitTestResult.IMAGE_TYPE:
						imageUrl = result.getExtra();
						popWin.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
								lastTouchX, lastTouchY + 10);
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Takes the piece after the first comma, so for data:image/png;base64,<payload> only <payload>
	 * is Base64-decoded. A string without a comma, or with bad Base64, throws inside the try and
	 * null is returned.
	 */
	public Bitmap stringtoBitmap(String string) {
		//将字符串转换成Bitmap类型
		String[] parts = string.split(",");
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(parts[1], Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
