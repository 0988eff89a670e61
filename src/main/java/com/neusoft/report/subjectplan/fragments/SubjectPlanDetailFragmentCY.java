/*
 * Shows the people taking part in one topic as a pull-to-refresh list split into role sections,
 * and opens a chat when a person row is tapped. newInstance puts the topic id into the arguments.
 * initWidget reads it back and makes this fragment the delegate of a SubjectPlanLogic, and
 * initData builds the list and adapter before calling startLoad. A refresh sends a request through
 * refrensh, and the logic object answers through launchData or launchDataError. launchData
 * rebuilds dataList with title rows and notifies the adapter; launchDataError shows an alert and
 * the retry panel.
 */
package com.neusoft.report.subjectplan.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.activity.SubjectPlanDetailActivity;
import com.neusoft.report.subjectplan.adapter.SubjectDetailCYAdapter;
import com.neusoft.report.subjectplan.dao.PersonInfoDao;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntityDB;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 选题详情参与界面.
 */
public class SubjectPlanDetailFragmentCY extends BaseFragment implements
        IListLaunch {

    private String TAG = SubjectPlanDetailFragmentCY.class.getName();

    /** 参与人员列表. */
    private KJListView listview;

    /** 参与人员列表_适配器. */
    private SubjectDetailCYAdapter adapter;

    /** Activity参数. */
    private SubjectPlanDetailActivity aty;

    /** 数据Dao类. */
    private PersonInfoDao personInfoDao;

    /** 数据集合. */
    private List<PersonInfoListItemEntity> dataList;

    /** 数据集合_dao. */
    private List<PersonInfoListItemEntityDB> dataList_dao;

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
        View view = inflater.inflate(R.layout.subject_plan_detail_fragment_cy,
                null);
        listview = (KJListView) view.findViewById(R.id.list_cy);
        loadFail = (RelativeLayout) view
                .findViewById(R.id.load_fail);
        fail_textView = (TextView) view
                .findViewById(R.id.fail_textView);
        return view;
    }

    /** 初始化窗体变量. */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The host must be a SubjectPlanDetailActivity or this cast throws; aty is then used for
        // resources, the DAO, the adapter and the device id.
        aty = (SubjectPlanDetailActivity) getActivity();
        // Needs the arguments set by newInstance, and replaces any value given earlier through
        // setThemeId.
        themeId = this.getArguments().getString("themeId");
        personInfoDao = new PersonInfoDao(aty);
        subjectPlanLogic = new SubjectPlanLogic();
        // Registers this fragment so request results arrive in launchData and failures in
        // launchDataError.
        subjectPlanLogic.setDelegate(this);
        // The retry panel starts hidden and is shown again only by launchDataError.
        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(this);
        fail_textView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Tapping the failure panel sends the request at once through refrensh. Tapping its text
        // goes through startLoad and the list's pull-refresh state instead.
        switch (v.getId()) {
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

    public static SubjectPlanDetailFragmentCY newInstance(String themeId) {
        SubjectPlanDetailFragmentCY f = new SubjectPlanDetailFragmentCY();
        Bundle args = new Bundle();
        // Stored as a Serializable but read back with getString in initWidget, which works because
        // the value put here is a String.
        args.putSerializable("themeId", themeId);
        f.setArguments(args);
        return f;
    }

    /**
     * 手动替换id.
     * 
     * @param themeId 选题id
     */
    public void setThemeId(String themeId) {
        // Only lasts until initWidget, which replaces it with the argument value; a call after
        // that takes effect on the next refrensh.
        this.themeId = themeId;
    }

    /** 初始化数据. */
    @Override
    protected void initData() {
        super.initData();
        // 设置刷新方式
        listview.setPullRefreshEnable(true);
        // 设置加载监听
        listview.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                // Each pull-down reloads the whole list; onLoadMore is left empty, and startLoad
                // turns load-more off.
                refrensh();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The adapter receives this list once; later updates clear and refill it in place and then
        // call notifyDataSetChanged.
        dataList = new ArrayList<PersonInfoListItemEntity>();
        adapter = new SubjectDetailCYAdapter(aty, dataList);
        listview.setAdapter(adapter);
        // listview点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 点击头部有可能错位
                if (!(view instanceof KJListViewHeader)
                        && !(view instanceof KJListViewFooter)
                        && dataList.size() > 0) {
                    // The list's positions count one leading row before the data, so tapping the
                    // first person row gives position 1 and index 0; the bound check below drops
                    // taps past the data.
                    position = position - 1;
                    if (position < dataList.size()) {
                        PersonInfoListItemEntity entity = dataList
                                .get(position);
                        // No chat opens for title rows (role "9"), when either user id is missing,
                        // or when the tapped person is the signed-in user, compared
                        // case-insensitively. Otherwise the chat target is the tenant id, "~",
                        // then the user id, e.g. tenant "t1" and user "u7" give "t1~u7".
                        if (entity == null
                                || "9".equals(entity.getDutyRole())
                                || CCPApplication.getUserIdWithoutTenant() == null
                                || entity.getUserId()==null
                                || CCPApplication.getUserIdWithoutTenant()
                                        .equalsIgnoreCase(entity.getUserId())) {
                            return;
                        }
                        // 跳转聊天界面
                        IMFactory
                                .item()
                                .getImOperation()
                                .showContentActivity(
                                        CCPApplication.getTenantId()
                                                .concat("~")
                                                .concat(entity.getUserId()));

                    }
                }
            }
        });

        // First load once the list and adapter exist; onResume calls startLoad again on every
        // resume.
        startLoad();
    }

    /**
     * 启动刷新.
     */
    private void startLoad() {
        // An empty topic id, the field's default, means there is nothing to load, so no refresh
        // starts; load-more stays off because the list has no paging.
        if (!"".equals(themeId)) {
            listview.startPullRefresh();
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * 刷新方法.
     */
    private void refrensh() {
        // Builds the participant request: device id, current user id without tenant, the topic id
        // and freeFlag "0". The topic id is also passed separately to the logic call, and the
        // answer comes back in launchData under the CY load action.
        HashMap<String, Object> currRequest = new HashMap<String, Object>();
        currRequest.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(aty));
        currRequest.put("userId",
                CCPApplication.getUserIdWithoutTenant());
        currRequest
                .put("themeId", themeId);
        currRequest
                .put("freeFlag", "0");
        subjectPlanLogic
                .getSubjectPlanDetailCYList(currRequest, themeId);
    }

    /**
     * 请求获取数据后，处理数据.
     */
    @Override
    public void launchData(Object result, Object action, Object extra) {
        // Any answer hides the retry panel first; answers for other actions change nothing else
        // and leave the refresh state as it is.
        loadFail.setVisibility(View.GONE);
        // 参与人员列表
        if (action == SubjectPlanLogic.SUBJECTPLAN_DETAIL_CY_ACTION.LOADDATA) {
            // A null result keeps the current rows, but the indicators are still stopped below.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {

                dataList.clear();
                // Unchecked cast: the logic is expected to deliver a list of participant entities
                // for this action.
                List<PersonInfoListItemEntity> datas = 
                        (List<PersonInfoListItemEntity>) result;
                // 按角色分组
                List<PersonInfoListItemEntity> list_ZH = 
                        new ArrayList<PersonInfoListItemEntity>();
                List<PersonInfoListItemEntity> list_CY = 
                        new ArrayList<PersonInfoListItemEntity>();
                List<PersonInfoListItemEntity> list_CJ = 
                        new ArrayList<PersonInfoListItemEntity>();
                // Sorts by role: null or "0" go to the participant section, "2" to the CJ section
                // and "1" to the ZH section, and any other role is left out. For roles [null, "2",
                // "1", "5"] the rows become CJ title, the "2" person, ZH title, the "1" person, CY
                // title, then the null-role person.
                for (PersonInfoListItemEntity info : datas) {
                    if (info.getDutyRole() == null) {
                        list_CY.add(info);
                    } else {
                        if (info.getDutyRole().equals("0")) {
                            list_CY.add(info);
                        } else if (info.getDutyRole().equals("2")) {
                            list_CJ.add(info);
                        } else if (info.getDutyRole().equals("1")) {
                            list_ZH.add(info);
                        }
                    }
                }

                // Section titles are placeholder entities with role "9" and only a display name
                // from resources, which the item click handler skips by that role. The CJ and ZH
                // titles are always added, even when their sections are empty.
                PersonInfoListItemEntity CJTitle = new PersonInfoListItemEntity();
                CJTitle.setDutyRole("9");
                CJTitle.setTrueName(aty.getResources().
                        getString(R.string.report_cj_list_title));
                dataList.add(CJTitle);
                dataList.addAll(list_CJ);

                PersonInfoListItemEntity ZHTitle = new PersonInfoListItemEntity();
                ZHTitle.setDutyRole("9");
                ZHTitle.setTrueName(aty.getResources().
                        getString(R.string.report_zh_list_title));
                dataList.add(ZHTitle);
                dataList.addAll(list_ZH);

                // 如果还有参与者
                if (list_CY.size() > 0) {
                    // The participant title is added only when someone has that role, unlike the
                    // two sections above.
                    PersonInfoListItemEntity CYTitle = new PersonInfoListItemEntity();
                    CYTitle.setDutyRole("9");
                    CYTitle.setTrueName(aty.getResources().
                            getString(R.string.report_cy_list_title));
                    dataList.add(CYTitle);
                    dataList.addAll(list_CY);
                }

                adapter.notifyDataSetChanged();
            }
            // 结束刷新
            listview.stopPullRefresh();
            // Both indicators are stopped whether or not the result was null, so the list leaves
            // its loading state.
            listview.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        CharSequence im_connect_notice = "";
        // The code goes through String.valueOf before parsing, so its text must be an integer or
        // parseInt throws. -1 selects the network-failure text; any other code shows the error's
        // own message.
        int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode()));
        if (errorCode == -1) {
            im_connect_notice = aty
                    .getResources()
                    .getString(R.string.common_msg_network_fail);
        } else {
            im_connect_notice = String.valueOf(error.getErrorMsg());
        }
        // After the alert, the list leaves its refresh state and the retry panel becomes visible;
        // its two tap targets are handled in widgetClick.
        CommonUtil.showAppMsg(aty, 
                String.valueOf(im_connect_notice), AppMsg.STYLE_ALERT);
        listview.stopPullRefresh();
        listview.stopLoadMore();
        loadFail.setVisibility(View.VISIBLE);
    }

    /**
     * 读取DB数据后处理数据.
     */
    @SuppressWarnings("unused")
    private void changeDaoToDataList() {
        dataList.clear();
        List<PersonInfoListItemEntity> entity_dao = new ArrayList<PersonInfoListItemEntity>();
        if (dataList_dao != null && dataList_dao.size() > 0) {
            for (PersonInfoListItemEntityDB entity : dataList_dao) {
                PersonInfoListItemEntity dataEntity = new PersonInfoListItemEntity();
                dataEntity.setUserId(entity.getVoipAccount());
                dataEntity.setPersonName(entity.getHeadName());
                dataEntity.setPersonId(entity.getPersonId());
                dataEntity.setPersonName(entity.getPersonName());
                dataEntity.setHeadUrl(entity.getPersonIconUrl());
                dataEntity.setDutyRole(entity.getPersonRole());
                entity_dao.add(dataEntity);
            }
        }

        // 按角色分组
        List<PersonInfoListItemEntity> list_CY = new ArrayList<PersonInfoListItemEntity>();
        List<PersonInfoListItemEntity> list_CJ = new ArrayList<PersonInfoListItemEntity>();
        for (PersonInfoListItemEntity info : entity_dao) {
            if (info.getDutyRole().equals("0")
                    || info.getDutyRole().equals("1")) {
                list_CY.add(info);
            }
            if (info.getDutyRole().equals("2")) {
                list_CJ.add(info);
            }
        }
        PersonInfoListItemEntity CYTitle = new PersonInfoListItemEntity();
        CYTitle.setDutyRole("9");
        dataList.add(CYTitle);
        dataList.addAll(list_CY);

        if (list_CJ.size() > 0) {
            PersonInfoListItemEntity CJTitle = new PersonInfoListItemEntity();
            CJTitle.setDutyRole("9");
            dataList.add(CJTitle);
            dataList.addAll(list_CJ);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 插入DB数据前处理数据.
     */
    private void changeListToDB() {
        if (dataList != null && dataList.size() > 0) {
            dataList_dao.clear();
            for (PersonInfoListItemEntity entity : dataList) {
                if (entity.getDutyRole().equals("0")
                        || entity.getDutyRole().equals("1")
                        || entity.getDutyRole().equals("2")) {
                    PersonInfoListItemEntityDB entity_dao = new PersonInfoListItemEntityDB();
                    entity_dao.setThemeId(themeId);
                    entity_dao.setPersonId(entity.getPersonId());
                    entity_dao.setPersonName(entity.getPersonName());
                    entity_dao.setPersonRole(entity.getDutyRole());
                    dataList_dao.add(entity_dao);
                }
            }
            personInfoDao.savePersonInfo(dataList_dao, themeId);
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
