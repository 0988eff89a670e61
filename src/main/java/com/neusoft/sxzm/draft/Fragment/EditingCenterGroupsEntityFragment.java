/*
 * Shows a list of menu entities as an expandable tree in which only leaf entries can be picked,
 * one at a time. The entities come in through the fragment arguments, and onCreate turns them into
 * tree nodes while noting the node of the earlier choice. onCreateView hands the nodes to
 * AndroidTreeView, expands every branch and marks that earlier choice. A click on a leaf clears
 * every check mark in the tree, marks the clicked row and passes its title and uuid to the host
 * activity.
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
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafSingleItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

/**
 * @描述:----树形数据单选页面
 */

public class EditingCenterGroupsEntityFragment extends Fragment {
    /**
     * Set only when the host activity implements the callback, so without it clicks still move the
     * check mark but report nothing.
     */
    private TreeReturnSelectValue mReturnSelectValue;

    private LinearLayout linearLayout;
    /**
     * A single root is created with the fragment, and onCreate adds one child to it for each
     * top-level entity.
     */
    private TreeNode root = TreeNode.root();
    private int counter = 0;
    private AndroidTreeView tView;

    private NewsroomMenuEntity checkedMenuEntity; //当前选中的值
    /**
     * Assigned only while onCreate builds the tree and read once in onCreateView; later clicks do
     * not update it.
     */
    private TreeNode checkedTreeNode; //当前选中的节点
    /**
     * @param menuTree        树形数据数组
     * @param checkedMenuItem 当前选中的数据
     */
    public static EditingCenterGroupsEntityFragment newInstance(ArrayList<NewsroomMenuEntity> menuTree, NewsroomMenuEntity checkedMenuItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("treeData", menuTree);
        bundle.putSerializable("checkedLeafData", checkedMenuItem);
        EditingCenterGroupsEntityFragment fragment = new EditingCenterGroupsEntityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<NewsroomMenuEntity> root = (ArrayList<NewsroomMenuEntity>) getArguments().getSerializable("treeData");
            // This must be read before the loop below, because initTree compares each leaf with it
            // while building.
            checkedMenuEntity = (NewsroomMenuEntity) getArguments().getSerializable("checkedLeafData");
            if (root != null) {
                for (NewsroomMenuEntity item : root) {
                    TreeNode treeNode = initTree(item);
                    this.root.addChildren(treeNode);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is ignored, not rejected.
        if (context instanceof TreeReturnSelectValue) {
            this.mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    /**
     * Every node gets this listener, but setSelectStatus only acts on leaf nodes.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            IconTreeItem itemValue = (IconTreeItem) value;
            setSelectStatus(node);
        }
    };

    /**
     * 把树形图数据填充进去
     *
     * @param tree 树形图数据源
     */
    private TreeNode initTree(NewsroomMenuEntity tree) {
        // Entities with a non-empty child list become branches with no check box; the rest become
        // leaves. For example, A with children B (no children) and C (child D) gives branches A
        // and C and leaves B and D. Null children are skipped.
        TreeNode node;
        if (tree.getChildren() != null
                && tree.getChildren().size() > 0) {
            node = new TreeNode(new IconTreeItem(R.string.ic_empty, tree.getUuid(), tree.getTitle(), false));
            for (NewsroomMenuEntity item : tree.getChildren()) {
                if (item != null) {
                    TreeNode cnode = initTree(item);
                    node.addChildren(cnode);
                }
            }
        } else {
            node = new TreeNode(new IconTreeItem(R.string.ic_empty, tree.getUuid(), tree.getTitle(), true));
            // Leaves are matched by uuid; if several share the saved uuid, the last one built
            // wins.
            if (checkedMenuEntity != null && tree.getUuid().equals(checkedMenuEntity.getUuid())) {
                this.checkedTreeNode = node;
            }
        }
        return node;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafSingleItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        // The saved choice is marked only after the tree is built and expanded, so its row view
        // exists.
        tView.expandAll();
        if (this.checkedTreeNode != null) {
            setLastSelect(this.checkedTreeNode);
        }
        return view;
    }

    /**
     * 设置可以选择的目标被选中状态
     */
    private void setSelectStatus(TreeNode node) {
        // Walks up to the top node so the clearing below covers the whole tree, not just the
        // clicked branch.
        TreeNode rootNode=node;
        while (rootNode.getParent() != null) {
            rootNode = rootNode.getParent();
        }
        if (node.getValue() == null) {
            return;
        }
        IconTreeItem itemValue = (IconTreeItem) node.getValue();
        if (itemValue.isShowCheck) {
            //dir no click-------
            cleanCheckStatus(rootNode);//取消已经选择的item
            // The host is told about the choice before the new mark is drawn.
            if(mReturnSelectValue != null)
                mReturnSelectValue.selectItem(itemValue.title, itemValue.uuid);
            View nodeView = node.getViewHolder().getView();
            PrintView checkbox = (PrintView)nodeView.findViewById(R.id.checkbox);
            checkbox.setIconText(R.string.ic_check_circle);
            checkbox.setIconColor(R.color.check_select_color);
        }
    }
    //设置上次选中的item
    private void setLastSelect(TreeNode node) {
        // Same as setSelectStatus but without calling the host, so restoring the earlier choice is
        // not reported again as a new one.
        TreeNode rootNode=node;
        while (rootNode.getParent() != null) {
            rootNode = rootNode.getParent();
        }
        if (node.getValue() == null) {
            return;
        }
        IconTreeItem itemValue = (IconTreeItem) node.getValue();
        if (itemValue.isShowCheck) {
            cleanCheckStatus(rootNode);//取消已经选择的item
            View nodeView = node.getViewHolder().getView();
            PrintView checkbox = (PrintView)nodeView.findViewById(R.id.checkbox);
            checkbox.setIconText(R.string.ic_check_circle);
            checkbox.setIconColor(R.color.check_select_color);
        }
    }
    //设置之前选择的item显示未选择状态
    private void cleanCheckStatus(TreeNode parentNode){
        // Depth-first over every descendant. A node with a null value is skipped together with its
        // subtree, while a leaf with no view holder is just not redrawn.
        for(TreeNode itemNode : parentNode.getChildren()){
            if (itemNode.getValue() == null) {
                continue;
            }
            if (((IconTreeItem)itemNode.getValue()).isShowCheck) {
                if (itemNode.getViewHolder() != null) {
                    View nodeView = itemNode.getViewHolder().getView();
                    PrintView checkbox = (PrintView)nodeView.findViewById(R.id.checkbox);
                    checkbox.setIconText(R.string.ic_check_circle_outline_blank);
                    checkbox.setIconColor(R.color.check_unselect_color);
                }
            }
            cleanCheckStatus(itemNode);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        // Drops the host reference so a destroyed fragment can no longer report a choice.
        this.mReturnSelectValue = null;
    }
}
