/*
 * Lets the user pick one department from a tree fetched from the server and returns it to the
 * caller. The fetched DeptTreeBean list is kept in deptTreeBeanList. initTree mirrors it into
 * TreeNode objects, and AndroidTreeView shows them with IconTreeItemHolderSelect rows. A typed
 * keyword is applied on the keyboard search action or the submit button: flags are cleared,
 * matches are marked along with their descendants and ancestors, and a new view is built from only
 * the marked nodes. Tapping a row's checkbox sets RESULT_OK with that bean under "data" and closes
 * the screen.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.johnkil.print.PrintView;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivitySelectDepartmentBinding;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.report.subjectplan.entity.DeptTreeBean;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ToastUtils;

public class SelectDepartmentActivity extends SimpleActivity<ActivitySelectDepartmentBinding> implements View.OnClickListener {

    /**
     * Public request code for starting this screen for a result; nothing in this class reads it.
     */
    public static final int REQUEST_CODE = 10000;
    /**
     * Full department tree from the server, replaced on load; after that only the beans' search
     * flags change. markAncestorsSearch starts every upward lookup from this field, so it must
     * stay the unfiltered tree.
     */
    private List<DeptTreeBean> deptTreeBeanList = new ArrayList<>();
    private AndroidTreeView tView;
    private EditText editQuery;//查询编辑框
    /**
     * Latest query text, kept in step by the TextWatcher; starts empty.
     */
    private String keyWord = "";

    /**
     * Calling menu id; 118 and 119 open the tree one level deep, and every other value opens it
     * fully.
     */
    private int menuId;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_department;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Read before initData, which branches on it; defaults to 116 when the extra is absent,
        // which takes the expand-all branch.
        menuId = getIntent().getIntExtra("menuId", 116);
        initData();
        mBinding.title.topbarTitle.setText("选择部门");
        mBinding.title.back.setOnClickListener(this);
        mBinding.submit.setOnClickListener(this);
        mBinding.title.gotoLog.setVisibility(View.GONE);
        initSearch();
    }

    private void initData() {
        showCircleProgress();
        // menus 118 and 119 only expand the first level
        if(menuId==118||menuId==119){
            // Both branches build the same tree under an invisible TreeNode root and differ only
            // in the final expand call.
            HttpManager.getInstance().getTreeNew(SelectDepartmentActivity.this, new JsonCallback<List<DeptTreeBean>>() {
                @Override
                public void onSuccess(Response<List<DeptTreeBean>> response) {
                    deptTreeBeanList = response.body();
                    closeCircleProgress();
                    TreeNode root = TreeNode.root();
                    for (DeptTreeBean bean : deptTreeBeanList) {
                        TreeNode node = initTree(bean);
                        root.addChild(node);
                    }
                    tView = new AndroidTreeView(mContext, root);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(IconTreeItemHolderSelect.class);
                    mBinding.departmentContainer.addView(tView.getView());
                    tView.expandLevel(1);

                }

                @Override
                public void onError(Response<List<DeptTreeBean>> response) {
                    super.onError(response);
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("获取部门失败");
                    // A failed load closes the screen after the toast, since there is nothing to
                    // pick from.
                    finish();
                }
            });
        }else {
            HttpManager.getInstance().getTreeNew(SelectDepartmentActivity.this, new JsonCallback<List<DeptTreeBean>>() {
                @Override
                public void onSuccess(Response<List<DeptTreeBean>> response) {
                    deptTreeBeanList = response.body();
                    closeCircleProgress();
                    TreeNode root = TreeNode.root();
                    for (DeptTreeBean bean : deptTreeBeanList
                    ) {
                        TreeNode node = initTree(bean);
                        root.addChild(node);
                    }
                    tView = new AndroidTreeView(mContext, root);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(IconTreeItemHolderSelect.class);
                    mBinding.departmentContainer.addView(tView.getView());
                    tView.expandAll();

                }

                @Override
                public void onError(Response<List<DeptTreeBean>> response) {
                    super.onError(response);
                    closeCircleProgress();
                    ToastUtils.getInstance().showToast("获取部门失败");
                    finish();
                }
            });
        }

    }

    /**
     * Recursively mirrors a bean and its non-null descendants into TreeNodes, each holding its
     * bean as value so the row holder can show its name and return it; null or empty children give
     * a leaf.
     */
    private TreeNode initTree(DeptTreeBean bean) {
        TreeNode node = new TreeNode(bean);
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            for (DeptTreeBean child : bean.getChildren()
            ) {
                if (child != null) {
                    TreeNode subNode = initTree(child);
                    node.addChild(subNode);
                }
            }
        }
        return node;
    }

    /**
     * Like initTree, but keeps only children whose search flag is set, pruning unmarked subtrees;
     * the node passed in is included regardless, so the caller must check its flag.
     */
    private TreeNode initSearchResultTree(DeptTreeBean bean) {
        TreeNode node = new TreeNode(bean);
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            for (DeptTreeBean child : bean.getChildren()
            ) {
                if (child != null) {
                    if (child.isSearch()) {
                        TreeNode subNode = initSearchResultTree(child);
                        node.addChild(subNode);
                    }
                }
            }
        }
        return node;
    }

    /**
     * Recursively resets the flag on a bean and each non-null descendant, so marks from an earlier
     * query don't leak into the next.
     */
    private void cleanSearchTag(DeptTreeBean bean) {
        bean.setSearch(false);
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            for (DeptTreeBean child : bean.getChildren()
            ) {
                if (child != null) {
                    cleanSearchTag(child);
                }
            }
        }
    }

    /**
     * Typing only records keyWord; filtering runs on the keyboard search action or the submit
     * button.
     */
    private void initSearch() {
        editQuery = (EditText) findViewById(R.id.editQuery);
        editQuery.setHint("请输入关键字");
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                keyWord = editable;
            }
        });
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOnClick(keyWord);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reruns the filter from scratch: clear flags, mark, then replace the displayed tree with a
     * fresh, fully expanded view of the marked nodes, whatever menuId is. An empty keyword matches
     * every name through contains, so the whole tree comes back.
     */
    private void searchOnClick(String keyWord) {
        for (DeptTreeBean bean : deptTreeBeanList
        ) {
            cleanSearchTag(bean);
        }
        search(keyWord, deptTreeBeanList);
        mBinding.departmentContainer.removeAllViews();
        TreeNode root = TreeNode.root();
        for (DeptTreeBean bean : deptTreeBeanList) {
            // Top-level beans with id -1 are left out of the results, as are unmarked ones.
            if (bean.getId() != (-1) && bean.isSearch()) {
                TreeNode node = initSearchResultTree(bean);
                root.addChild(node);
            }
        }
        tView = new AndroidTreeView(mContext, root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeItemHolderSelect.class);
        mBinding.departmentContainer.addView(tView.getView());
        tView.expandAll();
    }

    /**
     * 从root开始查找关键字
     *
     * @param text             关键字
     */
    private List<DeptTreeBean> search(String text, List<DeptTreeBean> deptTreeBeanList) {
        // Depth-first: a matching bean marks itself and its whole subtree and asks
        // markAncestorsSearch to mark the path up; a non-matching bean recurses into its children.
        // Example with keyword Sales on A > B > C "Sales Dept" > D: A and B don't match, C does,
        // so C and D are marked, then B and A by the ancestor climb. The output is the flags; the
        // return value is null.
        for (DeptTreeBean bean : deptTreeBeanList
        ) {
            if (bean.getName().contains(text)) {
                Log.e("找到关键字节点", bean.getName());
                bean.setSearch(true);
                //筛选所有子节点
                if (bean.getChildren() != null && bean.getChildren().size() != 0) {
                    setSearch(bean.getChildren());
                }
                //筛选所有祖先节点
                markAncestorsSearch(bean, this.deptTreeBeanList);
            } else if (bean.getChildren() != null) {
                search(text, bean.getChildren());
            }
        }
        return null;
    }

    /**
     * 向上查询父节点
     */
    private void markAncestorsSearch(DeptTreeBean bean, List<DeptTreeBean> deptTreeBeanList) {
        // Scans the tree for the node whose id equals bean's parent id, descending into the
        // children of non-matching nodes. Any parent found is marked. One whose parent id is -1
        // ends the climb; otherwise the lookup restarts from the full list for its own parent.
        // Example: marking C finds B, then the climb restarts and finds A, stopping there if A's
        // parent id is -1.
        for (DeptTreeBean q : deptTreeBeanList
        ) {
            if (q.getId() == bean.getParentId()) {
                if (q.getParentId() == (-1)) {
                    Log.e("查询到跟节点", q.getName());
                    q.setSearch(true);
                } else {
                    Log.e("查询到父节点", q.getName());
                    q.setSearch(true);
                    markAncestorsSearch(q, this.deptTreeBeanList);
                }
            } else if (q.getChildren() != null) {
                markAncestorsSearch(bean, q.getChildren());
            }
        }
    }

    /**
     * Marks every bean in the list and all their descendants, so a matched department keeps its
     * full subtree in the results.
     */
    private void setSearch(List<DeptTreeBean> children) {
        for (DeptTreeBean q : children) {
            q.setSearch(true);
            if (q.getChildren() != null && q.getChildren().size() != 0) {
                setSearch(q.getChildren());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.submit) {
            // Submit applies the current keyword rather than confirming a choice; selection
            // happens through a row's checkbox.
            searchOnClick(keyWord);
        }
    }

    /**
     * Row holder registered by class through setDefaultViewHolder and created with the activity as
     * its context.
     */
    public static class IconTreeItemHolderSelect extends TreeNode.BaseNodeViewHolder<DeptTreeBean> {
        /**
         * Set in createNodeView and used later by toggle to swap the arrow glyph.
         */
        private PrintView arrowView;

        public IconTreeItemHolderSelect(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, DeptTreeBean value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.layout_icon_node_select, null, false);
            arrowView = (PrintView) view.findViewById(R.id.arrow_icon);
            View iconView = view.findViewById(R.id.icon);
            iconView.setVisibility(View.GONE);
            TextView nodeValue = (TextView) view.findViewById(R.id.node_value);
            nodeValue.setText(value.getName());
            // Top-level departments, children of the invisible root, get the theme color; deeper
            // nodes use one color for leaves and another for nodes with children.
            if (node.isRoot() || (node.getParent() != null && node.getParent().isRoot())) {
                nodeValue.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
            } else {
                if (node.isLeaf()) {
                    nodeValue.setTextColor(ContextCompat.getColor(context, R.color.color_767676));
                } else {
                    nodeValue.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }
            }
            // The context is cast to Activity, so the holder must be built with an Activity
            // context. The bean travels in the Intent, so DeptTreeBean must be Serializable or
            // Parcelable for this putExtra call to compile.
            view.findViewById(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) context).setResult(RESULT_OK, new Intent().putExtra("data", value));
                    ((Activity) context).finish();
                }
            });
            if (node.isLeaf()) {
                // INVISIBLE rather than GONE keeps the arrow's space, so leaf labels line up with
                // their siblings.
                arrowView.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void toggle(boolean active) {
            // active is the expanded state: a down arrow when open, a right arrow when collapsed.
            arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
        }
    }
}
