// Stand-in for the emojicon fork (com.snap.emoji): text view showing emoji (drawn by the platform font).
package com.snap.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
