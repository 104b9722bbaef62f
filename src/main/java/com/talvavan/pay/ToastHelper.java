/*
 * Shows short toasts through a single static Toast. After the first call, later messages replace
 * the text of that same toast and show it again, so they do not queue up.
 */
package com.talvavan.pay;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Created on the first call with that call's context and kept for the life of the process.
     */
    private static Toast toast;

    public static void show(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void show(Context context, int res) {
        if (toast == null) {
            toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(res);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
