/*
 * Backs the language ListView with a list of LanguageVO rows, each drawn as a name plus a check
 * icon that is visible only when the row is selected. The presenter fills it through
 * updateLanguageList, moves the check with refreshSelectedLanguage, and empties it with
 * clearResources. mLastSelectedPos is learned while rows are drawn, so the previously checked row
 * is found through getView rather than by searching the data.
 */
package com.neusoft.snap.setting.multilanguage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多语言设置适配器
 */
public class MultiLanguageAdapter extends BaseAdapter {

    private List<LanguageVO> mLanguageList;
    private int mLayoutHeight;
    /**
     * Stays -1 until getView draws a selected row, then holds the position of the most recent
     * selected row drawn.
     */
    private int mLastSelectedPos = -1;
    private Context mContext;

    public MultiLanguageAdapter(Context context){
        mContext = context;
        mLanguageList = new ArrayList<LanguageVO>();
        // Row height is resolved once from the dimension resource and applied to each newly
        // inflated row.
        mLayoutHeight = (int)mContext.getResources().getDimension(R.dimen.setting_row_height);
    }

    @Override
    public int getCount() {
        return mLanguageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLanguageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.multi_language_adapter_layout, null);
            // Rows are inflated with a null parent, so these params give them full width and the
            // fixed row height; recycled views keep the params they already have.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mLayoutHeight));
        }

        LanguageVO languageVO = mLanguageList.get(position);
        TextView mLanguageName = (TextView) ViewHolder.get(convertView, R.id.multi_language_language_name);
        if (mLanguageName != null) {
            mLanguageName.setText(languageVO.getLanguage());
        }
        ImageView mSelectedIcon = (ImageView) ViewHolder.get(convertView, R.id.multi_language_selected_icon);
        if (mSelectedIcon != null) {
            if (languageVO.isSelected()) {
                mSelectedIcon.setVisibility(View.VISIBLE);
                // Drawing has this side effect: it records which row shows the check, and
                // refreshSelectedLanguage reads that position later.
                mLastSelectedPos = position;
            } else {
                mSelectedIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 从数据源更新界面图表
     * @param list
     */
    public void updateLanguageList(List<LanguageVO> list){
        if(mLanguageList != null){
            mLanguageList.clear();
            mLanguageList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 适配器被选中的语言图表
     * @param selectedPos 被选中的语言图标位置
     */
    public void refreshSelectedLanguage(int selectedPos){
        if(selectedPos >=0 && selectedPos <= mLanguageList.size()){
            // Tapping the row that is already checked returns early without a redraw.
            if(mLastSelectedPos == selectedPos){
                return;
            }
            // The check moves from the row that getView last drew as selected to the tapped row,
            // and then the list is redrawn.
            mLanguageList.get(mLastSelectedPos).setSelected(false);
            mLanguageList.get(selectedPos).setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void clearResources(){
        if(mLanguageList != null){
            mLanguageList.clear();
            // After this the adapter holds no list, so updateLanguageList skips its work; the
            // presenter's cancel calls this.
            mLanguageList = null;
        }
    }
}
