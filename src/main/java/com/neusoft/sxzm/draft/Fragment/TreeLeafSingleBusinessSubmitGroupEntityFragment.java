/*
 * Builds a tree of submit groups from a serialized list, shows it expanded, lets the user pick one
 * leaf, and preselects the group whose id equals the "checkedLeafData" argument. onCreate stores
 * that id in targetGroup before building, so initTree can record the matching node in
 * checkedTreeNode. onCreateView attaches and expands the tree and then marks that node without
 * notifying the host. A click resets all leaf checkboxes, reports the clicked leaf's title and id
 * to the host activity if it implements TreeReturnSelectValue, and marks the leaf. Only groups
 * without children are checkable.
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
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.IconTreeLeafSingleItemHolder;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

/**
 * 树结构
 */
public class TreeLeafSingleBusinessSubmitGroupEntityFragment extends Fragment {

    private AndroidTreeView tView;
    private TreeNode root;
    /**
     * Holds the id to preselect. It starts as an empty string and is replaced in onCreate by the
     * argument, which may be null.
     */
    private String targetGroup;
    private int counter;
    private LinearLayout linearLayout;
    private TreeReturnSelectValue mReturnSelectValue;
    //默认选择状态
    private TreeNode checkedTreeNode;

    /**
     * Shared listener that onCreateView installs as the default for every node; it passes the
     * clicked node to setSelectStatus.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            IconTreeItem item = (IconTreeItem) value;
            setSelectStatus(node);
        }
    };

    public TreeLeafSingleBusinessSubmitGroupEntityFragment() {
        root = TreeNode.root();
        targetGroup = "";
        counter = 0;
    }

    /**
     * Both keys are read back in onCreate under the same names.
     */
    public static TreeLeafSingleBusinessSubmitGroupEntityFragment newInstance(ArrayList<BusinessSubmitGroupEntity> treeData, String checkedLeafData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", treeData);
        args.putString("checkedLeafData", checkedLeafData);
        TreeLeafSingleBusinessSubmitGroupEntityFragment fragment = new TreeLeafSingleBusinessSubmitGroupEntityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<BusinessSubmitGroupEntity> treeData = (ArrayList<BusinessSubmitGroupEntity>) getArguments().getSerializable("treeData");
            // This must be read before the loop, because initTree compares each id with
            // targetGroup while building.
            targetGroup = getArguments().getString("checkedLeafData");
            if (treeData != null) {
                for (BusinessSubmitGroupEntity item : treeData) {
                    root.addChildren(initTree(item));
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is kept only if it implements the callback; otherwise clicks still update the
        // checkboxes.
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
    private TreeNode initTree(BusinessSubmitGroupEntity itemData) {
        // Recursively converts a group and its descendants; a non-empty children list gives an
        // uncheckable branch, and a null or empty list gives a checkable leaf.
        TreeNode subNode = null;
        if (itemData.getChildren() != null && itemData.getChildren().size() > 0) {
            subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getId(), itemData.getDisplayName(), false));
            // A branch is recorded before its children are built, so a child with the same id
            // replaces it. If the argument was null, equals returns false and nothing is recorded.
            if (itemData.getId().equals(targetGroup)) {
                checkedTreeNode = subNode;
            }
            for (BusinessSubmitGroupEntity item : itemData.getChildren()) {
                if (item != null) {
                    subNode.addChildren(initTree(item));
                }
            }
        } else {
            subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getId(), itemData.getDisplayName(), true));
            // Matching is exact id equality, with no path splitting; for example, targetGroup "7"
            // matches id "7" but not "17".
            if (itemData.getId().equals(targetGroup)) {
                checkedTreeNode = subNode;
            }
        }
        return subNode;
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
        tView.setDefaultViewHolder(IconTreeLeafSingleItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);

        linearLayout.addView(tView.getView());
        // Expanding before preselection means the matched node's row is already built when
        // setLastSelect reads its checkbox.
        tView.expandAll();

        // A matched branch is skipped by setLastSelect, because branches are not checkable.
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

        // 最顶层节点
        TreeNode rootLast = selectItem;
        // Climbing to the top node lets the reset cover the whole tree.
        while (rootLast.getParent() != null) {
            rootLast = rootLast.getParent();
        }

        if (selectItem.getValue() != null) {
            IconTreeItem selectTreeItem = (IconTreeItem) selectItem.getValue();
            if (selectTreeItem.isShowCheck) {

                // 清除所有选择状态
                cleanCheckStatus(rootLast);

                // The report runs after the reset and before the new icon is set, so at most one
                // leaf ends up marked.
                if (mReturnSelectValue != null) {
                    // 向Activity返回文本和值
                    mReturnSelectValue.selectItem(selectTreeItem.getTitle(), selectTreeItem.getUuid());
                }

                // 选中当前条目
                PrintView checkbox = (PrintView) selectItem.getViewHolder().getView().findViewById(R.id.checkbox);
                checkbox.setIconText(R.string.ic_check_circle);
                checkbox.setIconColor(R.color.check_select_color);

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
        // Same marking as a click but without the callback, so the preselected id is not reported
        // back to the host.
        while (rootLast.getParent() != null) {
            rootLast = rootLast.getParent();
        }

        if (selectItem.getValue() != null) {
            IconTreeItem selectTreeItem = (IconTreeItem) selectItem.getValue();
            // A matched node that is not a leaf stays unmarked, and the other checkboxes are left
            // untouched.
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
