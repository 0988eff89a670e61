/*
 * Builds the binding for the rich-editor screen by collecting its views into a 58-slot array and
 * passing them to the superclass constructor in the order that constructor declares. A static
 * table maps each layout id to a slot, mapBindings fills the slots by walking the inflated tree
 * from the root, and slot 0 holds the root layout itself. After construction, invalidateAll marks
 * the binding dirty and schedules a rebind. executeBindings then only clears the flag, because no
 * variables or expressions are bound. The dirty flag is the only mutable state, and all three
 * methods that touch it lock this first.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityNewspaperTitleRicheditorBankBindingImpl extends ActivityNewspaperTitleRicheditorBankBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are layout ids and values are slot indexes in the bindings array. For example,
     * action_bold maps to 8, so the view with that id lands in bindings[8] and later reaches the
     * constructor cast to LinearLayout. Slots run from 1 to 57 with no index reused, and 0 is left
     * for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.neusoft.R.id.title_layout, 1);
        sViewsWithIds.put(com.neusoft.R.id.back, 2);
        sViewsWithIds.put(com.neusoft.R.id.action_commit, 3);
        sViewsWithIds.put(com.neusoft.R.id.editor, 4);
        sViewsWithIds.put(com.neusoft.R.id.bottom_layout, 5);
        sViewsWithIds.put(com.neusoft.R.id.font_layout, 6);
        sViewsWithIds.put(com.neusoft.R.id.font_scroll_view, 7);
        sViewsWithIds.put(com.neusoft.R.id.action_bold, 8);
        sViewsWithIds.put(com.neusoft.R.id.img_action_bold, 9);
        sViewsWithIds.put(com.neusoft.R.id.action_italic, 10);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_italic, 11);
        sViewsWithIds.put(com.neusoft.R.id.action_subscript, 12);
        sViewsWithIds.put(com.neusoft.R.id.action_superscript, 13);
        sViewsWithIds.put(com.neusoft.R.id.action_underline, 14);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_underline, 15);
        sViewsWithIds.put(com.neusoft.R.id.action_remove_format, 16);
        // The action_heading14/16/18 containers take slots 17, 19 and 21, and the img_t14/16/18
        // images take the slots directly after them (18, 20 and 22).
        sViewsWithIds.put(com.neusoft.R.id.action_heading14, 17);
        sViewsWithIds.put(com.neusoft.R.id.img_t14, 18);
        sViewsWithIds.put(com.neusoft.R.id.action_heading16, 19);
        sViewsWithIds.put(com.neusoft.R.id.img_t16, 20);
        sViewsWithIds.put(com.neusoft.R.id.action_heading18, 21);
        sViewsWithIds.put(com.neusoft.R.id.img_t18, 22);
        sViewsWithIds.put(com.neusoft.R.id.action_heading1, 23);
        sViewsWithIds.put(com.neusoft.R.id.action_heading2, 24);
        sViewsWithIds.put(com.neusoft.R.id.action_heading3, 25);
        sViewsWithIds.put(com.neusoft.R.id.action_heading4, 26);
        sViewsWithIds.put(com.neusoft.R.id.action_heading5, 27);
        sViewsWithIds.put(com.neusoft.R.id.action_heading6, 28);
        sViewsWithIds.put(com.neusoft.R.id.action_txt_color, 29);
        sViewsWithIds.put(com.neusoft.R.id.action_bg_color, 30);
        sViewsWithIds.put(com.neusoft.R.id.action_indent, 31);
        sViewsWithIds.put(com.neusoft.R.id.action_outdent, 32);
        sViewsWithIds.put(com.neusoft.R.id.action_align_left, 33);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_left, 34);
        sViewsWithIds.put(com.neusoft.R.id.action_align_center, 35);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_center, 36);
        sViewsWithIds.put(com.neusoft.R.id.action_align_right, 37);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_rigth, 38);
        sViewsWithIds.put(com.neusoft.R.id.action_indentchange, 39);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_indentchange, 40);
        sViewsWithIds.put(com.neusoft.R.id.action_numlist, 41);
        sViewsWithIds.put(com.neusoft.R.id.img_edit_numlist, 42);
        sViewsWithIds.put(com.neusoft.R.id.font_color_black, 43);
        sViewsWithIds.put(com.neusoft.R.id.font_color_violet, 44);
        sViewsWithIds.put(com.neusoft.R.id.font_color_red, 45);
        sViewsWithIds.put(com.neusoft.R.id.font_color_green, 46);
        sViewsWithIds.put(com.neusoft.R.id.font_color_blue, 47);
        sViewsWithIds.put(com.neusoft.R.id.font_color_yellow, 48);
        sViewsWithIds.put(com.neusoft.R.id.next_console_item, 49);
        sViewsWithIds.put(com.neusoft.R.id.next_image, 50);
        sViewsWithIds.put(com.neusoft.R.id.action_layout, 51);
        sViewsWithIds.put(com.neusoft.R.id.action_insert_image, 52);
        sViewsWithIds.put(com.neusoft.R.id.action_console, 53);
        sViewsWithIds.put(com.neusoft.R.id.action_console_image, 54);
        sViewsWithIds.put(com.neusoft.R.id.action_redo, 55);
        sViewsWithIds.put(com.neusoft.R.id.action_undo, 56);
        sViewsWithIds.put(com.neusoft.R.id.action_keyword, 57);
    }

    /**
     * The 58 is the array length, one more than the highest slot (57). A new table entry at 58 or
     * above needs this count raised, or the write into the array goes out of bounds.
     */
    public ActivityNewspaperTitleRicheditorBankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 local fields, so no observable objects are tracked. Each slot is cast to the type
     * of the superclass parameter in that position, so arguments follow the parameter order and
     * not slot order: the first is slot 35 (action_align_center). If the layout changes a view's
     * class, the matching cast throws ClassCastException here.
     */
    private ActivityNewspaperTitleRicheditorBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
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
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Slot 0 is the root (contentLayout). Its plain tag, used during view lookup, is cleared.
        // setRootTag then attaches this binding to the root so the binding can later be found from
        // the view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Forces one pending pass right after construction, so hasPendingBindings is true until
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings.
        // Bit 0 is the only flag used here.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
