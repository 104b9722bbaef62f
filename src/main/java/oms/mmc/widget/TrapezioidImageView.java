/*
 * ImageView that accepts a touch only where the pixel under the finger is not fully transparent,
 * using its own drawing cache as the hit map.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 不规则图片按钮,会自动判断touch的image
 */
public class TrapezioidImageView extends ImageView {
	public TrapezioidImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupDrawingCache();
	}

	public TrapezioidImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDrawingCache();
	}

	public TrapezioidImageView(Context context) {
		super(context);
		setupDrawingCache();
	}

	private void setupDrawingCache() {
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(android.view.View.DRAWING_CACHE_QUALITY_HIGH);
	}

	/**
	 * False when there is no cache or the point lies outside the view; otherwise any non-zero
	 * alpha counts, e.g. 0x80FFFFFF is a hit and 0x00FFFFFF is not.
	 */
	protected boolean isPixelHit(float x, float y) {
		Bitmap cacheBitmap = getDrawingCache();
		if(cacheBitmap == null){
			return false;
		}
		int px = (int) x;
		int py = (int) y;
		int w = getWidth();
		int h = getHeight();
		if (px >= 0 && px < w && py >= 0 && py < h) {
			int pixel = cacheBitmap.getPixel(px, py);
			int alpha = (pixel & 0xFF000000);
			if (alpha != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Only ACTION_DOWN is filtered: refusing it on a transparent pixel leaves the gesture
		// unhandled here, while later events of an accepted gesture pass through unchanged.
		if (!isPixelHit(event.getX(), event.getY()) && action == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
