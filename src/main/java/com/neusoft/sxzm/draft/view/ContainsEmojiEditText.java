/*
 * Edit text that adds one input filter to whatever filters it already has. The filter scans each
 * inserted chunk, and if any char counts as emoji it drops the whole chunk and shows a toast.
 */
package com.neusoft.sxzm.draft.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 不能输入表情符号的输入框
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Appending keeps filters set earlier, such as a length limit, in force.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (isEmojiCharacter(source.charAt(i))) {
                        Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                        // Returning empty drops this whole insertion: pasting 'ab' plus an emoji
                        // adds nothing at all, not 'ab'.
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }

    /**
     * 代理对（补充平面字符，绝大多数表情）及杂项符号、装饰符号区的字符视为表情
     */
    private static boolean isEmojiCharacter(char c) {
        // One half of a surrogate pair is enough, so every supplementary-plane char is rejected;
        // U+FE0F is the variation selector that asks for emoji display.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
    }
}
