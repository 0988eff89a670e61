/*
 * Builds rows for a multi-select tree of IconTreeItem values, adding an enabled flag on the
 * checkbox to the usual title, depth color, icon and check mark. The arrow expands or collapses
 * the node and switches its glyph through toggle, which uses the arrowView saved by
 * createNodeView. A disabled item is drawn as a gray empty circle whatever its checked state. The
 * add-folder and delete buttons are always hidden.
 */
package com.neusoft.sxzm.draft.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeBranchLeafMultiItemHolder2 extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;

    public IconTreeBranchLeafMultiItemHolder2(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.title);
        // Depth decides the styling. Root or child of root gets the theme color and the
        // color_f7f7f7 background, grandchild of root gets color_333333, and anything deeper gets
        // color_767676.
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
                // The arrow glyph changes first, then the tree view opens or closes the node's
                // children.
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
        // When the icon is ic_empty, the icon view is hidden, so the title starts further left.
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        // INVISIBLE keeps the arrow's width, so leaf titles stay aligned with branch titles.
        if (null == node.getChildren() || node.getChildren().size() == 0) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        //是否展示选择框
        if (value.isShowCheck) {
            view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
            //是否选中
            if (value.isCheck) {
                // An unchecked item keeps the layout's default checkbox icon.
                checkboxView.setIconText(R.string.ic_check_circle);
            }
        } else {
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        }

        //是否允许点击
        view.findViewById(R.id.checkbox).setEnabled(value.isEnabled);
        // A disabled item is forced to the blank outline icon in gray_bg_people. This runs after
        // the check step, so it overrides ic_check_circle even when isCheck is true.
        if (!value.isEnabled) {
            checkboxView.setIconText(R.string.ic_check_circle_outline_blank);
            checkboxView.setIconColor(R.color.gray_bg_people);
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
        // Down for expanded, right for collapsed; arrowView must already be set by createNodeView.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
