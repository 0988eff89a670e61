/*
 * Shows official accounts grouped into sections by their sort letter, with a header for each
 * section and an avatar and name for each row; tapping a row opens that account's detail screen.
 * updateListView copies the accounts in, rebuilds the sorted section letters with initSections,
 * stores their count, and then refreshes. This order matters because getSectionCount,
 * getCountForSection and the view methods all index into sections. Each section's rows are found
 * by scanning the whole account list for a matching sort letter, so rows keep the order of the
 * list passed in.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfficialAccountsListAdapter extends SectionedBaseAdapter {

    private Context mContext;
    private List<OfficialAccountsVO> accountList = new ArrayList<>();
    /**
     * Set equal to sections.length by updateListView. It stays 0 until the first update, so no
     * sections are shown before then.
     */
    private int sectionCount = 0;
    /**
     * Sorted section letters with # always last, as built by initSections. getSections returns
     * this array itself, not a copy.
     */
    private String[] sections = new String[0];
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    class AccountViewHolder {
        private CircleImageView ivAvatar;
        private TextView tvName;
        private RelativeLayout itemView;
    }

    public OfficialAccountsListAdapter(Context mContext) {
        this.imageLoader = ImageLoader.getInstance();
        this.mContext = mContext;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public String[] getSections() {
        return sections;
    }

    public void updateListView(List<OfficialAccountsVO> list) {
        accountList.clear();
        accountList.addAll(list);
        initSections(accountList);
        sectionCount = sections.length;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns the row position within its section rather than the account object.
        return position;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return sectionCount;
    }

    @Override
    public int getCountForSection(int section) {
        // The count is the number of accounts whose sort letter equals this section's letter. It
        // is recomputed by a full scan on each call.
        if (sectionCount > 0) {
            return getMemBySortLetter(sections[section]).size();
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new AccountViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_account_list, parent, false);
            holder.ivAvatar = view.findViewById(R.id.ivAvatar);
            holder.itemView = (RelativeLayout) view.findViewById(R.id.itemView);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AccountViewHolder) view.getTag();
        }
        // The position indexes the freshly filtered list for this section's letter, so it must be
        // below getCountForSection for the same section.
        final OfficialAccountsVO officialAccountsVO = (OfficialAccountsVO) getMemBySortLetter(sections[section]).get(position);
        holder.tvName.setText(officialAccountsVO.getName());
        // 点击列表跳转至详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficialAccountDetailActivity.actionStart(mContext, officialAccountsVO.getId());
            }
        });

        String avatar = UrlConstant.getOfficialAccountsAvatarUrlLarge(officialAccountsVO.getAvatar());
        if (NMafStringUtils.isNotEmpty(avatar)) {
            final ImageView mImageView = holder.ivAvatar;
            // The URL tag lets the asynchronous callbacks drop results for a recycled row that has
            // since been bound to another account.
            holder.ivAvatar.setTag(R.id.tag_msg, avatar);
            imageLoader.loadImage(avatar, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
                        mImageView.setImageResource(R.drawable.icon_default_person_small);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        View view;
        // A section with no accounts gets the empty header layout instead of a labelled one. This
        // happens for # when no account sorts there, or when the account list is empty.
        if (getCountForSection(section) > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.groups_list_head, parent, false);
            TextView section_name = (TextView) view.findViewById(R.id.group_head_name);
            section_name.setText(sections[section]);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.groups_list_null_head, parent, false);
        }
        return view;
    }

    private List<OfficialAccountsVO> getMemBySortLetter(String Letter) {
        // A linear scan over all accounts on every call. Both getCountForSection and getItemView
        // call it, so each costs time proportional to the full list.
        List<OfficialAccountsVO> list = new ArrayList<>();
        int count = accountList.size();
        for (int i = 0; i < count; i++) {
            OfficialAccountsVO memVO = accountList.get(i);
            if (Letter.equals(memVO.getSortLetters()))
                list.add(memVO);
        }
        return list;
    }

    public void initSections(List<OfficialAccountsVO> list) {
        // 存放首字母所在的位置部分
        Map<String, Integer> sectionPos = new HashMap<String, Integer>();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String section = list.get(i).getSortLetters();
            sectionPos.put(section, i);
        }
        Set<String> keySet = sectionPos.keySet();
        Iterator<String> it = keySet.iterator();
        List<String> listKey = new ArrayList<String>();
        while (it.hasNext()) {
            String str = it.next();
            // # is left out here and appended last, so it comes after every letter regardless of
            // its natural string order.
            if (!str.equals("#")) {
                listKey.add(str);
            }
        }
        // Sorts in natural String order. For sort letters B, A, #, B, the distinct keys give A and
        // B, and the final array is A, B, #.
        Collections.sort(listKey);
        // The array is one slot larger than the letter list so # fits at the end. toArray fills
        // the leading slots and sets the slot after them to null, which the next line overwrites.
        // An empty account list gives just #, with zero rows.
        this.sections = new String[listKey.size() + 1];
        listKey.toArray(this.sections);
        sections[sections.length - 1] = "#";
    }

}
