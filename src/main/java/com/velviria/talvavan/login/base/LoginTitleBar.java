/*
 * A title bar view that inflates its own layout into itself and holds four children: a back image
 * button, a left text button, a center text and a right text button. Each setTitle, setTitleOnly,
 * setCenterRight or setLeftRight call picks one visibility pattern through setViewsVisibility,
 * then fills in text and click listeners. The last such call therefore decides which children
 * show. Until setBackClick replaces it, the back button finishes the hosting Activity.
 */
package com.velviria.talvavan.login.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class LoginTitleBar extends FrameLayout {

	/**
	 * 左边的返回按钮
	 **/
	protected ImageButton leftBackBtn;
	/**
	 * 中间显示文本
	 **/
	protected TextView centerTextTv;
	protected Button leftTextBtn;
	protected Button rightTextBtn;

	/**
	 * Every constructor runs initLayout, so the child views exist whether the bar is created from
	 * code or from XML.
	 */
	public LoginTitleBar(Context context) {
		super(context);
		initLayout();
	}

	public LoginTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public LoginTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	private void initLayout() {
		// Passing this as root attaches the inflated views as children of this FrameLayout, which
		// lets initViews find them by id.
		inflate(getContext(), R.layout.talvavan_title_layout, this);
		initViews();
	}

	private void initViews() {
		// The context is read once; a back click finishes it only when it is an Activity and does
		// nothing for any other kind of context.
		Context ctx = getContext();
		leftBackBtn = findViewById(R.id.talvavan_login_left_back_btn);
		leftBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ctx != null && ctx instanceof Activity) {
					((Activity) ctx).finish();
				}
			}
		});
		leftTextBtn = findViewById(R.id.talvavan_login_left_text_btn);
		rightTextBtn = findViewById(R.id.talvavan_login_right_text_btn);
		centerTextTv = findViewById(R.id.talvavan_login_center_text_tv);
	}
	
	/**
	 * 设置子控件的显示与隐藏
	 * @param lbb 左返回键
	 * @param ltb 左文字键
	 * @param ctt 中文字
	 * @param rtb 右文字
	 */
	private void setViewsVisibility(int lbb, int ltb, int ctt, int rtb){
		// Each argument is View.VISIBLE, INVISIBLE or GONE, in the order back button, left text,
		// center text, right text.
		leftBackBtn.setVisibility(lbb);
		leftTextBtn.setVisibility(ltb);
		centerTextTv.setVisibility(ctt);
		rightTextBtn.setVisibility(rtb);
	}

	/**
	 * 获取中间文字TV
	 */
	public TextView getCenterTextTv() {
		return centerTextTv;
	}

	/**
	 * 获取左边返回按钮
	 */
	public ImageButton getLeftBackBtn() {
		return leftBackBtn;
	}

	/**
	 * 获取左边文字按钮
	 */
	public Button getLeftTextBtn() {
		return leftTextBtn;
	}

	/**
	 * 获取右边按钮
	 */
	public Button getRightTextBtn() {
		return rightTextBtn;
	}

	/**
	 * 设置左边返回点击事件
	 */
	public void setBackClick(OnClickListener onClickListener) {
		// Replaces the default listener from initViews, so the back button no longer finishes the
		// activity unless the new listener does.
		leftBackBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * 中间和右边文字
	 */
	public void setCenterRight(String centerString, String rightString, OnClickListener onRightClickListener){
		// The back button and title are shown, the left text is hidden, and the right text button
		// gets the given label and listener.
		setViewsVisibility(VISIBLE, GONE, VISIBLE, VISIBLE);
		centerTextTv.setText(centerString);
		rightTextBtn.setText(rightString);
		rightTextBtn.setOnClickListener(onRightClickListener);
	}
	
	/**
	 * Integer arguments are taken by setText as string resource ids.
	 */
	public void setCenterRight(int centerString, int rightString, OnClickListener onRightClickListener){
		setViewsVisibility(VISIBLE, GONE, VISIBLE, VISIBLE);
		centerTextTv.setText(centerString);
		rightTextBtn.setText(rightString);
		rightTextBtn.setOnClickListener(onRightClickListener);
	}

	/**
	 * 设置中间文字TV
	 */
	public void setCenterTextTv(TextView centerTextTv) {
		// Only swaps the stored reference; the view in the layout is untouched, and later calls
		// that show or fill the center text act on the new view.
		this.centerTextTv = centerTextTv;
	}

	/**
	 * 左边文字和右边文字
	 */
	public void setLeftRight(String leftTextString, OnClickListener onLeftClickListener,
			String rightTextString, OnClickListener onRightClickListener) {
		// The back button and title are hidden here, leaving only the two text buttons.
		setViewsVisibility(GONE, VISIBLE, GONE, VISIBLE);
		leftTextBtn.setText(leftTextString);
		leftTextBtn.setOnClickListener(onLeftClickListener);
		rightTextBtn.setText(rightTextString);
		rightTextBtn.setOnClickListener(onRightClickListener);
	}
	
	/**
	 * 左边文字和右边文字
	 */
	public void setLeftRight(int leftTextString, OnClickListener onLeftClickListener,
			int rightTextString, OnClickListener onRightClickListener) {
		setViewsVisibility(GONE, VISIBLE, GONE, VISIBLE);
		leftTextBtn.setText(leftTextString);
		leftTextBtn.setOnClickListener(onLeftClickListener);
		rightTextBtn.setText(rightTextString);
		rightTextBtn.setOnClickListener(onRightClickListener);
	}

	/**
	 * 设置左边返回按钮
	 */
	public void setLeftBackBtn(ImageButton leftBackBtn) {
		this.leftBackBtn = leftBackBtn;
	}

	/**
	 * 设置左边文字按钮
	 */
	public void setLeftTextBtn(Button leftTextBtn) {
		this.leftTextBtn = leftTextBtn;
	}

	/**
	 * 设置右边按钮
	 */
	public void setRightTextBtn(Button rightTextBtn) {
		this.rightTextBtn = rightTextBtn;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String titleString) {
		// Shows the back button with the title; both text buttons are hidden.
		setViewsVisibility(VISIBLE, GONE, VISIBLE, GONE);
		centerTextTv.setText(titleString);
	}
	
	public void setTitle(int titleString) {
		setViewsVisibility(VISIBLE, GONE, VISIBLE, GONE);
		centerTextTv.setText(titleString);
	}

	/**
	 * 仅仅只显示title
	 * @param titleString 文字
	 */
	public void setTitleOnly(String titleString) {
		// Unlike setTitle, this also hides the back button, so its default finish-on-click cannot
		// be reached.
		setViewsVisibility(GONE, GONE, VISIBLE, GONE);
		centerTextTv.setText(titleString);
	}
	
	public void setTitleOnly(int titleString) {
		setViewsVisibility(GONE, GONE, VISIBLE, GONE);
		centerTextTv.setText(titleString);
	}
	
	
}
