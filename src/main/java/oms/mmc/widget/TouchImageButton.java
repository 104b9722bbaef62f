/*
 * ImageButton that draws a darkened copy of its image over itself while pressed. Setting the image
 * or background rebuilds the overlay, a StateListDrawable. Its pressed state holds a copy of the
 * source pixels masked by touchColor, and its other states are transparent. drawableStateChanged
 * feeds the button's state to that overlay, and onDraw paints it above the normal content across
 * the bounds recorded in onSizeChanged.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TouchImageButton extends ImageButton {

	/**
	 * ANDed into every non-transparent pixel, it keeps at most 0x60 of the alpha and clears the
	 * colour channels, e.g. 0xFFFF0000 becomes 0x60000000.
	 */
	private static int defaultTouchColor = 0x60000000;
	
	private int touchColor = defaultTouchColor;
	
	private Drawable touchDrawable;
	/**
	 * Full view rectangle, updated in onSizeChanged and applied to the overlay on each draw.
	 */
	private Rect bounds = new Rect();

	public TouchImageButton(Context context) {
		super(context);
		init(context);
	}

	public TouchImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
	}
	
	/**
	 * The image is preferred and the background is the fallback; with neither, the overlay is
	 * removed. The callback lets the overlay request redraws of this view.
	 */
	private void updateTouchDrawable() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			drawable = getBackground();
		}
		if (drawable != null) {
			touchDrawable = createStateDrawable(getContext(), drawable);
			touchDrawable.setCallback(this);
		} else {
			touchDrawable = null;
		}
	}
	
	protected Drawable createMaskedDrawable(Drawable drawable) {
		// A BitmapDrawable is used directly; any other drawable is first drawn into a bitmap of
		// its intrinsic size, and one without a size gets no overlay.
		Bitmap sourceBitmap;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable sourceDrawable = (BitmapDrawable) drawable;
			sourceBitmap = sourceDrawable.getBitmap();
		} else {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			if (dw <= 0 || dh <= 0) {
				return new ColorDrawable(Color.TRANSPARENT);
			}
			sourceBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
			Rect oldBounds = drawable.copyBounds();
			drawable.setBounds(0, 0, dw, dh);
			drawable.draw(new Canvas(sourceBitmap));
			drawable.setBounds(oldBounds);
		}
		// A mutable ARGB_8888 copy is edited so the source bitmap keeps its pixels.
		Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int offset = w * h;
		int[] pixels = new int[offset];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Pixels equal to 0 stay fully transparent; for a 100x50 bitmap the loop visits 5000
		// pixels.
		for (int i = 0; i < offset; i++) {
			if (pixels[i] != 0) {
				pixels[i] = pixels[i] & touchColor;
			}
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		return new BitmapDrawable(getResources(), bitmap);
	}
	
	protected StateListDrawable createStateDrawable(Context context, Drawable drawable) {
		StateListDrawable stateDrawable = new StateListDrawable();
		ColorDrawable normalState = new ColorDrawable(Color.TRANSPARENT);
		// Order matters: the first matching state set wins and EMPTY_STATE_SET matches any state,
		// so the pressed entry must come first.
		stateDrawable.addState(PRESSED_ENABLED_STATE_SET, createMaskedDrawable(drawable));
		stateDrawable.addState(ENABLED_STATE_SET, normalState);
		stateDrawable.addState(EMPTY_STATE_SET, normalState);
		return stateDrawable;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		Drawable d = touchDrawable;
		if (d != null) {
			if (d.isStateful()) {
				d.setState(getDrawableState());
			}
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn after super.onDraw so the overlay sits on top of the image.
		super.onDraw(canvas);
		Drawable d = touchDrawable;
		if (d != null) {
			d.setBounds(bounds);
			d.draw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		bounds.set(0, 0, w, h);
	}
	
	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		updateTouchDrawable();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateTouchDrawable();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateTouchDrawable();
	}
	
	/**
	 * Read only when the overlay is rebuilt, so it affects images set after this call.
	 */
	public void setTouchColor(int color) {
		touchColor = color;
	}
}
