/*
 * Shows the user's target folders as a two-level list and sends the content and file ids passed in
 * the intent to the chosen one. On create, the title bar is wired, the intent extras are read, and
 * requestData fetches the folder list. parseData then fills the group lists and chains
 * requestTheme, which loads the topic entries as children of the group whose name contains "主题"
 * before setDataView binds the adapter. Clicking any other group, or any child, opens a confirm
 * dialog whose OK calls sendParentSck or sendChildSck. All lists are parallel and indexed by group
 * or child position, with topicPosition linking children to their group.
 */
package com.neusoft.snap.activities.addSck;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSCKActivity extends NmafFragmentActivity {

    private ExpandableListView listView;

    private String msgContent;
    private String msgTeamId;
    private String msgTeamName;
    private String msgFiledId;
    private String msgType;

    private SnapTitleBar titleBar;

    private ExpandableAdapter adapter;

    /**
     * Stays -1 until requestTheme finds the topic group, and -1 matches no group index, so no row
     * expands or shows an arrow before then.
     */
    private int topicPosition = -1;// 主题栏所在位置
    /**
     * Child names and ids are parallel, indexed by child position; they are filled only for the
     * topic group, so a child position indexes them directly.
     */
    private List<String> mChildSckName = new ArrayList<>();
    private List<String> mChildSckID = new ArrayList<>();
    /**
     * Parent names and ids are parallel to mGroupList, with group position i naming
     * mParentSckName.get(i) and mParentSckID.get(i).
     */
    private List<String> mParentSckName = new ArrayList<>();
    private List<String> mParentSckID = new ArrayList<>();
    private List<String> mGroupList = new ArrayList<>();
    /**
     * Holds one entry per group in group order: the topic group gets its list of child names and
     * every other group gets null.
     */
    private List<List<String>> mChildList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_sck);

        setTitle();
        // The intent extras are read before the list request starts, so they are set by the time
        // the user can confirm a send.
        getIntentData();
        requestData();

    }

    /**
     * 标题栏
     */
    private void setTitle() {
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 接收上一页传递的数据
     */
    private void getIntentData() {
        try {
            msgContent = getIntent().getStringExtra("content");
            msgFiledId = getIntent().getStringExtra("filedId");
            msgTeamId = "";
            msgTeamName = "";
            msgType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from requestTheme's success callback, after both group and child lists are filled;
     * it receives mGroupList.
     */
    private void setDataView(final List<String> group) {

        listView = (ExpandableListView) findViewById(R.id.exlistview);
        adapter = new ExpandableAdapter();
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Only the topic group with a non-empty name expands; any other group opens the
                // confirm dialog for its own position. For example, with topicPosition 2, clicking
                // group 2 expands it and clicking group 0 asks about mParentSckName.get(0).
                if (!group.get(i).isEmpty()) {
                    if (topicPosition == i) {
                        // 是"主题"栏，展开二级目录
                        return false;
                    } else {
                        getConfirmDlg(i, 0).show();
                    }
                } else {
                    getConfirmDlg(i, 0).show();
                }
                // Returning true consumes the click so the list does not expand that group, while
                // the false above lets the default expand and collapse run.
                return true;
            }
        });

        //二级
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // The child position alone is enough because every child belongs to the single
                // topic group; type 1 makes the dialog read the child lists.
                getConfirmDlg(i1, 1).show();
                return false;
            }
        });
    }

    private SnapConfirmDialog mConfirmDlg;

    /**
     * The dialog is cached. Its text and OK target are fixed on first build from that call's
     * position and type. Later calls return the same dialog until Cancel or OK clears the field.
     */
    SnapConfirmDialog getConfirmDlg(final int position, int type) {
        if (mConfirmDlg == null) {
            mConfirmDlg = new SnapConfirmDialog(getActivity());
            // The dialog is not cancelable, so it can close only through OK or Cancel, and both of
            // those reset the cached field.
            mConfirmDlg.setCancelable(false);
            if (type == 0) {
                mConfirmDlg.setContent(ResourcesUtil.getString(R.string.add_sck_confirm, mParentSckName.get(position)));
                mConfirmDlg.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDlg.dismiss();
                        // Clearing the field before sending makes the next click build a new
                        // dialog for its own position.
                        mConfirmDlg = null;
                        sendParentSck(position);
                    }
                });
            } else {
                mConfirmDlg.setContent(ResourcesUtil.getString(R.string.add_sck_confirm, mChildSckName.get(position)));
                mConfirmDlg.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDlg.dismiss();
                        mConfirmDlg = null;
                        sendChildSck(position);
                    }
                });
            }

            //取消按钮事件
            mConfirmDlg.setCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDlg.dismiss();
                    mConfirmDlg = null;
                }
            });
        }
        return mConfirmDlg;
    }

    /**
     * 二级目录的发送
     *
     * @param position
     */
    private void sendChildSck(final int position) {

        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        // The folder id always comes from the topic group, and the team id and name come from the
        // chosen child, so the request pairs the topic folder with one topic.
        params.put("folderIds", mParentSckID.get(topicPosition));
        params.put("content", msgContent);
        params.put("fileIds", msgFiledId);
        params.put("teamId", mChildSckID.get(position));
        params.put("teamName", mChildSckName.get(position));
        params.put("type", msgType);
        String addSourceMateria = UrlConstant.getSourceMaterialSendUrl();
        SnapHttpClient.postDirect(addSourceMateria, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                SnapToast.showToast(AddSCKActivity.this, getString(R.string.uploading));
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(json));
                    int code = result.getInt("code");
                    // A success toast shows only for code 0, but the activity finishes after any
                    // success callback, including a parse error. Only onFailure keeps the screen
                    // open so the user can try again.
                    if (code == 0) {
                        SnapToast.showToast(AddSCKActivity.this, getString(R.string.uploading_successfully));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                SnapToast.showToast(AddSCKActivity.this, getString(R.string.upload_failed_please_try_again));
            }
        });
    }

    /**
     * 一级目录的发送
     *
     * @param position
     */
    private void sendParentSck(final int position) {
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        params.put("folderIds", mParentSckID.get(position));
        // This endpoint takes the text under "msgContent", while sendChildSck sends it as
        // "content".
        params.put("msgContent", msgContent);
        params.put("fileIds", msgFiledId);
        // A parent send names no team, so team id and name go out as empty strings, and the access
        // token is passed as the "damsToken" parameter.
        params.put("teamId", "");
        params.put("teamName", "");
        params.put("type", msgType);
        params.put("damsToken", CCPApplication.getAccessToken());
        String addSourceMateria = UrlConstant.getSourceMaterialDmsSendUrl();
        SnapHttpClient.getDirect(addSourceMateria, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                SnapToast.showToast(AddSCKActivity.this, getString(R.string.uploading));
            }

            @Override
            public void onSuccess(JSONObject json) {

                try {
                    JSONObject result = new JSONObject(String.valueOf(json));
                    int code = result.getInt("code");
                    if (code == 0) {
                        SnapToast.showToast(AddSCKActivity.this, getString(R.string.uploading_successfully));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                finish();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                SnapToast.showToast(AddSCKActivity.this, getString(R.string.upload_failed_please_try_again));
            }
        });
    }

    private void requestData() {

        String urlAdress = UrlConstant.getSourceMaterialUrl();
        RequestParams params = new RequestParams();
        // The list request identifies the user by CCPApplication.getSnapUserId(), while the sends
        // and requestTheme use UserProfileManager's current user id.
        params.add("userCode", CCPApplication.getSnapUserId());
        Header[] headers = new Header[1];
        // The access token goes in a standard Bearer Authorization header for this request.
        headers[0] = new BasicHeader("Authorization", "Bearer " + CCPApplication.getAccessToken());
        SnapHttpClient.getDirect(getActivity(), urlAdress, headers, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();

                try {
                    Gson gson = new Gson();
                    // Any exception here, including a Gson parse error or an exception thrown by
                    // parseData, shows the failure toast, and no list is drawn.
                    SckListVO sckListVO = gson.fromJson(String.valueOf(response), SckListVO.class);
                    parseData(sckListVO);
                } catch (Exception e) {
                    e.printStackTrace();
                    SnapToast.showToast(AddSCKActivity.this, getString(R.string.failure));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                SnapToast.showToast(AddSCKActivity.this, s);
            }
        });
    }

    private void parseData(final SckListVO parentListVO) {

        // Each parent name goes into two lists: mParentSckName supplies dialog text and mGroupList
        // supplies the adapter rows.
        for (SckVo vo : parentListVO.getList()) {
            mParentSckName.add(vo.getName());
            mParentSckID.add(vo.getId());
            mGroupList.add(vo.getName());
        }
        // The topic request is chained here so it starts only after the groups are known, because
        // it must attach children to one of them.
        requestTheme(parentListVO);
    }

    private void requestTheme(final SckListVO parentListVO) {
        RequestParams params = new RequestParams();
        // Type "zt" asks the detail endpoint for topic entries, which become the children of the
        // topic group.
        params.put("type", "zt");
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        SnapHttpClient.postDirect(UrlConstant.getSourceMaterialDetailUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                SckZTListVO sckZTListVO = gson.fromJson(String.valueOf(response), SckZTListVO.class);

                for (SckVo vo : parentListVO.getList()) {
                    // The topic group is found by substring match. If several names contain "主题",
                    // each match appends the topic entries to the child id and name lists again,
                    // and topicPosition ends at the last match.
                    if (vo.getName().contains("主题")) {
                        List<String> list = new ArrayList<>();
                        for (SckZTVo vo1 : sckZTListVO.getList()) {
                            mChildSckID.add(vo1.getId());
                            mChildSckName.add(vo1.getName());
                            list.add(vo1.getName());
                        }
                        mChildList.add(list);
                        // The index in the parent list equals the group index, because mGroupList
                        // was filled from the same list in the same order.
                        topicPosition = parentListVO.getList().indexOf(vo);
                    } else {
                        mChildList.add(null);
                    }
                }
                // The list is bound only here, so the screen stays empty until both requests
                // succeed.
                setDataView(mGroupList);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // After a failure the adapter is never set, so no groups are shown.
                super.onFailure(throwable, s);

            }
        });
    }

    class ExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which stay stable because the lists are not changed after
            // the adapter is bound.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_sck, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.sck_name);
            tv.setText(getGroup(groupPosition).toString());

            ImageView image = (ImageView) convertView.findViewById(R.id.sck_image);
            // The arrow points down while the group is expanded and right while it is collapsed.
            if (isExpanded) {
                image.setBackgroundResource(R.drawable.sck_arrow_down);
            } else {
                image.setBackgroundResource(R.drawable.sck_arrow_right);
            }

            // 主题栏设置
            if (topicPosition == groupPosition) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_sck_expand, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tvchild);
            tv.setText(getChild(groupPosition, childPosition).toString());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
