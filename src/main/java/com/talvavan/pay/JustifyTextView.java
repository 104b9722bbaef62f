/*
 * Draws the TextView's text itself, one line at a time, from the TextView's Layout. Wrapped lines
 * other than the last, and other than lines ending in a newline, are stretched to fill the
 * measured width. onDraw sets the viewWidth and baseline fields, and drawJustifiedLine reads them,
 * so that method only works inside an onDraw pass.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用作排版缩进的两个空格
     */
    public static final String TWO_CHINESE_BLANK = "  ";
    private int viewWidth;
    private int baseline;

    /**
     * Spreads the leftover width, viewWidth minus the line's natural width, evenly over the gaps
     * between characters, and draws each character on its own. Example: viewWidth 300, width 270
     * and 11 characters give 10 gaps of 3 pixels each. A leading two-space indent is drawn first
     * and is left out of the gap count.
     */
    private void drawJustifiedLine(Canvas canvas, int start, String text, float width) {
        float copyX = 0, d;
        String key;
        if (hasIndent(start, text)) {
            key = TWO_CHINESE_BLANK;
            canvas.drawText(key, 0, baseline, getPaint());
            copyX += StaticLayout.getDesiredWidth(key, getPaint());

            // The indent test matches two ASCII spaces, and exactly those two characters are
            // dropped here.
            text = text.substring(2);
        }

        int gapCount = text.length() - 1;
        int i = 0;
        //如果第一个字符和第二个字符均为全角空格，意味着是段落开头，预留两字符间距
        if (text.length() > 2 && text.charAt(0) == '\u3000' && text.charAt(1) == '\u3000') {
            //移动offset到第三个字符开始
            i += 2;
            //计算结束以后，第二个字符的位置应该是copyX
            key = text.substring(0, 2);
            d = StaticLayout.getDesiredWidth(key, getPaint());
            canvas.drawText(key, copyX, baseline, getPaint());
            copyX += d;
        }
        d = (viewWidth - width) / gapCount;//每个字符需要插入的间隙数
        for (; i < text.length(); i++) {
            key = String.valueOf(text.charAt(i));
            float cw = StaticLayout.getDesiredWidth(key, getPaint());//去文字实际宽度
            canvas.drawText(key, copyX, baseline, getPaint());//一个个的绘制文本
            copyX += (cw + d);//将要绘制的X移动到下一个位置（当前字符宽度+间隙宽度）
        }
    }

    private boolean hasIndent(int start, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    //尾行不做处理，因为尾行要排版整齐的话就要用很大的空格，不好看
    private boolean endsWithoutNewline(String text) {
        return text != null && text.length() != 0 && text.charAt(text.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        //获取字体颜色
        int textColor = getCurrentTextColor();
        paint.setColor(textColor);
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();

        String text = getText().toString();

        baseline = 0;
        // The first baseline sits one text size below the top. Each later line moves down by
        // lineSpace, which applies the layout's spacing multiplier and extra spacing to the font's
        // ascent-to-descent height.
        baseline += getTextSize();

        Layout layout = getLayout();

        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int lineSpace = (int) (layout.getSpacingMultiplier() * textHeight + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            // Other lines are drawn left-aligned at x 0 with the TextView's current color.
            if (endsWithoutNewline(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += lineSpace;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
