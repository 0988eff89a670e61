/*
 * Shows the channel and column tree passed to newInstance, fully expanded, and lets the user pick
 * a single node as the publishing-center filter. onCreate builds TreeNode objects from the
 * serialized column entities and keeps each entity as JSON inside its IconTreeItem. onCreateView
 * renders the tree with the multi-item holder. A click goes to setSelectStatus, which keeps one
 * checked node in currentSelectedNode and sends the clicked node's JSON to the host activity if it
 * implements TreeReturnSelectValue. The fragment also registers itself as the delegate of a
 * StoryLogic instance.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.johnkil.print.PrintView;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafMultiItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

import ren.solid.library.utils.ToastUtils;

/**
 * 发稿中心筛选
 */
public class PublishingCenterFilterFragment extends Fragment implements IListLaunch{
    /**
     * Every column becomes a child of this root, and the whole tree is built in onCreate before
     * any view exists.
     */
    private TreeNode                     root  = TreeNode.root();
    private AndroidTreeView              tView;
    private LinearLayout                 linearLayout;
    private TreeReturnSelectValue        mReturnSelectValue;
    private BusinessContentEntityNew mBusinessContentEntity;
    private StoryLogic mLogic = null;
    private Gson gson = new Gson();
    /**
     * Stays -1 until onCreate reads the arguments; after that it holds the passed value, or 0 if
     * the key is absent.
     */
    private int filterType = -1;
    private String selectColumnUuid;
    /**
     * Together with isFirstCheck, this tracks selection: no node is selected before the first
     * click, and afterwards it always points to the last node clicked.
     */
    private TreeNode currentSelectedNode;
    private boolean isFirstCheck = true;

    /**
     * The list goes in as Serializable and the filter type and uuid as plain values, under the
     * keys onCreate reads back.
     */
    public static PublishingCenterFilterFragment newInstance(String selectColumnUuid,ArrayList<StoryRatifyChannelColumnEntity> list,int filterType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("treeData", list);
        bundle.putInt("filterType",filterType);
        bundle.putString("selectColumnUuid",selectColumnUuid);
        PublishingCenterFilterFragment fragment = new PublishingCenterFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new StoryLogic is created on each onCreate, with this fragment as its IListLaunch
        // delegate, so its results arrive through launchData and launchDataError.
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        if (getArguments() != null) {
            filterType = getArguments().getInt("filterType",0);
            // Falls back to an empty string when no uuid was passed.
            selectColumnUuid = getArguments().getString("selectColumnUuid","");
            ArrayList<StoryRatifyChannelColumnEntity> treeData = (ArrayList<StoryRatifyChannelColumnEntity>) getArguments().getSerializable("treeData");
            if (treeData != null) {
                for (StoryRatifyChannelColumnEntity columnEntity : treeData) {
                    root.addChildren(initTree(columnEntity));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tree, container, false);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.webContent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafMultiItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        tView.expandAll();
        // With auto toggle on, clicking a node with children also expands or collapses it, in
        // addition to selecting it.
        tView.setUseAutoToggle(true);
        return rootView;
    }



    //处理树形结构
    private TreeNode initTree(StoryRatifyChannelColumnEntity storyRatifyChannelColumnEntity) {
        // Branches and leaves get items built from the same arguments: name, uuid, channel id, the
        // same flags and the entity's full JSON. Unlike the material-bank tree, this makes any
        // node, not only a leaf, selectable.
        TreeNode treeNode;
        IconTreeItem icoTreeItem;
        if (storyRatifyChannelColumnEntity.getChildren()!=null &&
                storyRatifyChannelColumnEntity.getChildren().size()>0){

            icoTreeItem = new IconTreeItem(R.string.ic_empty,storyRatifyChannelColumnEntity.getName(),
                    storyRatifyChannelColumnEntity.getUuid(), storyRatifyChannelColumnEntity.getChannelId(),true,false,gson.toJson(storyRatifyChannelColumnEntity));

            treeNode = new TreeNode(icoTreeItem);
            for (StoryRatifyChannelColumnEntity child : storyRatifyChannelColumnEntity.getChildren()
                 ) {
                if (child != null) {
                    // Null children are skipped during the recursive build.
                    treeNode.addChildren(initTree(child));
                }
            }
        } else {

            icoTreeItem = new IconTreeItem(R.string.ic_empty,storyRatifyChannelColumnEntity.getName(), storyRatifyChannelColumnEntity.getUuid(),
                    storyRatifyChannelColumnEntity.getChannelId(),true,false,gson.toJson(storyRatifyChannelColumnEntity));
            treeNode = new TreeNode(icoTreeItem);
        }
        // Every node is marked selectable and starts expanded.
        treeNode.setSelectable(true);
        treeNode.setExpanded(true);
        return treeNode;
    }


    /**
     * 处理选中后通知界面样式变更
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            setSelectStatus(node);
        }
    };


    /**
     * 设置选框状态
     */
    private void setSelectStatus ( TreeNode clickNode){
        IconTreeItem icoTreeItem = (IconTreeItem)clickNode.getValue();
        // On the first click there is no previous node to clear, so only the clicked node is
        // flagged and filled.
        if (isFirstCheck){
            icoTreeItem.isCheck = true;
            PrintView checkIcon = (PrintView) clickNode.getViewHolder().getView().findViewById(R.id.checkbox);
            checkIcon.setIconText(R.string.ic_check_circle);
            checkIcon.setIconColor(R.color.check_select_color);
            currentSelectedNode = clickNode;
            isFirstCheck = false;
        }else {
            // Clicking the selected node again changes nothing. Otherwise the old node's flag and
            // icon are reset before the new one is filled. For example, clicking A and then B
            // leaves A with the outline icon, B with the check icon, and currentSelectedNode set
            // to B.
            if (currentSelectedNode!=clickNode){
                ((IconTreeItem)currentSelectedNode.getValue()).isCheck = false;
                PrintView checkIcon = (PrintView) currentSelectedNode.getViewHolder().getView().findViewById(R.id.checkbox);
                checkIcon.setIconText(R.string.ic_check_circle_outline_blank);
                checkIcon.setIconColor(R.color.check_unselect_color);

                ((IconTreeItem)clickNode.getValue()).isCheck = true;
                PrintView currentCheckIcon = (PrintView) clickNode.getViewHolder().getView().findViewById(R.id.checkbox);
                currentCheckIcon.setIconText(R.string.ic_check_circle);
                currentCheckIcon.setIconColor(R.color.check_select_color);

                currentSelectedNode = clickNode;
            }
        }

        // The JSON sent is the clicked node's, and it is sent on every click, including a repeat
        // click on the node that is already selected.
        if (mReturnSelectValue != null) {
            if (currentSelectedNode!=null){
                mReturnSelectValue.selectPublishingCenterFilter(icoTreeItem.getJson());
            }else {
                ToastUtils.getInstance().showToast("请选择栏目");
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        // Released so the fragment keeps no reference to the activity after it is destroyed.
        mReturnSelectValue = null;
    }

    @Override
    public void launchData(Object data, Object extra, Object more) {

    }

    @Override
    public void launchDataError(ErrorInfo error) {

    }
}
