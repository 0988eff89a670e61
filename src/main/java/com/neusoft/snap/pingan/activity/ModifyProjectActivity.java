/*
 * Shows an edit form for a project's current stage, filled from the launching intent, and posts
 * the changes to the project update endpoint. initView reads the intent extras, decides whether a
 * delay reason is required, and wires the two end switches and the save button. The save handler
 * checks text lengths and then calls modifyProject. modifyProject builds the request from the
 * switch states and text fields; on a success code it returns RESULT_OK with a toast message extra
 * to the caller and finishes. The isDelay flag, set in initView, is the state that links setup to
 * the save checks.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.SpinnerItemAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyProjectActivity extends NmafFragmentActivity{

	private List<String> spiData;

	private SpinnerItemAdapter spiAdapter;

	private TextView ProjectEndTxt;
	private TextView StageEndTxt;
	private SnapSwitchButton ProjectSwitch;
	private SnapSwitchButton StageSwitch;
	private TextView ProjectStage;
	private TextView ProjectStageDate;
	private EditText Reason;
	private EditText Aim;
	private EditText Progress;
	/**
	 * Project id and current step come from the "id" and "step" extras and are sent unchanged as
	 * proId and currentStep.
	 */
	private String projectId;
	private String Step;

	/**
	 * True when the stage needs a delay reason; set only in initView and read by the save button
	 * to require a reason.
	 */
	private boolean isDelay = false;
	private String StageName;
	private String StageDate;

	/**
	 * Update endpoint built from the shared PingAn base URL; modifyProject posts every save here.
	 */
	String ProjectUrl = PingAnUtils.Url_PingAn + "mobile/project/update";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_modify_project);
		initView();
	}

	private void initView() {
		TextView Title = (TextView) findViewById(R.id.pingan_head_txt_tittle);
		Title.setText(getString(R.string.pingan_project_modify_project_tile));

		findViewById(R.id.pingan_head_txt_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ProjectStage=(TextView) findViewById(R.id.pingan_activity_modify_project_stage);
		ProjectEndTxt = (TextView) findViewById(R.id.pingan_activity_modify_project_end_txt);
		ProjectSwitch = (SnapSwitchButton)findViewById(R.id.pingan_activity_modify_project_end_switch);
		StageEndTxt = (TextView) findViewById(R.id.pingan_activity_modify_project_stage_end_txt);
		StageSwitch=(SnapSwitchButton)findViewById(R.id.pingan_activity_modify_project_stage_end_switch);
		ProjectStage=(TextView)findViewById(R.id.pingan_activity_modify_project_stage);
		Reason = (EditText)findViewById(R.id.pingan_activity_modify_project_reason);
		Aim = (EditText)findViewById(R.id.pingan_activity_modify_project_aim);
		Progress = (EditText)findViewById(R.id.pingan_activity_modify_project_progress);
		ProjectStageDate=(TextView)findViewById(R.id.pingan_activity_modify_project_date);

		Intent intent= this.getIntent();
		Step = intent.getStringExtra("step");
		// Only a launch extra of 0 reveals the end-project row and its divider; a missing extra
		// defaults to 1 and leaves them as the layout has them.
		int launch = intent.getIntExtra("launch", 1);
		if (launch == 0) {
			findViewById(R.id.pingan_activity_modify_project_end_lin).setVisibility(View.VISIBLE);
			findViewById(R.id.pingan_activity_modify_project_end_view).setVisibility(View.VISIBLE);
		}
		ProjectStage.setText(intent.getStringExtra("name"));
		ProjectStageDate.setText(intent.getStringExtra("date"));
		projectId = intent.getStringExtra("id");

		String date=intent.getStringExtra("date");
		Log.e("目标进度",intent.getStringExtra("aim")+"      "+intent.getStringExtra("progress"));
		Aim.setText(intent.getStringExtra("aim").toString());
		Progress.setText(intent.getStringExtra("progress").toString());
		int delayMan = intent.getIntExtra("isDelayMan",1);
		String delayReason = intent.getStringExtra("reason");
		Log.e("获取的delay信息","isDelayMan:"+delayMan+"  reason:"+delayReason+"原因");
		// First case: no stored reason and judgeDate returns false, meaning today is after the
		// stage date, so the reason box is shown empty and must be filled before saving.
		if (delayReason.length()==0&&!judgeDate(date)) {
			Log.e("是否延期", "" + !judgeDate(date));
			isDelay=true ;
			findViewById(R.id.pingan_activity_modify_project_reason_lin).setVisibility(View.VISIBLE);
			Reason.setVisibility(View.VISIBLE);
		}
		// Second case: a reason is already stored and isDelayMan is 0, so the box is shown filled
		// with that reason; a missing isDelayMan extra defaults to 1 and skips this.
		if (delayReason.length()>0&&delayMan==0) {
			isDelay = true;
			findViewById(R.id.pingan_activity_modify_project_reason_lin).setVisibility(View.VISIBLE);
			Reason.setVisibility(View.VISIBLE);
			Reason.setText(delayReason);
		}

		Log.e("项目阶段的预计时间",date);
		// Both switches start closed whatever the extras say, so saving without touching them
		// sends projectStatus 1 and stageFinish 1.
		ProjectSwitch.closeSwitch();
		StageSwitch.closeSwitch();

		ProjectSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the switch state and the label beside it between the yes and no
				// strings; modifyProject reads this state when saving.
				if(ProjectSwitch.isSwitchOpen()){
					ProjectSwitch.setSwitchOpen(false);
					ProjectEndTxt.setText(getString(R.string.pingan_project_modify_project_no));
				}else{
					Log.e("结束项目","关闭情况下打开");
					ProjectSwitch.setSwitchOpen(true);
					ProjectEndTxt.setText(getString(R.string.pingan_project_modify_project_yes));
				}

			}
		});

		StageSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StageSwitch.isSwitchOpen()){
					StageSwitch.setSwitchOpen(false);
					StageEndTxt.setText(getString(R.string.pingan_project_modify_project_no));
				}else{
					StageEndTxt.setText(getString(R.string.pingan_project_modify_project_yes));
					StageSwitch.setSwitchOpen(true);

				}
			}
		});

		findViewById(R.id.pingan_head_txt_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure. Aim and progress must each be
				// under 250 characters after trimming, so a 250-character aim is refused. Only
				// when isDelay is set is the reason checked, and it needs 1 to 499 trimmed
				// characters.
				if (Aim.getText().toString().trim().length()>=250) {
					Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_modify_project_goal_remind),
							Toast.LENGTH_SHORT).show();
				} else if (Progress.getText().toString().trim().length()>=250) {
					Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_modify_project_progress_remind),
							Toast.LENGTH_SHORT).show();

				} else if (isDelay) {
					Log.e("延期","isDelay:"+isDelay);
					if (Reason.getText().toString().trim().length() <= 0){
						Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_modify_project_delay_empty_remind),
								Toast.LENGTH_SHORT).show();
					}
					else if(Reason.getText().toString().trim().length()>=500) {


						Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_modify_project_delay_length_remind),
								Toast.LENGTH_SHORT).show();

					}
					else {
						Log.e("延期","Reason:"+Reason);
						modifyProject();
					}
				} else {
					Log.e("没有延期","isDelay:"+isDelay);
					modifyProject();
				}

			}
		});


		// Both switches hand their open and close images to dynamicAddSkinEnableView under the key
		// "switch", with the on and off drawables as defaults.
		ImageView imageView= (ImageView)ProjectSwitch.findViewById(R.id.iv_switch_open);
		ImageView imageView1= (ImageView) ProjectSwitch.findViewById(R.id.iv_switch_close);
		dynamicAddSkinEnableView(imageView, "switch", R.drawable.ios7_switch_on);
		dynamicAddSkinEnableView(imageView1, "switch", R.drawable.ios7_switch_off);

		ImageView imageView2= (ImageView) StageSwitch.findViewById(R.id.iv_switch_open);
		ImageView imageView3= (ImageView) StageSwitch.findViewById(R.id.iv_switch_close);
		dynamicAddSkinEnableView(imageView2, "switch", R.drawable.ios7_switch_on);
		dynamicAddSkinEnableView(imageView3, "switch", R.drawable.ios7_switch_off);

	}

	/**
	 * 用来判断是否延期：当前日期不晚于给定日期(yyyy-MM-dd)时返回true
	 */
	private boolean judgeDate(String date) {
		// Compares year, then month, then day as integers from the split parts, so both strings
		// need at least three dash-separated numeric parts. With equal years, a current month of 3
		// and a given month of 5 returns true without looking at days. Equal months fall through
		// to the day test, where equal days also return true.
		String str[] = date.split("-");
		String curdate = PingAnUtils.getDate();
		String curstr[] = curdate.split("-");
		if (Integer.parseInt(curstr[0])>Integer.parseInt(str[0]))
			return false;
		else if (Integer.parseInt(curstr[0])==Integer.parseInt(str[0])) {
			if (Integer.parseInt(curstr[1])>Integer.parseInt(str[1])) {
				return false;
			}
			else if (Integer.parseInt(curstr[1])==Integer.parseInt(str[1])) {
				if (Integer.parseInt(curstr[2])<=Integer.parseInt(str[2])) {
					return true;
				}
				else
					return false;
			}
			else
				return true;
		}
		else
			return true;
	}

	private void initSpi() {
		spiData = new ArrayList<String>();
		spiData.add(getString(R.string.pingan_project_modify_project_no));
		spiData.add(getString(R.string.pingan_project_modify_project_yes));
		spiAdapter=new SpinnerItemAdapter(this,spiData);
	}

	private void modifyProject(){
		RequestParams params = new RequestParams();
		params.put("proId",projectId);
		params.put("currentStep", Step );

		// A closed project switch sends status 1 with the reason box's text, even when the box is
		// hidden and empty; an open one sends status 3 and an empty reason.
		if (!ProjectSwitch.isSwitchOpen()){
			params.put("projectStatus", 1);
			params.put("delayReason",Reason.getText().toString());
		}else {
			params.put("projectStatus", 3);
			params.put("delayReason", "");
		}

			// A closed stage switch sends stageFinish 1 and an open one sends 0.
			if (!StageSwitch.isSwitchOpen()){
				params.put("stageFinish", 1);
			}else {
				params.put("stageFinish",0);
			}

		// Aim and progress are sent trimmed, the same form whose lengths were checked before
		// saving.
		params.put("target",Aim.getText().toString().trim());
		params.put("progress",Progress.getText().toString().trim());

		Log.e("修改项目", ProjectUrl + "  原因：" + Reason.getText().toString());
		SnapHttpClient.postDirect(ProjectUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				Log.e("数据返回",response.toString());
				try {
					// The response is rebuilt from its string form, and its "code" field decides
					// success through PingAnUtils.isNetSuccess. A missing code throws
					// JSONException, which is only printed, so the user sees no message.
					JSONObject rs = new JSONObject(response.toString());
					String netstate = rs.getString("code");
					if (PingAnUtils.isNetSuccess(netstate)) {
						Intent intent = new Intent();
						// The toast text handed back depends on the project switch: the
						// edit-success string when closed, the terminate-success string when open.
						if (ProjectSwitch.isSwitchOpen()==false){
						intent.putExtra("toast", getString(R.string.pingan_project_modify_project_edit_project_success));
						}else
						{
							intent.putExtra("toast",getString(R.string.pingan_project_modify_project_terminate_project_success));
						}

						// The caller receives RESULT_OK with the toast extra, and the activity
						// closes.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_modify_project_edit_project_failed),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
				Toast.makeText(getApplicationContext(),getString(R.string.pingan_project_modify_project_modify_project_failed),
						Toast.LENGTH_SHORT).show();
			}
		});
	}


}
