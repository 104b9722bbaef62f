/*
 * Builds spanned copies of a string and sets them on a TextView: clickable text, colored clickable
 * text, strikethrough, underline, relative size and a trailing image. Key-based helpers find the
 * key with indexOf, so only the first occurrence is styled. Helpers that attach ClickableSpans
 * also set LinkMovementMethod, because without it taps never reach the span. CenteredImageSpan
 * replaces ImageSpan's placement with its own, which centers the drawable on the middle of the
 * text.
 */
package com.melterio.sdk.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class TextSpanUtils {

    /**
     * The callback receives the matched highlight string, not the full text.
     */
    public static abstract interface OnTextClickListener {
        public void onClick(String text);
    }

    static class ColorClickableSpan extends ClickableSpan {
        private int color;
        private String text;
        private OnTextClickListener listener;

        public ColorClickableSpan(String text, int color, OnTextClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // With no listener the span is still drawn in its color; taps just do nothing.
            if (listener != null) {
                listener.onClick(text);
            }
        }

        /**
         * super sets the link color and turns underline on; the two lines after it must follow to
         * replace both.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置文字颜色
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    /**
     * 添加可点击区域文字
     */
    public static SpannableStringBuilder appendClickableText(final String fullText, final String highlightText, SpannableStringBuilder builder, final OnTextClickListener listener) {
        // An empty or absent highlight returns the builder unchanged, as appendHighlightText does.
        // Only the first occurrence is spanned.
        if (TextUtils.isEmpty(highlightText) || !fullText.contains(highlightText)) {
            return builder;
        }
        int start = fullText.indexOf(highlightText);
        int end = start + highlightText.length();
        // This anonymous span keeps ClickableSpan's default link color and underline, unlike
        // ColorClickableSpan.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(highlightText);
                }
            }
        };
        // Offsets come from fullText, so the builder must hold fullText starting at index 0.
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge later join the span.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 文字部分颜色
     */
    public static SpannableStringBuilder appendHighlightText(Context context, final String fullText, final String highlightText, int colorResource, SpannableStringBuilder builder, final OnTextClickListener listener) {
        if (TextUtils.isEmpty(fullText)) {
            return builder;
        }
        if (TextUtils.isEmpty(highlightText) || !fullText.contains(highlightText)) {
            return builder;
        }
        int color = context.getResources().getColor(colorResource);
        int start = fullText.indexOf(highlightText);
        int end = start + highlightText.length();
        //设置可点击文字
        ClickableSpan clickableSpan = new ColorClickableSpan(highlightText, color, listener);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, but not text inserted
        // at the end.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置可点击文字
     */
    public static void setClickableText(TextView textView, final String fullText, final String highlightText, final OnTextClickListener listener) {
        if (textView == null || fullText == null) {
            return;
        }
        // A null or missing highlight leaves the full text with no span (see appendClickableText).
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder = appendClickableText(fullText, highlightText, builder, listener);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    //删除线
    public static void setDeleteLine(TextView text, String targetStr) {
        if (text == null || targetStr == null) {
            return;
        }
        // Spans the whole string, from 0 to its length.
        setDeleteLine(text, targetStr, 0, targetStr.length());
    }

    //下划线
    public static void setUnderline(TextView text, String targetStr) {
        if (text == null || targetStr == null) {
            return;
        }
        setUnderline(text, targetStr, 0, targetStr.length());
    }

    public static void setDeleteLine(TextView text, String targetStr, String deleteKey) {
        if (text == null || targetStr == null || TextUtils.isEmpty(deleteKey)) {
            return;
        }
        // A missing key shows the text with no line.
        int deleteIndex = targetStr.indexOf(deleteKey);
        if (deleteIndex < 0) {
            text.setText(targetStr);
            return;
        }
        // For "price 100" with key "100", indexOf gives 6, so the line spans 6 to 9.
        setDeleteLine(text, targetStr, deleteIndex, deleteIndex + deleteKey.length());
    }

    public static void setUnderline(TextView text, String targetStr, String underlineKey) {
        if (text == null || targetStr == null || TextUtils.isEmpty(underlineKey)) {
            return;
        }
        int underlineIndex = targetStr.indexOf(underlineKey);
        if (underlineIndex < 0) {
            text.setText(targetStr);
            return;
        }
        setUnderline(text, targetStr, underlineIndex, underlineIndex + underlineKey.length());
    }

    /**
     * A null listener still colors the text; taps do nothing.
     */
    public static void setHighlightText(Context context, TextView textView, final String fullText, final String highlightText, int colorResource) {
        setHighlightText(context, textView, fullText, highlightText, colorResource, null);
    }

    /**
     * 设置高亮文字
     */
    public static void setHighlightText(Context context, TextView textView, final String fullText, final String highlightText, int colorResource, final OnTextClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder = appendHighlightText(context, fullText, highlightText, colorResource, builder, listener);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置高亮文字
     */
    public static void setHighlightText(Context context, TextView textView, final String fullText, List<String> highlightTexts, int colorResource, final OnTextClickListener listener) {
        SpannableStringBuilder builder = null;
        // Each highlight styles only its own first occurrence, and all spans go on one builder.
        // The builder is made on the first pass, so an empty list leaves it null and setText gets
        // null.
        for (String highlightText : highlightTexts) {
            if (builder == null) {
                builder = new SpannableStringBuilder(fullText);
            }
            builder = appendHighlightText(context, fullText, highlightText, colorResource, builder, listener);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 删除线
     */
    public static void setDeleteLine(TextView text, String targetStr, int from, int to) {
        // No null checks here. from and to must satisfy 0 <= from <= to <= length, or setSpan
        // throws IndexOutOfBoundsException.
        SpannableString spanStr = new SpannableString(targetStr);
        StrikethroughSpan span = new StrikethroughSpan();
        spanStr.setSpan(span, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(spanStr);
    }

    /**
     * 下划线
     */
    public static void setUnderline(TextView text, String targetStr, int from, int to) {
        if (text == null || targetStr == null) {
            return;
        }
        SpannableString spanStr = new SpannableString(targetStr);
        UnderlineSpan span = new UnderlineSpan();
        spanStr.setSpan(span, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(spanStr);
    }

    //在文字后面加一个图片
    public static void setImageToTextLast(TextView textView, String text, Drawable drawable) {
        if (textView == null || text == null) {
            return;
        }
        // The two-character placeholder gives the image characters to replace, and the span covers
        // the placeholder through the end. If text already contains the placeholder string,
        // indexOf finds that earlier match and the span starts there.
        text += "占位";
        // ALIGN_BASELINE reaches ImageSpan, but the overridden draw and getSize work out placement
        // themselves.
        CenteredImageSpan span = new CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        int start = text.indexOf("占位");
        int end = text.length();
        // Bounds must be set before drawing, because getSize and draw size the image from them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        SpannableString spanStr = new SpannableString(text);
        spanStr.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanStr);
    }

    public static void setShrinkText(TextView text, String targetStr, String keyword, int standSize, int changeSize) {
        if (text == null || keyword == null) {
            return;
        }
        // targetStr is not null-checked; a missing keyword shows the text unchanged. Each span uses
        // changeSize/standSize, for example 12/16 = 0.75x. A standSize of 0 gives infinity.
        int from = targetStr.indexOf(keyword);
        if (from < 0) {
            text.setText(targetStr);
            return;
        }
        int to = from + keyword.length();
        SpannableString spanStr = new SpannableString(targetStr);
        // A keyword of 4px in 16px text.
        RelativeSizeSpan span = new RelativeSizeSpan(changeSize / (standSize * 1.0f));
        spanStr.setSpan(span, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(spanStr);
    }

    public static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, final int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }

        /**
         * A weak reference lets the drawable be collected; when it has been, getCachedDrawable
         * fetches it again.
         */
        private WeakReference<Drawable> mDrawableRef;

        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = mDrawableRef;
            Drawable d = null;

            if (wr != null)
                d = wr.get();

            if (d == null) {
                d = getDrawable();
                mDrawableRef = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();

            // 图片与文字垂直居中
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This places the drawable's middle on the text's middle. With y=100, ascent -28,
            // descent 8 and a 20px drawable: 100+8-18-10=80. The image then spans 80 to 100,
            // centered at 90, which equals y+(ascent+descent)/2.
            int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start,
                           int end, Paint.FontMetricsInt fm) {
            // Takes getDrawable directly, not the cache, and returns rect.right as the width,
            // which counts the left edge from 0.
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                // Reports line metrics centered on the text's middle and reaching half the
                // drawable height each way. With ascent -28, descent 8 and height 20: center -10,
                // so ascent -20 and descent 0.
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            return rect.right;
        }

    }
}
