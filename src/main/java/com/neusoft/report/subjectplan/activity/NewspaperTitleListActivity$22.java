/*
 * Handles the server reply to a merge request made by the list activity held in this$0. Code 200
 * shows a short confirming toast and reloads the list. Any other code shows the server's message
 * instead.
 */
package com.neusoft.report.subjectplan.activity;

import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;

class NewspaperTitleListActivity$22 extends JsonCallback<LzyResponseBigData> {
    final NewspaperTitleListActivity this$0;

    NewspaperTitleListActivity$22(NewspaperTitleListActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSuccess(Response<LzyResponseBigData> response) {
        if (response.body().code == 200) {
            Toast.makeText(this.this$0.mContext, "合并通过状态成功", 0).show();
            this.this$0.refresh();
            // batch() runs after the reload only while isShowCheckBox is set.
            if (this.this$0.isShowCheckBox) {
                this.this$0.batch();
            }
        } else {
            Toast.makeText(this.this$0.mContext, response.body().message.toString(), 0).show();
            // Code 900001 leaves the list unreloaded; every other failure code still reloads it.
            if (response.body().code != 900001) {
                this.this$0.refresh();
            }
        }
    }

    /**
     * A failed request only shows a toast; the list and checkbox state stay as they were.
     */
    public void onError(Response<LzyResponseBigData> response) {
        Toast.makeText(this.this$0.mContext, "合并通过状态失败", 0).show();
    }
}
