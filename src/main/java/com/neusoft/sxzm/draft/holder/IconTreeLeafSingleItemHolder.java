/*
 * Builds rows for a single-select IconTreeItem tree whose selectable nodes show a checkbox in
 * place of the expand arrow. Each row gets the title, a depth-based text color and an optional
 * icon. Rows without a checkbox keep the layout's arrow, whatever their number of children. No
 * click listeners are attached here, and toggle only swaps the arrow glyph saved by
 * createNodeView. The add-folder and delete buttons are hidden.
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
 * 功能:树最后一层展到叶子节点的layout
 */

public class IconTreeLeafSingleItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
    /**
     * All three views are rebound each time createNodeView runs; toggle needs arrowView set first.
     */
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;
    public IconTreeLeafSingleItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.title);
        // Two top levels (root and its children) get the theme color over color_f7f7f7. The third
        // level gets color_333333, and anything deeper gets color_767676.
        if(node.isRoot() || (null!=node.getParent() && node.getParent().isRoot())){
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.app_theme_color));
            view.findViewById(R.id.item_layout).setBackgroundColor(view.getContext().getResources().getColor(R.color.color_f7f7f7));
        }else if(null!=node.getParent() && null!=node.getParent().getParent() && node.getParent().getParent().isRoot()){
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.color_333333));
        }else{
            tvValue.setTextColor(view.getContext().getResources().getColor(R.color.color_767676));
        }
        arrowView = view.findViewById(R.id.arrow_icon);
        checkboxView = view.findViewById(R.id.checkbox);

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // ic_empty means the item has no icon, so the icon view is removed from the row.
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        //如果有选择框，则隐藏展开的三角形
        if(value.isShowCheck) {
            // The arrow is made INVISIBLE rather than GONE, so the checkbox row keeps the arrow's
            // width and lines up with rows that still show it.
            arrowView.setVisibility(View.INVISIBLE);
            checkboxView.setVisibility(View.VISIBLE);
        }else{
            // The arrow is left as inflated here, even for a node with no children.
            checkboxView.setVisibility(View.GONE);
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

    /**
     * 节点展开响应事件
     * @param active
     */
    @Override
    public void toggle(boolean active) {
        // Down arrow for an expanded node, right arrow for a collapsed one; an arrow hidden by a
        // checkbox stays hidden.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

}
