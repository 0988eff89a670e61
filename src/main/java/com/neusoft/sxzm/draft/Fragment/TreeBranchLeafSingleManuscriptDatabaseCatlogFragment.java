/*
 * Builds a tree of catalog entries from a serialized list, shows it fully expanded, and lets the
 * user pick one leaf at a time. onCreate converts the list into TreeNode objects under the root
 * made in the constructor, so the tree is complete before onCreateView hands that root to
 * AndroidTreeView. A click walks up to the top of the tree, resets every leaf checkbox, reports
 * the clicked leaf's title and id to the host activity if it implements TreeReturnSelectValue, and
 * then marks that leaf. A node gets a checkbox only when its entry has no children, so branches
 * act as headers.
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
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafSingleItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

/**
 * 树结构
 */
public class TreeBranchLeafSingleManuscriptDatabaseCatlogFragment extends Fragment {

    private AndroidTreeView tView;
    private TreeNode root;
    private int counter;
    private LinearLayout linearLayout;
    private TreeReturnSelectValue mReturnSelectValue;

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

    /**
     * The root exists from construction so onCreate can attach the built nodes to it before any
     * view is created.
     */
    public TreeBranchLeafSingleManuscriptDatabaseCatlogFragment() {
        root = TreeNode.root();
        counter = 0;
    }

    /**
     * Stores the list under "treeData", the key onCreate reads back, so both must be changed
     * together.
     */
    public static TreeBranchLeafSingleManuscriptDatabaseCatlogFragment newInstance(ArrayList<ManuscriptDatabaseCatlogBean> treeData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", treeData);
        TreeBranchLeafSingleManuscriptDatabaseCatlogFragment fragment = new TreeBranchLeafSingleManuscriptDatabaseCatlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<ManuscriptDatabaseCatlogBean> treeData = (ArrayList<ManuscriptDatabaseCatlogBean>) getArguments().getSerializable("treeData");
            if (treeData != null) {
                // Each top-level entry becomes a direct child of root, in list order.
                for (ManuscriptDatabaseCatlogBean item : treeData) {
                    root.addChildren(initTree(item));
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is kept only if it implements the callback; otherwise selections still show but
        // are not reported.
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
    private TreeNode initTree(ManuscriptDatabaseCatlogBean itemData) {
        // Recursively converts an entry and its descendants. A non-empty children list makes a
        // branch whose last flag is false; a null or empty list makes a leaf with true, which
        // later becomes isShowCheck. For example, entry A with children [B, null] yields branch A
        // with one leaf B, because the null child is skipped.
        TreeNode subNode = null;
        if (itemData.getChildren() != null && itemData.getChildren().size() > 0) {
            subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getId(), itemData.getDisplayName(), false));
            for (ManuscriptDatabaseCatlogBean item : itemData.getChildren()) {
                if (item != null) {
                    subNode.addChildren(initTree(item));
                }
            }
        } else {
            subNode = new TreeNode(new IconTreeItem(R.string.ic_empty, itemData.getId(), itemData.getDisplayName(), true));
        }
        return subNode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a LinearLayout with id webContent to host the tree view.
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        // Rows come from this holder class, and the selection code expects each row view to
        // contain R.id.checkbox.
        tView.setDefaultViewHolder(IconTreeBranchLeafSingleItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);

        linearLayout.addView(tView.getView());
        // Every branch opens at once, so all leaves are visible and clickable without expanding
        // anything.
        tView.expandAll();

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
        // Climbing to the top node lets the reset cover the whole tree, not just the clicked
        // node's siblings.
        while (rootLast.getParent() != null) {
            rootLast = rootLast.getParent();
        }

        if (selectItem.getValue() != null) {
            IconTreeItem selectTreeItem = (IconTreeItem) selectItem.getValue();
            // Clicks on branches, where isShowCheck is false, change nothing and report nothing.
            if (selectTreeItem.isShowCheck) {

                // 清除所有选择状态
                cleanCheckStatus(rootLast);

                // The report runs after all leaves are cleared and before the new icon is set, so
                // at most one leaf ends up marked.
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
