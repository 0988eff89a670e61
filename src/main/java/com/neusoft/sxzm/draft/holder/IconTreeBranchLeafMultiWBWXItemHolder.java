/*
 * Builds rows for a multi-select list of NewMediaColumnEntity values, using the shared
 * layout_icon_node. Each row shows only the entity's name, with a text color based on its depth.
 * The icon view is hidden, the arrow is always invisible, and the checkbox is neither shown nor
 * changed here. The add-folder and delete buttons are hidden. No click listener is attached, so
 * these rows never expand through the arrow.
 */
package com.neusoft.sxzm.draft.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 多选，微博微信情况下使用
 */
public class IconTreeBranchLeafMultiWBWXItemHolder extends TreeNode.BaseNodeViewHolder<NewMediaColumnEntity> {
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;

    public IconTreeBranchLeafMultiWBWXItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, NewMediaColumnEntity value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.getName());
        // The root and its children get the theme color and the color_f7f7f7 background.
        // Grandchildren of the root get color_333333, and deeper nodes get color_767676.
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

        // The icon text is set and then hidden straight away, so no icon shows whatever the entity
        // holds.
        iconView.setIconText(view.getContext().getString(R.string.ic_account_circle));
        iconView.setVisibility(View.GONE);
        // The arrow is hidden whether or not the node has children, but INVISIBLE keeps its space
        // in the row.
        arrowView.setVisibility(View.INVISIBLE);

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
        // Only the glyph changes; the arrow stays invisible from createNodeView, so nothing
        // changes on screen.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
