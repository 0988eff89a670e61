/*
 * Shows a centered dialog with an icon, a title, a single-choice list and two buttons, and reports
 * the chosen item's type when the positive button is pressed. The constructor inflates the layout,
 * wires up the list and buttons and sizes the window, so the chainable setters can be called right
 * after construction. The selection is kept in the entities' flags and in the type field. The
 * first item starts selected, and each row click moves the flag and updates type. The positive
 * callback receives that type, or -1 when the list is empty.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.R;
import com.neusoft.commonlib.utils.ScreenUtils;
import com.neusoft.report.subjectplan.adapter.DialogAdapter;
import com.neusoft.report.subjectplan.entity.DialogItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends Dialog {

    private Context mContext;
    private LinearLayout common_dialog_parent;
    private ImageView imageIv;
    private TextView titleTv;
    private TextView negtiveTv;
    private TextView positiveTv;
    private RecyclerView recyclerView;
    private DialogAdapter dialogAdapter;
    private OnBtnClickListener mListener;
    /**
     * The constructor replaces this with the caller's own list rather than a copy, so selection
     * flags are written onto the caller's entities. The list must not be null because init calls
     * size() on it.
     */
    private List<DialogItemEntity> entities = new ArrayList<>();
    /**
     * Item type of the selected row, handed to onPositiveClicked. It stays -1 only when the list
     * is empty, since init selects the first row otherwise.
     */
    private int type = -1;

    public CommonDialog(Context context, List<DialogItemEntity> list, OnBtnClickListener listener) {
        super(context, R.style.CommonDialog);
        mListener = listener;
        mContext = context;
        entities = list;
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.common_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        common_dialog_parent = (LinearLayout) view.findViewById(R.id.common_dialog_parent);
        imageIv = (ImageView) view.findViewById(R.id.image);
        titleTv = (TextView) view.findViewById(R.id.title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Preselects the first row before the adapter is created, so the first bind already shows
        // a selection and type matches it.
        if (entities.size()>0){
            entities.get(0).setSlect(true);
            type = entities.get(0).getItemType();
        }
        dialogAdapter = new DialogAdapter(mContext, entities);
        recyclerView.setAdapter(dialogAdapter);
        initAdapter();

        negtiveTv = (TextView) view.findViewById(R.id.negtive);
        positiveTv = (TextView) view.findViewById(R.id.positive);
        negtiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener receives a dialog that is already
                // closing. The positive button below does the same.
                dismiss();
                if (mListener!=null){
                    mListener.onNegtiveClicked(CommonDialog.this);
                }
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener!=null){
                    mListener.onPositiveClicked(CommonDialog.this,type);
                }
            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.alpha = 1.0f;//设置透明度
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Width is 88% of the screen width, truncated to an int: a 1080 px screen gives (int)
        // 950.4 = 950 px. Height follows the content.
        wl.width = (int) (screenWidth * 0.88);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        dialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the clicked one, leaving only that row
                // selected. The full notifyDataSetChanged redraws both the previously selected row
                // and the new one.
                for (DialogItemEntity entity: entities){
                    entity.setSlect(false);

                }
                entities.get(position).setSlect(true);
                // type now follows the clicked row, so a later positive click reports this row's
                // item type.
                type = entities.get(position).getItemType();
                dialogAdapter.notifyDataSetChanged();
            }
        });
    }

    public CommonDialog setIcon(int resourceId) {
        imageIv.setBackgroundResource(resourceId);
        return this;
    }

    public CommonDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        positiveTv.setText(text);
        return this;
    }

    public CommonDialog setNegtiveText(String text) {
        negtiveTv.setText(text);
        return this;
    }

    public CommonDialog setNegtiveVisible(int visible) {
        negtiveTv.setVisibility(visible);
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        titleTv.setTextColor(color);
        return this;
    }

    public CommonDialog setPositiveTextColor(int color) {
        positiveTv.setTextColor(color);
        return this;
    }

    public CommonDialog setNegtiveTextColor(int color) {
        negtiveTv.setTextColor(color);
        return this;
    }

    /**
     * Removes everything inside the parent layout and puts contentView in its place.
     */
    public CommonDialog setCustomContentView(View contentView) {
        common_dialog_parent.removeAllViews();
        common_dialog_parent.addView(contentView);
        return this;
    }

    public interface OnBtnClickListener {
        /**
         * type is the item type of the row selected at the moment of the click, or -1 if the list
         * was empty.
         */
        public void onPositiveClicked(CommonDialog dialog,int type);

        public void onNegtiveClicked(CommonDialog dialog);
    }

}
