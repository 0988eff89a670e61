/*
 * Builds rows for a single-select tree of IconTreeItem values and reports a choice to the hosting
 * Context. A tap on a row's checkbox passes that node's title and uuid to the
 * TreeReturnSelectValue captured in the constructor. Rows otherwise get the title, a depth-based
 * color, an optional icon, and an arrow hidden for leaves. The add-folder and delete buttons are
 * hidden.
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
 * 单选展示树，选择后回传名称和uuid
 *
 */
public class IconTreeHolderForPersonStoryDeliver extends TreeNode.BaseNodeViewHolder<IconTreeItem> {

    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;
    /**
     * This is set only when the Context passed in implements TreeReturnSelectValue, and it is null
     * otherwise.
     */
    private TreeReturnSelectValue mReturnSelectValue;//选择之后回传值对象


    public IconTreeHolderForPersonStoryDeliver(Context context) {
        super(context);

        // The hosting Context must implement TreeReturnSelectValue for checkbox taps to have a
        // receiver.
        if (context instanceof TreeReturnSelectValue) {
            mReturnSelectValue = (TreeReturnSelectValue) context;
        }

    }


    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = view.findViewById(R.id.node_value);
        tvValue.setText(value.title);
        // The root and its children use the theme color on the color_f7f7f7 background.
        // Grandchildren of the root use color_333333, and deeper nodes use color_767676.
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
        // A tap on the checkbox is treated as the selection; this holder keeps no checked state.
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择将值回传
                IconTreeItem mIconTreeItem = (IconTreeItem) node.getValue();
                // Only the tapped node's own title and uuid are sent. The path-building variant
                // sends the full ancestor chain instead.
                mReturnSelectValue.selectItem(mIconTreeItem.getTitle(), mIconTreeItem.getUuid());
            }
        });


        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // ic_empty stands for no icon, so the icon view is removed.
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        // Leaves keep the arrow's width but do not show it.
        if (null == node.getChildren() || node.getChildren().size() == 0) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        //是否展示选择框
        if (value.isShowCheck) {
            // A hidden checkbox (GONE) makes that row impossible to select, because the listener
            // sits on the checkbox.
            checkboxView.setVisibility(View.VISIBLE);
        } else {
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


    @Override
    public void toggle(boolean active) {
        // Switches the arrow between down (expanded) and right (collapsed).
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
