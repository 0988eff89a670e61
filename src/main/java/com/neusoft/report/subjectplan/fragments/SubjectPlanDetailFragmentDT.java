/*
 * Shows the activity timeline of one topic as a pull-to-refresh list. newInstance puts the topic
 * id into the arguments. initWidget reads it back and makes this fragment the delegate of a
 * SubjectPlanLogic, and initData builds the list and adapter before calling startLoad. refrensh
 * asks the logic object for the timeline by topic id. launchData replaces the rows with the
 * returned list as delivered, and launchDataError shows an alert and the retry panel.
 */
package com.neusoft.report.subjectplan.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.adapter.SubjectDetailDTAdapter;
import com.neusoft.report.subjectplan.dao.TimelineInfoDao;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemEntityDB;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 选题详情动态界面.
 */
public class SubjectPlanDetailFragmentDT extends BaseFragment implements
        IListLaunch {

    private String TAG = SubjectPlanDetailFragmentDT.class.getName();

    /** 动态列表. */
    private KJListView listview;

    /** 动态列表_适配器. */
    private SubjectDetailDTAdapter adapter;
    
    /** Activity参数. */
    private SubjectPlanDetailActivity aty;
    
    /** 数据Dao类. */
    private TimelineInfoDao timelineInfoDao;

    /** 数据集合. */
    private List<TimelineInfoListItemEntity> dataList;
    
    /** 数据集合_dao. */
    private List<TimelineInfoListItemEntityDB> dataList_dao;

    /** 加载失败窗体. */
    private RelativeLayout loadFail;
    
    /** 加载失败文本. */
    private TextView fail_textView;
    
    /** 选题id. */
    private String themeId = "";

    /** 选题详情逻辑处理类. */
    private SubjectPlanLogic subjectPlanLogic = null;

    /** 初始化界面. */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent; the list, failure panel and failure text found here are
        // used by initWidget, initData and the result callbacks.
        View view = inflater.inflate(R.layout.subject_plan_detail_fragment_dt, null);
        listview = (KJListView) view.findViewById(R.id.listview_dt);
        loadFail = (RelativeLayout) view
                .findViewById(R.id.load_fail);
        fail_textView = (TextView) view
                .findViewById(R.id.fail_textView);
        return view;
    }
    
    public static SubjectPlanDetailFragmentDT newInstance(String themeId) {
        SubjectPlanDetailFragmentDT f = new SubjectPlanDetailFragmentDT();
        Bundle args = new Bundle();
        // Stored as a Serializable but read back with getString in initWidget, which works because
        // the value put here is a String.
        args.putSerializable("themeId", themeId);
        f.setArguments(args);
        return f;
    }

    /** 初始化窗体变量. */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The host must be a SubjectPlanDetailActivity or this cast throws; aty is then used for
        // resources, the DAO, the adapter and the device id.
        aty = (SubjectPlanDetailActivity) getActivity();
        // Needs the arguments set by newInstance; without them getArguments gives nothing to read.
        themeId = this.getArguments().getString("themeId");
        timelineInfoDao = new TimelineInfoDao(aty);
        subjectPlanLogic = new SubjectPlanLogic();
        // Registers this fragment so timeline results arrive in launchData and failures in
        // launchDataError.
        subjectPlanLogic.setDelegate(this);
        // The retry panel starts hidden and is shown again only by launchDataError.
        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(this);
        fail_textView.setOnClickListener(this);
    }

    /** 初始化数据. */
    @Override
    protected void initData() {
        super.initData();
      //设置刷新方式
        listview.setPullRefreshEnable(true);
        //设置加载监听
        listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                // Each pull-down reloads the whole timeline; onLoadMore is left empty, and
                // startLoad turns load-more off.
                refrensh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        
        // The adapter receives this list once; launchData clears and refills it in place and then
        // calls notifyDataSetChanged.
        dataList = new ArrayList<TimelineInfoListItemEntity>();
        adapter = new SubjectDetailDTAdapter(aty, dataList);
        listview.setAdapter(adapter);

        // First load once the list and adapter exist; onResume calls startLoad again on every
        // resume.
        startLoad();
    }

    /**
     * 刷新方法.
     */
    private void refrensh() {
        // Builds the timeline request: device id, current user id without tenant, searchKbn "0"
        // and the topic id as searchId. The topic id is also passed to the logic call, and the
        // answer comes back under the DT load action.
        HashMap<String, Object> currRequest = new HashMap<String, Object>();
        currRequest.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(aty));
        currRequest.put("userId",
                CCPApplication.getUserIdWithoutTenant());
        currRequest.put("searchKbn", "0");
        currRequest.put("searchId", themeId);
        subjectPlanLogic.getSubjectPlanDetailDTListByID(currRequest, themeId);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // Tapping the failure panel sends the request at once through refrensh. Tapping its text
        // goes through startLoad and the list's pull-refresh state instead.
        case R.id.load_fail:
            refrensh();
            break;

        case R.id.fail_textView:
            startLoad();
            break;

        default:
            break;
        }
    }

    /**
     * 启动刷新.
     */
    private void startLoad() {
        // An empty topic id, the field's default, means there is nothing to load, so no refresh
        // starts.
        if (!"".equals(themeId)) {
            listview.startPullRefresh();
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * 请求获取数据后，处理数据.
     */
    @Override
    public void launchData(Object result, Object action, Object extra) {
        // Any answer hides the retry panel first; answers for other actions change nothing else.
        loadFail.setVisibility(View.GONE);
        // 动态列表
        if (action == SubjectPlanLogic.SUBJECTPLAN_DETAIL_DT_ACTION.LOADDATA) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {

                // Rows are replaced in the order received, with no grouping or title rows. The
                // unchecked cast expects a list of timeline entities, and a null result keeps the
                // old rows.
                dataList.clear();
                dataList.addAll((List<TimelineInfoListItemEntity>) result);
                adapter.notifyDataSetChanged();
            }
            // 结束刷新
            listview.stopPullRefresh();
            // Both indicators are stopped whether or not the result was null.
            listview.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        CharSequence im_connect_notice = "";
        // The code's text must be an integer or parseInt throws. -1 selects the network-failure
        // text; any other code shows the error's own message.
        int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
        if (errorCode == -1) {
            im_connect_notice = aty
                    .getResources()
                    .getString(R.string.common_msg_network_fail);
        } else {
            im_connect_notice = String.valueOf(error.getErrorMsg());
        }
        // After the alert, the list leaves its refresh state and the retry panel becomes visible
        // for widgetClick to handle.
        CommonUtil.showAppMsg(aty, 
                String.valueOf(im_connect_notice), AppMsg.STYLE_ALERT);
        listview.stopPullRefresh();
        listview.stopLoadMore();
        loadFail.setVisibility(View.VISIBLE);
    }
    
    /**
     * 读取DB数据后处理数据.
     */
    private void changeDaoToDataList() {
        dataList.clear();
        if (dataList_dao != null && dataList_dao.size() > 0) {
            for (TimelineInfoListItemEntityDB entity : dataList_dao) {
                TimelineInfoListItemEntity activityEntity = 
                        new TimelineInfoListItemEntity();
                activityEntity.setTimelineId(entity.getTimelineId());
                activityEntity.setOccurTime(entity.getOccurTime());
                activityEntity.setOperateContent(entity.getOperateContent());
                activityEntity.setPersonId(entity.getPersonId());
                activityEntity.setPersonName(entity.getPersonName());
                activityEntity.setTaskId(entity.getTaskId());
                activityEntity.setTaskName(entity.getTaskName());
                activityEntity.setManuscriptId(entity.getManuscriptId());
                activityEntity.setManuscriptName(entity.getManuscriptName());
                dataList.add(activityEntity);
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 插入DB数据前处理数据.
     */
    private void changeListToDB() {
        if (dataList != null && dataList.size() > 0) {
            dataList_dao.clear();
            for (TimelineInfoListItemEntity entity : dataList) {
                TimelineInfoListItemEntityDB activityEntity = 
                        new TimelineInfoListItemEntityDB();
                activityEntity.setThemeId(themeId);
                activityEntity.setTimelineId(entity.getTimelineId());
                activityEntity.setOccurTime(entity.getOccurTime());
                activityEntity.setOperateContent(entity.getOperateContent());
                activityEntity.setPersonId(entity.getPersonId());
                activityEntity.setPersonName(entity.getPersonName());
                activityEntity.setTaskId(entity.getTaskId());
                activityEntity.setTaskName(entity.getTaskName());
                activityEntity.setManuscriptId(entity.getManuscriptId());
                activityEntity.setManuscriptName(entity.getManuscriptName());
                dataList_dao.add(activityEntity);
            }
            timelineInfoDao.saveTimelineInfo(dataList_dao, themeId);
        }
    }

    @Override
    public void onResume() {
        // Reloads every time the fragment resumes; startLoad does nothing while the topic id is
        // empty.
        startLoad();
        super.onResume();
    }
    
}
