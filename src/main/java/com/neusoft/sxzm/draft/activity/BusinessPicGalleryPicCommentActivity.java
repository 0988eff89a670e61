/*
 * Edits one picture's caption and a checkbox, returning both to the caller as result extras. The
 * caller passes an action status and any existing caption in the intent. Preview mode disables the
 * text field, the checkbox and the deliver button. A text watcher keeps a count label up to date
 * and cuts text beyond 3000. Deliver returns "comment" and "check" with RESULT_OK, while back
 * returns RESULT_CANCELED.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.draft.logic.StoryLogic;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessPicGalleryPicCommentActivity extends KJFragmentActivity {
    private ImageView backBtn;
    private TextView topbar_deliver;

    private String TAG = BusinessPicGalleryPicCommentActivity.class.getName();

    private EditText txt_pic_comment;
    private TextView txt_pic_comment_count;

    private CheckBox pic_check;

    private ToastShow toast;
    /**
     * Starts at 3000, then holds the value StoryLogic.getWordCount returns after each text change;
     * deliver refuses only when it is negative.
     */
    private int restLength = 3000;

    private String currentComment = "";
    private int mType = -1;

    /**
     * Stays in preview unless the intent carries an "actionStatus" extra.
     */
    protected UrlConstant.ActionStatus mActionStatus = UrlConstant.ActionStatus.preview;


    @Override
    protected void setContent() {
        setContentView(R.layout.business_pic_gallery_comment_input_layout);

        backBtn = (ImageView) this.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        topbar_deliver = (TextView) this.findViewById(R.id.topbar_deliver);
        topbar_deliver.setOnClickListener(this);

        pic_check = (CheckBox) this.findViewById(R.id.pic_check);

        txt_pic_comment = (EditText) this.findViewById(R.id.txt_pic_comment);
        txt_pic_comment_count = (TextView) this.findViewById(R.id.txt_pic_comment_count);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the base-class context field used by ToastShow and elsewhere.
        aty = this;

        toast = new ToastShow(aty);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("actionStatus")) {
                // The int extra is mapped back to a status, with preview's code as the default
                // when it can't be read.
                mActionStatus = UrlConstant.ActionStatus.getStatus(intent.getIntExtra("actionStatus", UrlConstant.ActionStatus.preview.getStatus()));
            }
        }

        // In preview the text field and checkbox are disabled and the deliver button is hidden,
        // but it still takes space as INVISIBLE; the count label shows in both modes.
        if (mActionStatus == UrlConstant.ActionStatus.preview) {//预览状态
            topbar_deliver.setVisibility(View.INVISIBLE);
            txt_pic_comment_count.setVisibility(View.VISIBLE);
            txt_pic_comment.setEnabled(false);
            pic_check.setEnabled(false);
        } else { //编辑或者创建
            topbar_deliver.setVisibility(View.VISIBLE);
            txt_pic_comment.setEnabled(true);
            txt_pic_comment_count.setVisibility(View.VISIBLE);
            pic_check.setEnabled(true);
        }

        txt_pic_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //说明输入字数限制
                restLength = StoryLogic.getWordCount(s.toString());
                // The label is filled with the current count and the 3000 limit.
                txt_pic_comment_count.setText(getString(R.string.manuscript_title_size, restLength, 3000));
                // Past 3000 the text is cut to its first 3000 characters, the cursor is put at the
                // end and a toast is shown. The setText call fires this watcher again with the
                // shorter text.
                if (restLength > 3000) {
                    String newString = s.toString().substring(0, 3000);
                    txt_pic_comment.setText(newString);
                    txt_pic_comment.setSelection(3000);
                    Toast.makeText(BusinessPicGalleryPicCommentActivity.this, "最多输入3000个字符", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The existing caption is set after the watcher is attached, so the count label is filled
        // for it straight away.
        if (intent != null && intent.hasExtra("comment")) {
            currentComment = intent.getStringExtra("comment");
            txt_pic_comment.setText(currentComment);
        }
    }


    @Override
    public void onClick(View v) {
        this.widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            setResult(RESULT_CANCELED);
            this.finish();
        } else if (id == R.id.topbar_deliver) {
            // A negative count blocks delivery with a reused toast and keeps the screen open.
            if (restLength < 0) {
                toast.toastShow(getString(R.string.bussiness_pic_gallery_grid_item_comment_input_over));
                return;
            }

            String comment = txt_pic_comment.getText().toString();

            Intent data = new Intent();
            data.putExtra("comment", comment);
            // "check" carries the checkbox state as a boolean next to the caption text.
            data.putExtra("check", pic_check.isChecked());

            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 需要展示的fragment
     *
     * @param targetFragment
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Reuses one Toast, so repeated messages replace its text instead of queueing new toasts.
     */
    class ToastShow {
        private Toast toast = null;
        private Context context;

        public ToastShow(Context context) {
            this.context = context;
        }

        public void toastShow(String txt) {
            // The first call creates the toast and later calls only swap its text before showing
            // it again.
            if (toast == null) {
                toast = Toast.makeText(context, txt, Toast.LENGTH_LONG);
            } else {
                toast.setText(txt);
            }
            toast.show();
        }
    }
}
