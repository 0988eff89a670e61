// Stand-in for the emojicon fork (com.snap.emoji): edit text that takes emoji (drawn by the platform font).
package com.snap.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
