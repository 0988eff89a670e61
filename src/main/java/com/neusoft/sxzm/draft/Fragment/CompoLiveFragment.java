/*
 * Edits a live-stream manuscript as one page of the manuscript editor: the title plus push, pull,
 * viewing and replay addresses. initCreate loads the manuscript through mCompoLogic and creates a
 * second logic object, mLiveLogic, whose results also come back through this fragment's
 * launchData. Once the manuscript arrives, the viewing address is requested automatically, while
 * the two buttons request the other addresses. The viewing and replay addresses are stored in the
 * manuscript's live bean, which setManuscriptEntity hands to the host's entity; the push and pull
 * addresses are only displayed.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.entity.BusinessLiveLBUrlEntity;
import com.neusoft.business.entity.BusinessLiveTLUrlEntity;
import com.neusoft.business.entity.BusinessLiveZBUrlEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.bean.BusinessLiveBean;
import com.neusoft.sxzm.draft.logic.BusinessManuscriptLogic;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import java.util.HashMap;

/**
 * @Description: 编辑直播稿的组件（标题、推流/拉流地址、直播观看地址、回放地址）
 */
public class CompoLiveFragment extends CompoBaseFragment implements View.OnClickListener {

    public static CompoLiveFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoLiveFragment f = new CompoLiveFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID, libraryId);
        args.putString(STORY_ID, storyId);
        args.putSerializable(MANUSCRIPT_TYPE, manuscriptType);
        args.putSerializable(ACTION_STATUS, actionStatus);
        f.setArguments(args);
        return f;
    }

    private TextView titleSizeView;
    private EditText mTitleEditText;
    private TextView mPushUrlText, mPullUrlText, mLiveUrlText, mReplayUrlText;
    private Button mPushUrlButton, mReplayUrlButton;
    private BusinessContentEntityNew mBusinessContentEntity;
    // 直播地址接口（直播间即稿件 id）
    private BusinessManuscriptLogic mLiveLogic;

    @Override
    public void initCreate() {
        super.initCreate();
        mLiveLogic = new BusinessManuscriptLogic();
        mLiveLogic.setDelegate(this);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(Constant.LIBRARY_ID, libraryId);
        map.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(map, libraryId, storyId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_live_fragment, container, false);
        titleSizeView = view.findViewById(R.id.title_size_textView);
        mTitleEditText = view.findViewById(R.id.edit_title);
        // Uses the same 255 limit as the counter text below.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isAdded())
                    titleSizeView.setText(getString(R.string.manuscript_title_size, editable.length(), 255));
            }
        });
        mPushUrlText = view.findViewById(R.id.live_push_url);
        mPullUrlText = view.findViewById(R.id.live_pull_url);
        mLiveUrlText = view.findViewById(R.id.live_play_url);
        mReplayUrlText = view.findViewById(R.id.live_replay_url);
        mPushUrlButton = view.findViewById(R.id.live_push_url_btn);
        mPushUrlButton.setOnClickListener(this);
        mReplayUrlButton = view.findViewById(R.id.live_replay_url_btn);
        mReplayUrlButton.setOnClickListener(this);
        // Applies the status and any manuscript that already arrived, because launchData cannot
        // draw into views that do not exist yet.
        refreshWin();
        loadBusinesCompo();
        return view;
    }

    /**
     * 新建、编辑、修改时可以输入标题、获取地址；其他状态只读
     */
    private void refreshWin() {
        // It does nothing until onCreateView has found the widgets; onCreateView then calls it
        // again.
        if (mTitleEditText == null) {
            return;
        }
        boolean editable = mActionStatus == UrlConstant.ActionStatus.create
                || mActionStatus == UrlConstant.ActionStatus.edit
                || mActionStatus == UrlConstant.ActionStatus.modify;
        mTitleEditText.setEnabled(editable);
        mPushUrlButton.setEnabled(editable);
        mReplayUrlButton.setEnabled(editable);
    }

    /**
     * It needs both the manuscript and the views, so it runs from onCreateView and again from
     * launchData. Only the title and the viewing and replay addresses are filled here; the push
     * and pull fields stay as they are.
     */
    private void loadBusinesCompo() {
        if (mBusinessContentEntity == null || mTitleEditText == null) {
            return;
        }
        String title = mBusinessContentEntity.getTitle();
        mTitleEditText.setText(title);
        titleSizeView.setText(getString(R.string.manuscript_title_size, title != null ? title.length() : 0, 255));
        BusinessLiveBean live = mBusinessContentEntity.getLive();
        if (live != null) {
            mLiveUrlText.setText(live.getLiveUrl());
            mReplayUrlText.setText(live.getReplayUrl());
        }
    }

    /**
     * Every live-address request sends the storyId argument as the liveroom value, so the room is
     * fixed when the fragment is created.
     */
    private HashMap<String, Object> liveRoomParam() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("liveroom", storyId);
        return param;
    }

    /**
     * Creates the live bean on first use, so addresses can be stored on a manuscript that had
     * none. It dereferences mBusinessContentEntity, which launchData checks for null before any
     * branch that calls this.
     */
    private BusinessLiveBean getLive() {
        if (mBusinessContentEntity.getLive() == null) {
            mBusinessContentEntity.setLive(new BusinessLiveBean());
        }
        return mBusinessContentEntity.getLive();
    }

    @Override
    public void onClick(View v) {
        // The buttons only start requests; their results are applied in launchData, and a result
        // that arrives before the manuscript has loaded is dropped there.
        if (v.getId() == R.id.live_push_url_btn) {
            mLiveLogic.getLiveURL(liveRoomParam(), storyId);
        } else if (v.getId() == R.id.live_replay_url_btn) {
            mLiveLogic.getLiveLBURL(liveRoomParam(), storyId);
        }
    }

    @Override
    public void launchData(Object object, Object flag, Object time) {
        // Draws the manuscript, then, only when it is not null, passes it to the console and
        // requests its viewing address.
        if (flag == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            mBusinessContentEntity = (BusinessContentEntityNew) object;
            loadBusinesCompo();
            if (mBusinessContentEntity != null) {
                mManauscriptConsole.reload(mBusinessContentEntity);
                // 直播观看地址
                mLiveLogic.getLiveZBURL(liveRoomParam(), storyId);
            }
        } else if (mBusinessContentEntity == null || object == null) {
            return;
        } else if (flag == BusinessManuscriptLogic.EDIT_FILE.GET_LIVE_TL_URL) {
            // The push and pull addresses are only shown and never put into the live bean, so they
            // are not saved with the manuscript.
            BusinessLiveTLUrlEntity tl = (BusinessLiveTLUrlEntity) object;
            mPushUrlText.setText(tl.getPushUrl());
            mPullUrlText.setText(tl.getPullUrl());
        } else if (flag == BusinessManuscriptLogic.EDIT_FILE.GET_LIVE_LB_URL) {
            BusinessLiveLBUrlEntity lb = (BusinessLiveLBUrlEntity) object;
            // The state is compared case-insensitively: "success" stores and shows the address,
            // while any other state, including null, shows a toast and keeps the old replay
            // address.
            if ("SUCCESS".equalsIgnoreCase(lb.getState())) {
                getLive().setReplayUrl(lb.getReplayUrl());
                mReplayUrlText.setText(lb.getReplayUrl());
            } else {
                Toast.makeText(getActivity(), "暂无直播回放", Toast.LENGTH_SHORT).show();
            }
        } else if (flag == BusinessManuscriptLogic.EDIT_FILE.GET_LIVE_ZB_URL) {
            BusinessLiveZBUrlEntity zb = (BusinessLiveZBUrlEntity) object;
            // An empty viewing address keeps whatever address the manuscript already had.
            if (!TextUtils.isEmpty(zb.getLiveUrl())) {
                getLive().setLiveUrl(zb.getLiveUrl());
                mLiveUrlText.setText(zb.getLiveUrl());
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        String errMsg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew manuscriptEntity) {
        // The title is copied only once the views exist, and the live bean is taken only from a
        // loaded manuscript; otherwise the entity's live data is left untouched.
        if (manuscriptEntity != null && mTitleEditText != null) {
            manuscriptEntity.setTitle(mTitleEditText.getText().toString());
            if (mBusinessContentEntity != null) {
                manuscriptEntity.setLive(mBusinessContentEntity.getLive());
            }
        }
    }

    @Override
    public boolean verification() {
        // Only the title is required; the address fields may be empty.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        return true;
    }

    @Override
    public void reload(BusinessContentEntityNew msc) {
    }
}
