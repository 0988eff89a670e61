/*
 * Shared base for the material fragments. It reads the ids, the manuscript type and the action
 * status from the arguments, sets up a MaterialStoryLogic that reports back to the fragment, and
 * keeps the host activity as its console. Subclasses override initCreate to start work once the
 * arguments are read.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.neusoft.business.UrlConstant;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;

/**
 * 描    述：Fragment基类
 */
public abstract class MaterialBaseFragment extends Fragment implements IListLaunch, IMaterialConsole, IFragmentEvent {

    static final String LIBRARY_ID = "libraryId";

    static final String STORY_ID = "storyId";

    static final String MANUSCRIPT_TYPE = "manuscriptType";

    static final String ACTION_STATUS = "actionStatus";

    protected IMaterialConsole mMaterialConsole;

    /**
     * 稿件的操作状态
     */
    UrlConstant.ActionStatus mActionStatus;

    /**
     * 稿件类型
     */
    UrlConstant.ManuscriptType mManuscriptType;

    /**
     * 资产库ID
     */
    String libraryId = "";
    /**
     * 故事ID
     */
    String storyId = "";

    /**
     * 所有需要数据处理收口于此
     **/
    MaterialStoryLogic mCompoLogic;

    /**
     * The logic's delegate is this fragment, so its results come back through the IListLaunch
     * callbacks launchData and launchDataError.
     */
    public MaterialBaseFragment() {
        this.mCompoLogic = new MaterialStoryLogic();
        this.mCompoLogic.setDelegate(this);
    }

    @Override
    public boolean fragmentSendMessage(IFragmentEvent.MessageType msgType, Message obj) {
        // By default no message is handled and false is returned.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            libraryId = getArguments().getString(LIBRARY_ID);
            storyId = getArguments().getString(STORY_ID);
            mActionStatus = (UrlConstant.ActionStatus) getArguments().getSerializable(ACTION_STATUS);
            mManuscriptType = (UrlConstant.ManuscriptType) getArguments().getSerializable(MANUSCRIPT_TYPE);
        }
        // Runs after the fields are filled, so an override can use libraryId and storyId. Without
        // arguments they stay empty strings.
        initCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IMaterialConsole, or this cast throws
        // ClassCastException.
        mMaterialConsole = (IMaterialConsole) context;
    }

    protected void initCreate() {
    }
}
