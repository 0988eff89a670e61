/*
 * Builds a selectable column tree from the column list passed in the fragment's arguments, shows
 * it fully expanded, and lets the user check one column at a time. newInstance packs the
 * arguments, and onCreate turns them into a node hierarchy under root by recursive initTree calls.
 * onCreateView then wraps that hierarchy in an AndroidTreeView, so the tree must be built before
 * the view is created. Clicks pass through nodeClickListener to setSelectStatus, which swaps the
 * check icons, tracks currentSelectedNode and reports the result to the host captured in onAttach.
 * onDestroy clears the views and the host reference.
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
import com.neusoft.common.Constant;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnsEntity;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafMultiItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 栏目列表界面
 */
public class ColumnFilterFragment extends Fragment {

    /**
     * Container from fragment_tree that holds the tree view; its children are removed in
     * onDestroy.
     */
    private LinearLayout linearLayout;
    /**
     * Invisible root whose direct children are the top-level columns; it is filled once in
     * onCreate and shared with tView.
     */
    private TreeNode root = TreeNode.root();
    private AndroidTreeView tView;
    //单选至关重要的两个变量
    private boolean isFirstCheck = true;
    /**
     * Null until the first click, which is why isFirstCheck guards every read of it.
     */
    private TreeNode currentSelectedNode;
    //回调选中值供外界调用
    private TreeReturnSelectValue mReturnSelectValue;
    private ArrayList<StoryPreviewColumnsEntity> allColumnData;
    private BusinessContentEntityNew  mBusinessContentEntity;
    private SweetAlertDialog mDialog;
    /**
     * Serializes each column entity into its tree item, so a selection can hand the whole entity
     * back as JSON.
     */
    private Gson gson=new Gson();

    public static ColumnFilterFragment newInstance(String contentImg, ArrayList<StoryPreviewColumnsEntity> treeData, BusinessContentEntityNew  storyData) {
        Bundle args = new Bundle();
        // Both the column list and the story entity travel as Serializable values in the Bundle.
        args.putSerializable("treeData", treeData);
        args.putString(Constant.CHANNEL_ID, contentImg);
        args.putSerializable("storyData", storyData);
        ColumnFilterFragment fragment = new ColumnFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, root gets no children and an empty tree is shown.
        if (getArguments() != null) {
            mBusinessContentEntity= (BusinessContentEntityNew) getArguments().getSerializable("storyData");
            allColumnData = (ArrayList<StoryPreviewColumnsEntity>) getArguments().getSerializable("treeData");
            if (allColumnData != null) {
                for (StoryPreviewColumnsEntity bean : allColumnData) {
                    // Each top-level entry becomes one direct child of root: for example, three
                    // entries give three top-level nodes, each carrying its own subtree.
                    root.addChildren(initTree(bean));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Selections are reported only when the host implements TreeReturnSelectValue; otherwise
        // clicks still toggle icons but nothing is sent.
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    /**
     * Creates one node per entity and recurses into its non-null children, so the recursion goes
     * as deep as the column tree. The branch and leaf cases build the same item and differ only in
     * whether child nodes are attached.
     */
    private TreeNode initTree(StoryPreviewColumnsEntity bean) {
        TreeNode parrent = null;
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            parrent = new TreeNode(new IconTreeItem(R.string.ic_empty, bean.getName(), bean.getUuid(), bean.getChannelId(), true, false,gson.toJson(bean)));
            List<StoryPreviewColumnsEntity> fourthLevel = bean.getChildren();
            for (StoryPreviewColumnsEntity child : fourthLevel) {
                if (child != null) {
                    parrent.addChildren(initTree(child));
                }
            }
        } else {
            parrent = new TreeNode(new IconTreeItem(R.string.ic_empty, bean.getName(), bean.getUuid(), bean.getChannelId(), true, false,gson.toJson(bean)));
        }
        // Every node, branch or leaf, can be selected.
        parrent.setSelectable(true);
        return parrent;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = view.findViewById(R.id.webContent);
        // Wraps the root filled in onCreate, so the nodes must already exist when this runs.
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);//默认没有动画
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafMultiItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);

        linearLayout.addView(tView.getView());
        //全部展开
        tView.expandAll();
        //默认为true 整个item都可以点击，false的话只有展开收起的箭头才可以点击
        tView.setUseAutoToggle(false);
        return view;
    }

    /**
     * 节点点击时切换选中状态，通过全局变量记录当前选中节点实现单选
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            setSelectStatus(node);
        }
    };

    /**
     * Toggles the clicked node, then unchecks the previously selected node, so at most one node is
     * ever checked. The callback fires on every click; a click that unchecks the node reports no
     * column (all nulls).
     */
    private void setSelectStatus(TreeNode node) {
        // The cast holds because initTree gives every node an IconTreeItem value.
        IconTreeItem item = (IconTreeItem) node.getValue();
        if (item.isCheck) {
            item.isCheck = false;
            PrintView pvIcon = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
            pvIcon.setIconText(R.string.ic_check_circle_outline_blank);
            pvIcon.setIconColor(R.color.check_unselect_color);
        } else {
            item.isCheck = true;
            PrintView pvIcon = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
            pvIcon.setIconText(R.string.ic_check_circle);
            pvIcon.setIconColor(R.color.check_select_color);
        }
        // The first click only records the node, since there is no earlier selection to clear.
        if (isFirstCheck) {
            currentSelectedNode = node;
            isFirstCheck = false;
        } else {
            // Clicking A, then B, checks B and clears A, with current set to B. Clicking B again
            // only unchecks it: current stays B and the callback receives nulls.
            if (currentSelectedNode != node) {
                IconTreeItem oldItem = (IconTreeItem) currentSelectedNode.getValue();
                oldItem.isCheck = false;
                PrintView pvIcon = (PrintView) currentSelectedNode.getViewHolder().getView().findViewById(R.id.checkbox);
                pvIcon.setIconText(R.string.ic_check_circle_outline_blank);
                pvIcon.setIconColor(R.color.check_unselect_color);
                currentSelectedNode = node;
            }
        }
        //回调当前选中的栏目
        if (mReturnSelectValue != null) {
            // The reported values come from the clicked node, including its JSON copy of the
            // column entity.
            if (item.isCheck) {
                mReturnSelectValue.selectPreviewItem(item.getTitle(), item.getUuid(), item.getChannelId(), item.getJson());
            } else {
                mReturnSelectValue.selectPreviewItem(null, null, null, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout is null if onCreateView never ran.
        if (linearLayout != null)
            linearLayout.removeAllViews();
        // Drops the host reference so later clicks cannot call into it.
        mReturnSelectValue = null;
    }

    /**
     * 显示进度对话框
     */
    private void startProgressDialog(String content) {
        // The dialog is not cancelable, so it stays up until stopProgressDialog dismisses it.
        mDialog = new SweetAlertDialog(getActivity(), 5);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(content);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 停止进度对话框
     */
    private void stopProgressDialog() {
        // The guard makes repeated stop calls harmless, and the reset lets the next start create a
        // fresh dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
