package com.velviria.talvavan.login.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small helpers of the login screens: time zone and date text, profile checks, password eye,
 * and the avatar's temporary image files.
 */
public class LoginUtils {

    /** Longest side, in pixels, an avatar picture is decoded at. */
    private static final int MAX_IMAGE_SIDE = 1280;

    private static final AtomicInteger FILE_COUNTER = new AtomicInteger();

    /**
     * The device's offset from UTC in whole hours, truncated toward zero (UTC+5:30 gives 5),
     * daylight saving not counted.
     */
    public static int getTimezoneOffset() {
        return TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
    }

    /**
     * A birthday (Unix seconds) as the date it was in the zone it was entered in (hours from
     * UTC). pattern is a SimpleDateFormat pattern; empty gives "yyyy-MM-dd". No birthday (0 or
     * less) gives "".
     */
    public static String getFormatDate(long timeSeconds, int timezoneHours, String pattern) {
        if (timeSeconds <= 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timezoneHours)));
        return format.format(new Date(timeSeconds * 1000L));
    }

    /**
     * True when the profile lacks what the app needs: a nickname, a birthday or a known gender
     * (2 = unknown).
     */
    public static boolean needComplete(TalvavanUserInFo userInFo) {
        if (userInFo == null) {
            return false;
        }
        return TextUtils.isEmpty(userInFo.getNickName())
                || userInFo.getBirthday() <= 0
                || userInFo.getGender() == 2;
    }

    /**
     * True for a missing number: null, blank, or the text "null" a server may send for one.
     */
    public static boolean isPhoneNull(String phone) {
        if (phone == null) {
            return true;
        }
        String text = phone.trim();
        return text.isEmpty() || "null".equalsIgnoreCase(text);
    }

    /**
     * Shows or hides the password, keeps the cursor at the end, and marks the eye icon selected
     * while the password is shown (its drawable is a state_selected selector).
     */
    public static void setPasswordVisible(EditText editText, ImageView eyeView, boolean visible) {
        if (editText != null) {
            editText.setTransformationMethod(visible
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            if (editText.getText() != null) {
                editText.setSelection(editText.getText().length());
            }
        }
        if (eyeView != null) {
            eyeView.setSelected(visible);
        }
    }

    /**
     * A new file name in the login image folder (LoginManager2.getUserImgTmpDir, emptied at each
     * start), or in the temporary folder before init.
     */
    public static File getTmpFile() {
        File dir = LoginManager2.getMsgHandler().getUserImgTmpDir();
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "talvavan_login");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "img_" + System.currentTimeMillis() + "_" + FILE_COUNTER.incrementAndGet() + ".jpg");
    }

    /**
     * Copies the stream into the file. False when it could not be written.
     */
    public static boolean writeToFile(InputStream is, File file) {
        if (is == null || file == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG temporary file and returns its path; null when there is no
     * bitmap or it could not be written.
     */
    public static String bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = getTmpFile();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                return null;
            }
            os.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the picture, scaled down by powers of two until its longer side is at most 1280
     * pixels; null when the file is not a picture.
     */
    public static Bitmap loadBitmapFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
