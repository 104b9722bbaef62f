/*
 * Builds a full-screen launch layout with a white background and two image children. The first is
 * a center-cropped image that fills the parent and is handed, together with this layout, to
 * LaunchHelper before being added. The second is a fixed bottom image that is pinned to the bottom
 * edge. All three constructors funnel into the three-argument one, so initViews runs exactly once
 * whatever way the view is inflated or created.
 */
package com.velviria.core.launch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velviria.core.launch.R;
import com.velviria.core.launch.LaunchHelper;

public class MMCLaunchView extends RelativeLayout {

    private ImageView launchImage;

	public MMCLaunchView(Context context) {
		this(context, null);
	}

	public MMCLaunchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MMCLaunchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
        launchImage = new ImageView(context);
        launchImage.setAdjustViewBounds(true);
        launchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        launchImage.setBackgroundColor(Color.RED); // 默认背景
		// The image is passed to LaunchHelper before it is attached, so setup sees it with no
		// parent yet and with the crop and red background already applied.
		LaunchHelper.getInstance(context).setup(this, launchImage);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The first child added is drawn first, so the full-size image sits underneath the bottom
		// image added later.
		addView(launchImage, lp);
        ImageView bottomView = new ImageView(context);
        bottomView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bottomView.setImageResource(R.drawable.yy_start_bottom);
        bottomView.setAdjustViewBounds(true);
        // Full width and wrap-content height with adjusted bounds let the bottom image keep its
        // aspect ratio across the screen width.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(bottomView, lp);
        setBackgroundColor(Color.WHITE);
	}

}
