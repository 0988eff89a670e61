/*
 * Colors #topic# and @name runs in a TextView and, when a listener is given, makes them clickable
 * through a custom touch listener. With a listener, topics are always clickable, but names only
 * when Data knows their user id. LINKS finds the character under the finger and fires that link's
 * ClickableSpan on release.
 */
package com.neusoft.snap.utils.textclick;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的 #话题# 和 @姓名 高亮，有回调时可点击
 */
public class TextClick {

    /**
     * A topic is #, then at least one non-# character, then #.
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
    private static final Pattern NAME = Pattern.compile("@([^\\s@#:：,，]+)");
    private static final int COLOR = Color.parseColor("#3F7FBF");

    public static void showOnTextView(TextView textView, String content, final TextClickInterface listener) {
        if (content == null) {
            return;
        }
        SpannableString ss = new SpannableString(content);
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            final StringItem item = new StringItem(m.group(1), null);
            setSpan(ss, m, listener == null ? null : new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.topicClick(item);
                }
            });
        }
        m = NAME.matcher(content);
        while (m.find()) {
            // A name unknown to Data gets a null id and stays colored but not clickable.
            final StringItem item = new StringItem(null, Data.getUserId(m.group(1)));
            setSpan(ss, m, listener == null || item.getNameid() == null ? null : new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.nameClick(item);
                }
            });
        }
        textView.setText(ss);
        if (listener != null) {
            // Installed only when there is a listener.
            textView.setOnTouchListener(LINKS);
        }
    }

    /**
     * 只接住落在链接上的触摸，抬起时做链接的点击；别处的触摸文字不接（文字不可点击），点按交给所在的行。
     * （LinkMovementMethod 会让整段文字可点击、可长按、可获得焦点，行就收不到点按。）
     */
    private static final View.OnTouchListener LINKS = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            // Touch coordinates become layout coordinates by removing padding and adding scroll.
            int line = layout.getLineForVertical((int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY());
            float x = event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            // Example with characters at 0–10 and 10–20 px: x=16 is nearest offset 2 (boundary at
            // 20), then x < 20 steps back to 1, the character under the finger.
            int off = layout.getOffsetForHorizontal(line, x);
            // off 是离手指最近的字间，手指在它左边时按在前一个字上；只取手指下的字所在的链接，行的文字以外（如末尾链接的右边）不算
            if (x < layout.getPrimaryHorizontal(off)) {
                off--;
            }
            // Touches left or right of the line's text match no link, even though off is clamped
            // to the line's first or last character.
            ClickableSpan[] links = x < layout.getLineLeft(line) || x > layout.getLineRight(line) ? new ClickableSpan[0]
                    : ((Spanned) tv.getText()).getSpans(off, off + 1, ClickableSpan.class);
            // The click fires only on ACTION_UP; returning true on ACTION_DOWN over a link is what
            // lets this view receive that later UP.
            if (links.length > 0 && event.getAction() == MotionEvent.ACTION_UP) {
                links[0].onClick(tv);
            }
            return links.length > 0;
        }
    };

    private static void setSpan(SpannableString ss, Matcher m, ClickableSpan click) {
        if (click != null) {
            // EXCLUSIVE_EXCLUSIVE keeps both spans exactly on the matched range.
            ss.setSpan(click, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new ForegroundColorSpan(COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
