/*
 * Receives the server reply to a merge request from the list activity in this$0. A 200 code gets a
 * short toast and a list reload. Other codes show the server's message text.
 */
package com.neusoft.report.subjectplan.activity;

import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;

class NewspaperTitleListActivity$24 extends JsonCallback<LzyResponseBigData> {
    final NewspaperTitleListActivity this$0;

    NewspaperTitleListActivity$24(NewspaperTitleListActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSuccess(Response<LzyResponseBigData> response) {
        if (response.body().code == 200) {
            Toast.makeText(this.this$0.mContext, "合并报备成功", 0).show();
            this.this$0.refresh();
            // When isShowCheckBox is true, batch() follows the reload.
            if (this.this$0.isShowCheckBox) {
                this.this$0.batch();
            }
        } else {
            Toast.makeText(this.this$0.mContext, response.body().message.toString(), 0).show();
            // Failure codes reload the list too, except 900001.
            if (response.body().code != 900001) {
                this.this$0.refresh();
            }
        }
    }

    public void onError(Response<LzyResponseBigData> response) {
        Toast.makeText(this.this$0.mContext, "合并报备失败", 0).show();
    }
}
