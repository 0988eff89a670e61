/*
 * Lets the user pick up to ten skill labels, from a loaded hot list plus labels typed on a
 * separate screen, and then saves the choice. onCreate builds the views, wires the listeners and
 * then loads the hot labels; every LabelModel call first fetches a token. The selection lives in
 * each TopicVO's subscribe state, which both tag layouts read and write. Each layout's select
 * limit is kept at ten minus the other layout's selected count. On finish or skip, a first-run
 * visit also opens the main tabs, posts a recommended-group request and broadcasts LabelFinish.
 */
package com.neusoft.snap.label;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 技能标签选择
 */

public class SkillLabelActivity extends NmafFragmentActivity {

    /**
     * Request code that ties onActivityResult to the custom-label screen.
     */
    private static final int RESULT_FROM_CUSTOM_SKILL_LABEL = 101;
    /**
     * True for the first-run flow. It is read from the launching intent in initData with a default
     * of true, and it decides whether closing also opens the main tabs.
     */
    private boolean mFirstFlag = true;

    private LabelModel mLabelModel;

    private SnapTitleBar mTitleBar;

    private TagFlowLayout mHotSkillFlowLayout;
    private TagFlowLayout mCustomSkillFlowLayout;

    private Button mFinishBtn;
    private Button mCustomeLabelBtn;
    private TextView mSkipTextView;
    private View mCustomLabelLayout;
    private View mContentLayout;
    private SnapNoDataTip mNoDataTip;

    private TagAdapter<TopicVO> mHostSkillAdapter;

    private TextView hot_txt;
    private TextView define_txt;

    private List<TopicVO> mHotSkillList = new ArrayList<>();
    private List<TopicVO> mCustomSkillList = new ArrayList<>();
    /**
     * Reused buffer that getSelectSkillList refills on every call.
     */
    private List<String> mSelectedSkillList = new ArrayList<>();

    /**
     * Topic names from the TOPIC_NAME extra. It may stay null, which requestRecommendGroup treats
     * as empty.
     */
    private String mTopicStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_skill);
        // initData shows or hides the skip link and starts loading, so the views must already
        // exist when it runs.
        initView();
        initListener();
        initData();
    }

    // 控件的初始化
    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);

        mHotSkillFlowLayout = (TagFlowLayout) findViewById(R.id.topic_skill_hot_flowlayout);
        // Starts at the full limit of ten because no custom labels exist yet.
        mHotSkillFlowLayout.setMaxSelectCount(10);
        mCustomSkillFlowLayout = (TagFlowLayout) findViewById(R.id.topic_skill_custom_flowlayout);
        mFinishBtn = (Button) findViewById(R.id.label_skill_finish_btn);
        mCustomeLabelBtn = (Button) findViewById(R.id.label_skill_add_btn);
        mSkipTextView = (TextView) findViewById(R.id.skill_label_skip_tv);
        // setFlags replaces every paint flag, so anti-aliasing is switched back on by the next
        // line.
        mSkipTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSkipTextView.getPaint().setAntiAlias(true);
        mCustomLabelLayout = findViewById(R.id.custom_label_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mNoDataTip = (SnapNoDataTip) findViewById(R.id.skill_label_no_data_tip);
        hot_txt = (TextView) findViewById(R.id.hot_txt);
        define_txt = (TextView) findViewById(R.id.define_txt);

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(hot_txt, "textColor", R.color.dj_common_text_color);
        dynamicAddSkinEnableView(hot_txt, "textViewLeftImage", R.drawable.icon_skill_label);
        dynamicAddSkinEnableView(define_txt, "textColor", R.color.dj_common_text_color);
        dynamicAddSkinEnableView(define_txt, "textViewLeftImage", R.drawable.icon_skill_label);
        dynamicAddSkinEnableView(mCustomeLabelBtn , "textColor", R.color.dj_common_text_color);
        dynamicAddSkinEnableView(mCustomeLabelBtn , "textViewLeftImage", R.drawable.btn_custom_skill_label_selector);
        dynamicAddSkinEnableView(mFinishBtn , "buttonbackground", R.drawable.common_btn_selector);
    }

    // 事件的监听
    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNoDataTip.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                // Tapping the no-data tip retries the load.
                getSkillLabel();
            }
        });

        // 1、完成按钮
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSkillLabel();
            }
        });

        // 2、自定义标签
        mCustomeLabelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hot and custom selections are counted together. At ten, the custom screen is not
                // opened and the toast states the limit.
                int size = getSelectSkillList().size();
                if(size>= 10){
                    SnapToast.showToast(getActivity(), String.format(SkillLabelActivity.this.getString(R.string.label_choose_max_tip), 10));
                    return;
                }
                Intent intent = new Intent(getActivity(), CustomSkillLabelActivity.class);
                startActivityForResult(intent, RESULT_FROM_CUSTOM_SKILL_LABEL);
            }
        });

        // 3、跳过
        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs without waiting for any result before leaving the screen.
                updateLabelState();
                if(mFirstFlag){
                    ContactUtils.goToMainTabActivity(SkillLabelActivity.this.getActivity());
                    // Skipping sends no labels, so only the passed-in topics are posted, and only
                    // if there are any.
                    requestRecommendGroup(mTopicStr, "");
                    UIEventManager.getInstance()
                            .broadcast(new UIEvent(UIEventType.LabelFinish));
                }
                finish();
            }
        });
    }

    /**
     * Fetches a token and hands it to the model; a token failure is silently ignored.
     */
    private void updateLabelState(){
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onGetTokenSuccess(String token) {
                mLabelModel.updateLabelState(token);
            }

            @Override
            public void onGetTokenFailed(String message) {
            }

        });
    }

    /**
     * Keeps the total at ten. For example, with 3 custom labels selected the hot layout allows 7.
     */
    private void setHotSkillMaxSelect(){
        mHotSkillFlowLayout.setMaxSelectCount(10 - getCustomSkillSelecNum());
    }

    /**
     * Mirror of setHotSkillMaxSelect, called after a hot tag changes. For example, 4 selected hot
     * labels leave 6 for the custom layout.
     */
    private void setCustomSkillMaxSelect(){
        mCustomSkillFlowLayout.setMaxSelectCount(10 - getHotSkillSelecNum());
    }

    /**
     * Counts hot topics whose subscribe state is set. The adapters update that state before the
     * limits are recomputed, so the count already includes the latest tap.
     */
    private int getHotSkillSelecNum(){
        int counts = 0;
        for(TopicVO topicVO : mHotSkillList){
            if(topicVO.isSubscribeState()){
                counts++;
            }
        }
        return counts;
    }

    private int getCustomSkillSelecNum(){
        int counts = 0;
        for(TopicVO topicVO : mCustomSkillList){
            if(topicVO.isSubscribeState()){
                counts++;
            }
        }
        return counts;
    }

    /**
     * Rebuilds the shared buffer with hot selections first, then custom ones. It returns that same
     * list object, so a later call changes what earlier callers hold.
     */
    private List<String> getSelectSkillList(){
        mSelectedSkillList.clear();
        for(TopicVO topicVO : mHotSkillList){
            if(topicVO.isSubscribeState()){
                mSelectedSkillList.add(topicVO.getTopicName());
            }
        }

        for(TopicVO topicVO : mCustomSkillList){
            if(topicVO.isSubscribeState()){
                mSelectedSkillList.add(topicVO.getTopicName());
            }
        }
        return mSelectedSkillList;
    }

    private void updateSkillLabel() {
        // Loading is hidden on every outcome: update success, update failure and token failure.
        showLoading();
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onGetTokenSuccess(String token) {

                // Kept final because the success callback reuses the same string for the
                // recommended-group request.
                final String lableListStr = NMafStringUtils.mergeStr(getSelectSkillList(), ",", "");
                mLabelModel.updateSkillLabel(token, lableListStr, new LabelModel.UpdateSkillLabelCallBack() {

                    @Override
                    public void onUpdateSuccess() {
                        hideLoading();
                        //设置标签完成标志
                        UserProfileManager.getInstance().setLabelSetFinishFlag();
                        // 发送标签更新广播
                        UIEvent mUiEvent = new UIEvent(UIEventType.UpdateLabelInfo);
                        UIEventManager.getInstance().broadcast(mUiEvent);

                        // Only the first-run flow moves on to the main tabs and posts the
                        // recommended-group request with both the topics and the chosen labels.
                        // Otherwise the screen just closes after the UpdateLabelInfo broadcast.
                        if(mFirstFlag) {
                            requestRecommendGroup(mTopicStr, lableListStr);
                            ContactUtils.goToMainTabActivity(SkillLabelActivity.this.getActivity());
                            //发送标签操作广播
                            UIEventManager.getInstance()
                                    .broadcast(new UIEvent(UIEventType.LabelFinish));
                        }
                        finish();
                    }

                    @Override
                    public void onUpdateFailed(String message) {
                        // The screen stays open so the user can try again.
                        SnapToast.showToast(getActivity(), message);
                        hideLoading();
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String message) {
                SnapToast.showToast(getActivity(), SkillLabelActivity.this.getString(R.string.label_operate_failed));
                hideLoading();
            }

        });
    }

    /**
     * Builds one string from whichever of the topics and labels are non-empty, joining them with a
     * comma when both are present. For example, topics "A" and labels "B,C" give "A,B,C", and two
     * empty inputs send nothing. The response handlers only call the defaults, so the reply is not
     * used.
     */
    private void requestRecommendGroup(String parmsStr, String labelListStr){
        // 请求推荐群组数据
        String postStr = "";
        if(!TextUtils.isEmpty(parmsStr) && !TextUtils.isEmpty(labelListStr)){//话题和标签都不为空，合并
            postStr = parmsStr + "," + labelListStr;
        }else if(!TextUtils.isEmpty(parmsStr) && TextUtils.isEmpty(labelListStr)){//话题不为空
            postStr = parmsStr;
        }else if(TextUtils.isEmpty(parmsStr) && !TextUtils.isEmpty(labelListStr)){//标签不为空
            postStr = labelListStr;
        }
        if(!TextUtils.isEmpty(postStr)) {
            RequestParams params = new RequestParams();
            params.put("msg", postStr);

            SnapHttpClient.postDirect(UrlConstant.getRecommendGroupUrl(), params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }
            });
        }
    }

    private void getSkillLabel() {
        showLoading();
        // Hides an earlier failure tip before loading again.
        mNoDataTip.setVisibility(View.GONE);
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onGetTokenSuccess(String token) {
                mLabelModel.getSkillLabel(token, new LabelModel.GetSkillLabelCallBack() {

                    @Override
                    public void onGetSuccess(List<TopicVO> pSkills) {
                        hideLoading();
                        // A null list counts as failure and shows the tip. An empty list still
                        // shows the content area, just with no tags.
                        if(pSkills != null){
                            mContentLayout.setVisibility(View.VISIBLE);
                            mHotSkillList.clear();
                            // The list is replaced rather than appended to, so a retry does not
                            // duplicate tags.
                            mHotSkillList.addAll(pSkills);
                            mHostSkillAdapter = new TagAdapter<TopicVO>(mHotSkillList) {
                                @Override
                                public View getView(FlowLayout parent, int position, final TopicVO topicVO) {
                                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_layout_skill_label_tv,
                                            mHotSkillFlowLayout, false);
                                    tv.setText(topicVO.getTopicName());
                                    dynamicAddSkinEnableView(tv, "background", R.drawable.label_textview_bg);
                                    return tv;
                                }

                                @Override
                                public boolean setSelected(int position, TopicVO topicVO) {
                                    // Preselects the tags whose topics already come back marked as
                                    // subscribed.
                                    return topicVO.isSubscribeState();
                                }

                                @Override
                                public void onSelected(int position, View view) {
                                    super.onSelected(position, view);
                                    TopicVO selectedSkillVO = mHotSkillList.get(position);
                                    if(selectedSkillVO != null){
                                        // The topic is updated before the custom limit is
                                        // recomputed, because that limit counts subscribed hot
                                        // topics.
                                        selectedSkillVO.setSubscribeState(true);
                                        setCustomSkillMaxSelect();
                                    }
                                }

                                @Override
                                public void unSelected(int position, View view) {
                                    super.unSelected(position, view);
                                    TopicVO unSelectedSkillVO = mHotSkillList.get(position);
                                    if(unSelectedSkillVO!=null){
                                        unSelectedSkillVO.setSubscribeState(false);
                                        setCustomSkillMaxSelect();
                                    }
                                }
                            };

                            mHotSkillFlowLayout.setAdapter(mHostSkillAdapter);
                        }else {
                            // The same tip is shown for a null list, a load failure and a token
                            // failure, and tapping it retries.
                            mNoDataTip.doTipsView(SkillLabelActivity.this.getString(R.string.label_topic_get_failed));
                        }
                    }

                    @Override
                    public void onGetFailed(String message) {
                        hideLoading();
                        mNoDataTip.doTipsView(SkillLabelActivity.this.getString(R.string.label_topic_get_failed));
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String message) {
                hideLoading();
                mNoDataTip.doTipsView(SkillLabelActivity.this.getString(R.string.label_topic_get_failed));
            }

        });
    }

    //初始化数据
    private void initData() {
        mLabelModel = new LabeModelImpl();
        Intent intent = getIntent();
        mFirstFlag = intent.getBooleanExtra("label_first_flag", true);
        // The skip link appears only on first run. INVISIBLE keeps its space in the layout.
        if (mFirstFlag) {
            mSkipTextView.setVisibility(View.VISIBLE);
        } else {
            mSkipTextView.setVisibility(View.INVISIBLE);
        }

        if(mLabelModel==null){
            mLabelModel = new LabeModelImpl();
        }

        // 需要请求推荐群组数据带过来的数据
        if(intent.hasExtra("TOPIC_NAME")){
            mTopicStr = intent.getStringExtra("TOPIC_NAME");
        }

        getSkillLabel();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from the custom screen are ignored.
        if(Activity.RESULT_OK != resultCode){
            return;
        }

        switch (requestCode) {
            case RESULT_FROM_CUSTOM_SKILL_LABEL:
                final String labelName = data.getStringExtra("custom_skill_label_name");
                // Empty names are dropped, so no blank tag is added.
                if(TextUtils.isEmpty(labelName)){
                    return;
                }
                TopicVO customSkillTopic = new TopicVO();
                // A new custom label starts selected, so it counts toward the ten at once. The add
                // button already refuses when ten are selected.
                customSkillTopic.setSubscribeState(true);
                customSkillTopic.setTopicName(labelName);
                mCustomSkillList.add(customSkillTopic);
                // The custom section stays hidden until the first custom label arrives.
                mCustomLabelLayout.setVisibility(View.VISIBLE);
                setHotSkillMaxSelect();
                // A new adapter over the whole custom list is set on each addition, so the layout
                // rebuilds with the new tag included.
                mCustomSkillFlowLayout.setAdapter(
                        new TagAdapter<TopicVO>(mCustomSkillList) {
                    @Override
                    public View getView(FlowLayout parent, int position, final TopicVO topicVO) {
                        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_layout_skill_label_tv,
                                mHotSkillFlowLayout, false);
                        tv.setText(topicVO.getTopicName());
                        dynamicAddSkinEnableView(tv, "background", R.drawable.label_textview_bg);
                        return tv;
                    }

                    @Override
                    public boolean setSelected(int position, TopicVO topicVO) {
                        return topicVO.isSubscribeState();
                    }

                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        TopicVO selectedSkillVO = mCustomSkillList.get(position);
                        // The topic is updated first so that setHotSkillMaxSelect counts this
                        // change.
                        selectedSkillVO.setSubscribeState(true);
                        setHotSkillMaxSelect();
                    }

                    @Override
                    public void unSelected(int position, View view) {
                        super.unSelected(position, view);
                        TopicVO unSelectedSkillVO = mCustomSkillList.get(position);
                        // Clearing the state frees one slot for the hot layout once its limit is
                        // recomputed below.
                        unSelectedSkillVO.setSubscribeState(false);
                        setHotSkillMaxSelect();
                    }

                });
                break;
            default:
                break;
        }
    }
}
