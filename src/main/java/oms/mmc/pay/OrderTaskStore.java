/*
 * Keeps pending order requests as serialized OrderTask files in a private "asynctasks" directory
 * and replays them over HTTP later. addTask writes one file per task key. startAsync checks for a
 * network and then calls submitPendingTasks. That method takes a file lock, reads each file back
 * with getTask, sends its request, and deletes the file once the server reports success. A file
 * that fails or gets no success stays on disk for the next run.
 */
package oms.mmc.pay;

import android.content.Context;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileLock;

import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.util.Logger;

public class OrderTaskStore {
    private static final String LOG_TAG = "a";

    private File orderDir;
	private Context context;

	public OrderTaskStore(Context context) {
		this.context = context;
		// The directory comes from Context.getDir, so it is private to the app. mkdirs is called
		// only if it still doesn't exist.
		orderDir = context.getDir("asynctasks", Context.MODE_PRIVATE);
        if (!orderDir.exists()) {
			orderDir.mkdirs();
        }
    }

    /**
     * 提交等待的支付请求
     */
	void submitPendingTasks() {
        // The file list is taken before the lock. If the directory is empty the method returns at
        // once and no lock file is created.
        File[] listFiles = orderDir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
			return;
        }

        // 锁定
		File lock = new File(orderDir, ".lock");
        lock.deleteOnExit();
        FileOutputStream fileOutputStream = null;
        FileLock fileLock = null;
        try {
			fileOutputStream = new FileOutputStream(lock);
            // tryLock returns null at once when another process holds the lock, instead of
            // waiting. An IOException also leaves fileLock null.
            fileLock = fileOutputStream.getChannel().tryLock();
        } catch (IOException e1) {
			e1.printStackTrace();
        }

        // Without the lock nothing is sent, and every task file stays for a later call.
        if (fileLock == null) {
            if (fileOutputStream != null) {
                try {
					fileOutputStream.close();
                } catch (IOException e) {
					e.printStackTrace();
                }
            }
            return;
        }


		for (File f : listFiles) {
            if (f == null || !f.exists()) {
                continue;
            }
            // The lock file sits in the same directory as the tasks, so it must be skipped.
            if (".lock".equals(f.getName())) {
                continue;
            }

			// A file that can't be read as an OrderTask is deleted, so it is not retried on every
			// run.
			OrderTask orderTask = getTask(f);
            if (orderTask == null) {
				String errLog = "读取GM支付过的订单文件出错:" + f.getName();
                f.delete();
                continue;
            }

			// "post" in any case gives 1. Anything else, null included (equalsIgnoreCase(null) is
			// false), gives 0.
			int method = "post".equalsIgnoreCase(orderTask.getMethod()) ? 1 : 0;
            HttpRequest.Builder builder = new HttpRequest.Builder(orderTask.getUrl())
					.setRetryPolicy(7000, 2, 1.0F)
                    .setMethod(method);
            // Params are added only when the task has a non-empty map.
            if (orderTask.getParams() != null && orderTask.getParams().size() > 0) {
                for (String key : orderTask.getParams().keySet()) {
                    builder.addParam(key, orderTask.getParams().get(key));
                }
            }

			HttpRequest request = builder.build();
            PayOrderManager.BaseData baseServerBean = PayOrderManager.getBaseData(HttpManager.getInstance(context).syncRequest(request, null));

			// Only a success response removes the file. Any other response keeps the task for the
			// next submit.
			if (baseServerBean.isSuccess()) {
                f.delete();
            }
        }

		// fileLock is never null here, because of the earlier return. Releasing it lets another
		// caller replay the tasks.
		if (fileLock != null) {
            try {
				fileLock.release();
            } catch (IOException e1) {
				e1.printStackTrace();
            }
        }
    }

    /**
     * 添加待提交的请求添加到本地持久化文件中
     */
	public void addTask(OrderTask task) {
        // The key is the file name, so a second task with the same key is dropped without notice
        // and the first one stays.
        String key = task.getKey();
        File file = new File(orderDir, key);
        if (file.exists()) {
			return;
        }

        try {
			FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // The whole task is written with Java serialization. An IOException, such as a task
            // that can't be serialized, is only printed.
            oos.writeObject(task);
            oos.close();
        } catch (IOException e) {
			e.printStackTrace();
        }
    }

    /**
     * 返回等待提交的请求的保存地址
     */
	public String getOrderDir() {
        return orderDir.getAbsolutePath();
    }

    /**
     * 通过文件对象获取OrderTask对象
     */
	public OrderTask getTask(File file) {
        // Any failure (a missing file, corrupt data, an unknown class) is logged, and null is
        // returned.
        try {
			FileInputStream inputStream = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(inputStream);
            Object readObject = ois.readObject();
            ois.close();

            // A file holding some other object type also yields null.
            if (readObject instanceof OrderTask) {
				return (OrderTask) readObject;
            }
        } catch (Exception e) {
			Logger.e(LOG_TAG, "读取GM序列化的订单对象失败", e);
        }
        return null;
    }

	public void startAsync() {
        // With no network the call returns and nothing is sent. The files wait for a later
        // startAsync.
        if (!AppUtils.hasNetWork(context)) {
			return;
        }
        submitPendingTasks();
    }
}
