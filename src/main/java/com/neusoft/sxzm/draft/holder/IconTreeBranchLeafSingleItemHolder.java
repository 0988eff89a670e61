/*
 * Builds rows for a single-select tree of IconTreeItem values, showing the title, a depth color,
 * an optional icon and a checkbox when the item asks for one. Unlike the multi-select holders, it
 * attaches no click listener to the arrow and never draws a check mark from isCheck. toggle only
 * swaps the arrow glyph and depends on createNodeView having stored arrowView.
 */
package com.neusoft.sxzm.draft.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 单选界面
 */
public class IconTreeBranchLeafSingleItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;

    public IconTreeBranchLeafSingleItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.title);
        // The first two tree levels share the theme color and the color_f7f7f7 background. The
        // third level uses color_333333, and any deeper level uses color_767676.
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

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // ic_empty means no icon, and the view is removed instead of drawing an empty glyph.
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        // A node with a null or empty child list hides its arrow but keeps the space.
        if (null == node.getChildren() || node.getChildren().size() == 0) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        //是否展示选择框
        if (value.isShowCheck) {
            // Only visibility is set; the checkbox icon stays as the layout defines it, and
            // isCheck is not read.
            view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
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
        // Down arrow when expanded, right arrow when collapsed.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
