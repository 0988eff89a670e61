/*
 * Builds the row view for one node of a multi-select tree of IconTreeItem values. It inflates
 * layout_icon_node and fills in the title, a text color based on depth, an optional icon and a
 * check mark. The arrow expands or collapses the node through the tree view and flips its own
 * glyph through toggle. The add-folder and delete buttons of the shared layout are always hidden.
 */
package com.neusoft.sxzm.draft.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeBranchLeafMultiItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
    /**
     * These views are reassigned on every createNodeView call, and toggle reads arrowView, so
     * createNodeView must run on this holder first.
     */
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;

    public IconTreeBranchLeafMultiItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.title);
        // The root and its direct children get the theme text color over the color_f7f7f7
        // background. Grandchildren of the root get color_333333, and deeper nodes get
        // color_767676. The null checks stop the parent walk at the top of the tree.
        if (node.isRoot() || (null != node.getParent() && node.getParent().isRoot())) {
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.app_theme_color));
            view.findViewById(R.id.item_layout).setBackgroundColor(view.getContext().getResources().getColor(R.color.color_f7f7f7));
        } else if (null != node.getParent() && null != node.getParent().getParent() && node.getParent().getParent().isRoot()) {
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.color_333333));
        } else {
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.color_767676));
        }
        arrowView = view.findViewById(R.id.arrow_icon);
        checkboxView = view.findViewById(R.id.checkbox);

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The glyph is switched before the tree view collapses or expands, so the arrow
                // points down while the node is open and right while it is closed.
                if (node.isExpanded()) {
                    node.getViewHolder().toggle(false);
                    node.getViewHolder().getTreeView().collapseNode(node);
                } else {
                    node.getViewHolder().toggle(true);
                    node.getViewHolder().getTreeView().expandNode(node);
                }
            }
        });

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // ic_empty marks an item with no icon, and the icon view is then removed from the layout.
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        // A childless node keeps the arrow's space (INVISIBLE rather than GONE), so its title
        // lines up with branch rows.
        if (null == node.getChildren() || node.getChildren().size() == 0) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        //是否展示选择框
        if (value.isShowCheck) {
            view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
            //是否选中
            if (value.isCheck) {
                // Only the checked state is drawn here; an unchecked item keeps the checkbox icon
                // the layout defines.
                checkboxView.setIconText(R.string.ic_check_circle);
            }
        } else {
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        }

        //新增文件夹按钮
        view.findViewById(R.id.btn_addFolder).setVisibility(View.GONE);
        //删除按钮
        view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
