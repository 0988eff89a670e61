/*
 * Binds the views of one layout that includes layout_bdzh_title. At construction, mapBindings
 * fills a 33-slot array: slot 0 is the root, slot 1 the included title binding, and slots 2 to 32
 * the ids in sViewsWithIds. The constructor hands these to the superclass and schedules a first
 * bind. The layout has no variables of its own, so its dirty flags track only the included
 * binding. Invalidation, pending checks, lifecycle owner and binding passes are all forwarded to
 * that binding.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.neusoft.BR;

public class ActivityCreateNewspaperTitleBindingImpl extends ActivityCreateNewspaperTitleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 33 is one slot each for the root, the include and the 31 ids below. Index 0 (the root)
        // includes layout_bdzh_title into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0,
            new String[] {"layout_bdzh_title"},
            new int[] {1},
            new int[] {com.neusoft.R.layout.layout_bdzh_title});
        // Maps each view id to its slot; mapBindings stores the view found with that id at that
        // index, for example scroll_view at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.neusoft.R.id.scroll_view, 2);
        sViewsWithIds.put(com.neusoft.R.id.title_layout, 3);
        sViewsWithIds.put(com.neusoft.R.id.title_label, 4);
        sViewsWithIds.put(com.neusoft.R.id.title_count, 5);
        sViewsWithIds.put(com.neusoft.R.id.edit, 6);
        sViewsWithIds.put(com.neusoft.R.id.text_layout, 7);
        sViewsWithIds.put(com.neusoft.R.id.text_label, 8);
        sViewsWithIds.put(com.neusoft.R.id.rich_edit, 9);
        sViewsWithIds.put(com.neusoft.R.id.text_count, 10);
        sViewsWithIds.put(com.neusoft.R.id.edit_content, 11);
        sViewsWithIds.put(com.neusoft.R.id.edit_content_hint, 12);
        sViewsWithIds.put(com.neusoft.R.id.enclosure_layout, 13);
        sViewsWithIds.put(com.neusoft.R.id.enclosure_label, 14);
        sViewsWithIds.put(com.neusoft.R.id.recycle_view, 15);
        sViewsWithIds.put(com.neusoft.R.id.type_layout, 16);
        sViewsWithIds.put(com.neusoft.R.id.type, 17);
        sViewsWithIds.put(com.neusoft.R.id.type_arrow, 18);
        sViewsWithIds.put(com.neusoft.R.id.startDate, 19);
        sViewsWithIds.put(com.neusoft.R.id.center, 20);
        sViewsWithIds.put(com.neusoft.R.id.endDate, 21);
        sViewsWithIds.put(com.neusoft.R.id.date_arrow, 22);
        sViewsWithIds.put(com.neusoft.R.id.dept_layout, 23);
        sViewsWithIds.put(com.neusoft.R.id.department, 24);
        sViewsWithIds.put(com.neusoft.R.id.department_arrow, 25);
        sViewsWithIds.put(com.neusoft.R.id.reporter_layout, 26);
        sViewsWithIds.put(com.neusoft.R.id.reporter, 27);
        sViewsWithIds.put(com.neusoft.R.id.delete, 28);
        sViewsWithIds.put(com.neusoft.R.id.reporter_arrow, 29);
        sViewsWithIds.put(com.neusoft.R.id.bottom_layout, 30);
        sViewsWithIds.put(com.neusoft.R.id.save, 31);
        sViewsWithIds.put(com.neusoft.R.id.submit, 32);
    }

    @NonNull
    private final android.view.View mboundView0;

    public ActivityCreateNewspaperTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityCreateNewspaperTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included title. The casts follow the
        // superclass constructor's parameter order, not slot order: the first is bindings[30]
        // (bottom_layout) and the next is bindings[20] (center). Reordering them would put views
        // in the wrong fields or fail a cast.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.EditText) bindings[6]
            , (com.neusoft.business.utils.RichEditorTinymce) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.neusoft.databinding.LayoutBdzhTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Slot 0 is the root; clearing its tag drops the marker data binding left on the root
        // layout now that mapping is done.
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding in the root's tag so that DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means invalidate everything; bit 0x1 is reserved for changes reported by the
                // included title.
                mDirtyFlags = 0x2L;
        }
        // Invalidated too, so its views rebind in the same pass.
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing anything, since there are no variables to set.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included layout observes with the same owner.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the title, reporting BR._all sets bit 0x1. Returning true lets the base
        // class request a rebind; any other change is ignored.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the work starts, so a change arriving during the pass
            // sets a bit again.
            mDirtyFlags = 0;
        }
        // Running the included title's pending bindings is the only binding work here.
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
