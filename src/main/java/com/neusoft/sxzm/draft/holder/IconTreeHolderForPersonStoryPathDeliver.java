/*
 * Builds rows for a single-select tree of IconTreeItem values, where tapping a checkbox reports
 * the node's whole path from the top of the tree. The listener climbs the parent links from the
 * tapped node and prepends each ancestor's title and uuid. It sends both joined strings to the
 * TreeReturnSelectValue taken from the Context in the constructor. Rows otherwise get the title, a
 * depth color, an optional icon, and an arrow hidden for leaves.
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
 * 利用按钮取到TreeNode，沿父级自动拼接出路径进行回传
 */

public class IconTreeHolderForPersonStoryPathDeliver extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
    /**
     * This separator goes between path segments. It is appended after each ancestor's title and
     * uuid before that segment is prepended.
     */
    public static final String SPLICE = "/";//路径拼接符
    private TextView tvValue;
    private PrintView arrowView;
    private PrintView checkboxView;
    /**
     * This is non-null only when the constructing Context implements TreeReturnSelectValue.
     */
    private TreeReturnSelectValue mReturnSelectValue;//选择之后回传值对象


    public IconTreeHolderForPersonStoryPathDeliver(Context context) {
        super(context);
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
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeNode current = node;
                //选择将值回传
                IconTreeItem mIconTreeItem = (IconTreeItem) current.getValue();
                // Both buffers start with the tapped node's own values, and ancestors are inserted
                // in front of them.
                StringBuffer name = new StringBuffer();
                name.append(mIconTreeItem.getTitle());
                StringBuffer uuidMerge = new StringBuffer();
                uuidMerge.append(mIconTreeItem.getUuid());

                // Example: a root with a null value holds A (uuid a1), which holds B (b2), which
                // holds tapped C (c3). After B the name is "B/C"; after A it is "A/B/C", and the
                // uuid string is "a1/b2/c3".
                while (current.getParent() != null) {
                    //如果Parent不为null,分割符加入，并获取到父级Uuid
                    current = current.getParent();
                    IconTreeItem currentValue = (IconTreeItem) current.getValue();
                    // An ancestor with a null value, such as a bare root, adds no segment and no
                    // separator, so the path has no leading slash.
                    if (currentValue != null) {
                        name.insert(0, currentValue.getTitle().concat(SPLICE));
                        uuidMerge.insert(0, currentValue.getUuid().concat(SPLICE));
                    }
                }
                // The first argument is the joined title path and the second is the joined uuid
                // path, in the same order.
                mReturnSelectValue.selectItem(name.toString(), uuidMerge.toString());
            }
        });


        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        if (value.icon == R.string.ic_empty) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setIconText(context.getResources().getString(value.icon));
        }
        // A node with no children keeps an invisible arrow so its title stays aligned.
        if (null == node.getChildren() || node.getChildren().size() == 0) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        //是否展示选择框
        if (value.isShowCheck) {
            // Selection happens only through the checkbox, so a row without one cannot report a
            // path.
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
        // Down glyph for expanded, right glyph for collapsed; this relies on arrowView from
        // createNodeView.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

}
