/*
 * Binds a caller-owned list of material entries to ListView rows, one row per entry, and reuses
 * inflated rows through a holder kept in each view's tag. For each position, getView picks one of
 * two image views from the entry's type string. It loads the thumbnail through Glide for video and
 * photo entries and fills three text views from the entry.
 */
package com.neusoft.report.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.materialbank.entity.MaterialBankInfoEntity;

import java.util.List;

/**
 * 素材库列表 适配器
 */
public class MaterialBankListAdapter extends BaseAdapter {
    /**
     * This is the list object the caller passed in, not a copy. It must be non-null, since
     * getCount and getView index it directly, and changes to it reach the screen after
     * notifyDataSetChanged.
     */
    private List<MaterialBankInfoEntity> dataList = null;

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the sizes from the text_size_listview_title array and an index from the stored
     * "wordSize" setting, with 1 passed as its default. Both are read once in the constructor, so
     * a later change to that setting needs a new adapter.
     */
    private int[] titleSizeArr;
    private int sizeIndex;
    public MaterialBankListAdapter(Context context, List<MaterialBankInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The row position doubles as its id, so ids shift when entries are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRepthe viewHolderRepthe = null;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a new holder. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolderRepthe = new ViewHolderRepthe();
            convertView = mInflater.inflate(R.layout.material_bank_list_item,
                    null);

            viewHolderRepthe.linearLayout_bao = (RelativeLayout) convertView.findViewById(R.id.linearLayout_bao);
            viewHolderRepthe.image_material = (ImageView) convertView.findViewById(R.id.image_material);
            viewHolderRepthe.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            viewHolderRepthe.txt_origination = (TextView) convertView
                    .findViewById(R.id.txt_origination);
            viewHolderRepthe.txt_username = (TextView) convertView
                    .findViewById(R.id.txt_username);
            viewHolderRepthe.image_dis = (ImageView) convertView.findViewById(R.id.image_dis);
            convertView.setTag(viewHolderRepthe);
        } else {
            viewHolderRepthe = (ViewHolderRepthe) convertView.getTag();
        }
        // 设置数据
        MaterialBankInfoEntity entity = dataList.get(position);

        // Every branch sets both image views' visibility because recycled rows keep their last
        // state. VIDEO and PHOTO show the Glide thumbnail, with material_bank_bg as both
        // placeholder and error image, while TEXT, AUDIO and FILE show image_dis instead. The type
        // must be non-null, and any other value leaves both views as the recycled row had them.
        if (entity.getType().equals("VIDEO")){
            viewHolderRepthe.image_dis.setVisibility(View.GONE);
            viewHolderRepthe.image_material.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(entity.getThumbnailUrl()).placeholder(R.drawable.material_bank_bg).error(R.drawable.material_bank_bg).into(viewHolderRepthe.image_material);

        }else if (entity.getType().equals("PHOTO")){
            viewHolderRepthe.image_dis.setVisibility(View.GONE);
            viewHolderRepthe.image_material.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(entity.getThumbnailUrl()).placeholder(R.drawable.material_bank_bg).error(R.drawable.material_bank_bg).into(viewHolderRepthe.image_material);
        }else if (entity.getType().equals("TEXT")){
            viewHolderRepthe.image_dis.setVisibility(View.VISIBLE);
            viewHolderRepthe.image_material.setVisibility(View.GONE);
        }else if (entity.getType().equals("AUDIO")){
            viewHolderRepthe.image_dis.setVisibility(View.VISIBLE);
            viewHolderRepthe.image_material.setVisibility(View.GONE);
        }else if (entity.getType().equals("FILE")){
            viewHolderRepthe.image_dis.setVisibility(View.VISIBLE);
            viewHolderRepthe.image_material.setVisibility(View.GONE);
        }

        viewHolderRepthe.txt_name.setText(entity.getTitle());
        viewHolderRepthe.txt_origination.setText(entity.getOrigination());
        // txt_username receives the entry's created time.
        viewHolderRepthe.txt_username.setText(entity.getCreatedTime());

        setTextSize(viewHolderRepthe);

        return convertView;
    }

    private void setTextSize(ViewHolderRepthe viewHolderRepthe) {
    }

    class ViewHolderRepthe {
        private RelativeLayout linearLayout_bao;
        private ImageView image_material;
        private TextView txt_name;
        private TextView txt_origination;
        private TextView txt_username;
        private ImageView image_dis;
    }
}
