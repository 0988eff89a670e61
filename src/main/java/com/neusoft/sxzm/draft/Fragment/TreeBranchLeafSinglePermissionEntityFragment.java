/*
 * Shows a two-level permission tree of entities and their items, lets the user select one
 * checkable node, and preselects the node named by a path string passed in. onCreate builds the
 * nodes from "treeData" and, while doing so, records in checkedTreeNode the node whose value
 * matches "checkedLeafData". onCreateView attaches and expands the tree and then applies that
 * preselection without notifying the host. A user click clears all checkboxes, marks the clicked
 * node, and sends the host a title path and a value path joined with "/" from the top level down.
 * Whether a node is checkable comes from the data's isChild flag, not from whether the node has
 * children.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.sxzm.draft.holder.IconTreeHolderForPersonStoryPathDeliver;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.materialbank.obj.MaterialPermissionEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialPermissionItemEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

/**
 * 树结构
 */
public class TreeBranchLeafSinglePermissionEntityFragment extends Fragment {

    private AndroidTreeView tView;
    private TreeNode root;
    /**
     * This holds the checkedLeafData argument. A node value matches it when equal to it or to its
     * last "/" segment.
     */
    private String targetGroup;
    private LinearLayout linearLayout;
    //接口，返回选择值
    private TreeReturnSelectValue mReturnSelectValue;
    //默认选择状态
    private TreeNode checkedTreeNode;

    /**
     * The root exists from construction so onCreate can attach the built nodes to it.
     */
    public TreeBranchLeafSinglePermissionEntityFragment() {
        root = TreeNode.root();
    }

    /**
     * Both keys are read back in onCreate; a null checkedLeafData leaves targetGroup null, and
     * isTargetValue then matches nothing.
     */
    public static TreeBranchLeafSinglePermissionEntityFragment newInstance(ArrayList<MaterialPermissionEntity> treeData, String checkedLeafData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", treeData);
        args.putString("checkedLeafData", checkedLeafData);
        TreeBranchLeafSinglePermissionEntityFragment fragment = new TreeBranchLeafSinglePermissionEntityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<MaterialPermissionEntity> treeData = (ArrayList<MaterialPermissionEntity>) getArguments().getSerializable("treeData");
            // This must be read before the loop below, because initTree compares every value
            // against targetGroup as it builds.
            targetGroup = getArguments().getString("checkedLeafData");
            if (treeData != null) {
                for (MaterialPermissionEntity item : treeData) {
                    root.addChildren(initTree(item));
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is kept only if it implements the callback; preselection and clicks still
        // update the checkboxes without it.
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    /**
     * 初始化树数据
     *
     * @param itemData
     * @return
     */
    private TreeNode initTree(MaterialPermissionEntity itemData) {
        // The value becomes the node's uuid and the label its title; isChild decides whether a
        // checkbox is shown.
        TreeNode subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getValue(), itemData.getLabel(), itemData.isChild()));
        // For example, targetGroup "10/12" matches only value "12". The last match in build order
        // becomes checkedTreeNode.
        if (isTargetValue(itemData.getValue())) {
            checkedTreeNode = subNode;
        }
        // 添加子节点
        if (itemData.getChildren() != null && itemData.getChildren().size() > 0) {
            // Only one level of children is built, because the item overload adds no children of
            // its own.
            for (MaterialPermissionItemEntity item : itemData.getChildren()) {
                if (item != null) {
                    subNode.addChildren(initTree(item));
                }
            }
        }
        return subNode;
    }

    /**
     * 初始化树数据子节点
     *
     * @param itemData
     * @return
     */
    private TreeNode initTree(MaterialPermissionItemEntity itemData) {
        // Item nodes never get children, so the recursion ends here.
        TreeNode subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getValue(), itemData.getLabel(), itemData.isChild()));
        // Items are matched the same way as entities, and a later match replaces an earlier one.
        if (isTargetValue(itemData.getValue())) {
            checkedTreeNode = subNode;
        }
        return subNode;
    }

    private boolean isTargetValue(String value) {
        // A null path or a null value never matches, so a missing argument means no preselection.
        if (targetGroup == null || value == null) {
            return false;
        }
        // The "/" in the suffix test keeps partial segments from matching: with targetGroup
        // "a/12", value "2" fails because "a/12" does not end with "/2".
        return targetGroup.equals(value) || targetGroup.endsWith("/" + value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        // Rows come from this holder class, and the selection code expects each row view to
        // contain R.id.checkbox.
        tView.setDefaultViewHolder(IconTreeHolderForPersonStoryPathDeliver.class);
        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                setSelectStatus(node);
            }
        });

        /** 添加Items到视图中 */
        linearLayout.addView(tView.getView());

        // Expanding first and applying the preselection afterwards means the tree view is already
        // built when setLastSelect reads the node's checkbox through its view holder.
        tView.expandAll();

        if (checkedTreeNode != null) {
            setLastSelect(checkedTreeNode);
        }

        return view;
    }

    /**
     * 设置条目选择状态
     *
     * @param selectItem
     */
    private void setSelectStatus(TreeNode selectItem) {
        IconTreeItem selectTreeItem = (IconTreeItem) selectItem.getValue();
        // The paths start with the clicked node and grow by inserting each ancestor at the front.
        StringBuffer showText = new StringBuffer();
        StringBuffer value_uuidText = new StringBuffer();
        showText.append(selectTreeItem.getTitle());
        value_uuidText.append(selectTreeItem.getUuid());
        // 拼接从最顶层节点到当前条目的路径
        TreeNode rootLast = selectItem;
        // For example, clicking item B (value "12") under entity A (value "10") gives "A/B" and
        // "10/12"; the root's null value is skipped by the check below.
        while (rootLast.getParent() != null) {
            rootLast = rootLast.getParent();
            IconTreeItem itemNow = (IconTreeItem) rootLast.getValue();
            if (itemNow != null) {
                showText.insert(0, itemNow.getTitle().concat("/"));
                value_uuidText.insert(0, itemNow.getUuid().concat("/"));
            }
        }

        // Nodes that are not checkable leave the selection unchanged, and the paths built above
        // are discarded.
        if (selectItem.getValue() != null && ((IconTreeItem) selectItem.getValue()).isShowCheck) {

            cleanCheckStatus(rootLast);

            // 选中当前条目
            PrintView checkbox = (PrintView) selectItem.getViewHolder().getView().findViewById(R.id.checkbox);
            checkbox.setIconText(R.string.ic_check_circle);
            checkbox.setIconColor(R.color.check_select_color);

            // The host receives the full paths, not just the clicked node's own title and value.
            if (mReturnSelectValue != null) {
                // 向Activity返回文本和值
                mReturnSelectValue.selectItem(showText.toString(), value_uuidText.toString());
            }
        }
    }

    /**
     * 设置上次跳转选择状态
     *
     * @param selectItem
     */
    private void setLastSelect(TreeNode selectItem) {

        // 最顶层节点
        TreeNode rootLast = selectItem;
        // Same marking as a click but with no callback, so the preselection from checkedLeafData
        // does not report a value to the host. The walk to the top node lets the reset cover the
        // whole tree.
        while (rootLast.getParent() != null) {
            rootLast = rootLast.getParent();
        }

        if (selectItem.getValue() != null) {
            IconTreeItem selectTreeItem = (IconTreeItem) selectItem.getValue();
            // A matched node that is not checkable is left unmarked.
            if (selectTreeItem.isShowCheck) {
                // 清除所有选择状态
                cleanCheckStatus(rootLast);

                // 选中当前条目
                PrintView checkbox = (PrintView) selectItem.getViewHolder().getView().findViewById(R.id.checkbox);
                checkbox.setIconText(R.string.ic_check_circle);
                checkbox.setIconColor(R.color.check_select_color);
            }
        }

    }

    /**
     * 清除选择状态
     *
     * @param parentNode
     */
    private void cleanCheckStatus(TreeNode parentNode) {
        // Depth-first over all descendants; a node with a null value is skipped together with its
        // subtree.
        for (TreeNode item : parentNode.getChildren()) {
            if (item.getValue() != null) {
                IconTreeItem selectTreeItem = (IconTreeItem) item.getValue();
                // 清除选框选择状态
                if (selectTreeItem.isShowCheck) {
                    // A node whose row has not been built has no view holder and is left as it is.
                    if (item.getViewHolder() != null) {
                        PrintView checkbox = (PrintView) item.getViewHolder().getView().findViewById(R.id.checkbox);
                        checkbox.setIconText(R.string.ic_check_circle_outline_blank);
                        checkbox.setIconColor(R.color.check_unselect_color);
                    }
                }
                // 递归清除
                cleanCheckStatus(item);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        // Dropping the host reference stops the fragment from holding the activity after
        // destruction.
        mReturnSelectValue = null;
    }

}
