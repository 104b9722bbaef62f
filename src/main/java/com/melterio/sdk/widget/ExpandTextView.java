/*
 * Shows a block of text capped at a configurable number of lines, with a tappable row (label plus
 * arrow image) that switches between the capped and the full height. The constructor reads the
 * line limit, labels, colors, text size and arrow image from XML attributes and inflates the
 * layout into itself. onFinishInflate then finds the child views, binds the toggle click and
 * applies the collapsed look. setContent uses those views, so it needs XML inflation to have
 * finished first; it lays the text out uncapped, measures its line count after layout, and decides
 * whether the toggle row appears. The click handler reuses that measured count to expand.
 */
package com.melterio.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.sdk.R;

/**
 * 展开，收起来文本框
 * Use:在xml中遵循 没有展开,收起来功能  的TextView的使用规
 */
public class ExpandTextView extends FrameLayout {
    // 默认最大显示行数
    private int collapsedMaxLines;
    // 需要显示全文时的总行数
    private int fullLineCount;
    // 箭头资源图片ID
    private int arrowResId;
    private String showText;
    private String hideText;
    // 展开/收起来文本颜色
    private int showTextColor;
    private int hideTextColor;
    // 收起来时显示的内容的字体颜色
    private int contentColor;
    // 收起来时显示的内容的字体大小
    private float contentTextSize;
    // 根布局视图
    private View rootView;
    // 被展开或者被收起的文本框
    private TextView contentText;
    // 展开/收起来文本框
    private TextView showMoreText;
    // 展开/收起来文本框+文本框
    private LinearLayout showMoreLayout;
    // 展开标识的图片
    private ImageView arrowImage;

    /**
     * 是否被展开:true展开状态,false收起状态
     */
    private boolean expanded;

    private ShowMoreListener showMoreListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.showText = "展开";
        this.hideText = "收起";

        // 获取xml中自定义的参数
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        // Falls back to 1 line when the attribute is absent.
        this.collapsedMaxLines = mTypedArray.getInteger(R.styleable.ExpandTextView_maxLines, 1);
        this.arrowResId = mTypedArray.getResourceId(R.styleable.ExpandTextView_arrowSrc, 0);
        // getString returns null for an absent attribute, replacing the defaults above;
        // applyInitialState then hides the label when either text is null or empty.
        this.showText = mTypedArray.getString(R.styleable.ExpandTextView_showTxt);
        this.hideText = mTypedArray.getString(R.styleable.ExpandTextView_hideTxt);
        this.showTextColor = mTypedArray.getColor(R.styleable.ExpandTextView_showTxtColor, Color.parseColor(
                "#000000"));
        this.hideTextColor = mTypedArray.getColor(R.styleable.ExpandTextView_hideTxtColor, Color.parseColor(
                "#000000"));
        this.contentColor = mTypedArray.getColor(R.styleable.ExpandTextView_contentColor, Color.parseColor("#000000"));
        // Read as whole pixels and later applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time; the default is 12sp converted by sp2px.
        this.contentTextSize = mTypedArray
                .getDimensionPixelOffset(R.styleable.ExpandTextView_contentTextSize, sp2px(context, 12));
        mTypedArray.recycle();

        // With attachToRoot true the inflater returns this view itself, so lookups through
        // rootView search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_expand_textview_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        // 绑定展开/收起来的点击监听
        bindClickListener();
        // 设置初始值
        applyInitialState();
    }

    private void bindClickListener() {
        this.showMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state and mirrors it in the label, its color, the arrow (rotated 180
                // degrees when expanded) and the line cap. fullLineCount is whatever the last
                // setContent measurement stored, and it stays 0 until one has run.
                expanded = !expanded;
                // 设置 展开/收起来 的文本内容
                showMoreText.setText(expanded ? hideText : showText);
                // 设置 展开/收起来 的文本颜色
                showMoreText.setTextColor(expanded ? hideTextColor : showTextColor);
                // 设置 展开/收起来 的图标
                arrowImage.setRotation(expanded ? 180 : 0);
                // 展开(显示全部)或收起来(显示collapsedMaxLines)
                contentText.setMaxLines(expanded ? fullLineCount : collapsedMaxLines);
                // Notified after the views are updated, with the new state.
                if (showMoreListener != null) {
                    showMoreListener.showMore(expanded);
                }
            }
        });
    }
    /**
     * 查找布局文件的各个控件
     */
    private void findViews() {
        // Each id must exist in chat_expand_textview_layout, otherwise the field is null and later
        // calls on it fail.
        this.contentText = this.rootView.findViewById(R.id.tvContent);
        this.showMoreText = this.rootView.findViewById(R.id.tvShowOrHideMore);
        this.showMoreLayout = this.rootView.findViewById(R.id.llShowOrHideMore);
        this.arrowImage = this.rootView.findViewById(R.id.ivArrow);
    }

    /**
     * 设置各个部分的初始值
     */
    private void applyInitialState() {
        this.contentText.setMaxLines(collapsedMaxLines);
        this.contentText.setTextColor(contentColor);
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentTextSize);
        this.showMoreText.setText(showText);
        // Hidden when either label text is null or empty.
        this.showMoreText.setVisibility(TextUtils.isEmpty(this.showText) || TextUtils.isEmpty(this.hideText)
                ? GONE
                : VISIBLE);
        this.showMoreText.setTextColor(showTextColor);
        this.arrowImage.setImageResource(arrowResId);
    }

    /**
     * sp转化成px
     */
    public static int sp2px(Context context, float spVal) {
        // Adds 0.5 before truncating to round: 12sp at scaledDensity 2.625 is 31.5, plus 0.5 gives
        // 32; at 2.75 it is 33.0, plus 0.5 truncates to 33.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 调用者调用
     *
     * @param content   要处理的内容
     * @param isExpand  初始时是否处于展开状态
     * @param listener  显示更多事件监听,可为null
     */
    public void setContent(final String content, final boolean isExpand, ShowMoreListener listener) {
        // Replaces any listener set through setOnClickShowMoreListener, including with null.
        expanded = isExpand;
        // 外界调用 显示更多事件监听
        showMoreListener = listener;
        // 设置 展开/收起来 的文本内容
        showMoreText.setText(isExpand ? hideText : showText);
        // 设置 展开/收起来 的文本颜色
        showMoreText.setTextColor(isExpand ? hideTextColor : showTextColor);
        // 设置 展开/收起来 的图标
        arrowImage.setRotation(isExpand ? 180 : 0);
        // 设置要 展开/收起 的文本内容
        contentText.setMaxLines(Integer.MAX_VALUE);
        // Lines are uncapped before setText so the line count read after layout covers the whole
        // text.
        contentText.setText(content);
        // 文本排版后再根据行数更新UI
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // The full count is measured again for each content.
                fullLineCount = contentText.getLineCount();

                // The row appears only when the text exceeds the cap. With collapsedMaxLines 3, a
                // 5-line text shows it and, if not expanded, is cut to 3 lines with an end
                // ellipsis; a 2-line text hides it.
                showMoreLayout.setVisibility(fullLineCount > collapsedMaxLines ? VISIBLE : GONE);
                if (fullLineCount > collapsedMaxLines && !isExpand) {
                    contentText.setMaxLines(collapsedMaxLines);
                    contentText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    // Text that fits, or that starts expanded, is capped at exactly its measured
                    // line count.
                    contentText.setMaxLines(fullLineCount);
                }
            }
        });
    }

    /**
     * 设置显示更多监听器
     */
    public void setOnClickShowMoreListener(ShowMoreListener listener) {
        // A later setContent call overwrites this listener.
        showMoreListener = listener;
    }

    /**
     * 相关外部接口回调
     */
    public interface ShowMoreListener {
        /**
         * @param show 是否需要展开（即显示更多）
         */
        void showMore(boolean show);
    }
}
