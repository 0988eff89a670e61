/*
 * Shows one invitation's details and lets the user answer it. Data arrives in the launching
 * Intent, either as a serHashMap or as separate extras, and is normalized into one String map that
 * every later step reads and updates. A reply posts to the server and, on a success code, writes
 * the answer into the map and redraws the state. Leaving the screen always returns the map,
 * position, type and change flag via setResult.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.utils.serHashMap;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 邀约详情：收到的邀约未答复时可同意（inviteType 1）或拒绝（inviteType 2），返回时把变化带回列表
 */
public class InviteActivity extends NmafFragmentActivity implements View.OnClickListener {

	private String ReplyInviteUrl = PingAnUtils.Url_PingAn + "mobile/inviteInfo/reply";
	private HashMap<String, String> map;
	private int position;
	/**
	 * Set only after a successful reply, so a caller can tell whether anything changed.
	 */
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_invite);
		getData();
		initView();
	}

	/**
	 * 邀约列表、日程传来 map，旧日历页传来单项数据
	 */
	private void getData() {
		Intent intent = getIntent();
		// Defaults to 0 when the caller sent no position.
		position = intent.getIntExtra("Position", 0);
		serHashMap serMap = (serHashMap) intent.getSerializableExtra("map");
		if (serMap != null) {
			map = serMap.getMap();
		} else {
			// Rule and Type come in as ints, 0 when missing, and are stored as strings, so
			// showState sees "0" instead of null on this path.
			map = new HashMap<String, String>();
			map.put("inviteId", intent.getStringExtra("Id"));
			map.put("theme", intent.getStringExtra("Theme"));
			map.put("invitor", intent.getStringExtra("Person"));
			map.put("inviteRule", String.valueOf(intent.getIntExtra("Rule", 0)));
			map.put("inviteType", String.valueOf(intent.getIntExtra("Type", 0)));
		}
		//打开详情即为已读
		map.put("newFlag", "1");
	}

	private void initView() {
		((TextView) findViewById(R.id.pingan_head_tittle)).setText(getString(R.string.invite_name));
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(this);
		findViewById(R.id.pingan_activity_invite_agree).setOnClickListener(this);
		findViewById(R.id.pingan_activity_invite_refuse).setOnClickListener(this);
		((TextView) findViewById(R.id.pingan_activity_invite_theme)).setText(map.get("theme"));
		((TextView) findViewById(R.id.pingan_activity_invite_person)).setText(map.get("invitor"));
		// A missing date or time range is left out rather than shown as null; with both present
		// the text is the prefix, the date, two spaces, then the range.
		String date = map.get("inviteDate");
		((TextView) findViewById(R.id.pingan_activity_invite_time)).setText(getString(R.string.invite_meeting)
				+ (date == null ? "" : date + "  ") + (map.get("startToEnd") == null ? "" : map.get("startToEnd")));
		showState();
	}

	/**
	 * 与邀约列表相同的状态文字；未答复、未取消、未过期的收到的邀约显示同意/拒绝
	 */
	private void showState() {
		TextView state = (TextView) findViewById(R.id.pingan_activity_invite_state);
		String type = map.get("inviteType");
		boolean canReply = false;
		// Checks run in priority order: a valid of "1" wins, then an expire of "0", then an
		// answered type of "1" or "2", then an inviteRule of "2"; only when none match can the
		// user reply. Example: a single-item launch with Type 0 and Rule 0 has no valid or expire
		// keys, so it reaches the last branch and shows the reply buttons.
		if ("1".equals(map.get("valid"))) {
			state.setText(R.string.cancel_button);
		} else if ("0".equals(map.get("expire"))) {
			state.setText(R.string.invite_overtime);
		} else if ("1".equals(type)) {
			state.setText(R.string.invite_agree);
		} else if ("2".equals(type)) {
			state.setText(R.string.refuse);
		} else if ("2".equals(map.get("inviteRule"))) {
			state.setText(R.string.invite_nothing);
		} else {
			state.setText(R.string.invite_todo);
			canReply = true;
		}
		// After a successful reply inviteType is "1" or "2", so this hides the buttons and the
		// same invitation cannot be answered twice here.
		findViewById(R.id.pingan_activity_invite_reply_lin).setVisibility(canReply ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pingan_head_left_lin) {
			onBackPressed();
		} else if (id == R.id.pingan_activity_invite_agree) {
			reply("1");
		} else if (id == R.id.pingan_activity_invite_refuse) {
			reply("2");
		}
	}

	/**
	 * The same code is sent to the server and, on success, written into the map, so showState then
	 * reads it as the answer.
	 */
	private void reply(final String inviteType) {
		RequestParams params = new RequestParams();
		params.put("inviteId", map.get("inviteId"));
		params.put("inviteType", inviteType);
		SnapHttpClient.postDirect(ReplyInviteUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// Blocks the screen with a non-cancelable loading view until onSuccess or
				// onFailure hides it.
				showLoadingCanNotCelable();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				hideLoading();
				// Success depends only on the response's code, checked by isNetSuccess; a failing
				// code shows the error toast and leaves the map and isChange untouched.
				if (PingAnUtils.isNetSuccess(response.optString("code"))) {
					map.put("inviteType", inviteType);
					isChange = true;
					showState();
				} else {
					SnapToast.showToast(InviteActivity.this, getString(R.string.invite_ser_error));
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				super.onFailure(e, response);
				hideLoading();
				SnapToast.showToast(InviteActivity.this, getString(R.string.invite_ser_error));
			}
		});
	}

	/**
	 * 列表按 Position 与 map 更新该行，日程按 isChange 与 Date 重新加载，旧日历页读 Type
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		serHashMap serMap = new serHashMap();
		serMap.setMap(map);
		intent.putExtra("map", serMap);
		intent.putExtra("Position", position);
		// inviteType parsed to an int; after a reply this is 1 or 2, otherwise the value the
		// screen was opened with.
		intent.putExtra("Type", Integer.parseInt(map.get("inviteType")));
		intent.putExtra("isChange", isChange);
		// Copied back unchanged from the launching Intent, null if none was sent.
		intent.putExtra("Date", getIntent().getStringExtra("Date"));
		setResult(RESULT_OK, intent);
		// finish is called directly instead of super.onBackPressed, and the header back button
		// also routes here, so both ways out set the result.
		finish();
	}
}
