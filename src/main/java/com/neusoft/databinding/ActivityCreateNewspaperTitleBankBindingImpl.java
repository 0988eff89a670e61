/*
 * Concrete binding that locates each view of the layout and keeps the included title binding up to
 * date. A static table maps the include to slot 1 and 29 view ids to slots 2 through 30. The
 * constructor has mapBindings fill a 31-slot array from the view tree, with slot 0 as the root,
 * then passes each slot, cast to its type, to the parent. Pending work is tracked in mDirtyFlags
 * under synchronized(this). This class stores no variables, so rebinding only forwards to the
 * nested title binding.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.neusoft.BR;

public class ActivityCreateNewspaperTitleBankBindingImpl extends ActivityCreateNewspaperTitleBankBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 31 slots: the root at 0, the include at 1, and one slot for each id entry below, 2 to
        // 30.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(31);
        // The include sits inside the view in slot 0 and is inflated from layout_bdzh_title into
        // slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_bdzh_title"},
            new int[] {1},
            new int[] {com.neusoft.R.layout.layout_bdzh_title});
        // Maps a resource id to a slot. For example, bottom_layout goes to 28, so the constructor
        // reads bindings[28] as bottomLayout; a slot number here and its index in the constructor
        // must always match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.neusoft.R.id.title_layout, 2);
        sViewsWithIds.put(com.neusoft.R.id.title_label, 3);
        sViewsWithIds.put(com.neusoft.R.id.title_count, 4);
        sViewsWithIds.put(com.neusoft.R.id.edit, 5);
        sViewsWithIds.put(com.neusoft.R.id.text_layout, 6);
        sViewsWithIds.put(com.neusoft.R.id.text_label, 7);
        sViewsWithIds.put(com.neusoft.R.id.rich_edit, 8);
        sViewsWithIds.put(com.neusoft.R.id.text_count, 9);
        sViewsWithIds.put(com.neusoft.R.id.edit_content, 10);
        sViewsWithIds.put(com.neusoft.R.id.enclosure_layout, 11);
        sViewsWithIds.put(com.neusoft.R.id.enclosure_label, 12);
        sViewsWithIds.put(com.neusoft.R.id.recycle_view, 13);
        sViewsWithIds.put(com.neusoft.R.id.type_layout, 14);
        sViewsWithIds.put(com.neusoft.R.id.type, 15);
        sViewsWithIds.put(com.neusoft.R.id.type_arrow, 16);
        sViewsWithIds.put(com.neusoft.R.id.startDate, 17);
        sViewsWithIds.put(com.neusoft.R.id.center, 18);
        sViewsWithIds.put(com.neusoft.R.id.endDate, 19);
        sViewsWithIds.put(com.neusoft.R.id.date_arrow, 20);
        sViewsWithIds.put(com.neusoft.R.id.dept_layout, 21);
        sViewsWithIds.put(com.neusoft.R.id.department, 22);
        sViewsWithIds.put(com.neusoft.R.id.department_arrow, 23);
        sViewsWithIds.put(com.neusoft.R.id.reporter_layout, 24);
        sViewsWithIds.put(com.neusoft.R.id.reporter, 25);
        sViewsWithIds.put(com.neusoft.R.id.delete, 26);
        sViewsWithIds.put(com.neusoft.R.id.reporter_arrow, 27);
        sViewsWithIds.put(com.neusoft.R.id.bottom_layout, 28);
        sViewsWithIds.put(com.neusoft.R.id.save, 29);
        sViewsWithIds.put(com.neusoft.R.id.submit, 30);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityCreateNewspaperTitleBankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views placed at their slot
        // numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityCreateNewspaperTitleBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the title binding is the only observed field, handled as
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.EditText) bindings[5]
            , (com.neusoft.business.utils.RichEditor) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.neusoft.databinding.LayoutBdzhTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            );
        // The root RelativeLayout has no id entry and comes from slot 0; its tag is cleared after
        // the lookup.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces every earlier bit with flag 1, so any set title bit is
                // dropped here. The nested binding is invalidated separately on the next line.
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding has dirty bits, or when the nested title binding reports
            // work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included title observes the same lifecycle.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.neusoft.databinding.LayoutBdzhTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.neusoft.databinding.LayoutBdzhTitleBinding Title, int fieldId) {
        // Only a change reported as BR._all marks the title bit; a change to a single field of the
        // title binding is reported as not handled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so a change that arrives while bindings run
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All that runs is the nested title binding's pending work; the snapshot taken above is
        // not consulted.
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
