/*
 * Shows the text length of an EditText in a TextView, or the characters left when a maximum is
 * set, and rejects edits that go past that maximum. onTextChanged records the span just inserted
 * when the limit is exceeded. afterTextChanged then deletes that span and restores the cursor, or
 * otherwise refreshes the counter.
 */
package com.neusoft.snap.utils.textclick;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextInputListener implements TextWatcher {

  private EditText et = null;

  private int maxsize = -1;

  private TextView showlength = null;

  private boolean canin = true;

  private int start = -1;

  private int end = -1;

  public TextInputListener() {
  }

  public TextInputListener(EditText et) {
    this.et = et;
  }

  public TextInputListener(EditText et, int maxsize) {
    this.et = et;
    this.maxsize = maxsize;
  }

  public TextInputListener(EditText et, int maxsize, TextView showlength) {
    this.et = et;
    this.maxsize = maxsize;
    this.showlength = showlength;
    // Shows the count at once; passing null makes update read the EditText's current text.
    update(null);

  }

  public void update(Editable s) {
    if (null == et) {
      return;
    }
    if (null == showlength) {
      return;
    }
    if (-1 == maxsize) {
      showlength.setText(String.valueOf(s == null ? et.getEditableText().toString().length()
          : s.toString().length()));
    } else {
      showlength.setText(String.valueOf(maxsize
          - (s == null ? et.getEditableText().toString().length() : s.toString().length())));
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // -1 means no length limit
    if (-1 != maxsize && s.length() > maxsize) {
      canin = false;
      this.start = start;
      // Marks the whole inserted span, not only the excess: with maxsize 10, 9 characters and a
      // 3-character paste at index 9, start is 9 and end 11, so all three pasted characters are
      // removed.
      end = start + count - 1;
    } else {
      canin = true;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (canin == false) {
      if (-1 != start && -1 != end) {
        s.delete(start, end + 1);
        et.setText(s);
        et.setSelection(start);
        start = -1;
        end = -1;
        canin = true;
      }
    } else {
      update(s);
    }
  }
}
