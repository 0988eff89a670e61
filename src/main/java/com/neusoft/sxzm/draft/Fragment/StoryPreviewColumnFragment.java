/*
 * Shows a fully expanded tree of preview columns and lets the user check at most one of them,
 * reporting the choice to the hosting activity. onCreate turns the column list from the arguments
 * into TreeNode objects under root. onCreateView wraps root in an AndroidTreeView and adds it to
 * the layout's container. Clicks go through nodeClickListener to setSelectStatus, which uses
 * currentSelectedNode and isFirstCheck to keep one check mark on screen and passes the chosen
 * column, or nulls, to the host. As the StoryLogic delegate, the launchData callbacks close the
 * progress dialog and show load errors.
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

import com.devspark.appmsg.AppMsg;
import com.github.johnkil.print.PrintView;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnsEntity;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafMultiItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class StoryPreviewColumnFragment extends Fragment implements IListLaunch {

    /**
     * Container inside the inflated layout that holds the tree view; onDestroy empties it.
     */
    private LinearLayout linearLayout;
    private AndroidTreeView tView;
    private TreeNode root = TreeNode.root();
    private TreeReturnSelectValue mReturnSelectValue;
    private SweetAlertDialog mDialog;
    private BusinessContentEntityNew mBusinessContentEntity;
    private ArrayList<StoryPreviewColumnsEntity> allColumnData;
    private StoryLogic mLogic = null;
    /**
     * True until the first click; while it is true there is no earlier node to uncheck.
     */
    private boolean isFirstCheck = true;
    /**
     * Node that last received a click, or null; it is the only node whose check mark may need
     * clearing on the next click.
     */
    private TreeNode currentSelectedNode;
    private Gson gson = new Gson();

    /**
     * Packs the column list, the channel id and the story into the arguments, so the list and the
     * story must be Serializable to fit in the Bundle.
     */
    public static StoryPreviewColumnFragment newInstance(String channelId, ArrayList<StoryPreviewColumnsEntity> data,BusinessContentEntityNew storyData) {
        Bundle args = new Bundle();
        args.putSerializable("treeData", data);
        args.putString(Constant.CHANNEL_ID, channelId);
        args.putSerializable("storyData", storyData);
        StoryPreviewColumnFragment fragment = new StoryPreviewColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public StoryPreviewColumnFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        // Builds the node tree once, before any view exists, so onCreateView can render root
        // directly the first time.
        if (getArguments() != null) {
            mBusinessContentEntity = (BusinessContentEntityNew) getArguments().getSerializable("storyData");
            allColumnData = (ArrayList<StoryPreviewColumnsEntity>) getArguments().getSerializable("treeData");
            if (allColumnData != null) {
                for (StoryPreviewColumnsEntity node : allColumnData) {
                    root.addChildren(initTree(node));
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Selections are reported only when the host implements TreeReturnSelectValue; otherwise
        // clicks still toggle check marks but nothing is delivered.
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }
    }

    /**
     * Turns one column entity and, recursively, its non-null children into a TreeNode subtree.
     * Each item keeps the name, uuid and channel id plus the whole entity serialized with Gson, so
     * the host gets the full column back with the selection. Both branches build the same item and
     * differ only in adding children; for a column A with children B and null, the result is A
     * with the single child B.
     */
    private TreeNode initTree(StoryPreviewColumnsEntity mColumnsEntity) {
        TreeNode treeNode = null;
        if (mColumnsEntity.getChildren() != null && mColumnsEntity.getChildren().size() > 0) {
            treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, mColumnsEntity.getName(), mColumnsEntity.getUuid(), mColumnsEntity.getChannelId(), true, false,gson.toJson(mColumnsEntity)));
            for (StoryPreviewColumnsEntity node : mColumnsEntity.getChildren()) {
                if (node != null) {
                    treeNode.addChildren(initTree(node));
                }
            }
        } else {
            treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, mColumnsEntity.getName(), mColumnsEntity.getUuid(), mColumnsEntity.getChannelId(), true, false,gson.toJson(mColumnsEntity)));
        }
        //设置是否可点击
        treeNode.setSelectable(true);
        return treeNode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);
        // A non-null tView means the view is being created again for the same fragment instance.
        // The old nodes are still bound to view holders of the discarded view, so root is rebuilt
        // from allColumnData and the selection state is reset, which also drops any earlier check.
        if (tView != null) {
            root = TreeNode.root();
            if (allColumnData != null) {
                for (StoryPreviewColumnsEntity node : allColumnData) {
                    root.addChildren(initTree(node));
                }
            }
            isFirstCheck = true;
            currentSelectedNode = null;
        }
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafMultiItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        tView.expandAll();
        // Every level is shown at once; with auto toggle on, a click on a branch node also toggles
        // its expansion.
        tView.setUseAutoToggle(true);
        return view;
    }

    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            setSelectStatus(node);
        }
    };

    /**
     * 设置选择和未选择的状态
     *
     * @param node 当前点击的item
     */
    private void setSelectStatus(TreeNode node) {
        // Flips the clicked node's flag and icon. Example: click A (A checked and remembered),
        // click B (B checked, A cleared, B remembered), click B again (B unchecked, nothing else
        // changes because B is the remembered node, and the host receives four nulls).
        IconTreeItem item = (IconTreeItem) node.getValue();
        if (item.isCheck) {
            item.isCheck = false;
            PrintView iconView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
            iconView.setIconText(R.string.ic_check_circle_outline_blank);
            iconView.setIconColor(R.color.check_unselect_color);
        } else {
            item.isCheck = true;
            PrintView iconView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
            iconView.setIconText(R.string.ic_check_circle);
            iconView.setIconColor(R.color.check_select_color);
        }

        // Only the previously clicked node can still show a check, so clearing that one node is
        // enough to keep at most one check on screen.
        if (isFirstCheck) {
            currentSelectedNode = node;
            isFirstCheck = false;
        } else {
            if (currentSelectedNode != node) {
                ((IconTreeItem) currentSelectedNode.getValue()).isCheck = false;
                PrintView iconView = (PrintView) currentSelectedNode.getViewHolder().getView().findViewById(R.id.checkbox);
                iconView.setIconText(R.string.ic_check_circle_outline_blank);
                iconView.setIconColor(R.color.check_unselect_color);
                currentSelectedNode = node;
            }
        }
        //返回当前选择的数据
        if (mReturnSelectValue != null) {
            // A click that unchecks the node leaves no column chosen.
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
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        // Dropping the host here stops any later selection from being delivered to it.
        mReturnSelectValue = null;
    }

    @Override
    public void launchData(Object obj, Object flag, Object targetFlag) {
        // A successful result only closes the progress dialog.
        stopProgressDialog();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        // String.valueOf turns a null message into the text "null", so both that and an empty
        // message are replaced by the generic network failure text before it is shown.
        String errMsg = String.valueOf(errorInfo.getErrorMsg());
        if ("".equals(errMsg) || "null".equals(errMsg.toLowerCase())) {
            errMsg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(getActivity(), errMsg, AppMsg.STYLE_ALERT);
    }

    private void startProgressDialog(String text) {
        // Each call creates a new dialog and overwrites mDialog, so stopProgressDialog can dismiss
        // only the most recent one.
        mDialog = new SweetAlertDialog(getActivity(), 5);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(text);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        // Does nothing when no dialog is showing; clearing mDialog also makes a second call do
        // nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
