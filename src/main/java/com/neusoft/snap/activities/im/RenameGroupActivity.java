/*
 * Lets the user edit a discussion group's name and post it to the IM server. onCreate wires the
 * views, fills the text from the "groupId" and "groupName" intent extras, then registers
 * groupChangeHandler with ImProvider; onDestroy unregisters it. HTTP and IM callbacks do not
 * change the UI themselves. They post numeric codes to mHandler, which handles each code on the
 * thread that created the activity. Code 1 shows the success dialog, 2 and 3 show confirm dialogs,
 * 4 reveals the finish button, and 5 shows a group-change dialog whose title travels in msg.obj.
 */
package com.neusoft.snap.activities.im;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONObject;

public class RenameGroupActivity extends NmafFragmentActivity {
	private ImProvider provider = ImProvider.getInstance();
	private TextView finishBtn;
	private ImageView goBack;
	private String groupId = "", groupName = "";
	private EditText et;
	private Dialog dialog;
	private SnapConfirmDialog confirmDialog;
	private boolean beEdit = false;
	private TextView tvGroupName;
	private Button buttonClear;
	/**
	 * Created during field initialisation with no looper argument, so it is bound to the thread
	 * that builds the activity, which is the thread of its views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showExitDialog();
					break;
				case 2:
					showConfimDialog(getString(R.string.group_confirm_rename), true);
					break;
				case 3:
					showConfimDialog(getString(R.string.group_confirm_exit_rename), false);
					break;
				case 4:
					finishBtn.setVisibility(View.VISIBLE);
					break;
				case 5:
					// For code 5, groupChangeHandler picks the title string and sends it as the
					// message object.
					String title = (String) msg.obj;
					showGroupChangeInfoDialog(title);
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rename_group_activity);
		// init must run before initData, because initData writes to the views that init looks up.
		init();
		initData();
		imProvider = ImProvider.getInstance();
		// Registering after initData matters, because both the destination check and unSub append
		// the groupId loaded from the intent.
		imProvider.addHandler(groupChangeHandler);
	}

	public void init() {
		et = (EditText) findViewById(R.id.groupname);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change to the text marks the name as edited and posts code 4 to show the
				// finish button. This includes typing, the clear button and the setText in
				// initData, which then takes its code 4 back so the button stays hidden.
				beEdit = true;
				mHandler.sendEmptyMessage(4);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		tvGroupName = (TextView) findViewById(R.id.edit_info_title);
		finishBtn = (TextView) findViewById(R.id.finishbtn);
		goBack = (ImageView) findViewById(R.id.goBack);
		buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputName = et.getText().toString();
				// Only an empty string is rejected; a name made only of spaces is still sent.
				if (inputName == null || inputName.isEmpty()) {
					Toast toast = Toast.makeText(RenameGroupActivity.this,getString(R.string.group_please_input_name), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					String groupName = et.getText().toString();
					RequestParams params = new RequestParams();
					// The server expects the group id and the new name under these two keys,
					// posted to the IM base URL plus "group/edit/name".
					params.put("discussionGroupId", groupId);
					params.put("discussionGroupName", groupName);
					String url = UrlConstant.getImUrl() + "group/edit/name";
					ImHelper.getImHttpClient().post(SnapApplication.getApplication(), url, params, new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject response) {
									super.onSuccess(response);
									Log.i("snap_im", "update_group_name:"
											+ response);
									// On success, code 1 reaches showExitDialog, which shows the
									// rename-success message.
									mHandler.sendEmptyMessage(1);
								}

								@Override
								public void onFailure(Throwable throwable, String s) {
									super.onFailure(throwable, s);
									SnapToast.showToast(RenameGroupActivity.this,getString(R.string.group_rename_failed));
								}
							});

				}
			}
		});

	}

	private void initData() {
		// Overwrites the "" defaults; getStringExtra gives null when the extra is absent.
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		et.setText(groupName);
		// setText on the line above has already queued code 4, and that message cannot run before
		// onCreate returns on the same thread, so removing it here keeps the button hidden.
		mHandler.removeMessages(4);
		finishBtn.setVisibility(View.INVISIBLE);
	}
	/**
	 * With save true, OK posts the current text as the new name, as the finish button does, and
	 * shows success on reply; with save false, OK closes the activity.
	 */
	private void showConfimDialog(String strContent, final boolean save)
	{
        confirmDialog = new SnapConfirmDialog(this);
        confirmDialog.setContent(strContent);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	confirmDialog.dismiss();
            	if (save)
            	{
					String groupName = et.getText().toString();
					RequestParams params = new RequestParams();
					params.put("discussionGroupId", groupId);
					params.put("discussionGroupName", groupName);
					String url = UrlConstant.getImUrl() + "group/edit/name";
					ImHelper.getImHttpClient().post(SnapApplication.getApplication(), url, params, new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject response) {
									super.onSuccess(response);
									Log.i("snap_im", "update_group_name:"
											+ response);
									mHandler.sendEmptyMessage(1);
								}
							});
            	}
            	else
            		finish();
            }
        });
        if (!confirmDialog.isShowing())
        	confirmDialog.show();
	}
	@Override
	protected void onDestroy() {
		// Unregistering stops group pushes from reaching this activity after it is gone.
		imProvider.removeHandler(groupChangeHandler);
		super.onDestroy();
	};
	private ImProvider imProvider;
	/**
	 * Turns pushes for this group into code-5 dialogs. A "dissolved" type gets the dissolved
	 * title. A "user" type gets the removed title only when the value is the logged-in user, and
	 * the member-changed title otherwise. A "name" type gets the renamed title only when the value
	 * is non-empty.
	 */
	private IMessageHandler groupChangeHandler = new IMessageHandler() {

		@Override
		public void handlMessage(ReceivedMessageBean message) {

			UserProfileManager.getInstance()
					.getCurrentUserInfo().getUserId();
			// The topic prefix plus the group id, for example prefix + "g1", so pushes for other
			// groups are ignored.
			if (message.getDestination().equals(
					Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr()
							+ groupId)) {
				String type = message.getData().getType();
				String user = message.getData().getValue();
				if (type.equals("dissolved")) {
					String title = getString(R.string.title_group_dissolved);
					Message msg = mHandler.obtainMessage(
							5, title);
					mHandler.sendMessage(msg);

				} else if (type.equals("user")) {

					String title;
					// 如果为空，群通知默认为群成员变动
					if (NMafStringUtils.isEmpty(user)) {
						title = getString(R.string.title_group_member_changed);
					}
					// 如果被移除的人是自己，则为本人被移出群
					else if (ContactUtils.isCurrentLoginedUser(user)) {
						title = getString(R.string.title_group_removed);
					} else {
						title = getString(R.string.title_group_member_changed);
					}
					Message msg = mHandler.obtainMessage(
							5, title);
					mHandler.sendMessage(msg);

				} else if (type.equals("name")) {
					if (!user.isEmpty()) {
						String title = getString(R.string.title_gruop_name_changed);
						Message msg = mHandler.obtainMessage(
								5, title);
						mHandler.sendMessage(msg);
					}
				}
			}
		}

		@Override
		public void handlMessage(String message) {
		}

		@Override
		public String unSub() {
			// Returns the same topic string that handlMessage matches against.
			return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
		}
	};
	private void showExitDialog() {
		showGroupChangeInfoDialog(getString(R.string.group_rename_success));
	}
	@Override
	public void onBackPressed() {
		// Back closes the screen at once; no confirm dialog is shown for unsaved edits.
		finish();
	};
}
