/*
 * Shrinks bitmaps by repeatedly scaling them and encoding them as JPEG until the encoded data fits
 * in 192 KB. It also stacks a rendered view, a screenshot and a bundled drawable into one tall
 * image. Both compress methods reuse one ByteArrayOutputStream, resetting it between passes. They
 * return a bitmap decoded from the last JPEG bytes, so the result carries JPEG loss even when no
 * size loop runs.
 */
package oms.mmc.app.eightcharacters.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oms.mmc.app.eightcharacters.R;

public class BitmapUtils {
    /**
     * 压缩图片
     *
     * @return Bitmap
     */
    public static Bitmap compressBitmap(Bitmap bmp) {
        // A full-quality encode followed by a bounds-only decode reads the width and height into
        // newOpts without allocating pixels. inJustDecodeBounds is then cleared so that later
        // decodes with the same options return real bitmaps.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        Matrix matrix = new Matrix();
        matrix.setScale((float) 0.80, (float) 0.80);
        // Scaling by 0.8 turns a 1000x800 source into 800x640 before the first encode at quality
        // 50.
        bmp = Bitmap.createBitmap(bmp, 0, 0, newOpts.outWidth, newOpts.outHeight, matrix, true);
        baos.reset();// 重置baos即清空baos
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 这里压缩50%，把压缩后的数据存放到baos中

        // The limit 192 * 1024 is 196608 bytes. Each pass decodes the current JPEG, shrinks it to
        // 95% per side (800x640 becomes 760x608) and re-encodes it at quality 70, so the loop ends
        // only when the scaled image encodes small enough.
        while (baos.toByteArray().length > 192 * 1024) { // 循环判断如果压缩后图片是否大于192kb,大于继续压缩

            bais = new ByteArrayInputStream(baos.toByteArray());
            bmp = BitmapFactory.decodeStream(bais, null, newOpts);
            matrix.setScale((float) 0.95, (float) 0.95);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }

        // Decoding the final bytes hands the caller the compressed image rather than the scaled
        // bitmap held in memory.
        bais = new ByteArrayInputStream(baos.toByteArray());
        bmp = BitmapFactory.decodeStream(bais, null, newOpts);

        return bmp;
    }

    /**
     * 压缩图片
     *
     * @return Bitmap
     */
    public static Bitmap depthCompressBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        // Integer division sets the threshold: a 1080-wide image gives 1080 / 480 = 2 and is
        // scaled by 0.35, while a 959-wide image gives 1 and keeps 0.55.
        float scale = 0.55f;
        if (newOpts.outWidth / 480 >= 2) {
            scale = 0.35f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bmp = Bitmap.createBitmap(bmp, 0, 0, newOpts.outWidth, newOpts.outHeight, matrix, true);
        baos.reset();// 重置baos即清空baos
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 这里压缩50%，把压缩后的数据存放到baos中

        // Unlike compressBitmap, this loop lowers only the JPEG quality and does not rescale. It
        // encodes at 40, 30, 20 and 10 and breaks once options reaches 0, so at most four extra
        // encodes happen.
        int options = 40;
        while (baos.toByteArray().length > 192 * 1024) { // 循环判断如果压缩后图片是否大于192kb,大于快速压缩
            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 每次都减少10
            options -= 10;
            if (options <= 0) {
                break;
            }
        }

        // This single fallback pass shrinks the image to 80% per side and re-encodes it at quality
        // 70, and its size is not checked again.
        if (baos.toByteArray().length > 192 * 1024) { // 如果压缩后图片仍大于192kb,继续压缩
            bais = new ByteArrayInputStream(baos.toByteArray());
            bmp = BitmapFactory.decodeStream(bais, null, newOpts);
            matrix.setScale((float) 0.8, (float) 0.8);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }

        bais = new ByteArrayInputStream(baos.toByteArray());
        bmp = BitmapFactory.decodeStream(bais, null, newOpts);

        return bmp;
    }

    /**
     * 处理截屏图片
     */
    public static Bitmap dealWithMuliteViewToBitmap(Bitmap bitmap, View topView) {
        Bitmap bottomBitmap = BitmapFactory.decodeResource(topView.getResources(), R.drawable.bazi_download_ecode);

        // 截屏图片
        int screenHeight = topView.getHeight();
        // The output height is the view's height plus the screenshot's height plus the drawable's
        // height plus 20, and the width comes from the screenshot. For example, a 300 px view, a
        // 1500 px screenshot and a 200 px drawable give a 2020 px canvas.
        int topHeight = bitmap.getHeight();
        int bottomHeight = bottomBitmap.getHeight();
        int bitmapHeight = screenHeight + topHeight;
        int bitmapWidth = bitmap.getWidth();
        // The division is done on integers before the float conversion, so an odd width difference
        // drops half a pixel when centering the drawable.
        float left = (bitmapWidth - bottomBitmap.getWidth()) / 2;
        Bitmap dstBmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight + bottomHeight + 20, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.WHITE);

        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap topBitmap = Bitmap.createBitmap(topView.getWidth(), topView.getHeight(), Bitmap.Config.RGB_565);
        Canvas topCanvas = new Canvas(topBitmap);
        topView.draw(topCanvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(topBitmap, 0, 0, paint);
        canvas.drawBitmap(bitmap, 0, screenHeight, paint);
        // The drawable is placed 10 px below the screenshot, which leaves 10 px of white beneath
        // it.
        canvas.drawBitmap(bottomBitmap, left, bitmapHeight + 10, paint);

        // The passed-in bitmap is recycled as well, so the caller must not draw or reuse it after
        // this call.
        bottomBitmap.recycle();
        topBitmap.recycle();
        bitmap.recycle();

        return dstBmp;
    }

}
