/*
 * Listens for HTML changes from the rich editor, stores the new content in the owning activity's
 * mHtmlContent and opens NewspaperTitleRichEditorActivity with it as the "htmlContent" extra. That
 * activity is started for a result under request code 10002.
 */
package com.neusoft.report.subjectplan.activity;

import android.content.Intent;

import com.neusoft.business.utils.RichEditorTinymce;

class CreateEditNewspaperTitleActivity$8 implements RichEditorTinymce.OnHtmlSaveListener {
  final CreateEditNewspaperTitleActivity activity;

  CreateEditNewspaperTitleActivity$8(CreateEditNewspaperTitleActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onHtmlChange(String content) {
    this.activity.mHtmlContent = content;
    Intent intent = new Intent(this.activity.mContext, NewspaperTitleRichEditorActivity.class);
    intent.putExtra("htmlContent", this.activity.mHtmlContent);
    this.activity.startActivityForResult(intent, 10002);
  }
}
