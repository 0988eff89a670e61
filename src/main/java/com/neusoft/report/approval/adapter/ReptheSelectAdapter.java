/*
 * Binds report entries to the same approval row layout, but the authority function that decides
 * which rows can be selected is chosen by the caller. The constructor queries the authority
 * entries for that function once. getView fills name, status tag, department, person and date. It
 * shows the checkbox container only when select mode is on and the row's topic library id matches
 * an entry's lib id path. Checkbox taps forward the position to the callback, and ticks are
 * restored from each entity's isSelect on every bind. A select-all flag is held for the owner
 * through a getter and setter.
 */
package com.neusoft.report.approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ReptheSelectAdapter extends BaseAdapter {

    private List<ReptheInfoItemEntity> dataList = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private ReptheSelectAdapterCallback mCallback = null;
    private boolean isSelectMode;
    private List<AuthorityEntiy> asItem;

    private int[] titleSizeArr;
    private int sizeIndex;
    /**
     * Rows take their tick from each entity's isSelect, not from this flag, so select-all shows on
     * rows only through those entity values.
     */
    private boolean isSelectAll;

    public ReptheSelectAdapter(Context context, List<ReptheInfoItemEntity> list,
                               ReptheSelectAdapterCallback callback, boolean isSelectMode, Constant.AUTHORITY_FUCTION fuction) {
        this.mContext = context;
        // The function passed in selects which authority entries enable checkboxes; a null result
        // means no row gets one.
        asItem = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(fuction);
        if (list != null) {
            dataList = list;
        } else {
            dataList = new ArrayList<>();
        }
        if (list != null) {
            dataList = list;
        } else {
            dataList = new ArrayList<>();
        }
        this.isSelectMode = isSelectMode;
        this.mCallback = callback;
        mInflater = LayoutInflater.from(mContext);
        titleSizeArr = context.getResources().getIntArray(
                R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(context,
                "wordSize", 1);
    }

    public ReptheSelectAdapterCallback getmCallback() {
        return mCallback;
    }


    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Only stores the flag; the list needs a refresh for rows to change.
     */
    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    /**
     * Stores the flag only; nothing is re-bound or changed in the entities here.
     */
    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        // Position is returned as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // New rows are inflated with no parent and their view lookups cached in a holder; recycled
        // rows reuse that holder from the tag.
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.repthe_bao_approval_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.linearLayout_bao = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_bao);
            viewHolder.image_bao = (ImageView) convertView
                    .findViewById(R.id.image_bao);
            viewHolder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            viewHolder.txt_group_name = (TextView) convertView
                    .findViewById(R.id.txt_group_name); // 报送单位
            viewHolder.txt_date = (TextView) convertView
                    .findViewById(R.id.txt_date);
            viewHolder.txt_repthe_status_name = (TextView) convertView
                    .findViewById(R.id.txt_repthe_status_name); // 报道状态
            viewHolder.linearLayout_checkbox = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_checkbox);
            viewHolder.cbCheckBox = (CheckBox) convertView
                    .findViewById(R.id.cbCheckBox);
            viewHolder.txt_person = (TextView) convertView
                    .findViewById(R.id.txt_person); // 报送人
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReptheInfoItemEntity dao = (ReptheInfoItemEntity) dataList
                .get(position);
        viewHolder.txt_name.setText(dao.getReptheName());
        viewHolder.txt_repthe_status_name.setText(dao.getReptheStatusName()); // 报道状态
        // "3" gets the selected tag colour and shape; null or any other status gets the unselected
        // style, which also resets a recycled row.
        if ("3".equals(dao.getReptheStatus())) {
            viewHolder.txt_repthe_status_name.setTextColor(
                    mContext.getResources().getColor(
                            R.color.textviews_tag_select));
            viewHolder.txt_repthe_status_name.setBackground(
                    mContext.getResources().getDrawable(
                            R.drawable.textview_tag_shape_select));
        } else {
            viewHolder.txt_repthe_status_name.setTextColor(
                    mContext.getResources().getColor(
                            R.color.textviews_tag_unselect));
            viewHolder.txt_repthe_status_name.setBackground(
                    mContext.getResources().getDrawable(
                            R.drawable.textview_tag_shape_unselect));
        }
        viewHolder.txt_group_name.setText(dao.getApprovalDeptName()); // 报送单位
        viewHolder.txt_person.setText(dao.getRepthePersonName()); // 报送人
        String time = "";
        // Only positive times are formatted as year-month-day; zero or negative leaves the date
        // empty.
        if (0 < dao.getReptheTime()) {
            time = DateUtil.getStringDateTimeFromLong(dao.getReptheTime(),
                    "yyyy-MM-dd");
        }
        viewHolder.txt_date.setText(time); // 报送时间
        String chooseStatus = dao.getChooseStatus();
        boolean isHasAuthority = false;
        if (this.asItem != null) {
            for (AuthorityEntiy qx : this.asItem) {
                if (dao.getTopicLibId().equals(qx.getLibIdPath())) {
                    isHasAuthority = true;
                    break;
                }
            }
        }
        // Only the container's visibility is toggled; the checkbox's own visibility is never set
        // here, so it keeps the layout's setting.
        if (!isSelectMode || !isHasAuthority) {
            viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
        } else {
            viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
            // Reset each bind because a recycled row keeps the previous tick; only "1" ticks the
            // box.
            viewHolder.cbCheckBox.setChecked("1".equals(dao.getIsSelect()));
            // Each bind installs a listener bound to this position, so a reused view reports its
            // current row.
            viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onItemClick(position);
                }
            });
        }

        // 图片
        if (dao.getReptheThumbnail() == null
                || "".equals(dao.getReptheThumbnail())) {
            // Null or empty thumbnails hide the whole image area instead of showing a placeholder.
            viewHolder.linearLayout_bao.setVisibility(View.GONE);
            viewHolder.image_bao.setBackgroundResource(R.drawable.no_photo);
        } else {
            viewHolder.linearLayout_bao.setVisibility(View.VISIBLE);
            // Request options come from Constant.getBdzhThumbnailOptions, so any placeholder or
            // error image is set there rather than here.
            Glide.with(mContext).load(dao.getReptheThumbnail()).apply(Constant.getBdzhThumbnailOptions(mContext)).into(viewHolder.image_bao);
        }
        setTextSize(viewHolder);
        return convertView;
    }


    private void setTextSize(ViewHolder viewHolder) {
    }

    /**
     * Caches the row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class ViewHolder {
        private ImageView image_bao;
        private LinearLayout linearLayout_bao;
        private TextView txt_name;
        private TextView txt_group_name; // 单位
        private TextView txt_date; // 时间
        private LinearLayout linearLayout_checkbox; // 选择按钮
        public CheckBox cbCheckBox; // 选择按钮
        private TextView txt_repthe_status_name; // 报道状态
        private TextView txt_person; //申请人
    }

    /**
     * Implemented by the owner, which receives the adapter position of the tapped checkbox.
     */
    public interface ReptheSelectAdapterCallback {
        void onItemClick(int pos);
    }
}
