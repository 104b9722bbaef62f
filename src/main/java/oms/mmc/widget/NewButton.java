/*
 * A Button that draws an extra "new" marker through a NewController after its normal drawing.
 * Every setter forwards to the controller and then invalidates, so the change shows on the next
 * draw.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class NewButton extends Button{
	private NewController newController;
	
	public NewButton(Context context) {
		super(context);
		newController = new NewController(context);
	}
	
	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		newController = new NewController(context,attrs);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The button draws first, so the controller's marker paints on top of it.
		super.draw(canvas);
		newController.draw(canvas, this);
	}
	
	public NewController getNewController(){
		return newController;
	}

	/**
	 * 设置new 图
	 * @param d
	 */
	public void setNewDrawable(Drawable d){
		newController.setNewDrawable(d);
		invalidate();
	}
	
	/**
	 * 设置new的资源图片
	 * @param resid
	 */
	public void setNewDrawableResource(int resid){
		newController.setNewDrawable(resid);
		invalidate();
	}
	
	/**
	 * 设置显示new图标的位置
	 * @param gravity
	 */
	public void setNewGravity(int gravity){
		newController.setGravity(gravity);
		invalidate();
	}
	
	/**
	 * 设置显示new层的key
	 * @param newKey
	 */
	public void setNewKey(String newKey){
		newController.setNewKey(newKey);
		invalidate();
	}
}
