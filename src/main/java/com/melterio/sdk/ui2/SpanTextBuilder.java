/*
 * Extends SpannableStringBuilder so that each append can attach spans to exactly the text it just
 * added. Constructors and setSpan(what, start, end) apply the current spanFlags value, which
 * starts as exclusive-exclusive. setFlag changes only the flags of spans set afterwards.
 * findAndSpan scans the current text and spans every match.
 */
package com.melterio.sdk.ui2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

public class SpanTextBuilder extends SpannableStringBuilder {

    private int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanTextBuilder() {
        super("");
    }

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    public SpanTextBuilder(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length());
        }
    }

    public SpanTextBuilder(CharSequence text, Object span) {
        super(text);
        setSpan(span, 0, text.length());
    }

    public SpanTextBuilder(CharSequence text, int from, int to, Object span) {
        super(text);
        setSpan(span, from, to);
    }

    public SpanTextBuilder append(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            // Append adds to the end, so length() minus text.length() is where the new text
            // starts; every span in the list covers that same range.
            setSpan(span, length() - text.length(), length());
        }
        return this;
    }

    public SpanTextBuilder append(CharSequence text, Object span) {
        append(text);
        setSpan(span, length() - text.length(), length());
        return this;
    }

    public SpanTextBuilder append(CharSequence text, ImageSpan span) {
        text = "." + text;
        append(text);
        // A dot is put in front of the text, and the image covers only that one character.
        // Appending "abc" adds ".abc": the image draws over the dot and "abc" stays visible after
        // it.
        setSpan(span, length() - (text).length(), length() - (text).length() + 1);
        return this;
    }

    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Deprecated
    public SpanTextBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object span) {
        SpannableString strSpan = new SpannableString(text);
        strSpan.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    public static SpannableString spanText(CharSequence text, Object... spans) {
        SpannableString strSpan = new SpannableString(text);
        for (Object span : spans) {
            strSpan.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return strSpan;
    }

    public SpanTextBuilder findAndSpan(CharSequence text, SpanProvider provider) {
        int index = 0;
        while (index != -1) {
            // Matches do not overlap because the search resumes after each one, and each match
            // gets a new span from the provider. The text must be non-empty, since the index
            // advances by its length.
            index = toString().indexOf(text.toString(), index);
            if (index != -1) {
                setSpan(provider.getSpan(), index, index + text.length());
                index += text.length();
            }
        }
        return this;
    }

    public void setFlag(int flag) {
        spanFlags = flag;
    }

    public void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, spanFlags);
    }

    public static interface SpanProvider {
        Object getSpan();
    }
}
