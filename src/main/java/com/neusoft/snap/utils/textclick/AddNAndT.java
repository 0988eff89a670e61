/*
 * Inserts a mention or topic marker into an EditText at the cursor and moves the cursor to match.
 */
package com.neusoft.snap.utils.textclick;

import android.widget.EditText;

/**
 * 在输入框光标处插入 @姓名 或 话题 ##
 */
public class AddNAndT {

    public static final int TYPE_NAME = 0;
    public static final int TYPE_TOPIC = 1;

    /**
     * @param type TYPE_NAME 插入 "@name "；TYPE_TOPIC 插入 "##" 并把光标放在中间
     */
    public static void addString(EditText et, int type, String name) {
        // getSelectionStart is -1 with no selection, which becomes 0.
        int start = Math.max(et.getSelectionStart(), 0);
        if (type == TYPE_TOPIC) {
            et.getText().insert(start, "##");
            // Example: at 5, "##" fills positions 5 and 6, and the cursor goes to 6, between the
            // marks.
            et.setSelection(start + 1);
        } else if (name != null) {
            String str = "@" + name + " ";
            et.getText().insert(start, str);
            et.setSelection(start + str.length());
        }
    }
}
