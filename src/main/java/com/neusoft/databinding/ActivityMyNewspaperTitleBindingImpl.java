/*
 * Builds the concrete binding for the activity_my_newspaper_title layout. A static table maps view
 * ids to slots in an array, mapBindings fills that array from the inflated tree, and the private
 * constructor casts each slot into the matching field of ActivityMyNewspaperTitleBinding. Slots 0
 * and 1 go to two privately held views, and slots 2 to 54 each feed exactly one public field. No
 * variables or expressions are bound, so the dirty-flag methods only set and clear a pending state
 * under a lock on this object: invalidateAll in the constructor sets it and requests a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.neusoft.R;

public class ActivityMyNewspaperTitleBindingImpl extends ActivityMyNewspaperTitleBinding  {

    /**
     * Null, so mapBindings receives no table of included layouts for this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and the numbers must agree with the
        // casts in the private constructor. For example, accept_all maps to 15, and bindings[15]
        // becomes acceptAll. Slots 0 and 1 have no entry here; mapBindings finds those views
        // without one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.load_nodata, 2);
        sViewsWithIds.put(R.id.drawer_layout, 3);
        sViewsWithIds.put(R.id.titlebar, 4);
        sViewsWithIds.put(R.id.paper_filter_layout, 5);
        sViewsWithIds.put(R.id.paper0, 6);
        sViewsWithIds.put(R.id.paper1, 7);
        sViewsWithIds.put(R.id.paper2, 8);
        sViewsWithIds.put(R.id.paper3, 9);
        sViewsWithIds.put(R.id.sr_layout, 10);
        sViewsWithIds.put(R.id.recycle_view, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
        sViewsWithIds.put(R.id.btsh_bottom_layout, 13);
        sViewsWithIds.put(R.id.merge_all, 14);
        sViewsWithIds.put(R.id.accept_all, 15);
        sViewsWithIds.put(R.id.reject_all, 16);
        sViewsWithIds.put(R.id.examine_all, 17);
        sViewsWithIds.put(R.id.theme_all, 18);
        sViewsWithIds.put(R.id.manuscript_all, 19);
        sViewsWithIds.put(R.id.shhz_bottom_layout, 20);
        sViewsWithIds.put(R.id.save_and_report, 21);
        sViewsWithIds.put(R.id.batch_draw_up, 22);
        sViewsWithIds.put(R.id.batch_bao_bei, 23);
        sViewsWithIds.put(R.id.bbhz_bottom_layout, 24);
        sViewsWithIds.put(R.id.report_to_Leader, 25);
        sViewsWithIds.put(R.id.xtys_bottom_layout, 26);
        sViewsWithIds.put(R.id.batch_mark_as_yueShi, 27);
        sViewsWithIds.put(R.id.layout, 28);
        sViewsWithIds.put(R.id.filter, 29);
        sViewsWithIds.put(R.id.scroll_view, 30);
        sViewsWithIds.put(R.id.title_edit, 31);
        sViewsWithIds.put(R.id.creatertitle_edit, 32);
        sViewsWithIds.put(R.id.styleClickable, 33);
        sViewsWithIds.put(R.id.status_recycle, 34);
        sViewsWithIds.put(R.id.tv_GENERAL, 35);
        sViewsWithIds.put(R.id.tv_URGENT, 36);
        sViewsWithIds.put(R.id.tv_SENSITIVE, 37);
        sViewsWithIds.put(R.id.tv_SIGNIFICANT, 38);
        sViewsWithIds.put(R.id.dept_layout, 39);
        sViewsWithIds.put(R.id.dept_name, 40);
        sViewsWithIds.put(R.id.dept_delete, 41);
        sViewsWithIds.put(R.id.start_time, 42);
        sViewsWithIds.put(R.id.date_start_layout, 43);
        sViewsWithIds.put(R.id.tv_date_start, 44);
        sViewsWithIds.put(R.id.date_start_img, 45);
        sViewsWithIds.put(R.id.date_start_delete_img, 46);
        sViewsWithIds.put(R.id.end_time, 47);
        sViewsWithIds.put(R.id.date_end_layout, 48);
        sViewsWithIds.put(R.id.tv_date_end, 49);
        sViewsWithIds.put(R.id.date_end_img, 50);
        sViewsWithIds.put(R.id.date_end_delete_img, 51);
        sViewsWithIds.put(R.id.bottom_menu, 52);
        sViewsWithIds.put(R.id.clean, 53);
        sViewsWithIds.put(R.id.submit, 54);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Holds slot 1, kept privately like mboundView0 (slot 0); neither has a public field in the
     * base class.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    /**
     * The array is sized 55 so that indexes 0 to 54 fit, 54 being the highest slot in
     * sViewsWithIds. An id entry with a larger slot would require raising this count.
     */
    public ActivityMyNewspaperTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view's real class, or construction throws ClassCastException. The
     * arguments follow the base constructor's field order rather than slot order. For example,
     * tvGENERAL, tvSENSITIVE, tvSIGNIFICANT and tvURGENT take slots 35, 37, 38 and 36.
     */
    private ActivityMyNewspaperTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[53]
            , (android.widget.EditText) bindings[32]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ScrollView) bindings[30]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[42]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[31]
            , (com.neusoft.report.subjectplan.view.TitleBar) bindings[4]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[26]
            );
        // Slot 0 is cast to LinearLayout and slot 1 to RelativeLayout. setTag(null) clears the tag
        // each view carried from inflation, so later getTag calls on them return null.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view, so a later DataBindingUtil.getBinding or bind on
        // the same root returns this instance instead of creating another.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes mDirtyFlags under the same lock that hasPendingBindings and executeBindings take.
        // A long write is not guaranteed atomic in Java, so without the lock a reader could see a
        // half-written value.
        synchronized(this) {
                // Sets only bit 0 and replaces any earlier value, including the all-ones initial
                // value, since there are no per-variable bits to keep.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending. After construction the flags are 1, so this
            // returns true; after executeBindings they are 0, so it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist here, so nothing is stored, and the result is true for every
        // variableId and value, null included.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so there is no case and every change
        // notification returns false, which never schedules a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a flag set by a later
            // invalidateAll stays set for the next pass. No view is updated because no expressions
            // are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
