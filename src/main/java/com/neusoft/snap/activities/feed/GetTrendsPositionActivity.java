/*
 * Lets the user choose who a feed post is visible to (the whole company as "open", one group or
 * one department) and hands that choice back to the caller as a result. init builds one Dialog
 * holding the ListView. moreQun and moreBumen set the scope type and title, then httpRequest
 * fetches the matching list and fills that ListView. A row tap stores its id and name, while
 * setAll restores the company-wide choice. exit, also reached by Back when the dialog is closed,
 * returns idTemp, name and scopeType with RESULT_OK; init must run first, since every handler uses
 * the dialog or checkbox it creates.
 */
package com.neusoft.snap.activities.feed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.PositionInfoAdapter;
import com.neusoft.snap.reponse.PositionResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTrendsPositionActivity extends NmafFragmentActivity {
    /** 默认的全部公司的positionFlag */
    private final String ALL = "open";
    /** 默认全部公司 */
    private String positionFlag = null;
    /**
     * Rows of the last fetched list, each map holding groupId or deptId plus name; replaced on
     * every successful fetch and read by index in the row click handler, so it must match the
     * adapter's rows.
     */
    private List<Map<String, String>> list;
    /** 群组或部门的名字 */
    private String name;
    /** 范围类型 */
    private String scopeType;
    /** 选择部门等的dialog */
    private Dialog dialog;
    /** 复选框全部公司，群组和部门 */
    private CheckBox checkBox;
    private ListView listView;
    /**
     * Request code used in goTo; onActivityResult looks only at resultCode.
     */
    private final int getPosition = 1;
    /**
     * Relative paths for SnapHttpClient.get; the matching "groups" or "departments" string travels
     * separately as positionType to PositionResponse.getList.
     */
    private final String qunUrl = "microblog/obtain/groups";
    private final String bumenUrl = "microblog/obtain/departments";
    /**
     * Current choice: ALL, a groupId or a deptId; exit returns it and each new adapter receives
     * it.
     */
    private String idTemp = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_info);
        init();
    }

    public void init() {
        // Built once and reused for groups and departments; its title and adapter are overwritten
        // on each fetch.
        dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.selection_dialog);

        TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        listView = (ListView) dialog.findViewById(R.id.positionlistview);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A null extra means no prior choice, so idTemp and positionFlag both start as ALL; an
        // incoming "open" checks the box but leaves positionFlag null.
        idTemp = this.getIntent().getStringExtra("positionFlag");
        checkBox = (CheckBox) findViewById(R.id.positionall);
        if (idTemp == null) {
            idTemp = ALL;
            positionFlag = ALL;
        }
        checkBox.setChecked(idTemp.equals(ALL) ? true : false);
    }

    public void setAll(View v) {
        // Does nothing when company-wide is already active; otherwise it overwrites any picked
        // group or department id. Only the background drawable changes, not the checked state.
        if (!ALL.equals(positionFlag)) {
            positionFlag = ALL;
            idTemp = ALL;
            checkBox.setBackgroundResource(R.drawable.select);
        }
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a non-null positionflag from the picker is forwarded at once
        // to this screen's own caller through returnTo.
        switch (resultCode) {
        case RESULT_OK:
            if (null == data.getStringExtra("positionflag")) {
                return;
            }
            returnTo(data.getStringExtra("positionflag"));

        }
    }

    public void goTo(boolean positionType) {
        Intent intent = new Intent();
        intent.putExtra("positiontype", positionType);
        intent.setClass(GetTrendsPositionActivity.this, GetPositionActivity.class);
        startActivityForResult(intent, getPosition);
    }

    public void returnTo(String positionFlag) {
        Intent intent = new Intent();
        // A null argument falls back to positionFlag, which is ALL or null depending on the last
        // choice.
        intent.putExtra("positionflag", positionFlag == null ? this.positionFlag : positionFlag);
        intent.putExtra("scopeType", scopeType);
        setResult(RESULT_OK, intent);
        finish();

    }

    public void moreQun(View v) {
        // "02" marks a group scope and "03" in moreBumen a department scope; exit and returnTo
        // send it back.
        scopeType = "02";
        TextView title = (TextView) dialog.findViewById(R.id.selecttitle);
        title.setText(getResources().getString(R.string.choosepublicqun));
        showAlertDialog(qunUrl, "groups");

    }

    public void moreBumen(View v) {
        scopeType = "03";
        TextView title = (TextView) dialog.findViewById(R.id.selecttitle);
        title.setText(getResources().getString(R.string.choosepublicbumen));
        showAlertDialog(bumenUrl, "departments");

    }

    public void exit(View v) {
        Intent intent = new Intent();
        // name stays null when company-wide was chosen, since only a row click sets it.
        intent.putExtra("positionflag", idTemp);
        intent.putExtra("positionName",name);
        intent.putExtra("scopeType", scopeType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog opens only after a response with code 0, from inside the callback, while this
     * screen is not finishing.
     */
    public void showAlertDialog(String url, String type) {
        httpRequest(url, type);

    }

    public void httpRequest(String url, final String positionType) {
        // Without a network only an alert appears and the dialog does not open.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Utils.showAlertDialog(GetTrendsPositionActivity.this,
                    getResources().getString(R.string.network_error));
            return;
        }
        SnapHttpClient.get(url,null,new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(GetTrendsPositionActivity.this,
                        getResources().getString(R.string.getdataunsuccess), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject content) {
                try {
                    // Any other code leaves the dialog closed and the old list in place; a missing
                    // code key throws JSONException, which is only logged.
                    if (content.getInt("code") == 0) {
                        list = PositionResponse.getList(content,
                                positionType);
                        PositionInfoAdapter adapter = new PositionInfoAdapter(
                                GetTrendsPositionActivity.this, list, idTemp);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                                // Clearing positionFlag makes setAll treat company-wide as
                                // unselected again, so a later tap on it resets idTemp.
                                positionFlag = null;
                                // A row without groupId is read as a department, so {deptId=12,
                                // name=Sales} gives idTemp "12".
                                idTemp = list.get(position).containsKey("groupId") ? list.get(
                                        position).get("groupId")
                                        : list.get(position).get("deptId");
                                name = list.get(position).get("name");
                                checkBox.setBackgroundResource(R.drawable.notselect);

                                dialog.dismiss();
                            }
                        });
                        // Shown after the adapter is set, so the list is populated on first
                        // display; not once this screen was left while the request ran.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open list; only a second press leaves, and leaving returns the
        // current choice as RESULT_OK rather than cancelling.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            exit(null);
        }
    }

    public void closeDialog() {
        dialog.dismiss();
        // Marks the company-wide checkbox unselected whenever an id is held, even when that id is
        // ALL.
        if (null != idTemp) {
            checkBox.setBackgroundResource(R.drawable.notselect);
        }
    }
}
