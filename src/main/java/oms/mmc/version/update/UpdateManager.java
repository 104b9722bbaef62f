/*
 * Drives an app-update flow from one shared, lazily created instance whose fields are filled
 * through chained setters before showDialog is called. showDialog records the date, builds an
 * UpdateDialog and wires its buttons. The update button either installs a file already on disk or
 * starts downloadFile, and the close button counts dismissals per version in UpdatePrefs.
 * downloadFile saves the package under getInstallPath with fileName and then acts by type: 0
 * installs at once, 2 shows progress and then installs, and 1 reopens the prompt so the user can
 * install.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.util.AppShareHelper;

public class UpdateManager {
    public static final int REQUEST_CODE = 10010;
    /**
     * Set lazily by getInstance. Settings stay on this instance between flows until a setter
     * overwrites them.
     */
    public static UpdateManager updateManager;
    private UpdateDialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Selects the flow. Type 2 makes the prompt non-cancelable and uses a progress dialog, 1
     * offers install after a download, and 0 downloads behind a toast and installs when done.
     */
    private int type = 0;
    private int isMyself = 1;
    private String url = "";
    private String updateMessage = "";
    private String titleText = "";
    private String fileName = "";
    private String appVersion = "";

    /**
     * When true, the update button installs the file at installPath/fileName instead of
     * downloading it.
     */
    private boolean isDownload = false;
    /**
     * True from the start of downloadFile until success or error is handled for a context that is
     * not finishing.
     */
    private boolean downloading = false;

    private UpdateManager() {}

    public static UpdateManager getInstance() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    private void showProgressDialog(final Context context) {
        // Max 100 matches the percent computed in downloadProgress. The dialog ignores Back, and
        // its only button dismisses it and exits the process.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMax(100);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(context.getString(R.string.update_zhengzaixiazai));
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setButton(-1, context.getString(R.string.update_quxiao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                UpdateManager.this.progressDialog.dismiss();
                System.exit(0);
            }
        });
        this.progressDialog.show();
    }

    private void openInstaller(Activity activity, File file) {
        // Any exception here is swallowed, so the caller gets no signal that the installer did not
        // open.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Below API 24 a plain file Uri is used. From API 24 on, the Uri comes from
            // AppShareHelper and an extra flag is added to the intent.
            if (Build.VERSION.SDK_INT < 24) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(AppShareHelper.getUriFromFile(activity, file), "application/vnd.android.package-archive");
                intent.addFlags(1);
            }
            intent.addFlags(268435456);
            activity.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    private void startInstall(Activity activity, File file) {
        openInstaller(activity, file);
    }

    public void downloadFile(Context context) {
        this.downloading = true;
        final Context context2 = context;
        // Computed once, so the saved file and the file passed to startInstall share the same
        // directory. The request is tagged with this manager.
        final String installPath = getInstallPath(context2);
        ((GetRequest) OkGo.get(this.url).tag(this)).execute(new FileCallback(installPath, this.fileName) {
            public void onStart(Request<File, ? extends Request> request) {
            }

            public void downloadProgress(Progress progress) {
                // The fraction runs from 0 to 1, so 0.42 becomes 42. Only type 2 has a progress
                // dialog, so every other type returns before touching it.
                int i = (int) (progress.fraction * 100.0f);
                if (UpdateManager.this.type == 0 || UpdateManager.this.type != 2) {
                    return;
                }
                UpdateManager.this.progressDialog.setProgress(i);
            }

            public void onSuccess(Response<File> response) {
                // Skipped when the context is finishing, and in that case downloading stays true.
                if (!AppShareHelper.isFinishing(context2)) {
                    MobclickAgent.onEvent(context2, "mmc_update_version", "下载apk成功");
                    if (UpdateManager.this.type == 0) {
                        UpdateManager.this.startInstall((Activity) context2, new File(installPath, UpdateManager.this.fileName));
                    } else if (UpdateManager.this.type == 2) {
                        UpdateManager.this.progressDialog.setMessage(context2.getString(R.string.update_xiazaiwancheng));
                        UpdateManager.this.startInstall((Activity) context2, new File(installPath, UpdateManager.this.fileName));
                    } else if (UpdateManager.this.type == 1) {
                        UpdateManager.this.showDialog(context2);
                    }
                    UpdateManager.this.downloading = false;
                }
            }

            public void onError(Response<File> response) {
                if (!AppShareHelper.isFinishing(context2)) {
                    MobclickAgent.onEvent(context2, "mmc_update_version", "下载apk失败");
                    UpdateManager.this.downloading = false;
                }
            }
        });
    }

    public String getInstallPath(Context context) {
        // Points to the app-specific external directory with the subfolder lapkl, created on first
        // use. Both downloading and installing rely on this path.
        File file = new File(context.getExternalFilesDir(null), "lapkl");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Expects fileName to name a file already downloaded into getInstallPath.
     */
    public void installApk(Activity activity) {
        startInstall(activity, new File(getInstallPath(activity), this.fileName));
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    public UpdateManager setAppversion(String str) {
        this.appVersion = str;
        return this;
    }

    public UpdateManager setFileName(String str) {
        this.fileName = str;
        return this;
    }

    public UpdateManager setIsDownload(boolean z) {
        this.isDownload = z;
        return this;
    }

    public UpdateManager setIsMyself(int i) {
        this.isMyself = i;
        return this;
    }

    public UpdateManager setTitleText(String str) {
        this.titleText = str;
        return this;
    }

    public UpdateManager setType(int i) {
        this.type = i;
        return this;
    }

    public UpdateManager setUpdateMessage(String str) {
        this.updateMessage = str;
        return this;
    }

    public UpdateManager setUrl(String str) {
        this.url = str;
        return this;
    }

    public void showDialog(final Context context) {
        if (!AppShareHelper.isFinishing(context)) {
            final String installPath = getInstallPath(context);
            MobclickAgent.onEvent(context, "mmc_update_version", "弹出更新对话框");
            // The date is stored each time the prompt shows, except for type 2.
            if (this.type != 2) {
                UpdatePrefs.put(context, "SP_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            }
            String str;
            // These are non-short-circuit ORs, so any true operand wins. For example, type 0 with
            // isMyself 0 still gets the update_lijianzhuang text.
            if (this.type == 1 | this.isDownload | (this.isMyself == 0)) {
                str = context.getString(R.string.update_lijianzhuang);
            } else {
                str = context.getString(R.string.update_lijigengxin);
            }
            // The prompt is non-cancelable only for type 2. Button backgrounds and text color come
            // from VersionUpdater.
            this.dialog = new UpdateDialog.Builder(context).setTitle(this.titleText).setUpdateText(str).setCloseBtnBackground(VersionUpdater.getInstance().getCloseBtnBackground()).setUpdateBtnBackground(VersionUpdater.getInstance().getUpdateBtnBackground()).setDialogTextColor(VersionUpdater.getInstance().getDialogTextColor()).setMessage(this.updateMessage).setCancelable(this.type != 2).setOnUpdateClick(new View.OnClickListener() {
                public void onClick(View view) {
                    UpdateManager.this.dialog.dismiss();
                    MobclickAgent.onEvent(context, "mmc_update_version", "点击更新");
                    // Type 1 or isDownload means the file is expected on disk already, so it goes
                    // straight to the installer without a download.
                    if (UpdateManager.this.type == 1 | UpdateManager.this.isDownload) {
                        UpdateManager.this.startInstall((Activity) context, new File(installPath, UpdateManager.this.fileName));
                        return;
                    }
                    if (UpdateManager.this.type == 2) {
                        UpdateManager.this.showProgressDialog(context);
                    } else {
                        Toast.makeText(context, context.getString(R.string.update_zhengzaixiazai), 1).show();
                    }
                    UpdateManager.this.downloadFile(context);
                }
            }).setOnCloseClick(new View.OnClickListener() {
                public void onClick(View view) {
                    UpdateManager.this.dialog.dismiss();
                    // Counts closes per version. With SP_VERSION 2.0 and SP_CLOSE_TIME 3, a close
                    // for 2.0 stores 4, while a close for 2.1 stores 1 and saves 2.1 as the
                    // version.
                    int intValue = ((Integer) UpdatePrefs.get(context, "SP_CLOSE_TIME", 0)).intValue();
                    String str = (String) UpdatePrefs.get(context, "SP_VERSION", "");
                    if (str.equals(UpdateManager.this.appVersion)) {
                        UpdatePrefs.put(context, "SP_CLOSE_TIME", Integer.valueOf(intValue + 1));
                    } else {
                        UpdatePrefs.put(context, "SP_CLOSE_TIME", 1);
                        UpdatePrefs.put(context, "SP_VERSION", UpdateManager.this.appVersion);
                    }
                }
            }).create();
            // UpdateDialog.show applies the values set above once its views exist.
            this.dialog.show();
        }
    }
}
