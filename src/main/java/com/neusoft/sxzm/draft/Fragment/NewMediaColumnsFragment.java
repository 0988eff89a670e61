/*
 * Shows a one-level list of new-media columns, wrapping each entity directly in a TreeNode, and
 * lets the user toggle any number of them on and off. Each click flips the clicked entity's
 * membership in selectColumnsUUID and redraws its checkbox. The whole current list is then handed
 * to the host activity when it implements TreeReturnSelectValue.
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
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafMultiWBWXItemHolder;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class NewMediaColumnsFragment extends Fragment{

    private TreeNode                     root                = TreeNode.root();
    private AndroidTreeView              tView;
    private LinearLayout                 linearLayout;
    private TreeReturnSelectValue        mReturnSelectValue;
    /**
     * Chosen entities in the order they were picked. ArrayList contains and remove rely on
     * NewMediaColumnEntity equals to find an entry.
     */
    private ArrayList<NewMediaColumnEntity> selectColumnsUUID   = new ArrayList<>();
    private NewMediaColumnEntity icoTreeItem;

    public static NewMediaColumnsFragment newInstance(String channelId,ArrayList<NewMediaColumnEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("treeData", list);
        bundle.putString(Constant.CHANNEL_ID, channelId);
        NewMediaColumnsFragment fragment = new NewMediaColumnsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<NewMediaColumnEntity> treeData = (ArrayList<NewMediaColumnEntity>) getArguments().getSerializable("treeData");
            if (treeData != null) {
                for (NewMediaColumnEntity newMediaColumn:treeData) {
                    // initTree wraps the entity in one node with no children, so every column is a
                    // direct child of root.
                    root.addChildren(initTree(newMediaColumn));
                }
            }
        }
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    //处理树形结构


    private TreeNode initTree(NewMediaColumnEntity newMediaColumn) {
        return new TreeNode(newMediaColumn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.webContent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafMultiWBWXItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        tView.expandAll();
        // Auto-toggle is switched off, so a click only changes the selection and never collapses
        // or expands a node.
        tView.setUseAutoToggle(false);
        return rootView;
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
        TreeNode rootNode = clickNode;
        while (rootNode.getParent() !=null){
            rootNode = rootNode.getParent();
        }
        if (clickNode.getValue()!=null){
            // A click on an entity already in the list removes it and empties its circle.
            // Otherwise the entity is added and its circle is filled, so repeated clicks alternate
            // between the two states.
            if (selectColumnsUUID.contains(clickNode.getValue())){//取消选择
                selectColumnsUUID.remove(clickNode.getValue());
                PrintView checkIcon = (PrintView) clickNode.getViewHolder().getView().findViewById(R.id.checkbox);
                checkIcon.setIconText(R.string.ic_check_circle_outline_blank);
                checkIcon.setIconColor(R.color.check_unselect_color);
            }else {//选择
                selectColumnsUUID.add((NewMediaColumnEntity)clickNode.getValue());
                PrintView checkIcon = (PrintView) clickNode.getViewHolder().getView().findViewById(R.id.checkbox);
                checkIcon.setIconText(R.string.ic_check_circle);
                checkIcon.setIconColor(R.color.check_select_color);
            }

        }

        // The host is called on every click and is passed the selectColumnsUUID field itself, not
        // a separate list.
        if (mReturnSelectValue!=null){
            mReturnSelectValue.selectColumnEntityList(selectColumnsUUID);
        }


    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the tree view and drops the host reference taken in onAttach.
        linearLayout.removeAllViews();
        mReturnSelectValue = null;
    }

}
