package com.melterio.sdk.util

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * SpannableStringBuilder that appends a piece of text together with the spans that style it, e.g.
 * `append("12", ForegroundColorSpan(yellow))`. It is itself the CharSequence to show.
 */
class SpanBuilder : SpannableStringBuilder() {

    /**
     * Appends text (nothing for null) and sets every span over just that text.
     */
    fun append(text: CharSequence?, vararg spans: Any): SpanBuilder {
        if (text.isNullOrEmpty()) {
            return this
        }
        val start = length
        append(text)
        for (span in spans) {
            setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
