/*
 * Shows a fully expanded tree of material-bank groups, built from the serialized list passed to
 * newInstance, and lets the user pick one leaf group. onCreate turns the entity list into TreeNode
 * objects, skipping top-level entries named "upload". It also remembers the leaf whose uuid
 * matches the previously chosen entity. onCreateView renders the tree and marks that leaf. A click
 * on a leaf clears every check icon under the root, fills the clicked one, and sends its title and
 * uuid to the host activity if it implements TreeReturnSelectValue.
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
import com.neusoft.sxzm.draft.holder.IconTreeBranchLeafSingleItemHolder;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.materialbank.obj.MaterialMenuEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 素材库分组选择fragment
 */
public class MaterialBankGroupsEntityFragment extends Fragment{
    /**
     * Holds the top-level groups; AndroidTreeView renders everything under it, so all nodes must
     * be added before onCreateView runs.
     */
    private TreeNode root = TreeNode.root();
    private AndroidTreeView tView;
    private LinearLayout linearLayout;
    private TreeReturnSelectValue mReturnSelectValue;
    //当前选中的节点
    private TreeNode checkedTreeNode;
    /**
     * The previously chosen group from the arguments; each leaf's uuid is compared with its uuid
     * while the tree is built.
     */
    private MaterialMenuEntity checkedMenuEntity;
    private int counter = 0;


    /**
     * Both values are stored as Serializable under the keys that onCreate reads back, so the list
     * and the entity must be serializable.
     */
    public static MaterialBankGroupsEntityFragment newInstance(ArrayList<MaterialMenuEntity> list,MaterialMenuEntity checkedMenuEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("treeData", list);
        bundle.putSerializable("checkedLeafData",checkedMenuEntity);
        MaterialBankGroupsEntityFragment fragment = new MaterialBankGroupsEntityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<MaterialMenuEntity> treeData = (ArrayList<MaterialMenuEntity>) getArguments().getSerializable("treeData");
            checkedMenuEntity = (MaterialMenuEntity)getArguments().getSerializable("checkedLeafData");
            if (treeData != null) {
                for (MaterialMenuEntity materialMenuEntity:treeData) {
                    // Only top-level entries are filtered here; a child named "upload" deeper down
                    // is still added by initTree.
                    if (materialMenuEntity.getName().equals("upload")){//上传不需要显示在页面
                      continue;
                    }
                    root.addChildren(initTree(materialMenuEntity));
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
    private TreeNode initTree(MaterialMenuEntity entity) {
        // Works recursively. An entity with at least one child becomes a branch whose item has no
        // check box (last flag false), and an entity with no children becomes a checkable leaf
        // (true). For example, group A with children B and C gives branch A with leaves B and C.
        TreeNode treeNode;
        if (entity.getChildren() != null && entity.getChildren().size() > 0) {
            treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, entity.getUuid(),entity.getTitle(), false));
            for (MaterialMenuEntity child : entity.getChildren()
            ) {
                if (child != null) {
                    // Null children are skipped, so they leave no empty node in the tree.
                    treeNode.addChildren(initTree(child));
                }
            }
        } else {
            treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty,entity.getUuid(),entity.getTitle(), true));
            //当前选中的节点是否为该节点
            if(entity.getUuid().equals(checkedMenuEntity.getUuid())){
                // If several leaves share the uuid, the last one visited during the depth-first
                // build is the one that gets marked.
                checkedTreeNode = treeNode;
            }
        }

        return treeNode;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tree, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.webContent);
        // expandAll runs before setLastSelect, which reads the marked node's view-holder view to
        // change its icon.
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeBranchLeafSingleItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        linearLayout.addView(tView.getView());
        tView.expandAll();
        if (checkedTreeNode != null) {
            setLastSelect(checkedTreeNode);
        }
        return rootView;
    }


    //点击处理
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            IconTreeItem item = (IconTreeItem) value;
            // Branch clicks reach setSelectStatus too but change nothing there, because their item
            // has isShowCheck false.
            setSelectStatus(node);
        }
    };




    /**
     * 设置选框状态
     */
  private void setSelectStatus ( TreeNode clickNode){
        // Climbs parent links to the top so that clearing covers the whole tree, not just the
        // clicked node's siblings.
        TreeNode rootNode = clickNode;
        while (rootNode.getParent() !=null){
            rootNode = rootNode.getParent();
        }
        if (clickNode.getValue()!=null){
            IconTreeItem item = (IconTreeItem)clickNode.getValue();
            if (item.isShowCheck){
                // Clearing before filling keeps at most one leaf marked: every other check box
                // goes back to the empty-circle icon first.
                cleanCheckStatus(rootNode);
                if (mReturnSelectValue!=null){
                    mReturnSelectValue.selectItem(item.title,item.uuid);
                }
                PrintView checkIcon = (PrintView) clickNode.getViewHolder().getView().findViewById(R.id.checkbox);
                checkIcon.setIconText(R.string.ic_check_circle);
                checkIcon.setIconColor(R.color.check_select_color);
            }

        }



  }

  /**
   * Same marking as setSelectStatus but without notifying the host, so restoring the earlier
   * choice when the view is created is not reported as a new selection.
   */
  private void  setLastSelect(TreeNode lastClick){

      TreeNode rootNode = lastClick;
      while (rootNode.getParent() !=null){
          rootNode = rootNode.getParent();
      }

      if (lastClick.getValue()!=null){
          IconTreeItem item = (IconTreeItem)lastClick.getValue();
          if (item.isShowCheck){
              cleanCheckStatus(rootNode);
              PrintView checkIcon = (PrintView) lastClick.getViewHolder().getView().findViewById(R.id.checkbox);
              checkIcon.setIconText(R.string.ic_check_circle);
              checkIcon.setIconColor(R.color.check_select_color);
          }

      }



  }

    /**
     * 清除上次选择数据
     */
    private void cleanCheckStatus(TreeNode rootNode){
        // Depth-first over every descendant. A node is repainted only if it has a value, is
        // checkable and already has a view holder. Recursion continues into every child that has a
        // value, checkable or not.
        Iterator<TreeNode> map = rootNode.getChildren().iterator();
        while (map.hasNext()){
            TreeNode next = map.next();
            if (next.getValue()!=null){
                if (((IconTreeItem)next.getValue()).isShowCheck){
                    if (next.getViewHolder() !=null ){
                        PrintView checkIcon = (PrintView) next.getViewHolder().getView().findViewById(R.id.checkbox);
                        checkIcon.setIconText(R.string.ic_check_circle_outline_blank);
                        checkIcon.setIconColor(R.color.check_unselect_color);
                    }

                }
                cleanCheckStatus(next);
            }
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linearLayout != null) // null when the view was never created
            linearLayout.removeAllViews();
        // Released so the fragment keeps no reference to the activity after it is destroyed.
        mReturnSelectValue = null;
    }

}
