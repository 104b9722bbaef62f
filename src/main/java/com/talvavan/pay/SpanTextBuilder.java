/*
 * Extends SpannableStringBuilder so text can be appended and styled in one chain, with most
 * methods returning the builder. Spans set through the three-argument setSpan use the instance
 * flag field, which setFlag changes and which affects only spans added after the change. The
 * static spanText helpers build standalone SpannableStrings and always use
 * SPAN_EXCLUSIVE_EXCLUSIVE. findAndSpan styles every existing occurrence of a key, taking a fresh
 * span object from a SpanProvider for each match.
 */
package com.talvavan.pay;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 文字样式工具类
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;


    /**
     * Supplies a new span object for each match in findAndSpan, because a single span instance can
     * cover only one range of the text.
     */
    public interface SpanProvider {
        Object getSpan();
    }

    public SpanTextBuilder() {
        super("");
    }

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    public static SpannableString spanText(final CharSequence text, final Object span) {
        final SpannableString ss = new SpannableString(text);
        ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Every span covers the whole text; when called with exactly one span, Java picks the
     * single-span overload above instead.
     */
    public static SpannableString spanText(final CharSequence text, final Object... spans) {
        final SpannableString ss = new SpannableString(text);
        for (Object span : spans) {
            ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public SpanTextBuilder(final CharSequence text, final Object span) {
        super(text);
        setSpan(span, 0, text.length());
    }

    public SpanTextBuilder(final CharSequence text, final Object... spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length());
        }
    }

    @Deprecated
    public SpanTextBuilder appendText(final CharSequence text) {
        this.append(text);
        return this;
    }

    /**
     * Puts a "." before the text and gives the image span only that one character, so the image
     * shows in front of the text. For example, at length 5, appending "ab" adds ".ab", giving
     * length 8, and the span covers 5 to 6.
     */
    public SpanTextBuilder append(final CharSequence text, final ImageSpan span) {
        // 设置富文本
        String emotion = "." + text;
        this.append(emotion);
        this.setSpan(span, this.length() - emotion.length(), this.length() - emotion.length() + 1);
        return this;
    }

    @Override
    public SpanTextBuilder append(final CharSequence text) {
        // 添加文字
        super.append(text);
        return this;
    }

    public SpanTextBuilder append(final CharSequence text, final Object span) {
        this.append(text);
        int start = this.length() - text.length();
        this.setSpan(span, start, this.length());
        return this;
    }

    /**
     * Each span covers exactly the newly appended range, so with spans A and B both style the same
     * characters.
     */
    public SpanTextBuilder append(final CharSequence text, final Object... spans) {
        this.append(text);
        for (Object span : spans) {
            int start = this.length() - text.length();
            this.setSpan(span, start, this.length());
        }
        return this;
    }

    /**
     * Searches a fresh toString() copy from the last match onward and jumps past each hit, so
     * matches never overlap: in "aaaa" the key "aa" is styled at 0 to 2 and 2 to 4.
     */
    public SpanTextBuilder findAndSpan(final CharSequence key, final SpanProvider sp) {
        int index = 0;
        while (index != -1) {
            index = toString().indexOf(key.toString(), index);
            if (index != -1) {
                setSpan(sp.getSpan(), index, index + key.length());
                index += key.length();
            }
        }
        return this;
    }

    /**
     * 默认的样式是{@link Spanned#SPAN_EXCLUSIVE_EXCLUSIVE}
     *
     * @param flag
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Uses the instance flag, unlike the static spanText helpers, which always use
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public void setSpan(Object what, int start, int end) {
        this.setSpan(what, start, end, this.flag);
    }

}
