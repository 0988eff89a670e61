/*
 * Shows a preview of a group the user may join and lets them apply to it. onCreate binds the
 * views, wires the listeners, then initData reads the group id, type and name from the intent. By
 * type, it loads either plain group info ("1"/"group") with a GET through the IM client, or team
 * info ("3"/"groupMeeting") with a POST. Each response handler fills in the name, avatar and
 * member count, and sets the apply button by whether the group still has a creator and whether the
 * current user's id is among the members. The load and apply paths share mGroupId, mGroupType,
 * mGroupName and mCreatorId.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.friends.FriendVerifyRequestActivity;
import com.neusoft.snap.reponse.TeamInfoResponse;
import com.neusoft.snap.reponse.team.inner.TeamInfo;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyGroupActivity extends NmafFragmentActivity {

    private SnapTitleBar mTitleBar;
    private TextView mNameTv;
    private TextView mIntroduceTv;
    private TextView mMemberTv;
    private CircleImageView mHeadIv;
    private View mTeamIconIv;
    private Button mApplyBtn;
    private TextView mHintTv;

    /**
     * Raw id from the intent; it is sent to both info requests, to the join request, and to the
     * verify screen.
     */
    private String mGroupId;
    /**
     * Filled only by the plain-group response and later passed to the group chat after a
     * successful join; the team path never sets it.
     */
    private String mCreatorId;
    /**
     * Kept exactly as the intent gave it, so it may be a numeric code or a word, and every
     * comparison accepts both forms.
     */
    private String mGroupType;
    /**
     * Built in initData only after the network check passes, then shared by both avatar loads.
     */
    private DisplayImageOptions mOptions;
    /**
     * Fallback title when the server returns an empty name; it is also passed to the chat screen
     * after joining.
     */
    private String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener because the listeners use mTitleBar and mApplyBtn,
        // and initData runs last because its responses write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_group);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // When offline, the screen shows a toast and makes no request, so the button keeps its
        // layout defaults.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupType = intent.getStringExtra("GROUP_TYPE");
            mGroupName = intent.getStringExtra("groupName");
            // Only these two pairs of values trigger a load; any other type, such as "2", leaves
            // the screen unfilled.
            if (TextUtils.equals(mGroupType, "1")
                    || TextUtils.equals(mGroupType, "group")) {
                requestGroupInfo(mGroupId);
            } else if (TextUtils.equals(mGroupType, "3")
                    || TextUtils.equals(mGroupType, "groupMeeting")) {
                requestTeamInfo(mGroupId);
            }
        }
    }

    private void initListener() {
        mTitleBar.setLeftLayoutText(getString(R.string.cancel));
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branches the same way as initData, so the button behaves by the same type
                // the data was loaded for.
                if (TextUtils.equals(mGroupType, "1") || TextUtils.equals(mGroupType, "group")) {
                    requestApplyGroup();
                } else if (TextUtils.equals(mGroupType, "3") || TextUtils.equals(mGroupType, "groupMeeting")) {
                    // Team types send no join request here; the verify screen receives the id and
                    // the raw type and handles the request itself.
                    Intent intent = new Intent(ApplyGroupActivity.this, FriendVerifyRequestActivity.class);
                    intent.putExtra("groupId", mGroupId);
                    intent.putExtra("GROUP_TYPE", mGroupType);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.apply_group_title_bar);
        mNameTv = (TextView) findViewById(R.id.apply_group_name);
        mIntroduceTv = (TextView) findViewById(R.id.apply_group_introduce);
        mMemberTv = (TextView) findViewById(R.id.apply_group_member);
        mHeadIv = (CircleImageView) findViewById(R.id.apply_group_head);
        mTeamIconIv = findViewById(R.id.apply_group_team_icon);
        mApplyBtn = (Button) findViewById(R.id.apply_group_btn);
        mHintTv = (TextView) findViewById(R.id.apply_group_hint);

        // Registers the title bar so its background follows the current skin.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void requestApplyGroup() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("groupId", mGroupId);
        // The button only reaches this method for "1" or "group", so both map to the value "group"
        // here.
        params.put("groupType", getGroupTypeString(mGroupType));
        params.put("message", "");
        SnapHttpClient.postDirect(UrlConstant.getGroupApplyJoinUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String code = response.getString("code");
                    // Only code "0" closes this screen and opens the group chat; any other code
                    // leaves the screen as it is with no message.
                    if (TextUtils.equals("0", code)) {
                        finish();
                        ContactUtils.gotoTalkGroup(getActivity(), mCreatorId, mGroupId, mGroupName, "group");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                hideLoading();
                SnapToast.showToast(ApplyGroupActivity.this, getString(R.string.group_add_failed));
            }
        });
    }

    /**
     * Maps numeric codes to request values: "1" becomes "group", "2" becomes an empty string, and
     * "3" becomes "teamGroup". Any other input, including a word form like "group" or null, is
     * returned unchanged.
     */
    private String getGroupTypeString(String groupType) {
        if (TextUtils.equals(groupType, "1")) { //群聊
            groupType = "group";
        } else if (TextUtils.equals(groupType, "2")) {
            groupType = "";
        } else if (TextUtils.equals(groupType, "3")) {
            groupType = "teamGroup";
        }
        return groupType;
    }

    private void requestTeamInfo(String teamId) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        SnapHttpClient.postDirect(UrlConstant.getTeamInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // A parse result of null, a code other than "0", or an empty data list leaves the
                // UI untouched; only the first TeamInfo is used.
                TeamInfoResponse obj = MyJsonUtils.fromJson(response.toString(), TeamInfoResponse.class);
                if (null != obj) {
                    if (TextUtils.equals(obj.code, "0")) {
                        if (obj.data != null && !obj.data.isEmpty()) {
                            TeamInfo info = obj.data.get(0);
                            String avatarUrl;
                            // Without an avatar, the image comes from the group-avatar URL for the
                            // team id; otherwise the avatar value is turned into a large
                            // user-avatar URL.
                            if (NMafStringUtils.isEmpty(info.avatar)) {
                                avatarUrl = UrlConstant.getGroupAvatarUrl(info.teamId);
                            } else {
                                avatarUrl = UrlConstant.getUserAvatarUrlLarge(info.avatar);
                            }
                            ImageLoader.getInstance().displayImage(avatarUrl, mHeadIv, mOptions);
                            mTeamIconIv.setVisibility(View.VISIBLE);
                            // Only the exact word "groupMeeting" gets the meeting icon, so a
                            // numeric "3" shows the team icon. Each icon is also registered for
                            // skinning.
                            if (TextUtils.equals(mGroupType, "groupMeeting")) {
                                mTeamIconIv.setBackgroundResource(R.drawable.meeting_group_icon);
                                dynamicAddSkinEnableView(mTeamIconIv, "imageview", R.drawable.meeting_group_icon);
                            } else {
                                mTeamIconIv.setBackgroundResource(R.drawable.team_icon_im_list_item);
                                dynamicAddSkinEnableView(mTeamIconIv, "imageview", R.drawable.team_icon_im_list_item);
                            }

                            String teamName = info.teamName;
                            // An empty server name falls back to the name passed in the intent.
                            if (TextUtils.isEmpty(teamName)) {
                                teamName = mGroupName;
                            }
                            mNameTv.setText(teamName);

                            mIntroduceTv.setVisibility(View.VISIBLE);
                            mIntroduceTv.setText(info.introduce);

                            // The count is the size of the member list; a null list shows empty
                            // text, not zero.
                            String memberStr = "";
                            if (info.members != null) {
                                memberStr = String.format(getString(R.string.group_person), info.members.size());
                            }
                            mMemberTv.setText(memberStr);

                            // When the creator is present, the button is enabled only if the
                            // current user is not a member. For example, with members [a, b] and
                            // current user b, it turns gray, reads "already in group" and the hint
                            // is hidden.
                            if (!TextUtils.isEmpty(info.creatorId)) { //群没有解散
                                boolean isInGroup = isInGroup(makeMemberIdList(info.members));
                                mApplyBtn.setEnabled(!isInGroup);
                                mApplyBtn.setText(getString(isInGroup ? R.string.already_in_group : R.string.apply_group));
                                mApplyBtn.setBackgroundResource(isInGroup ?
                                        R.color.button_gray : R.drawable.btn_create_team_group_selector);
                                mHintTv.setVisibility(isInGroup ? View.GONE : View.VISIBLE);
                            } else { //群已经解散了
                                mApplyBtn.setEnabled(false);
                                mApplyBtn.setBackgroundResource(R.color.button_gray);
                                mApplyBtn.setText(R.string.group_has_dismiss);
                                mHintTv.setVisibility(View.GONE);
                            }
                            // The button appears only after a successful, non-empty response.
                            mApplyBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                hideLoading();
                SnapToast.showToast(ApplyGroupActivity.this, getString(R.string.request_error));
            }
        });
    }

    /**
     * Collects each member's userId; a null or empty list yields an empty list, so isInGroup
     * returns false.
     */
    private ArrayList<String> makeMemberIdList(List<TeamInfoMember> members) {
        ArrayList<String> idList = new ArrayList<>();
        if (members != null && !members.isEmpty()) {
            for (TeamInfoMember member : members) {
                idList.add(member.userId);
            }
        }
        return idList;
    }

    private void requestGroupInfo(String groupId) {
        RequestParams params = new RequestParams();
        // The parameter is named for a list but carries the single group id.
        params.put("groupList", groupId);
        ImHelper.getImHttpClient().get(UrlConstant.getGroupInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String code = response.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        // Only the first entry of data is read; a missing or empty array throws
                        // JSONException, which is caught, so the UI stays unfilled.
                        JSONObject info = (JSONObject) response.getJSONArray("data").get(0);
                        String avatarUrl;
                        // Plain groups always take their avatar from the group id, never from a
                        // per-group avatar field.
                        avatarUrl = UrlConstant.getGroupAvatarUrl(info.getString("id"));
                        ImageLoader.getInstance().displayImage(avatarUrl, mHeadIv, mOptions);

                        String groupName = info.getString("name");
                        if (TextUtils.isEmpty(groupName)) {
                            groupName = mGroupName;
                        }
                        mNameTv.setText(groupName);

                        // Plain groups have no introduction, so the field is hidden.
                        mIntroduceTv.setVisibility(View.GONE);

                        String memberStr = String.format(getString(R.string.group_person), info.getInt("count"));
                        mMemberTv.setText(memberStr);
                        // org.json returns a JSON null as the text "null" here, which is why the
                        // next check compares against that string to detect a dismissed group. The
                        // value is kept for the later join.
                        mCreatorId = info.getString("creatorId");
                        if (!TextUtils.equals("null", mCreatorId)) {
                            boolean isInGroup = isInGroup(makeMemberIdList(info.getJSONArray("userList")));
                            mApplyBtn.setEnabled(!isInGroup);
                            // This path uses different labels and an in-group background from the
                            // team path, and it does not change the hint's visibility.
                            mApplyBtn.setText(isInGroup ? getString(R.string.already_in_group) : getString(R.string.add_in_group));
                            mApplyBtn.setBackgroundResource(isInGroup ?
                                    R.color.approve_addgroup_btn : R.drawable.btn_create_team_group_selector);
                        } else {
                            mApplyBtn.setEnabled(false);
                            mApplyBtn.setBackgroundResource(R.color.button_gray);
                            mApplyBtn.setText(R.string.group_had_dismiss);
                        }
                        mApplyBtn.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                hideLoading();
                SnapToast.showToast(ApplyGroupActivity.this, getResources().getString(R.string.request_error));
            }
        });
    }

    /**
     * Each element is cast to String, so the array must hold plain id strings. A JSONException
     * stops the loop and keeps the ids collected so far.
     */
    private ArrayList<String> makeMemberIdList(JSONArray members) {
        ArrayList<String> idList = new ArrayList<>();
        if (members != null) {
            try {
                if (members.length() > 0) {
                    for (int i = 0, count = members.length(); i < count; i++) {
                        idList.add((String) members.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return idList;
    }

    private boolean isInGroup(ArrayList<String> userList) {
        // Membership is an equality match of the current user's id against the collected ids.
        return userList.contains(UserProfileManager.getInstance().getCurrentUserId());
    }
}
