/*
 * Lets the user pick one public group or department and returns its id. The boolean extra
 * "positiontype" chooses between the groups and departments endpoints and titles. init fetches the
 * list over HTTP and fills the list view when the response code is 0. Tapping a row returns
 * "positionflag" with RESULT_OK and closes; without a network the activity closes at once.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPositionActivity extends NmafFragmentActivity {
    private List<Map<String, String>> list;
    private ListView listView;
    private final String qunUrl = "microblog/obtain/groups";
    private final String bumenUrl = "microblog/obtain/departments";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_positon);
        // init returns true only when no network is available; the screen then closes right after
        // the toast.
        if (init()) {
            finish();
        }
       
    }

    public boolean init() {
        TextView title = (TextView) findViewById(R.id.selecttitle);
        listView = (ListView) findViewById(R.id.positionlistview);
        String url = null;
        
        // An absent extra defaults to true, which means groups.
        final boolean isqun = this.getIntent().getBooleanExtra("positiontype", true);
        // This string is passed to PositionResponse.getList, so it must match the chosen endpoint:
        // "groups" with qunUrl, "departments" with bumenUrl.
        String type = "groups";
        if (isqun) {
            title.setText(getResources().getString(R.string.choosepublicqun));
            url = qunUrl;
            type = "groups";
        } else {
            title.setText(getResources().getString(R.string.choosepublicbumen));
            url = bumenUrl;
            type = "departments";
        }
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(GetPositionActivity.this,
                    R.string.network_error, Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        // The type is copied to a final local so the anonymous handler can use it.
        final String positionTypeName = type;
        SnapHttpClient.get(url,null,new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject content) {
                try {
                    // Only code 0 fills the list; any other code leaves the view empty with no
                    // message.
                    if (content.getInt("code") == 0) {
                        list = PositionResponse.getList(content,
                                positionTypeName);
                        listView.setAdapter(new PositionInfoAdapter(GetPositionActivity.this, list,null));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                                Intent intent = new Intent();
                                // The id comes from the row's "groupId" when present, otherwise
                                // from its "deptId".
                                String positionflag = list.get(position).containsKey("groupId") ? list
                                        .get(position).get("groupId") : list
                                        .get(position).get("deptId");
                                intent.putExtra("positionflag", positionflag);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                 
                    e.printStackTrace();
                }
            }
        });
        // false means the request was started, and the activity stays open to wait for it.
        return false;

    }

    /**
     * A public method taking a View is the shape of a click handler bound from a layout.
     */
    public void exit(View v) {
        finish();
    
    }

}
