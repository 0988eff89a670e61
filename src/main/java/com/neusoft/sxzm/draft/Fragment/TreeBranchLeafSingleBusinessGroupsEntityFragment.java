/*
 * Shows a fully expanded tree of business groups and lets the user pick one leaf, reporting its
 * title and uuid to the host activity. onCreate reads the previously chosen uuid before it builds
 * the tree, so initTree can remember the matching node in checkedTreeNode. onCreateView renders
 * root, expands it and redraws the check on that remembered node. Check marks live only in the
 * node views: both selecting and restoring first walk up to the top node, clear every checkbox
 * through cleanCheckStatus and then mark a single node.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.sxzm.draft.holder.IconTreeHolderForPersonStoryDeliver;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class TreeBranchLeafSingleBusinessGroupsEntityFragment extends Fragment {

    private LinearLayout linearLayout;
    private AndroidTreeView tView;
    private TreeNode root = TreeNode.root();
    private TreeReturnSelectValue mReturnSelectValue;
    /**
     * Uuid of the group chosen earlier, or null when there was none; initTree reads it while the
     * tree is built.
     */
    private String targetGroup;
    /**
     * Node whose uuid equals targetGroup; if several groups match, the last one built in
     * depth-first order wins.
     */
    private TreeNode checkedTreeNode;

    public static TreeBranchLeafSingleBusinessGroupsEntityFragment newInstance(ArrayList<BusinessGroupsEntity> data, String leavesData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", data);
        args.putString("checkedLeafData", leavesData);
        TreeBranchLeafSingleBusinessGroupsEntityFragment fragment = new TreeBranchLeafSingleBusinessGroupsEntityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TreeBranchLeafSingleBusinessGroupsEntityFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // targetGroup is read before the loop below, because initTree compares each group's
            // uuid with it.
            ArrayList<BusinessGroupsEntity> allData = (ArrayList<BusinessGroupsEntity>)
                    getArguments().getSerializable("treeData");
            targetGroup = getArguments().getString("checkedLeafData");
            if (allData != null) {
                for (BusinessGroupsEntity mBusinessGroupsEntity : allData) {
                    root.addChildren(initTree(mBusinessGroupsEntity));
                }
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    private TreeNode initTree(BusinessGroupsEntity mBusinessGroupsEntity) {
        // Builds the node for one group, then its non-null children depth first. Each group's uuid
        // must be non-null because equals is called on it, while a null targetGroup simply matches
        // nothing.
        TreeNode treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, mBusinessGroupsEntity.getUuid(), mBusinessGroupsEntity.getName(), true));

        if (mBusinessGroupsEntity.getUuid().equals(targetGroup)) {
            checkedTreeNode = treeNode;
        }

        if (mBusinessGroupsEntity.getChildren() != null && mBusinessGroupsEntity.getChildren().size() > 0) {
            for (BusinessGroupsEntity node : mBusinessGroupsEntity.getChildren()) {
                if (node != null) {
                    treeNode.addChildren(initTree(node));
                }
            }
        }

        return treeNode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);

        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeHolderForPersonStoryDeliver.class);
        tView.setDefaultNodeClickListener(nodeClickListener);

        linearLayout.addView(tView.getView());
        //全部展开
        tView.expandAll();

        //恢复上次选中的状态
        if(checkedTreeNode != null) {
            setLastSelect(checkedTreeNode);
        }

        return view;
    }

    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Clicks on branch nodes are ignored, so only leaves can be selected.
            if (node.isLeaf()) {
                setSelectStatus(node);
            }
        }
    };

    /**
     * 设置选中的item
     *
     * @param node 当前点击的item
     */
    private void setSelectStatus(TreeNode node) {
        //获取根节点
        TreeNode newRoot = node;
        // Climbing to the top node lets the clearing pass cover the whole tree, not just the
        // clicked node's siblings.
        while (newRoot.getParent() != null) {
            newRoot = newRoot.getParent();
        }

        if (node.getValue() != null) {
            IconTreeItem item = (IconTreeItem) node.getValue();
            // Items without a checkbox are neither reported nor marked. Apart from the check icon,
            // the fragment keeps no record of the choice; the host holds the title and uuid.
            if (item.isShowCheck) {
                //将所有item的选中状态去掉
                cleanCheckStatus(newRoot);

                //将当前item设置成选中状态
                if (mReturnSelectValue != null) {
                    mReturnSelectValue.selectItem(item.title, item.uuid);
                }
                PrintView iconView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
                iconView.setIconText(R.string.ic_check_circle);
                iconView.setIconColor(R.color.check_select_color);
            }
        }
    }

    /**
     * 重新打开树形结构后给定一个默认值
     *
     * @param node 上次选中的item
     */
    private void setLastSelect(TreeNode node) {
        //获取根节点
        TreeNode newRoot = node;
        // Does the same clearing and marking as setSelectStatus but does not notify the host,
        // since the choice came in through the arguments. It runs after expandAll so the saved
        // node has a view to draw on.
        while (newRoot.getParent() != null) {
            newRoot = newRoot.getParent();
        }

        if (node.getValue() != null) {
            IconTreeItem item = (IconTreeItem) node.getValue();
            if (item.isShowCheck) {
                //将所有item的选中状态去掉
                cleanCheckStatus(newRoot);

                //将当前item设置成选中状态
                PrintView iconView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
                iconView.setIconText(R.string.ic_check_circle);
                iconView.setIconColor(R.color.check_select_color);
            }
        }
    }

    /**
     * 将所有子item的选中状态去掉
     *
     * @param node 开始清除的节点
     */
    private void cleanCheckStatus(TreeNode node) {
        // Resets every checkbox icon below the given node depth first. Nodes without a view holder
        // are not redrawn, but their children are still visited.
        for (TreeNode treeNode : node.getChildren()) {
            if (treeNode.getValue() != null) {
                IconTreeItem item = (IconTreeItem) treeNode.getValue();
                if (item.isShowCheck && treeNode.getViewHolder() != null) {
                    PrintView iconView = (PrintView) treeNode.getViewHolder().getView().findViewById(R.id.checkbox);
                    iconView.setIconText(R.string.ic_check_circle_outline_blank);
                    iconView.setIconColor(R.color.check_unselect_color);
                }
                cleanCheckStatus(treeNode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        mReturnSelectValue = null;
    }
}
