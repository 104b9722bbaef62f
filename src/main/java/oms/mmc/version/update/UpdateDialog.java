/*
 * Builds and shows a centered update prompt with a title, a message, an action button and a close
 * icon. Builder writes its setters straight into the private fields of one UpdateDialog made in
 * its constructor, and create() returns that same object. onCreate inflates the layout and finds
 * the views, and show() then copies the stored texts, colors, backgrounds and listeners onto them,
 * so every value must be set before show(). When the dialog is not cancelable, the close icon is
 * hidden and Back ends the process.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class UpdateDialog extends Dialog {
    /**
     * Must be an Activity, because onCreate casts it to read the window manager.
     */
    private Context context;

    private ImageView closeButton;
    /**
     * Zero here, in updateBtnBackground and in textColor means the layout's own look is kept.
     */
    private int closeBtnBackground = 0;
    /**
     * This flag is separate from Dialog's own cancel state. It hides the close icon and turns Back
     * into a process exit.
     */
    private boolean cancelable;

    private String updateText;
    private TextView updateButton;
    private int updateBtnBackground = 0;

    private String message;
    private TextView messageView;

    private String title;
    private TextView titleView;

    private int textColor = 0;

    private View.OnClickListener onUpdateClick;
    private View.OnClickListener onCloseClick;

    /**
     * An empty or null title, message or update text leaves the layout's default in place. The two
     * click listeners are always assigned, even when null.
     */
    private void applyContent(UpdateDialog updateDialog) {
        if (!TextUtils.isEmpty(updateDialog.title)) {
            updateDialog.titleView.setText(updateDialog.title);
        }
        // Only a space followed by a literal backslash-n is replaced. For example "Fixes \nSpeed"
        // becomes two lines, while "Fixes\nSpeed" keeps the backslash.
        if (!TextUtils.isEmpty(updateDialog.message)) {
            // Turns escaped line breaks from the server text into real ones
            updateDialog.messageView.setText(updateDialog.message.replace(" \\n", "\n"));
        }
        updateDialog.updateButton.setOnClickListener(updateDialog.onUpdateClick);
        if (!TextUtils.isEmpty(updateDialog.updateText)) {
            this.updateButton.setText(updateDialog.updateText);
        }
        updateDialog.closeButton.setOnClickListener(updateDialog.onCloseClick);
        if (!this.cancelable) {
            this.closeButton.setVisibility(View.GONE);
        }
        if (this.textColor != 0) {
            this.updateButton.setTextColor(this.textColor);
            this.titleView.setTextColor(this.textColor);
        }
        int i = this.closeBtnBackground;
        if (i != 0) {
            this.closeButton.setImageResource(i);
        }
        int i2 = this.updateBtnBackground;
        if (i2 != 0) {
            this.updateButton.setBackgroundResource(i2);
        }
    }

    /**
     * create() always clears the platform cancel flag, so super does not dismiss the dialog here.
     * A non-cancelable prompt therefore quits the app on Back.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (!this.cancelable) {
            System.exit(0);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_update);
        this.titleView = findViewById(R.id.tv_update_title);
        this.messageView = findViewById(R.id.tv_update_message);
        this.updateButton = findViewById(R.id.tv_update_update);
        this.closeButton = findViewById(R.id.iv_update_close);
        Window window = getWindow();
        WindowManager windowManager = ((Activity) this.context).getWindowManager();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is 80% of the display width, so a 1080 px display gives 864 px.
        attributes.width = (int) (((double) windowManager.getDefaultDisplay().getWidth()) * 0.8d);
        window.setAttributes(attributes);
    }

    public void show() {
        // On first use, super.show() runs onCreate and finds the views. Applying content before
        // this call would reach null view fields.
        super.show();
        applyContent(this);
    }

    private UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
    }

    public static class Builder {
        private UpdateDialog dialog;

        public Builder(Context context) {
            this.dialog = new UpdateDialog(context);
        }

        /**
         * Turns off the platform's cancel on Back and on outside touch, so closing depends only on
         * the listeners and the cancelable field.
         */
        public UpdateDialog create() {
            this.dialog.setCancelable(false);
            return this.dialog;
        }

        public Builder setCancelable(boolean z) {
            this.dialog.cancelable = z;
            return this;
        }

        public Builder setCloseBtnBackground(int i) {
            this.dialog.closeBtnBackground = i;
            return this;
        }

        public Builder setDialogTextColor(int i) {
            this.dialog.textColor = i;
            return this;
        }

        public Builder setMessage(String str) {
            this.dialog.message = str;
            return this;
        }

        public Builder setOnCloseClick(View.OnClickListener onClickListener) {
            this.dialog.onCloseClick = onClickListener;
            return this;
        }

        public Builder setOnUpdateClick(View.OnClickListener onClickListener) {
            this.dialog.onUpdateClick = onClickListener;
            return this;
        }

        public Builder setTitle(String str) {
            this.dialog.title = str;
            return this;
        }

        public Builder setUpdateBtnBackground(int i) {
            this.dialog.updateBtnBackground = i;
            return this;
        }

        public Builder setUpdateText(String str) {
            this.dialog.updateText = str;
            return this;
        }
    }
}
