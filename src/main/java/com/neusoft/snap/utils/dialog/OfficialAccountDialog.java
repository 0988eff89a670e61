/*
 * Dialog fragment offering a single collect action for an official-account article; choosing it
 * passes the article's id, type and time to the OnCollect callback. setArticleVO and setOnCollect
 * must be called before the dialog is shown.
 */
package com.neusoft.snap.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.neusoft.snap.vo.OfficialAccountsMsgVO;

/**
 * 公众号文章的更多操作：收藏
 */
public class OfficialAccountDialog extends DialogFragment {

    private OfficialAccountsMsgVO mArticleVO;
    private OnCollect mOnCollect;

    public interface OnCollect {
        void onCollect(String id, String type, long time);
    }

    public void setArticleVO(OfficialAccountsMsgVO articleVO) {
        mArticleVO = articleVO;
    }

    public void setOnCollect(OnCollect onCollect) {
        mOnCollect = onCollect;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"收藏"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are plain fields, not saved in arguments; if either is null
                        // the click only closes the list.
                        if (mOnCollect != null && mArticleVO != null) {
                            mOnCollect.onCollect(mArticleVO.getArticleId(), mArticleVO.getType(), mArticleVO.getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
