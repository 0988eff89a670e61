/*
 * Screen for sending a manuscript, identified by the story and library ids from the launching
 * intent, to chosen reviewers for approval. When creation finds both ids and the group id, it
 * requests the reviewer list for that group; the reply comes back through launchData, which fills
 * list with reviewer entities and mDatas with their names. Tapping the reviewer row opens
 * SelectListActivity with those names and the current picks, and onActivityResult stores the
 * returned names in mSelect and shows them joined. Submitting maps the picked names back to user
 * ids and sends them with the comment and group, finishing on success; leaving by back asks the
 * server to release the manuscript instead.
 */
package com.neusoft.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessApproveGroupUserEntity;
import com.neusoft.business.entity.BusinessGroupUserEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.activity.SelectListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/*************************************************************
 * 描述：稿件送审功能
 **************************************************************/
public class BusinessManuscriptApproveActivity extends KJFragmentActivity implements IListLaunch {


    private String TAG = BusinessManuscriptApproveActivity.class.getName();
    /**
     * Set to this activity in initWidget and used as the Context for dialogs, messages and
     * resource lookups.
     */
    private BusinessManuscriptApproveActivity aty;
    private RelativeLayout backBtn;
    private TextView group_text;
    private TextView topbar_deliver;
    private RelativeLayout user_select_layout;
    private TextView user_text;
    private EditText comment;
    /**
     * Reviewer entities from the last GET_REVIEWER_LIST reply; doSubmit walks it to turn selected
     * names into user ids, so it stays null until that reply arrives.
     */
    private List<BusinessApproveGroupUserEntity> list;
    private BusinessGroupUserEntity selectBusinessGroupUserEntity;
    private String targetUuid;
    private String targetGroupId;
    /**
     * Equals the request code 1 passed to startActivityForResult, so the selection screen's result
     * is handled under this case.
     */
    private final int SHOW_TAGS = 1; //显示标签
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    private ProgressDialog progressDialog = null;
    private TextView textReviewer;
    /**
     * onActivityResult fills this with reviewer names; it is passed back to the selection screen
     * as the preselection and matched by name in doSubmit.
     */
    private ArrayList<String> mSelect = new ArrayList<String>(); //选中的term
    /**
     * Reviewer names in the same order as list; these are the options offered by
     * SelectListActivity.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private String storeId;//稿件id
    private String libraryId;
    private String mGroupId;//稿件所属group ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            storeId = intent.getStringExtra(Constant.STORY_ID);
            libraryId = intent.getStringExtra(Constant.LIBRARY_ID);
            mGroupId = getIntent().getStringExtra("groupId");
        }
        // The reviewer request needs all three ids; the group id goes as the "group" parameter and
        // the reply is tagged GET_REVIEWER_LIST.
        if (storeId != null && libraryId != null && mGroupId != null) {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("group", mGroupId);
            businessManuscriptLogic.getApproveReviewersList(parameters, libraryId, storeId);
        }

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.business_manuscript_approve_activity);
        backBtn = (RelativeLayout) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        topbar_deliver = (TextView) findViewById(R.id.topbar_deliver);
        topbar_deliver.setOnClickListener(this);
        comment = (EditText) findViewById(R.id.comment);
        textReviewer = (TextView) findViewById(R.id.text_reviewer);
        findViewById(R.id.reviewerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SelectListActivity.class);
                // "select_list_info" is also the key onActivityResult reads the returned picks
                // from.
                intent.putStringArrayListExtra("list_info", mDatas);
                intent.putStringArrayListExtra("select_list_info", mSelect);
                intent.putExtra("title_name", getResources().getString(R.string.approve_tag_title_hint));
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        // Both logic objects report back to this activity through the IListLaunch callbacks
        // launchData and launchDataError.
        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setVisibility(View.VISIBLE);
        topbar_deliver.setVisibility(View.VISIBLE);

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {


    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Back asks the server to release the manuscript when both ids are non-empty, then
            // closes at once without waiting; onBackPressed does the same.
            case R.id.back:
                if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("libraryId", libraryId);
                    params.put("storeId", storeId);
                    businessManuscriptLogic.ManuscriptReleaseProcess(params, libraryId, storeId);
                }
                hideSoftInput(v);
                finish();
                break;
            case R.id.topbar_deliver://送审
                doSubmit();
                hideSoftInput(v);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the approval request: the trimmed comment (sent as "" when blank), the approvers as
     * comma-joined user ids, and the manuscript's group.
     */
    private void doSubmit() {
        String commentStr = comment.getText().toString().trim();
        HashMap<String, Object> parameters = new HashMap<>();
        if (!StringUtils.isEmpty(commentStr)) {
            parameters.put("comment", commentStr);
        } else {
            parameters.put("comment", "");
        }
        if (mSelect != null && mSelect.size() != 0) {
            List<String> ids = new ArrayList<String>();
            // Ids follow the order of list, not the order of selection, and names match ignoring
            // case. Example: picks "li" and "Wang" against reviewers Li→u1, Wang→u2, Zhao→u3 give
            // ids u1, u2.
            for (BusinessApproveGroupUserEntity b : list) {
                for (String s : mSelect) {
                    if (s.equalsIgnoreCase(b.getName())) {
                        ids.add(b.getUserId());
                        break;
                    }
                }
            }
            // The comma goes before every id but the first, so ids u1, u2 become "u1,u2".
            StringBuffer sb = null;
            for (String s : ids) {
                if (sb == null) {
                    sb = new StringBuffer();
                } else {
                    sb.append(",");
                }
                sb.append(s);
            }
            parameters.put("approvers", sb.toString());

        } else {
            parameters.put("approvers", "");
        }
        parameters.put("group", mGroupId);

        // The dialog stays up until launchData or launchDataError dismisses it.
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
        // The reply is tagged SEND_APPROVE, on which launchData shows success and finishes.
        mFileOperateLogic.doSendApprove(parameters, libraryId, storeId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHOW_TAGS:
                // resultCode is not checked; any result carrying the "select_list_info" extra
                // replaces the picks entirely.
                if (data != null && data.hasExtra("select_list_info")) {
                    ArrayList<String> listSelect = data.getStringArrayListExtra("select_list_info");
                    if (listSelect != null) {
                        StringBuffer sb = null;
                        mSelect.clear();
                        // The label joins names with "、", so picks A and B show "A、B"; an empty
                        // list leaves sb null and clears the label.
                        for (String s : listSelect) {
                            if (sb == null) {
                                sb = new StringBuffer();
                            } else {
                                sb.append("、");
                            }
                            mSelect.add(s);
                            sb.append(s);
                        }
                        if (sb != null) {
                            textReviewer.setText(sb.toString());
                        } else {
                            textReviewer.setText("");
                        }
                    } else {
                        textReviewer.setText("");
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Adapter for a reviewer list whose rows toggle selection when tapped, recording the
     * reviewer's user id in mSelect.
     */
    class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private List<BusinessApproveGroupUserEntity> reviewers;

        public ListViewAdapter(Context c,
                               List<BusinessApproveGroupUserEntity> reviewers) {
            super();
            this.inflater = LayoutInflater.from(c);
            this.mContext = c;
            this.reviewers = reviewers;
        }

        @Override
        public int getCount() {
            return reviewers == null ? 0 : reviewers.size();
        }

        @Override
        public Object getItem(int position) {
            return this.reviewers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // convertView is not reused; every call inflates a fresh row, so a row starts with no
            // selection tag.
            convertView = inflater.inflate(R.layout.textview_select_item, null);
            final BusinessApproveGroupUserEntity item = (BusinessApproveGroupUserEntity) getItem(position);
            LinearLayout imageLayout = (LinearLayout) convertView.findViewById(R.id.clues_layout);

            final TextView mTitleView = (TextView) convertView.findViewById(R.id.title_text);
            mTitleView.setText(item.getName());
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag under title_text holds the row's selected state; a missing tag
                    // counts as not selected, so the first tap selects.
                    if (v.getTag(R.id.title_text) != null && (boolean) mTitleView.getTag(R.id.title_text)) {//已经被选中
                        mTitleView.setBackgroundResource(R.drawable.border_grey);
                        mTitleView.setTextColor(getResources().getColor(R.color.color_C3C3C3));
                        mTitleView.setTag(R.id.title_text, false);
                        mSelect.remove(item.getUserId());
                    } else {
                        mTitleView.setTag(R.id.title_text, true);
                        mTitleView.setBackgroundResource(R.drawable.border_blue);
                        mTitleView.setTextColor(getResources().getColor(R.color.blue));
                        mSelect.add(item.getUserId());
                    }
                }
            });


            return convertView;
        }


    }

    /**
     * 提示信息
     */
    private void showMsg(String info) {
        Log.w(TAG, info);
        CommonUtil.showAppMsg(aty, info, AppMsg.STYLE_ALERT);
    }

    /**
     * Dispatches on the tag identity of the finished request; every branch runs after the progress
     * dialog is dismissed.
     */
    @Override
    public void launchData(Object result, Object tag, Object delegate) {


        stopProgressDialog();
        if (tag == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_deliver_success_hint));
            // A successful delivery or approval send closes the screen; a release only shows its
            // message, since release is issued while the screen is already closing.
            finish();
        } else if (tag == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_release_success_hint));
        } else if (tag == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_DELIVER.GET_REVIEWER_LIST) {
            // A null result leaves the previous reviewer names and entities in place; otherwise
            // mDatas is rebuilt from the new list.
            if (result != null) {
                mDatas.clear();
                list = (List<BusinessApproveGroupUserEntity>) result;
                for (BusinessApproveGroupUserEntity entity : list) {
                    mDatas.add(entity.getName());
                }
            }
        } else if (tag == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_approve_success_hint));
            finish();
        }
    }

    /**
     * Picks the text to show: code -1 starts with the network-failure string, any other code with
     * the error message.
     */
    @Override
    public void launchDataError(ErrorInfo result) {
        stopProgressDialog();
        String msg = "";
        int code = Integer.parseInt(String.valueOf(result
                .getErrorCode()));
        if (code == -1) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        } else {
            msg = String.valueOf(result.getErrorMsg());
        }
        // A non-empty message other than "null" (any case) overrides that choice, so code -1 with
        // message "timeout" shows "timeout".
        if (result.getErrorMsg() != null && !"".equals(result.getErrorMsg()) && !"null".equals(result.getErrorMsg().toLowerCase())) {
            msg = String.valueOf(result.getErrorMsg());
        }
        // Falls back to the network-failure string when nothing usable is left; a null message
        // with another code becomes "null" through String.valueOf and lands here.
        if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One dialog is reused; an already-showing one is dismissed before the new message is set, and
     * touches outside it do not close it.
     */
    private void startProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(aty);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Same release request as the back button, made before the default back handling closes
        // the screen.
        if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("libraryId", libraryId);
            params.put("storeId", storeId);
            businessManuscriptLogic.ManuscriptReleaseProcess(params, libraryId, storeId);
        }
        super.onBackPressed();
    }

    /**
     * Hides the keyboard the comment field may have opened, using the window token of the tapped
     * view.
     */
    private void hideSoftInput(View v) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


}
