/*
 * Builds a single-choice category tree from the TreeEntity list passed in the arguments. onCreate
 * converts each entity recursively into TreeNodes under one shared root, and onCreateView renders
 * that root with AndroidTreeView, so onCreate must run first. Tapping a node resets the check
 * icons across the tree, marks the tapped node, and reports its title and uuid to the host
 * activity if that activity implements TreeReturnSelectValue.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.sxzm.draft.holder.IconTreeItem;
import com.neusoft.sxzm.draft.holder.IconTreeLeafSingleItemHolder;
import com.neusoft.sxzm.draft.holder.TreeReturnSelectValue;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class CategoryTreeFragment extends Fragment {
	/**
	 * Shared by every step: children are added in onCreate, the root is handed to AndroidTreeView
	 * in onCreateView, and setSelectStatus climbs back up to it.
	 */
	private TreeNode root = TreeNode.root();
	private int counter = 0;
	private AndroidTreeView tView;
	private LinearLayout linearLayout;
	private TreeReturnSelectValue mReturnSelectValue;

	/**
	 * The list is stored under "treeData", the same key onCreate reads back.
	 */
	public static CategoryTreeFragment newInstance(ArrayList<TreeEntity> treeData) {

		Bundle args = new Bundle();
		args.putSerializable("treeData", treeData);
		CategoryTreeFragment fragment = new CategoryTreeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key gives null, which leaves the root without children and the tree empty.
			ArrayList<TreeEntity> treeEntities = (ArrayList<TreeEntity>) getArguments().getSerializable("treeData");
			if (treeEntities != null) {
				for (TreeEntity treeEntity : treeEntities) {
					TreeNode treeNode = initTree(treeEntity);
					root.addChildren(treeNode);
				}
			}
		}
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// If the host does not implement the interface, taps still change the icons but no
		// selection is reported.
		if(context instanceof TreeReturnSelectValue){
			mReturnSelectValue =(TreeReturnSelectValue)context;
		}
	}

	/**
	 * Depth-first conversion in which every node, branch or leaf, is created with its show-check
	 * flag set to true, so any node can be selected; null children are skipped.
	 */
	private TreeNode initTree(TreeEntity treeEntity){
		TreeNode treeNode = new TreeNode(new IconTreeItem(R.string.ic_empty, treeEntity.getValue(), treeEntity.getLabel(),true));
		if(treeEntity.getChildren() != null && treeEntity.getChildren().size() > 0){
			for (TreeEntity childEntity : treeEntity.getChildren()) {
				if(childEntity != null){
					TreeNode childTreeNode = initTree(childEntity);
					treeNode.addChildren(childTreeNode);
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
		// This holder draws the R.id.checkbox view that setSelectStatus and cleanCheckStatus look
		// up.
		tView.setDefaultViewHolder(IconTreeLeafSingleItemHolder.class);
		tView.setDefaultNodeClickListener(nodeClickListener);
		linearLayout.addView(tView.getView());
		return view;
	}

	private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
		@Override
		public void onClick(TreeNode node, Object value) {
			final IconTreeItem item = (IconTreeItem) value;
			setSelectStatus(node);
		}
	};

	private void setSelectStatus(TreeNode node) {
		TreeNode treeNode = node;
		// Climbs to the root so the reset covers nodes in other branches too, not just the
		// siblings of the tapped node.
		while(treeNode.getParent() != null){
			treeNode = treeNode.getParent();
		}
		if(node.getValue() != null){
			IconTreeItem iconTreeItem = (IconTreeItem) node.getValue();
			if(iconTreeItem.isShowCheck){
				// Clearing first and then marking ensures that only the tapped node is left
				// showing a check.
				cleanCheckStatus(treeNode);
				if(mReturnSelectValue != null){
					mReturnSelectValue.selectItem(iconTreeItem.title, iconTreeItem.uuid);
				}
				PrintView arrowView= (PrintView)node.getViewHolder().getView().findViewById(R.id.checkbox);
				arrowView.setIconText(R.string.ic_check_circle);
				arrowView.setIconColor(R.color.check_select_color);
			}
		}
	}

	private void cleanCheckStatus(TreeNode treeNode){
		for(TreeNode treeNodeItem : treeNode.getChildren()){
			if(treeNodeItem.getValue() != null){
				IconTreeItem iconTreeItem = (IconTreeItem) treeNodeItem.getValue();
				if(iconTreeItem.isShowCheck){
					// A node without a view holder has no checkbox to reset, but the recursion
					// below still visits its children.
					if(treeNodeItem.getViewHolder() != null){
						PrintView arrowView= (PrintView)treeNodeItem.getViewHolder().getView().findViewById(R.id.checkbox);
						arrowView.setIconText(R.string.ic_check_circle_outline_blank);
						arrowView.setIconColor(R.color.check_unselect_color);
					}
				}
				cleanCheckStatus(treeNodeItem);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		linearLayout.removeAllViews();;
		mReturnSelectValue = null;
	}
}
