/*
 * Handles the reply to a merge request for the list activity in this$0, whose context, flags and
 * methods it uses. On code 200 it confirms with a toast and reloads; otherwise it shows the
 * server's message.
 */
package com.neusoft.report.subjectplan.activity;

import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;

class NewspaperTitleListActivity$23 extends JsonCallback<LzyResponseBigData> {
    final NewspaperTitleListActivity this$0;

    NewspaperTitleListActivity$23(NewspaperTitleListActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSuccess(Response<LzyResponseBigData> response) {
        if (response.body().code == 200) {
            Toast.makeText(this.this$0.mContext, "合并待审核成功", 0).show();
            this.this$0.refresh();
            // Checkbox mode gets batch() again after the reload.
            if (this.this$0.isShowCheckBox) {
                this.this$0.batch();
            }
        } else {
            Toast.makeText(this.this$0.mContext, response.body().message.toString(), 0).show();
            // Only code 900001 skips the reload on failure.
            if (response.body().code != 900001) {
                this.this$0.refresh();
            }
        }
    }

    public void onError(Response<LzyResponseBigData> response) {
        Toast.makeText(this.this$0.mContext, "合并待审核失败", 0).show();
    }
}
