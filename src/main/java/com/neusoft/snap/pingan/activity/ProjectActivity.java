/*
 * Shows one project's details and its list of stages, and lets the user open an editor for the
 * current stage. onCreate reads the id, name, status and launch extras, shows the status text,
 * then calls requestData. requestData posts the project id and, on success, fills the detail
 * fields and turns each stage object into a map in Data for ProjectAdapter. The edit button is
 * shown and usable only when the server reports status 1. It passes the current stage's fields to
 * ModifyProjectActivity, and an OK result from there is forwarded to this activity's caller before
 * it finishes. A static Instance refers to the live activity until it is destroyed.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.ProjectAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.views.MyListView;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectActivity extends NmafFragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this object, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static ProjectActivity Instance;
    private TextView ProjectName, EndTime;
    private TextView StartTime, ReportPersion;
    private TextView ProjectStatus, Remark;
    private TextView Promoter, Players;

    private TextView ModifyProjectLin; // 编辑项目
    private MyListView ProjrctLv;
    /**
     * Stage rows in server order. The edit click indexes into it with currentStep minus 1.
     */
    private List<HashMap<String, String>> Data;
    private ProjectAdapter adapter;
    String ProjectUrl = PingAnUtils.Url_PingAn + "mobile/project/info";
    private String projectId;
    /**
     * Taken from the "Type" extra and checked, together with isSet, before the editor opens.
     */
    private int projectStats = 0;
    /**
     * Kept as the server's string and parsed only on an edit click, where "2" selects Data.get(1).
     */
    private String currentStep; // 当前进行的阶段（第几个阶段）
    /**
     * Becomes true only when the server reply's projectStats is 1.
     */
    private boolean isSet = false;
    /**
     * Parsed from the reply's "currentExplainer" and passed unchanged to the editor.
     */
    private int isDelayMan = 1;


    /**
     * Parsed from the "Launch" extra and forwarded to the editor as "launch".
     */
    private int Launch = 1;
    private int px;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_project);
        Instance = this;
        // Row height derived from the stored window height, falling back to 50. For example, a
        // stored 1000 gives (int) 840.0 = 840, and the default gives 42.
        px = getSharedPreferences(PingAnUtils.PingAnShare, MODE_PRIVATE).getInt(PingAnUtils.WindowHeight, 50);
        px = (int) (px * 0.84);
        Log.e("屏幕高度", " 行高:" + px);
        // Data must exist before requestData's callback appends stage rows to it.
        Data = new ArrayList<HashMap<String, String>>();
        // initView has to run before the extras are shown, because it looks up ProjectName and
        // ProjectStatus.
        initView();
        Log.e("初始化view", "成功");

        projectId = getIntent().getStringExtra("Id");
        ProjectName.setText(getIntent().getStringExtra("Name"));
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric,
        // and nothing here catches it, so "Type" and "Launch" must be numeric strings.
        projectStats = Integer.parseInt(getIntent().getStringExtra("Type"));// 项目状态，1、正常，2、完结，3、终止
        Launch = Integer.parseInt(getIntent().getStringExtra("Launch"));
        // Values other than 1, 2 and 3 leave the status text as the layout sets it.
        if (projectStats == 1) {
            ProjectStatus.setText(getString(R.string.pingan_project_state_normal));
        } else if (projectStats == 2) {
            ProjectStatus.setText(getString(R.string.pingan_project_state_completed));
        } else if (projectStats == 3) {
            ProjectStatus.setText(getString(R.string.pingan_project_state_stop));
        }

        requestData();// 请求服务器
    }

    /**
     * @描述: 初始化view
     */
    private void initView() {
        findViewById(R.id.pingan_act_project_left_lin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ModifyProjectLin = (TextView) findViewById(R.id.pingan_act_project_right_lin);
        ModifyProjectLin.setVisibility(View.INVISIBLE);
        ModifyProjectLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("点击编辑项目", "点击编辑项目 ");
                // The click does nothing unless the intent status is 1 and the server has also
                // reported status 1.
                if (projectStats == 1 && isSet) {
                    // currentStep is treated as 1-based and must lie between 1 and Data.size().
                    // For example, step "3" reads the stage at index 2.
                    int delaParm = Integer.parseInt(currentStep);// 当前走到的阶段的位置
                    Log.e("当前阶段", "step: " + delaParm + "  Data:" + Data.size());
                    String date = Data.get(delaParm - 1).get("date");
                    Intent intent = new Intent();
                    intent.putExtra("id", projectId);
                    intent.putExtra("step", currentStep);
                    intent.putExtra("name", Data.get(delaParm - 1).get("name"));
                    intent.putExtra("date", date);
                    intent.putExtra("launch", Launch);
                    intent.putExtra("aim", Data.get(delaParm - 1).get("aim"));
                    intent.putExtra("progress", Data.get(delaParm - 1).get("progress"));
                    intent.putExtra("isDelayMan", isDelayMan);
                    intent.putExtra("reason", Data.get(delaParm - 1).get("reason"));
                    intent.setClass(ProjectActivity.this, ModifyProjectActivity.class);
                    // Request code 1 is the one onActivityResult matches.
                    ProjectActivity.this.startActivityForResult(intent, 1);
                }
            }
        });
        ProjectName = (TextView) findViewById(R.id.pingan_activity_project_project_name);
        ProjectStatus = (TextView) findViewById(R.id.pingan_activity_project_project_status);
        StartTime = (TextView) findViewById(R.id.pingan_activity_project_start_time);
        EndTime = (TextView) findViewById(R.id.pingan_activity_project_end_time);
        Promoter = (TextView) findViewById(R.id.pingan_activity_project_promoter);
        Players = (TextView) findViewById(R.id.pingan_activity_project_players);
        ReportPersion = (TextView) findViewById(R.id.pingan_activity_project_report_persion);
        Remark = (TextView) findViewById(R.id.pingan_activity_project_remark);

        ProjrctLv = (MyListView) findViewById(R.id.pingan_activity_project_lv);
    }

    /**
     * Appends three fixed stage maps to Data. They use the keys name, date, type, newDate, person
     * and reason, not the full key set that requestData builds.
     */
    private void example() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "1");
        map.put("date", "2016-06-24");
        map.put("type", "1");
        map.put("newDate", "");
        map.put("person", "");
        map.put("reason", "");
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("name", "2");
        map1.put("date", "2016-06-30");
        map1.put("type", "1");
        map1.put("newDate", "");
        map1.put("person", "");
        map1.put("reason", "");
        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("name", "3");
        map2.put("date", "2016-07-05");
        map2.put("type", "1");
        map2.put("newDate", "");
        map2.put("person", "");
        map2.put("reason", "");
        Data.add(map);
        Data.add(map1);
        Data.add(map2);
    }

    /**
     * @描述: 请求数据
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        // The server looks the project up by the id taken from the "Id" extra.
        params.put("proId", projectId);
        Log.e("项目详情", "url:" + ProjectUrl + " ID:" + projectId);
        SnapHttpClient.postDirect(ProjectUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    JSONObject json = new JSONObject(response.toString());
                    Log.e("单个项目获取数据", response.toString());
                    String code = json.getString("code");
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONObject object = json.getJSONObject("data");
                        // A non-numeric status or "currentExplainer" throws NumberFormatException.
                        // It is caught below, leaving the fields set so far filled and no stage
                        // list shown.
                        int status = Integer.parseInt(object.getString("projectStats"));// 项目的状态
                        currentStep = object.getString("currentStep"); // 项目阶段
                        StartTime.setText(object.getString("startDate"));
                        EndTime.setText(object.getString("endDate"));
                        Remark.setText(object.getString("remark"));
                        Promoter.setText(object.getString("createPer"));
                        isDelayMan = Integer.parseInt(object.getString("currentExplainer"));
                        // One buffer serves both name lists, with a ";" after each entry: players
                        // ["A","B"] show "A;B;", and an empty array shows empty text.
                        StringBuffer buffer = new StringBuffer();
                        JSONArray arr = object.getJSONArray("players");
                        for (int i = 0; i < arr.length(); i++) {
                            buffer.append(arr.get(i) + ";");
                        }
                        Players.setText(buffer.toString());
                        buffer.delete(0, buffer.length());
                        JSONArray arr1 = object.getJSONArray("reporters");
                        for (int i = 0; i < arr1.length(); i++) {
                            buffer.append(arr1.get(i) + ";");
                        }
                        ReportPersion.setText(buffer.toString());
                        // 项目阶段
                        JSONArray arr2 = object.getJSONArray("projectStageInfoVOs");
                        for (int i = 0; i < arr2.length(); i++) {
                            JSONObject ob = (JSONObject) arr2.get(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("name", ob.getString("name"));
                            map.put("step", ob.getString("proStaSeq"));
                            map.put("date", ob.getString("proStageDate"));
                            map.put("aim", ob.getString("target"));
                            map.put("progress", ob.getString("progress"));
                            map.put("type", ob.getString("proStaStatus"));
                            map.put("delayDate", ob.getString("delayDate"));
                            map.put("person", ob.getString("explainer"));
                            map.put("reason", ob.getString("delayReason"));
                            // Rows are appended rather than replacing Data. requestData runs once,
                            // from onCreate.
                            Data.add(map);
                        }
                        if (status == 1) { // 1：正常时有编辑按钮
                            isSet = true;
                            ModifyProjectLin.setVisibility(View.VISIBLE);
                        }

                        // The adapter is built only after all stage rows are in Data, and focus is
                        // then moved to the project name view.
                        adapter = new ProjectAdapter(ProjectActivity.this, Data);
                        ProjrctLv.setAdapter(adapter);
                        ProjectName.setFocusable(true);
                        ProjectName.setFocusableInTouchMode(true);
                        ProjectName.requestFocus();
                        ProjectName.requestFocusFromTouch();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_fetch_data_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit passes its "toast" extra back to this activity's caller as an OK
        // result and closes this screen, rather than reloading the details here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("toast", data.getStringExtra("toast"));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (Instance == this) {
            Instance = null;
        }
        super.onDestroy();
    }

}
