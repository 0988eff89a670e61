/*
 * Lists official accounts found by a search, highlights the matched text in each name and
 * introduction, loads each avatar asynchronously, and opens the account's detail screen when a row
 * is tapped. setList replaces the rows and the search string together and then refreshes the list.
 * getView reads both to build the highlighted text. Avatar callbacks check a URL tag on the image
 * view, so a late image lands only on the row it was requested for.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class OfficialAccountSearchAdapter extends BaseAdapter {
    private Context mContext;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * The text matched against names and introductions. It is replaced on each setList, so
     * highlighting follows the latest query.
     */
    private String searchStr;

    class ViewHolder {
        private CircleImageView ivAvatar;
        private TextView tvName;
        private TextView tvIntro;
    }

    /**
     * The adapter's own list. setList copies entries into it, so later changes to the caller's
     * list do not alter the rows.
     */
    private List<OfficialAccountsVO> list = new ArrayList<>();

    public OfficialAccountSearchAdapter(Context context, String searchStr) {
        this.imageLoader = ImageLoader.getInstance();
        this.mContext = context;
        this.searchStr = searchStr;
        // Avatar loading options: an empty or failed URI falls back to the default person icon,
        // and bitmaps are cached in memory and on disk. Images are decoded at a power-of-two
        // sample size and stored as RGB_565, which uses two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(0) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_person_small)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_person_small)     // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()  // 设置下载的图片是否缓存在内存中
                .cacheOnDisc()  // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * 设置并刷新数据源
     *
     * @param newList
     */
    public void setList(List<OfficialAccountsVO> newList, boolean fold, String searchStr) {
        this.searchStr = searchStr;
        list.clear();
        // With fold set and more than three results, only the first three are kept. For example,
        // five results give three rows, while exactly three results with fold give all three,
        // because the check is strictly greater than three.
        if (fold && newList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                list.add(newList.get(i));
            }
        } else {
            list.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.official_search_item, null);
            holder = new ViewHolder();
            holder.ivAvatar = view.findViewById(R.id.ivAvatar);
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvIntro = view.findViewById(R.id.tvIntro);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OfficialAccountsVO officialAccounts = list.get(i);
        String name = officialAccounts.getName();
        String intro = officialAccounts.getIntroduction();
        try {
            // Matching is case-insensitive, and the span covers searchStr.length() characters from
            // the first hit. For example, the name Weekly Notes with search notes gives position 7
            // and a green span over characters 7 to 12.
            int position = name.toLowerCase().indexOf(searchStr.toLowerCase());
            if (position > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green));
                builder.setSpan(greenSpan, position, position + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvName.setText(builder);
            } else {
                holder.tvName.setText(name);
            }

            // The introduction is highlighted independently in the same way, so a match can be
            // shown there even when the name has none.
            int intro_position = intro.toLowerCase().indexOf(searchStr.toLowerCase());
            if (intro_position > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(intro);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green));
                builder.setSpan(greenSpan, intro_position, intro_position + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvIntro.setText(builder);
            } else {
                holder.tvIntro.setText(intro);
            }
        } catch (Exception e) {
            holder.tvName.setText(name);
            holder.tvIntro.setText(intro);
            e.printStackTrace();
        }

        String avatar = UrlConstant.getOfficialAccountsAvatarUrlLarge(list.get(i).getAvatar());
        if (NMafStringUtils.isNotEmpty(avatar)) {
            final ImageView mImageView = holder.ivAvatar;
            // Tagging the image view with the requested URL lets the callbacks below ignore
            // results that arrive after the recycled view was bound to another account's URL.
            holder.ivAvatar.setTag(R.id.tag_msg, avatar);
            imageLoader.loadImage(avatar, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure resets the view to the default icon only if the view still carries
                    // the URL that failed.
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
        // 点击列表跳转至详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is looked up in the current list at click time, not captured when
                // the row was bound.
                OfficialAccountDetailActivity.actionStart(mContext, list.get(i).getId());
            }
        });
        return view;
    }
}
