/*
 * Cuts an EditText's text back to maxLen characters after each edit and shows the hint as a toast.
 * It only takes effect once registered with addTextChangedListener on the same EditText it was
 * given.
 */
package com.neusoft.report.subjectplan.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限制输入长度，超出时截断并提示
 */
public class MaxLengthWatcher implements TextWatcher {

    private int maxLen;
    private EditText editText;
    private Context context;
    private String hint;

    public MaxLengthWatcher(int maxLen, EditText editText, Context context, String hint) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.context = context;
        this.hint = hint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Deleting here fires afterTextChanged again, but the text then fits and the branch is
            // skipped. With maxLen 10, pasting 15 characters removes characters 10 to 14.
            s.delete(maxLen, s.length());
            // The cursor is moved to the end because truncation can leave it past the new length.
            editText.setSelection(s.length());
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        }
    }
}
