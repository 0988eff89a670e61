/*
 * Concrete binding for activity_newspaper_title_richeditor. It gives each identified view a slot
 * in a 58-entry array, lets mapBindings fill that array from the inflated tree, and passes the
 * slots to the base constructor cast to each field's type. Slot 0 is the root, and slots 17 to 22
 * hold the Size and TextSize views. No variables or expressions are bound, so the rebind cycle
 * (invalidateAll sets the flag, requestRebind schedules a pass, executeBindings clears it) only
 * tracks whether a pass is pending.
 */
package com.neusoft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.neusoft.R;

public class ActivityNewspaperTitleRicheditorBindingImpl extends ActivityNewspaperTitleRicheditorBinding {
    /**
     * No included layouts, so no nested bindings are created.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its array slot. For example, R.id.Size14 maps to 17, so bindings[17]
     * becomes the first base-constructor argument cast to LinearLayout. TextSize14 maps to 18 and
     * is passed fourth as a TextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.action_commit, 3);
        sViewsWithIds.put(R.id.editor, 4);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.font_layout, 6);
        sViewsWithIds.put(R.id.font_scroll_view, 7);
        sViewsWithIds.put(R.id.action_bold, 8);
        sViewsWithIds.put(R.id.img_action_bold, 9);
        sViewsWithIds.put(R.id.action_italic, 10);
        sViewsWithIds.put(R.id.img_edit_italic, 11);
        sViewsWithIds.put(R.id.action_subscript, 12);
        sViewsWithIds.put(R.id.action_superscript, 13);
        sViewsWithIds.put(R.id.action_underline, 14);
        sViewsWithIds.put(R.id.img_edit_underline, 15);
        sViewsWithIds.put(R.id.action_remove_format, 16);
        sViewsWithIds.put(R.id.Size14, 17);
        sViewsWithIds.put(R.id.TextSize14, 18);
        sViewsWithIds.put(R.id.Size16, 19);
        sViewsWithIds.put(R.id.TextSize16, 20);
        sViewsWithIds.put(R.id.Size18, 21);
        sViewsWithIds.put(R.id.TextSize18, 22);
        sViewsWithIds.put(R.id.action_heading1, 23);
        sViewsWithIds.put(R.id.action_heading2, 24);
        sViewsWithIds.put(R.id.action_heading3, 25);
        sViewsWithIds.put(R.id.action_heading4, 26);
        sViewsWithIds.put(R.id.action_heading5, 27);
        sViewsWithIds.put(R.id.action_heading6, 28);
        sViewsWithIds.put(R.id.action_txt_color, 29);
        sViewsWithIds.put(R.id.action_bg_color, 30);
        sViewsWithIds.put(R.id.action_indent, 31);
        sViewsWithIds.put(R.id.action_outdent, 32);
        sViewsWithIds.put(R.id.action_align_left, 33);
        sViewsWithIds.put(R.id.img_edit_left, 34);
        sViewsWithIds.put(R.id.action_align_center, 35);
        sViewsWithIds.put(R.id.img_edit_center, 36);
        sViewsWithIds.put(R.id.action_align_right, 37);
        sViewsWithIds.put(R.id.img_edit_rigth, 38);
        sViewsWithIds.put(R.id.action_indentchange, 39);
        sViewsWithIds.put(R.id.img_edit_indentchange, 40);
        sViewsWithIds.put(R.id.action_numlist, 41);
        sViewsWithIds.put(R.id.img_edit_numlist, 42);
        sViewsWithIds.put(R.id.font_color_black, 43);
        sViewsWithIds.put(R.id.font_color_violet, 44);
        sViewsWithIds.put(R.id.font_color_red, 45);
        sViewsWithIds.put(R.id.font_color_green, 46);
        sViewsWithIds.put(R.id.font_color_blue, 47);
        sViewsWithIds.put(R.id.font_color_yellow, 48);
        sViewsWithIds.put(R.id.next_console_item, 49);
        sViewsWithIds.put(R.id.next_image, 50);
        sViewsWithIds.put(R.id.action_layout, 51);
        sViewsWithIds.put(R.id.action_insert_image, 52);
        sViewsWithIds.put(R.id.action_console, 53);
        sViewsWithIds.put(R.id.action_console_image, 54);
        sViewsWithIds.put(R.id.action_redo, 55);
        sViewsWithIds.put(R.id.action_undo, 56);
        sViewsWithIds.put(R.id.action_keyword, 57);
    }
    /**
     * All bits set at first. The initializer runs once the super constructor returns, before
     * invalidateAll in the constructor body narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityNewspaperTitleRicheditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 58 slots cover indexes 0 to 57. A view missing from the inflated tree leaves its slot
        // null, and that null is passed on into the base field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow the base constructor's alphabetical parameter order, not slot order, and
     * each slot from 0 to 57 is used exactly once. For example, slot 0 (the root) goes to
     * contentLayout and slot 1 to titleLayout, the last parameter. A view whose class differs from
     * its cast fails here with ClassCastException.
     */
    private ActivityNewspaperTitleRicheditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[22]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[37]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[53]
                , (android.widget.ImageView) bindings[54]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.LinearLayout) bindings[52]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[57]
                , (android.widget.LinearLayout) bindings[51]
                , (android.widget.LinearLayout) bindings[41]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[55]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[56]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.neusoft.business.utils.RichEditorTinymce) bindings[4]
                , (com.github.johnkil.print.PrintView) bindings[43]
                , (com.github.johnkil.print.PrintView) bindings[47]
                , (com.github.johnkil.print.PrintView) bindings[46]
                , (com.github.johnkil.print.PrintView) bindings[45]
                , (com.github.johnkil.print.PrintView) bindings[44]
                , (com.github.johnkil.print.PrintView) bindings[48]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.HorizontalScrollView) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[40]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[42]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.LinearLayout) bindings[49]
                , (android.widget.ImageView) bindings[50]
                , (android.widget.RelativeLayout) bindings[1]
        );
        // Clears the root's plain tag, which served only to find the root during mapping.
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view afterwards.
        setRootTag(root);
        // Leaves one pass pending, so hasPendingBindings returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so this write cannot interleave with executeBindings reading and zeroing the
        // flags.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
