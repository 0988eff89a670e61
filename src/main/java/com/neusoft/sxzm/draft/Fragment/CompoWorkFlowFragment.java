/*
 * Shows the manuscript's workflow records as a read-only list. onCreateView binds a RecyclerView
 * to mList through StoryWorkFlowListAdapter, onResume requests the records through mCompoLogic,
 * and launchData replaces the contents of mList and marks the first entry. The editing hooks
 * inherited from CompoBaseFragment are kept as no-ops or always pass, so this page never blocks
 * saving and never changes the entity.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.sxzm.draft.adapter.StoryWorkFlowListAdapter;
import com.neusoft.sxzm.draft.dummy.DummyContent;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.FragmentWorkFlowDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 稿件流程记录（编辑器最后一页）
 */
public class CompoWorkFlowFragment extends CompoBaseFragment {

    public static CompoWorkFlowFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoWorkFlowFragment f = new CompoWorkFlowFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID, libraryId);
        args.putString(STORY_ID, storyId);
        args.putSerializable(MANUSCRIPT_TYPE, manuscriptType);
        args.putSerializable(ACTION_STATUS, actionStatus);
        f.setArguments(args);
        return f;
    }

    /**
     * This list is handed to the adapter, and only its contents are changed here, so the adapter
     * always reads the latest records.
     */
    private final List<FragmentWorkFlowDataEntity> mList = new ArrayList<>();
    private StoryWorkFlowListAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_work_flow_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.work_flow_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StoryWorkFlowListAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mEmptyView = view.findViewById(R.id.work_flow_empty);
        return view;
    }

    /**
     * 每次显示时重新取流程记录，保存、提交等操作后能看到最新的流程
     */
    @Override
    public void onResume() {
        super.onResume();
        mCompoLogic.getWorkFlowList(libraryId, storyId);
    }

    @Override
    public void launchData(Object object, Object flag, Object time) {
        if (flag == StoryLogic.GET_DRAFT.GET_WORK_FLOW_LIST) {
            mList.clear();
            if (object != null) {
                // Unchecked cast: the result for this flag must be a list of
                // FragmentWorkFlowDataEntity.
                mList.addAll((List<FragmentWorkFlowDataEntity>) object);
            }
            // Only index 0 gets true and every other entry gets false; three records give true,
            // false, false, so an entry that was first in an earlier response does not stay
            // marked.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setFirst(i == 0);
            }
            // A response that arrives before onCreateView still fills mList, and the adapter
            // created later shows it, but the empty view is updated only by the next response.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // The toast is skipped when the fragment is detached, because getResources needs an
        // attached fragment.
        if (isAdded()) {
            String errMsg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reload(BusinessContentEntityNew manauscriptEntity) {
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        // The status is only stored; this page has no inputs to lock.
        mActionStatus = status;
    }

    /**
     * 流程记录只读，不写入稿件
     */
    @Override
    public void setManuscriptEntity(BusinessContentEntityNew manuscriptEntity) {
    }

    @Override
    public boolean verification() {
        // Always passes, because nothing is edited on this page.
        return true;
    }

    /**
     * 宿主 Activity 实现，接收列表条目的交互
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
