/*
 * Handles the reply to a merge request for the activity held in this$0. Code 200 brings a short
 * toast, a reload and, in checkbox mode, batch(). Any other code shows the server's message and
 * reloads unless the code is 900001.
 */
package com.neusoft.report.subjectplan.activity;

import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;

class NewspaperTitleListActivity$25 extends JsonCallback<LzyResponseBigData> {
    final NewspaperTitleListActivity this$0;

    NewspaperTitleListActivity$25(NewspaperTitleListActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSuccess(Response<LzyResponseBigData> response) {
        if (response.body().code == 200) {
            Toast.makeText(this.this$0.mContext, "合并保存成功", 0).show();
            this.this$0.refresh();
            if (this.this$0.isShowCheckBox) {
                this.this$0.batch();
            }
        } else {
            Toast.makeText(this.this$0.mContext, response.body().message.toString(), 0).show();
            if (response.body().code != 900001) {
                this.this$0.refresh();
            }
        }
    }

    /**
     * Transport failures only show a toast and change no list state.
     */
    public void onError(Response<LzyResponseBigData> response) {
        Toast.makeText(this.this$0.mContext, "合并保存失败", 0).show();
    }
}
