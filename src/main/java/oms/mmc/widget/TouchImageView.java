/*
 * ImageView that darkens the visible parts of its image while it is pressed. Whenever the image or
 * background changes, the first one present becomes a StateListDrawable. Its pressed state holds a
 * copy masked by touchColor, and its other states are transparent. drawableStateChanged pushes the
 * view's state into that overlay, and onDraw paints it over the normal content across the bounds
 * set in onSizeChanged.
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
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	/**
	 * With this mask every non-transparent pixel loses its colour and keeps at most 0x60 of alpha;
	 * 0xFF00FF00 becomes 0x60000000.
	 */
	private static int defaultTouchColor = 0x60000000;
	
	private int touchColor = defaultTouchColor;
	
	private Drawable touchDrawable;
	
	private Rect bounds = new Rect();

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
	}
	
	/**
	 * Falls back to the background when there is no image and clears the overlay when neither
	 * exists; setCallback lets the overlay invalidate this view.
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
		// A BitmapDrawable is copied directly; any other drawable is rendered into a new bitmap.
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable sourceDrawable = (BitmapDrawable) drawable;
			Bitmap sourceBitmap = sourceDrawable.getBitmap();
			bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			// Without an intrinsic size the view's own size is used, and Math.max keeps both sides
			// at least 1, so a view not yet laid out (0x0) gets a 1x1 bitmap.
			int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
			int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
			bitmap = Bitmap.createBitmap(Math.max(bw, 1), Math.max(bh, 1), Bitmap.Config.ARGB_8888);
			// The drawable's bounds are saved and restored so rendering into the bitmap does not
			// move where it is drawn elsewhere.
			Rect oldBounds = drawable.copyBounds();
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(new Canvas(bitmap));
			drawable.setBounds(oldBounds);
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int offset = w * h;
		int[] pixels = new int[offset];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Zero pixels are left alone, so the overlay covers only the drawn parts of the image.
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
		// The pressed entry precedes EMPTY_STATE_SET, which matches every state and would
		// otherwise always win.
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
			// Refreshes the overlay state on each press or release and redraws the view.
			if (d.isStateful()) {
				d.setState(getDrawableState());
			}
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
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
	 * Read only when the overlay is rebuilt, so set it before the image.
	 */
	public void setTouchColor(int color) {
		touchColor = color;
	}
}
