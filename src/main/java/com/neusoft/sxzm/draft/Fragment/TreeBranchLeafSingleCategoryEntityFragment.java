/*
 * Shows a fully expanded category tree and lets the user pick one node at any level. It reports to
 * the host the slash-joined path of titles and of values from the top level down to that node. The
 * earlier choices arrive as a list of values; initTree remembers a node matching any of them, and
 * onCreateView redraws its check after expanding the tree. Check marks exist only in the node
 * views and are reset across the whole tree by cleanCheckStatus before one node is marked.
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
import com.neusoft.sxzm.draft.holder.IconTreeHolderForPersonStoryPathDeliver;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * （分类）单选tree
 */
public class TreeBranchLeafSingleCategoryEntityFragment extends Fragment {

    private LinearLayout linearLayout;
    private AndroidTreeView tView;
    private TreeNode root = TreeNode.root();
    private TreeReturnSelectValue mReturnSelectValue;
    /**
     * Values chosen earlier; must be non-null whenever tree data is present, because initTree
     * loops over it for every node.
     */
    private ArrayList<String> targetGroup;
    /**
     * Last node, in depth-first build order, whose value appears in targetGroup; with several
     * matches, only that last one is restored.
     */
    private TreeNode checkedTreeNode;

    public static TreeBranchLeafSingleCategoryEntityFragment newInstance(ArrayList<TreeEntity> data, ArrayList<String> leavesData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", data);
        args.putSerializable("checkedLeafData", leavesData);
        TreeBranchLeafSingleCategoryEntityFragment fragment = new TreeBranchLeafSingleCategoryEntityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TreeBranchLeafSingleCategoryEntityFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            List<TreeEntity> allData = (ArrayList<TreeEntity>) getArguments().getSerializable("treeData");
            // Read before the tree is built because initTree depends on it.
            targetGroup = (ArrayList<String>) getArguments().getSerializable("checkedLeafData");
            if (allData != null) {
                for (TreeEntity mCategoryEntity : allData) {
                    root.addChildren(initTree(mCategoryEntity));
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

    private TreeNode initTree(TreeEntity mCategoryEntity) {
        TreeNode treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, mCategoryEntity.getValue(), mCategoryEntity.getLabel(), true));

        // A node matches if its value equals any entry in the list; the category value must
        // therefore be non-null.
        for (String node : targetGroup) {
            if(mCategoryEntity.getValue().equals(node)) {
                checkedTreeNode = treeNode;
            }
        }

        if (mCategoryEntity.getChildren() != null && mCategoryEntity.getChildren().size() > 0) {
            for (TreeEntity node : mCategoryEntity.getChildren()) {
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
        tView.setDefaultViewHolder(IconTreeHolderForPersonStoryPathDeliver.class);
        // Branch clicks are handled too, so any level can be chosen.
        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                setSelectStatus(node);
            }
        });

        linearLayout.addView(tView.getView());
        //全部展开
        tView.expandAll();

        //恢复上次选中的状态
        if(checkedTreeNode != null) {
            setLastSelect(checkedTreeNode);
        }

        return view;
    }

    /**
     * 设置选中的item
     *
     * @param node 当前点击的item
     */
    private void setSelectStatus(TreeNode node) {
        IconTreeItem treeItem = (IconTreeItem) node.getValue();

        // Builds the path by prepending each ancestor's title and uuid. Example: clicking C under
        // B under A, with uuids a, b and c, gives label "A/B/C" and value "a/b/c"; the top node
        // has no value and adds nothing.
        StringBuffer label = new StringBuffer();
        label.append(treeItem.getTitle());
        StringBuffer value = new StringBuffer();
        value.append(treeItem.getUuid());
        //获取根节点
        TreeNode parent = node;
        IconTreeItem tmpEntity = null;
        // 去掉 root 节点
        while (parent.getParent() != null) {
            parent = parent.getParent();
            tmpEntity = (IconTreeItem) parent.getValue();
            if (tmpEntity != null) {
                label.insert(0, tmpEntity.getTitle().concat("/"));
                value.insert(0, tmpEntity.getUuid().concat("/"));
            }
        }

        //返回当前选择的路径
        if (mReturnSelectValue != null) {
            // The path is reported before the isShowCheck test, so the host hears about the click
            // even when no check mark is drawn.
            mReturnSelectValue.selectItem(label.toString(), value.toString());
        }

        if (node.getValue() != null && ((IconTreeItem) node.getValue()).isShowCheck) {
            //将所有item的选中状态去掉
            cleanCheckStatus(parent);

            //将当前item设置成选中状态
            PrintView iconView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
            iconView.setIconText(R.string.ic_check_circle);
            iconView.setIconColor(R.color.check_select_color);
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
        // Does the same clearing and marking as setSelectStatus without notifying the host, since
        // the choice came in through the arguments.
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
        // Resets checkbox icons depth first; nodes without a view holder are not redrawn, but
        // their children are still visited.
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
        // Releasing the host here means no path can be reported to it after destruction.
        mReturnSelectValue = null;
    }
}
