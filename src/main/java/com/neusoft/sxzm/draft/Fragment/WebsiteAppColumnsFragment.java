/*
 * Shows the channel's website and client columns as a fully expanded tree of checkable nodes, and
 * keeps the list of column block entities reported to the host. onCreate reads the arguments set
 * by newInstance and builds the whole TreeNode tree before any view exists. For ratify types
 * 60005, 60006 and 60009 it pre-checks the columns the story already has and requests their blocks
 * at once. Checking a node by click requests its blocks and shows a progress dialog. The entity
 * joins selectColumns only when StoryLogic's reply reaches launchData and the node is still
 * checked, while unchecking removes it at once and notifies the attached TreeReturnSelectValue.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.devspark.appmsg.AppMsg;
import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafMultiItemHolder2;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.StoryColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站/客户端栏目选择
 */
public class WebsiteAppColumnsFragment extends Fragment implements IListLaunch {

    //媒体数节点树
    private TreeNode root = TreeNode.root();
    //LinearLayout
    private LinearLayout linearLayout;
    //treeView
    private AndroidTreeView tView;
    //返回数据
    private ArrayList<StoryRatifyChannelColumnBlocksEntity> selectColumns = new ArrayList<>();
    //当前点击的节点数据
    private IconTreeItem icoTreeItem;
    //dialog
    private SweetAlertDialog mDialog;
    //选中回调对象
    private TreeReturnSelectValue mReturnSelectValue;
    //业务逻辑对象
    private StoryLogic mLogic = null;
    //稿件相关的对象
    private BusinessContentEntityNew mBusinessContentEntity;
    //稿件已有的栏目
    private List<StoryColumnEntity> ratifyColumns;
    //类型
    private int ratifyType = -1;

    /**
     * Packs the tree data, channel id, ratify type and story into the arguments bundle; onCreate
     * reads them back, and the channel id is sent with every blocks request.
     */
    public static WebsiteAppColumnsFragment newInstance(String channelUuid, ArrayList<StoryRatifyChannelColumnEntity> treeDatas, int ratifyType, BusinessContentEntityNew businessContentEntity) {
        Bundle b = new Bundle();
        b.putSerializable("treeData", treeDatas);
        b.putString(Constant.CHANNEL_ID, channelUuid);
        b.putInt("ratifyType", ratifyType);
        b.putSerializable("storyData", businessContentEntity);
        WebsiteAppColumnsFragment instance = new WebsiteAppColumnsFragment();
        instance.setArguments(b);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogic = new StoryLogic();
        // Replies from the logic object come back to this fragment through launchData and
        // launchDataError.
        mLogic.setDelegate(this);
        if (getArguments() != null) {
            // When arguments exist, a missing type reads as 0 rather than the field's -1; either
            // way no node is pre-checked.
            ratifyType = getArguments().getInt("ratifyType", 0);
            mBusinessContentEntity = (BusinessContentEntityNew) (getArguments().getSerializable("storyData"));
            if (mBusinessContentEntity != null) {
                // An empty column list leaves ratifyColumns null, so initTree pre-checks nothing.
                if (mBusinessContentEntity.getColumns() != null && mBusinessContentEntity.getColumns().size() > 0) {
                    ratifyColumns = mBusinessContentEntity.getColumns();
                }
            }
            ArrayList<StoryRatifyChannelColumnEntity> data = (ArrayList<StoryRatifyChannelColumnEntity>) (getArguments().getSerializable("treeData"));
            if (null != data) {
                for (StoryRatifyChannelColumnEntity item : data) {
                    // The tree is built here, before onCreateView, so the view created there wraps
                    // the full hierarchy and any pre-check requests are already sent.
                    root.addChildren(initTree(item));
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the callback, selections are still tracked in
        // selectColumns but never reported.
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }

    }

    //遍历绘制树
    private TreeNode initTree(StoryRatifyChannelColumnEntity item) {
        TreeNode node;
        boolean isCheck = false;
        // A node starts checked only for types 60005, 60006 or 60009 when its uuid matches a
        // column the story already has; e.g. with type 60006 and a story column whose uuid equals
        // the item's, isCheck becomes true.
        if ((ratifyType == 60005 || ratifyType == 60006 || ratifyType == 60009) && ratifyColumns != null && ratifyColumns.size() > 0) {
            for (StoryColumnEntity x : ratifyColumns) {
                if (x.getUuid().equals(item.getUuid())) {
                    isCheck = true;
                }
            }
        }
        // Branch and leaf nodes get the same item values; the only difference is the recursion
        // over children, where null entries are skipped.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            //父节点
            node = new TreeNode(new IconTreeItem(R.string.ic_empty, item.getUuid(), item.getName(), true, isCheck, item.isWriteable()));
            for (StoryRatifyChannelColumnEntity child : item.getChildren()) {
                if (child != null) {
                    node.addChildren(initTree(child));
                }
            }
        } else {
            //子节点
            node = new TreeNode(new IconTreeItem(R.string.ic_empty, item.getUuid(), item.getName(), true, isCheck, item.isWriteable()));
        }
        // Pre-checked columns fetch their blocks here with no dialog; the reply adds them to
        // selectColumns through launchData.
        if (isCheck) {
            //初始化默认的信息
            mLogic.getWebsiteAppColumnBlocks(getArguments().getString(Constant.CHANNEL_ID), item.getUuid());
        }
        return node;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.webContent);
        // The view wraps the root built in onCreate and uses IconTreeBranchLeafMultiItemHolder2
        // and the shared click listener for every node.
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafMultiItemHolder2.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        // Everything is expanded once; because auto toggle is turned off right after, a click only
        // changes the check state.
        tView.expandAll();
        //点击节点时不自动展开/折叠
        tView.setUseAutoToggle(false);
        return view;
    }

    //用户点击事件
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            setSelectStatus(node);
        }
    };

    //treeCell被点击的时候进行处理
    private void setSelectStatus(TreeNode node) {
        // Items whose check mark is hidden or that are disabled ignore clicks.
        if (node.getValue() != null) {
            if (node.getValue() instanceof IconTreeItem) {
                IconTreeItem item = (IconTreeItem) node.getValue();
                //如果choice功能没打开，只是单纯点击无需进行check的选择
                if (!item.isShowCheck || !item.isEnabled) {
                    return;
                }
            }
        }

        //先取到当前节点的根节点
        TreeNode tempNode = node;
        while (tempNode.getParent() != null) {
            tempNode = tempNode.getParent();
        }

        //设置并记录当前稿件的选择
        if (node.getValue() != null) {
            // The clicked item is remembered so launchData and launchDataError can tell its reply
            // or failure apart from others.
            icoTreeItem = (IconTreeItem) node.getValue();

            if (icoTreeItem.isCheck) {
                icoTreeItem.isCheck = false;
                //已选中，再次点击 取消选中(当前情况分析为第二次点击)
                for (StoryRatifyChannelColumnBlocksEntity item : selectColumns) {
                    if (item.getUuid().equals(icoTreeItem.getUuid())) {
                        // Only the first entry with this uuid is removed, and the loop breaks
                        // right away so the for-each iterator is not advanced over the changed
                        // list.
                        selectColumns.remove(item);
                        if (mReturnSelectValue != null)
                            mReturnSelectValue.selectList(selectColumns);
                        break;
                    }
                }
                // The icon is reset even when no entry was found, e.g. when the blocks reply has
                // not arrived yet; that reply is then dropped in launchData because the item is no
                // longer checked.
                View component = node.getViewHolder().getView().findViewById(R.id.checkbox);
                PrintView arrowView = (PrintView) component;
                arrowView.setIconText(R.string.ic_check_circle_outline_blank);
                arrowView.setIconColor(R.color.check_unselect_color);
            } else {
                //当前无Item选中(当前情况分析为第一次点击)
                icoTreeItem.isCheck = true;
                View component = node.getViewHolder().getView().findViewById(R.id.checkbox);
                PrintView arrowView = (PrintView) component;
                //开始分栏目的加载
                mLogic.getWebsiteAppColumnBlocks(getArguments().getString(Constant.CHANNEL_ID), icoTreeItem.getUuid());
                startProgressDialog("处理中...");
                arrowView.setIconText(R.string.ic_check_circle);
                arrowView.setIconColor(R.color.check_select_color);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当前页面释放的时候，清除linearLayout中的所有item
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        //释放接口
        mReturnSelectValue = null;
    }

    @Override
    public void launchData(Object result, Object action, Object extra) {
        // Other replies close the dialog. When none is open this does nothing.
        if (action != StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS) {
            stopProgressDialog();
        }
        if (action == StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS) {
            // One entry per reply is appended while its column is still checked, whether it came
            // from a click or from a pre-checked column.
            StoryRatifyChannelColumnBlocksEntity entitys = (StoryRatifyChannelColumnBlocksEntity) result;
            // Only the reply for the clicked column closes its dialog.
            if (icoTreeItem != null && icoTreeItem.getUuid().equals(entitys.getUuid())) {
                stopProgressDialog();
            }
            // The node is looked up by the reply's uuid rather than taken from icoTreeItem, so
            // replies for pre-checked columns and for earlier clicks each land on their own node.
            TreeNode node = findNode(root, entitys.getUuid());
            // A column that was unchecked while its request was in flight is skipped here.
            if (node != null && ((IconTreeItem) node.getValue()).isCheck) {
                selectColumns.add(entitys);
                if (mReturnSelectValue != null) mReturnSelectValue.selectList(selectColumns);
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first node whose IconTreeItem uuid
     * matches, or null when none does; nodes holding other values are only walked through.
     */
    private TreeNode findNode(TreeNode node, String uuid) {
        if (node.getValue() instanceof IconTreeItem && ((IconTreeItem) node.getValue()).getUuid().equals(uuid)) {
            return node;
        }
        for (TreeNode child : node.getChildren()) {
            TreeNode found = findNode(child, uuid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // A failed request for the clicked column leaves it unchecked again.
        if (mDialog != null && icoTreeItem != null) {
            icoTreeItem.isCheck = false;
            TreeNode node = findNode(root, icoTreeItem.getUuid());
            if (node != null && node.getViewHolder() != null) {
                PrintView arrowView = (PrintView) node.getViewHolder().getView().findViewById(R.id.checkbox);
                arrowView.setIconText(R.string.ic_check_circle_outline_blank);
                arrowView.setIconColor(R.color.check_unselect_color);
            }
        }
        stopProgressDialog();
        // String.valueOf turns a null message into "null". That string in any letter case, and an
        // empty message, both fall back to the generic network failure text.
        String msg = String.valueOf(errorInfo.getErrorMsg());
        if ("".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(getActivity(), msg, AppMsg.STYLE_ALERT);
    }

    /**
     * 开启ProgressDialog
     *
     * @param message 通信状态描述信息
     */
    private void startProgressDialog(String message) {
        //5: 进度样式
        mDialog = new SweetAlertDialog(this.getActivity(), 5);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(message);
        // Being non-cancelable, the dialog ignores back presses; only stopProgressDialog closes
        // it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 关闭ProgressDialog
     */
    private void stopProgressDialog() {
        // Clearing the field after dismissing lets launchDataError tell whether a click's request
        // is still open.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
