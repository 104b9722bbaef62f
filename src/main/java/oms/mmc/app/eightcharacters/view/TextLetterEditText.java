/*
 * An EditText that accepts only characters in the range U+4E00 to U+9FA5, up to six of them. init
 * installs the character filter ahead of a six-character length filter, and each constructor calls
 * it.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**只能输入中文
 */
public class TextLetterEditText extends EditText {

    public TextLetterEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Field initialisers run after super() returns and before the rest of the constructor, so this
     * filter is set by the time init is called.
     */
    InputFilter chineseFilter = new InputFilter() {
        // source 新输入的字符串  
        // start 新输入内容的起始下标  
        // end 新输入内容的结束下标(不含)  
        // dest 输入之前文本框内容  
        // dstart 被替换区域在原内容中的起始下标  
        // dend 被替换区域在原内容中的结束下标(不含)  
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            String regex="[\u4e00-\u9fa5]+";
            Pattern p = Pattern.compile(regex);
            // The whole inserted chunk must match, so pasting mixed text drops all of it. A
            // deletion passes an empty source, which fails the + and returns empty, the same
            // replacement, so deleting still works.
            if (!p.matcher(source.toString()).matches()) {
                return "";
            } else {
                return null;
            }
        }
    };

    public void init() {
        setFilters(new InputFilter[] { chineseFilter, new InputFilter.LengthFilter(6) });
    }

    public TextLetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextLetterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
