/*
 * Shows the images exchanged in a group chat or a one-to-one chat, grouped by day. onCreate reads
 * the chat kind and contact ids from the intent, builds the title bar and the pull-to-refresh
 * list, then fetches the images; a pull refresh runs the same fetch again. getAllImage turns the
 * server's JSON into ImageVO objects and sorts them newest day first, and initData splits them
 * into one list per day for a new GroupImageAdapter. The loading dialog covers only the first
 * fetch, while a pull refresh is closed through onRefreshComplete.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.GroupImageAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupImageActivity extends NmafFragmentActivity {

    private Dialog dlgLoading = null;
    private PullToRefreshListViewGai mListView;
    private GroupImageAdapter mListViewAdapter;
    private Context mContext;
    /**
     * Contact id sent for the group endpoint.
     */
    private String groupId;
    /**
     * Contact id sent for the one-to-one endpoint.
     */
    private String targetUserId;
    /**
     * "group" selects the group title and endpoint, any other value the one-to-one ones; initView
     * and getAllImage call equals on it, so the intent must supply it.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_disk);
        targetUserId = getIntent().getStringExtra("targetUserId");
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getStringExtra("type");
        // initView must run first: it assigns mListView, mContext and dlgLoading, which the
        // listener and the fetch use.
        initView();
        initListeners();
        // true marks the first load, which shows the loading dialog and does not call
        // onRefreshComplete.
        getAllImage(true);
    }

    /**
     * Groups an already sorted image list into one list per day for the adapter. With initView
     * false, the new day list is handed to a new adapter as well.
     */
    private void initData(List<ImageVO> data, boolean initView) {
        ArrayList<ArrayList<ImageVO>> dateList = new ArrayList<ArrayList<ImageVO>>();
        // Keyed by a one-entry map, and HashMap equality is by content, so every image of the same
        // day finds the same list; the linked order keeps days in first-seen order, which after
        // the newest-first sort puts the latest day first.
        Map<Map<String, String>, ArrayList<ImageVO>> daySortMap = new LinkedHashMap<Map<String, String>, ArrayList<ImageVO>>();
        // 遍历文件列表，将文件按日期分割成不同的对象
        for (ImageVO vo : data) {
            Map<String, String> dayMap = new HashMap<String, String>();
            // getAllImage formats date as yyyy-MM-dd, exactly ten characters, so this keeps the
            // whole day string; a date shorter than ten characters makes substring throw.
            dayMap.put("uploadTime", vo.getDate().substring(0,10));
            if (daySortMap.containsKey(dayMap)) {
                daySortMap.get(dayMap).add(vo);
            } else {
                ArrayList<ImageVO> dayList = new ArrayList<ImageVO>();
                dayList.add(vo);
                daySortMap.put(dayMap, dayList);
            }
        }
        // keySet of a LinkedHashMap iterates in insertion order, so dateList keeps the
        // newest-first day order.
        for (Map<String, String> dayMap : daySortMap.keySet()) {
            dateList.add(daySortMap.get(dayMap));
        }
        if (initView) {
            mListViewAdapter = new GroupImageAdapter(dateList, this);
            mListView.setAdapter(mListViewAdapter);
        } else {
            // Hands the refreshed day list to a new adapter.
            mListViewAdapter = new GroupImageAdapter(dateList, this);
            mListView.setAdapter(mListViewAdapter);
        }
    }

    private void initView() {

        findViewById(R.id.search_layout).setVisibility(View.GONE);
        findViewById(R.id.group_layout).setBackgroundColor(
            getResources().getColor(R.color.pan_group_image_gridview));

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        if (type.equals("group")) {
            titleBar.setTitle(getResources().getString(R.string.share_group_image));
        } else {
            titleBar.setTitle(getResources().getString(R.string.share_image));
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBack();
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        titleBar.hideRightLayout();
        mContext = this;
        dlgLoading = new SnapLoadingDialog(this);
        mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.operate);
        mLayout.setVisibility(View.GONE);

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListeners() {
        // A pull refresh fetches with initView false, so the list's refresh header, not the
        // loading dialog, shows progress and is closed in onFinish.
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // 开始更新数据
                getAllImage(false);
            }
        });
    }

    /**
     * 点击左键返回
     */
    private void doGoBack() {
        finish();
    }

    private void showDialog() {
        final Dialog mDialog = new Dialog(this, R.style.TipDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pan_upload);
        RelativeLayout picRl = (RelativeLayout) mDialog.findViewById(R.id.pan_upload_pic);
        RelativeLayout fileRl = (RelativeLayout) mDialog.findViewById(R.id.pan_upload_file);

        fileRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens the local-file upload screen with pathId "0"; CLEAR_TOP finishes any
                // activities above an existing instance of that screen in the task.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pathId", "0");
                intent.setClass(mContext, UploadLocalFileActivity.class);
                startActivity(intent);

            }
        });

        picRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void getAllImage(final boolean initView) {
        // Without network no request starts and onFinish never runs, so a pull refresh has to be
        // closed here or its header would stay in the refreshing state.
        if (!CheckNetUtil.isNetworkAvailable()) {
            if (!initView) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(mContext, getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        String requestUrl = "";
        // Both endpoints take the same parameters; only the path and the contact id differ.
        if (type.equals("group")) {
            requestUrl = UrlConstant.getImUrl() + "mobile/record/group/images";
            params.put("contact", groupId);
            params.put("cursor", "now");
        } else {
            requestUrl =  UrlConstant.getImUrl() + "mobile/record/single/images";
            params.put("contact", targetUserId);
            params.put("cursor", "now");
        }
        SnapHttpClient.getDirect(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Only the first load shows the blocking dialog; a refresh relies on the list
                // header.
                if (initView) {
                    dlgLoading.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject json) {
                super.onSuccess(statusCode, json);
                String code = null;
                String msg = null;
                try {
                    // getString throws JSONException when code or msg is absent; the catch below
                    // takes it, so neither the list nor a toast changes.
                    code = json.getString("code");
                    msg = json.getString("msg");
                    // Only code "0" counts as success; any other code shows the server's msg as a
                    // toast and leaves the current list as it is.
                    if ("0".equals(code)) {
                        JSONArray data = MyJsonUtils.getJSONArray(json, "result");
                        List<ImageVO> imageList = new ArrayList<ImageVO>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject php = data.getJSONObject(i);
                            ImageVO imageVO = new ImageVO();
                            imageVO.setId(MyJsonUtils.getString(php, "id"));
                            imageVO.setName(MyJsonUtils.getString(php, "name"));
                            imageVO.setFrom(MyJsonUtils.getString(php, "from"));
                            imageVO.setImageWidth(MyJsonUtils.getString(php, "imageWidth"));
                            imageVO.setImageHeight(MyJsonUtils.getString(php, "imageHeight"));
                            imageVO.setMthumbnailHeight(MyJsonUtils.getString(php, "mthumbnailHeight"));
                            imageVO.setMthumbnailWidth(MyJsonUtils.getString(php, "mthumbnailWidth"));
                            imageVO.setTime(MyJsonUtils.getLong(php, "time"));
                            // date is derived from time so that sorting and day grouping compare
                            // yyyy-MM-dd strings, whose lexical order matches chronological order.
                            imageVO.setDate(CommonUtils.long2DateStringByFormat(imageVO.getTime(),
                                "yyyy-MM-dd"));
                            imageList.add(imageVO);
                        }
                        // Sorts newest day first through ImageVO.compareTo; Collections.sort is
                        // stable, so images of one day keep the order the server sent them in.
                        Collections.sort(imageList);
                        // Builds the per-day lists and installs a new adapter only after a
                        // successful parse.
                        initData(imageList, initView);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // A failed request keeps whatever list is already shown.
                Toast.makeText(mContext, getString(R.string.online_disk_fetch_failed),
                    Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike; dismissing the dialog when a refresh never
                // showed it has no effect.
                dlgLoading.dismiss();
                // Ends the pull-to-refresh state that onRefresh started, whatever the outcome.
                if (!initView) {
                    mListView.onRefreshComplete();
                }
            }
        });

    }

    /**
     * One image entry built from an element of the result array; as an inner class each instance
     * refers to its enclosing activity.
     */
    public class ImageVO implements Comparable<ImageVO>, Serializable {


        String id;
        String name;
        String ext;
        /**
         * Day string in yyyy-MM-dd form, set from time; both sorting and day grouping read it.
         */
        String date;
        /**
         * Timestamp as returned by the server, passed to long2DateStringByFormat to build date.
         */
        long time;
        String from;
        String imageWidth;
        String imageHeight;
        String mthumbnailWidth;
        String mthumbnailHeight;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public int compareTo(ImageVO another) {
            if (another.getDate() == null || this.getDate() == null) {
                return 1;
            }
            return another.getDate().compareTo(this.getDate());
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public String getMthumbnailWidth() {
            return mthumbnailWidth;
        }

        public void setMthumbnailWidth(String mthumbnailWidth) {
            this.mthumbnailWidth = mthumbnailWidth;
        }

        public String getMthumbnailHeight() {
            return mthumbnailHeight;
        }

        public void setMthumbnailHeight(String mthumbnailHeight) {
            this.mthumbnailHeight = mthumbnailHeight;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 根据json返回文件列表
     */
    public ArrayList<FileVO> parseJson(JSONObject php) {
        // Each element of the file array becomes one FileVO tagged with file type "file", its
        // other fields copied by the same names.
        ArrayList<FileVO> fileList = new ArrayList<FileVO>();
        // A missing file array gives an empty list; a missing field in any entry stops the loop
        // and returns the entries read before it, since the catch sits outside the loop.
        try {
            JSONArray jsonArray = php.getJSONArray("file");
            FileVO vo;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                vo = new FileVO();
                jsonObject = (JSONObject) (jsonArray.get(i));
                vo.setFileType("file");
                vo.setCompressed(jsonObject.getString("compressed"));
                vo.setDescription(jsonObject.getString("description"));
                vo.setId(jsonObject.getString("id"));
                vo.setUid(jsonObject.getString("uid"));
                vo.setName(jsonObject.getString("name"));
                vo.setOwner(jsonObject.getString("owner"));
                vo.setPath(jsonObject.getString("path"));
                vo.setPreview(jsonObject.getString("preview"));
                vo.setPublisherName(jsonObject.getString("publisherName"));
                vo.setSizeInBytes(jsonObject.getString("sizeInBytes"));
                vo.setType(jsonObject.getString("type"));
                vo.setUploadTime(jsonObject.getString("uploadTime"));
                fileList.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileList;
    }

}
