/*
 * Renders sign-in members in a ListView, one row per MeetingSignMemberInfo, with avatar and name.
 * Signed members also get a signed icon and a formatted sign-in time. The presenter swaps the
 * backing list through updateData when the user switches between all and unsigned members.
 * clearResources drops the list and context at teardown, after which the adapter must not be used.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.TimeUtil;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetingSignMemberAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: updateData copies entries into it rather than keeping the caller's
     * list, so clearing it leaves the presenter's lists intact.
     */
    List<MeetingSignMemberInfo> mDataList;
    private Context mContext;
    private DisplayImageOptions optionsAvatar;

    public MeetingSignMemberAdapter(Context context){
        mContext = context;
        mDataList = new ArrayList<>();
        // Avatars are cached in memory only, downsampled by powers of two and decoded as RGB_565.
        // The default person icon is shown for empty, loading and failed URLs.
        optionsAvatar = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows carry no stable identifier across list swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Recycled rows are reused as they are, so every branch below must reset each view's
            // visibility and content.
            convertView = View.inflate(mContext, R.layout.meeting_sign_mem_adapter_layout, null);
        }
        MeetingSignMemberInfo item = mDataList.get(position);
        final CircleImageView memberAvatar = (CircleImageView) ViewHolder.get(convertView, R.id.meeting_sign_member_icon);
        if (memberAvatar != null){
            String url = UrlConstant.getUserAvatarUrlSmall(item.getMemberId());
            // The URL is stored as the view's tag so the loader callbacks can tell whether the row
            // has since been recycled for another member. A load whose URI no longer matches the
            // tag is ignored.
            memberAvatar.setTag(url);
            ImageLoader.getInstance().displayImage(url, memberAvatar, optionsAvatar,
                    new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason failReason){
                            boolean isEqual = uri.equals(memberAvatar.getTag());
                            if (isEqual) {
                                memberAvatar.setBackgroundResource(R.drawable.icon_default_person_small);
                            }
                        }
                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                            boolean isEqual = uri.equals(memberAvatar.getTag());
                            if (isEqual) {
                                memberAvatar.setImageBitmap(bitmap);
                            }
                        }
                    }
                   );
        }
        TextView memberNameText = (TextView) ViewHolder.get(convertView, R.id.meeting_sign_member_name);
        if (memberNameText != null){
            memberNameText.setText(item.getMemberName());
        }
        TextView signTimeText = (TextView) ViewHolder.get(convertView, R.id.meeting_sign_signed_time);
        ImageView signedStatusIcon = (ImageView) ViewHolder.get(convertView, R.id.meeting_signed_status_icon);
        int signStatus = item.getSignedStatus();
        // Only status 1 counts as signed. Any other value hides the time and icon, which matches
        // the presenter's unsigned filter.
        if (1 == signStatus){
            signTimeText.setVisibility(View.VISIBLE);
            signedStatusIcon.setVisibility(View.VISIBLE);
            String signTime = item.getSignedTime();
            if (signTimeText != null){
                // An empty signed time shows the literal 0. Otherwise the string must be a decimal
                // long; it is formatted as yyyy-MM-dd HH:mm and inserted into the
                // meeting_signed_time template. A non-numeric value throws NumberFormatException
                // from getView.
                String text = "0";
                if (!TextUtils.isEmpty(signTime)){
                    CharSequence formattedTime = TimeUtil.fomateTime(Long.valueOf(signTime),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    text = String.format(ResourcesUtil.getString(R.string.meeting_signed_time),formattedTime.toString());
                }
                signTimeText.setText(text);
            }
        }else {
            signTimeText.setVisibility(View.GONE);
            signedStatusIcon.setVisibility(View.GONE);
        }
         return convertView;
    }
    /**
     * 更新数据
     */
    public void updateData(List<MeetingSignMemberInfo> list){
        // The old rows are cleared before copying, and notifyDataSetChanged then redraws the list.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 资源释放
     */
    public void clearResources(){
        // Once mDataList is null, getCount and updateData can no longer be called, so this belongs
        // only in teardown.
        if (mDataList != null){
            mDataList.clear();
            mDataList = null;
            mContext = null;
        }
    }
}
