/*
 * Shows recommended topics as a checkable list and sends the ticked topic ids to the server,
 * reading the mode from the "label_first_flag" intent extra. In first-run mode, next and skip are
 * shown and lead on to SkillLabelActivity; otherwise a finish button submits and closes the
 * screen. onCreate runs initView, initListener and initData in that order, and initData creates
 * the LabelModel before the first fetch. Every request first gets a token through TokenUtils, then
 * calls the model. mTopicList and the adapter hold the same TopicVO objects, so checkbox changes
 * made in the adapter are read back when submitting.
 */
package com.neusoft.snap.label;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题标签界面
 */
public class TopicLabelActivity extends NmafFragmentActivity {

    /**
     * Passed to the adapter, which tries to cast it to IDynamicNewView so it can register checkbox
     * views for skinning.
     */
    private Context mContext;

    private View mContentLayout;
    private SnapNoDataTip mNoDataTip;

    private SnapTitleBar mTitleBar;

    private Button mNextStepBtn;
    private Button mFinishBtn;

    private ListView mListView;
    private TextView mSkipTextView;
    private TopicLabelAdatper mAdatper;

    /**
     * True means the first-time labelling flow; initData overwrites it from the intent extra,
     * which defaults to true when absent.
     */
    private boolean mFirstFlag = true;

    /**
     * Holds the same TopicVO references the adapter displays, so a ticked checkbox is already
     * reflected here when updateTopic scans subscribe states.
     */
    private List<TopicVO> mTopicList = new ArrayList<TopicVO>();

    // 用户所选择的话题
    ArrayList<TopicVO> mSelectedTopicList = new ArrayList<TopicVO>();

    /**
     * Created in initData before the first request; getRecommendTopic and updateTopic both
     * dereference it, so neither may run before initData.
     */
    private LabelModel mLabelModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: listeners need the views found by initView, and initData toggles
        // those views and starts a fetch that fills the adapter.
        setContentView(R.layout.activity_topic_label);
        mContext = this;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mContentLayout = findViewById(R.id.content_layout);
        mNoDataTip = (SnapNoDataTip) findViewById(R.id.topic_label_no_data_tip);
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mNextStepBtn = (Button) findViewById(R.id.topic_label_next_setp_btn);
        mFinishBtn = (Button) findViewById(R.id.topic_label_finish_btn);
        mSkipTextView = (TextView) findViewById(R.id.topic_label_skip_tv);
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is turned
        // back on right after.
        mSkipTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSkipTextView.getPaint().setAntiAlias(true);
        mListView = (ListView) findViewById(R.id.topic_label_listview);

        mAdatper = new TopicLabelAdatper(mContext);
        mListView.setAdapter(mAdatper);

        // Registers the title bar and finish button for skin changes, giving their default colour
        // and drawable.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(mFinishBtn, "buttonbackground", R.drawable.common_btn_selector);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mNoDataTip.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                // Tapping the no-data tip retries the topic fetch.
                getRecommendTopic();
            }
        });
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTopic();
            }
        });
        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping opens skill labelling without submitting topics; this activity is not
                // finished, so it stays in the back stack.
                startActivity(new Intent(getActivity(), SkillLabelActivity.class));
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTopic();
            }
        });
    }

    /**
     * 后退
     */
    private void onBack() {
        // In first-run mode, leaving goes to the main tab screen instead of returning to whatever
        // started this one.
        if (mFirstFlag) {
            ContactUtils.goToMainTabActivity(getActivity());
            finish();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 更新话题
     */
    private void updateTopic() {
        // The selection is rebuilt from scratch on each submit; with nothing ticked, an empty
        // selection is still sent.
        mSelectedTopicList.clear();
        for (TopicVO topic : mTopicList) {
            if (topic.isSubscribeState()) {
                mSelectedTopicList.add(topic);
            }
        }

        // Each of the three terminal callbacks below hides this loading indicator, whether it
        // succeeds or fails.
        showLoading();
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetTokenSuccess(String token) {
                // Selected ids are joined through NMafStringUtils.mergeStr with "," as the
                // separator.
                mLabelModel.updateTopic(token, NMafStringUtils.mergeStr(makeTopicIdList(mSelectedTopicList), ",", ""), new LabelModel.UpdateTopicCallBack() {
                    @Override
                    public void onUpdateSuccess() {
                        hideLoading();
                        // In first-run mode the selected names go to SkillLabelActivity as
                        // TOPIC_NAME, and this screen stays open until a LabelFinish event closes
                        // it.
                        if (mFirstFlag) {
                            Intent intent = new Intent(getActivity(), SkillLabelActivity.class);
                            intent.putExtra("TOPIC_NAME", NMafStringUtils.mergeStr(makeTopicNameList(mSelectedTopicList), ",", ""));
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onUpdateFailed(String msg) {
                        // The server's message is shown as is; a token failure instead shows the
                        // generic label_operate_failed text.
                        SnapToast.showToast(getActivity(), msg);
                        hideLoading();
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String msg) {
                SnapToast.showToast(getActivity(), getString(R.string.label_operate_failed));
                hideLoading();
            }
        });
    }

    private List<String> makeTopicIdList(ArrayList<TopicVO> topicList) {
        List<String> strList = new ArrayList<String>();
        for (TopicVO topic : topicList) {
            strList.add(topic.getTopicId());
        }
        return strList;
    }

    private List<String> makeTopicNameList(ArrayList<TopicVO> topicList) {
        List<String> strList = new ArrayList<String>();
        for (TopicVO topic : topicList) {
            strList.add(topic.getTopicName());
        }
        return strList;
    }

    /**
     * 获取推荐话题列表
     */
    private void getRecommendTopic() {
        showLoading();
        // Hides the tip before requesting, so a retry does not leave the old error showing while
        // loading.
        mNoDataTip.setVisibility(View.GONE);

        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetTokenSuccess(String token) {
                mLabelModel.getRecommendTopic(token, new LabelModel.GetRecommendTopicCallBack() {
                    @Override
                    public void onGetTopicSuccess(List<TopicVO> topicList) {
                        hideLoading();
                        // Only a null list counts as failure; an empty non-null list shows the
                        // content area with no rows.
                        if (topicList != null) {
                            mContentLayout.setVisibility(View.VISIBLE);
                            mNoDataTip.setVisibility(View.GONE);
                            // Both this list and the adapter receive the same TopicVO objects,
                            // which links the checkbox state to updateTopic.
                            mTopicList.clear();
                            mTopicList.addAll(topicList);
                            mAdatper.setDataList(topicList);
                        } else {
                            mNoDataTip.doTipsView(getString(R.string.label_topic_get_failed));
                        }
                    }

                    @Override
                    public void onGetTopicFailed(String msg) {
                        hideLoading();
                        mNoDataTip.doTipsView(getString(R.string.label_topic_get_failed));
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String msg) {
                hideLoading();
                mNoDataTip.doTipsView(getString(R.string.label_topic_get_failed));
            }
        });

    }

    private void initData() {
        mFirstFlag = getIntent().getBooleanExtra("label_first_flag", true);
        if (mFirstFlag) {
            // INVISIBLE rather than GONE keeps each button's space, so the layout does not shift
            // between the two modes.
            mFinishBtn.setVisibility(View.INVISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);
            mSkipTextView.setVisibility(View.VISIBLE);
        } else {
            mFinishBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.INVISIBLE);
            mSkipTextView.setVisibility(View.INVISIBLE);
        }

        // Created only when absent, so a model set earlier is kept.
        if (mLabelModel == null) {
            mLabelModel = new LabeModelImpl();
        }
        getRecommendTopic();
    }

    /**
     * Closes this screen when a LabelFinish UI event is delivered, which the first-run path
     * depends on because it does not finish when it moves on.
     */
    @UIEventHandler(UIEventType.LabelFinish)
    public void eventLabelFinish(UIEvent event) {
        finish();
    }

}
