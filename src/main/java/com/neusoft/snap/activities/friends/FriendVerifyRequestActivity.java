/*
 * Collects a verification message and sends it either as a friend request, when the intent carries
 * "userId", or as an application to join a group, when it carries "groupId". onCreate calls
 * initView, initListener and then initData in that order, because the latter two use the views
 * that initView looks up. The title bar's right button sends the request: friend requests go
 * through ContactUtils.addFriend, and group applications are posted directly with the group type
 * mapped to a string.
 */
package com.neusoft.snap.activities.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendVerifyRequestActivity extends NmafFragmentActivity {

    private EditText editMsg;
    private String mUserId;
    private SnapTitleBar mTitleBar;

    private TextView mHintTv;
    private String mGroupId;
    private String mGroupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_verify_request);
        initView();
        initListener();
        initData();
    }

    /**
     * "userId" is checked first, so an intent with both extras is treated as a friend request. The
     * message box is prefilled with a template containing the current user's name in both cases.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("userId")) {
            mUserId = intent.getStringExtra("userId");
            mTitleBar.setTitle(getString(R.string.friend_verify));
            mHintTv.setText(getString(R.string.friend_verify_request_tip));
        } else if (intent.hasExtra("groupId")) {
            mGroupId = intent.getStringExtra("groupId");
            mGroupType = intent.getStringExtra("GROUP_TYPE");
            mTitleBar.setTitle(getString(R.string.group_verify));
            mHintTv.setText(getString(R.string.group_verify_request_tip));
        }

        String nickname = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
        editMsg.setText(getString(R.string.friend_verify_request_msg, nickname));
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The friend path refuses an empty message. The group path sends whatever the box holds,
        // even an empty message. If neither id was set, the click does nothing.
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
			    String verifyMsg = editMsg.getText().toString();
                if (!TextUtils.isEmpty(mUserId)) {
					if (!TextUtils.isEmpty(verifyMsg)) {
						String msg = editMsg.getText().toString();
						ContactUtils.addFriend(mUserId, msg, new ContactModel.AddFriendCallBack() {
							@Override
							public void addFriendSuccess() {
								SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.add_friend_request_sended));
								// Closes the screen only after the request succeeds. A failure
								// shows the callback's error and keeps the screen open.
								finish();
							}
							@Override
							public void addFriendFailed(String err) {
								SnapToast.showToast(getActivity(), err);
							}
						});
					} else {
						SnapToast.showToast(FriendVerifyRequestActivity.this,
								getString(R.string.contact_say_something));
					}
				}
				else if(!TextUtils.isEmpty(mGroupId)){
                	FriendVerifyRequestActivity.this.requestApplyGroup();
                }
            }
        });

        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns: the text is not cut, and the toast repeats on every change while the
                // length stays at 40 or more.
                if (s.toString().length() >= 40) {
                    SnapToast.showToast(FriendVerifyRequestActivity.this,R.string.add_friend_limit_text);
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mHintTv = (TextView) findViewById(R.id.verify_friend_hint);
        editMsg = (EditText) findViewById(R.id.edit_msg);

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void requestApplyGroup() {
        // Checks connectivity first, so an offline tap shows a network error without starting the
        // loading indicator.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(FriendVerifyRequestActivity.this, getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("groupId", mGroupId);
        params.put("groupType",getGroupTypeString(mGroupType));
        params.put("message", editMsg.getText().toString());

        SnapHttpClient.postDirect(UrlConstant.getGroupApplyJoinUrl(),params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }
            @Override
            public void onSuccess(JSONObject json) {
                // hideLoading is called here and in onFailure, since this handler has no onFinish.
                hideLoading();

                try {
                    // Shows the server's message whatever the code is, and finishes only when the
                    // code is "0". A missing "msg" or "code" key throws JSONException and leaves
                    // the screen open.
                    SnapToast.showToast(FriendVerifyRequestActivity.this, json.getString("msg"));

                    if (TextUtils.equals("0", json.getString("code"))) {
                      finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(FriendVerifyRequestActivity.this, getString(R.string.group_add_failed));
            }
        });
    }

	/**
	 * Maps "1" to "group", "2" to an empty string and "3" to "teamGroup". Any other value,
	 * including null, is returned unchanged. The parameter hides the field, so the field itself is
	 * never changed.
	 */
	private String getGroupTypeString(String mGroupType) {
		if(TextUtils.equals(mGroupType, "1")){
			mGroupType =  "group";
		}
		else if(TextUtils.equals(mGroupType, "2")){
		
			mGroupType =  "";
		}
		else if(TextUtils.equals(mGroupType, "3")){
		
			mGroupType =  "teamGroup";
		}
		return mGroupType;
		 
	}
}
