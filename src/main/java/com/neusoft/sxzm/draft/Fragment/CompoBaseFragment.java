/*
 * Base for the manuscript editing components. It reads library id, story id, manuscript type and
 * action status from the arguments, and owns a StoryLogic whose replies reach the subclass through
 * IListLaunch. It also keeps the host activity as the IManauscriptConsole. Subclasses hook in by
 * overriding initCreate, which runs at the end of onCreate after the arguments are stored.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.neusoft.business.UrlConstant;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.draft.logic.StoryLogic;

public abstract class CompoBaseFragment extends Fragment  implements IListLaunch, IManauscriptConsole, IFragmentEvent {
    static final String LIBRARY_ID = "libraryId";
    static final String STORY_ID = "storyId";
    static final String MANUSCRIPT_TYPE="manuscriptType";
    static final String ACTION_STATUS="actionStatus";
    String libraryId="";
    String storyId="";
    UrlConstant.ActionStatus mActionStatus;
    UrlConstant.ManuscriptType mManuscriptType;
    protected IManauscriptConsole mManauscriptConsole;
    StoryLogic mCompoLogic;

    public CompoBaseFragment(){
        // The delegate is set in the constructor, so each instance receives the replies to its own
        // requests.
        mCompoLogic=new StoryLogic();
        mCompoLogic.setDelegate(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            libraryId=getArguments().getString(LIBRARY_ID);
            storyId=getArguments().getString(STORY_ID);
            mActionStatus=(UrlConstant.ActionStatus) getArguments().getSerializable(ACTION_STATUS);
            mManuscriptType=(UrlConstant.ManuscriptType) getArguments().getSerializable(MANUSCRIPT_TYPE);


        }
        initCreate();
    }
    protected void initCreate(){

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast without a check: the host must implement IManauscriptConsole, or attaching throws
        // ClassCastException.
        mManauscriptConsole = (IManauscriptConsole) context;
    }
    @Override
    public boolean fragmentSendMessage(MessageType messageType,Message msg){
        return false;
    }
    @Override
    public void reloadZW(String contentZW){

    }
}
