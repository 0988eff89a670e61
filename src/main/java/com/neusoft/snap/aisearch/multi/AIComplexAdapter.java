/*
 * Shows the combined search list, where section title rows and item rows are mixed together. Each
 * row's show type is used directly as its view type, so titles and items get different holders and
 * layouts. Item rows pick their avatar and their click action from the AI type: articles open a
 * tokenized web page, groups open the group, and experts and users go through an AI contact
 * permission check before the contact detail page opens. The list comes from
 * AIComplexActivity.makeDataList and is replaced as a whole through setDataList.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.aisearch.AIUtils;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AIComplexAdapter extends RecyclerView.Adapter<AIComplexAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Row kinds; getItemViewType returns these values, and onCreateViewHolder treats TITLE_TYPE as
     * a title and any other value as an item.
     */
    public static final int TITLE_TYPE = 1;
    public static final int ITEM_TYPE = 2;
    /**
     * Values for an item's AI type, which select its avatar source in onBindViewHolder and its
     * action in onClick.
     */
    public static final int COMPLEX_EXPERT = 101;
    public static final int COMPLEX_GROUP = 102;
    public static final int COMPLEX_ARTICLE = 103;
    public static final int COMPLEX_USER = 104;
    private List<AIComplexVO> mDataList;
    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Shared image loader instance; the two option sets differ only in the placeholder shown while
     * loading, for an empty URI and on failure.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions optionsOther;
    private DisplayImageOptions optionsAvatar;

    public AIComplexAdapter(Context ctx) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
        optionsOther = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.chat_ai_multiple_group_icon)
                .showImageOnFail(R.drawable.chat_ai_multiple_group_icon)
                .showImageOnLoading(R.drawable.chat_ai_multiple_group_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        optionsAvatar = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setDataList(List<AIComplexVO> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHolder;
        // The int argument is the view type from getItemViewType, that is, the row's show type.
        if (i == TITLE_TYPE) {
            viewHolder = new TitleViewHolder(mInflater.inflate(R.layout.groups_list_head, viewGroup, false));
        } else {
            View inflate = mInflater.inflate(R.layout.item_ai_multi_result_layout, viewGroup, false);
            // Only item rows get the click listener, so title rows do nothing when tapped.
            inflate.setOnClickListener(this);
            viewHolder = new ItemViewHolder(inflate);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AIComplexVO vo = mDataList.get(position);
        int showType = vo.getShowType();
        // The cast in each branch depends on onCreateViewHolder having built the holder that
        // matches the same show type.
        if (showType == TITLE_TYPE) {
            ((TitleViewHolder) holder).titleTv.setText(vo.getName());
        } else {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.rootView.setTag(vo);
            // Articles use a fixed icon, groups load by group ID, and experts and users load the
            // small user avatar by user ID. Any other AI type leaves whatever image the recycled
            // holder already shows.
            if (vo.getAiType() == COMPLEX_ARTICLE) {
                vh.avatar.setImageResource(R.drawable.chat_ai_ohwyaa_article_icon);
            } else if (vo.getAiType() == COMPLEX_GROUP) {
                imageLoader.displayImage(UrlConstant.getGroupAvatarUrl(vo.getId()), vh.avatar, optionsOther);
            } else if (vo.getAiType() == COMPLEX_EXPERT || vo.getAiType() == COMPLEX_USER) {
                imageLoader.displayImage(UrlConstant.getUserAvatarUrlSmall(vo.getId()), vh.avatar, optionsAvatar);
            }
            vh.nameTv.setText(vo.getName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The show type is the view type, so every item in the list must carry TITLE_TYPE or
        // ITEM_TYPE.
        return mDataList.get(position).getShowType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps the RecyclerView safe before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(final View view) {
        final AIComplexVO aiComplexVO = (AIComplexVO) view.getTag();
        if (aiComplexVO != null) {
            if (aiComplexVO.getAiType() == COMPLEX_ARTICLE) {
                // The article opens only after a token is fetched; a failed fetch is ignored
                // without a message.
                TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onGetTokenSuccess(String ohwyaaToken) {
                        // The token is added as a urlToken parameter joined with "&", and the item
                        // name is used as the page title.
                        H5AppActivity.gotoActivity(mCtx, aiComplexVO.getBlogUr() + "&urlToken=" + ohwyaaToken, aiComplexVO.getName());
                    }

                    @Override
                    public void onGetTokenFailed(String errMsg) {

                    }
                });
            } else if (aiComplexVO.getAiType() == COMPLEX_GROUP) {
                // Passes the membership flag, group ID, the literal type "group", the name, the
                // creator ID and the group avatar URL to open the group.
                MessageUtil.gotoGroup(mCtx, aiComplexVO.isBelongFlag(), aiComplexVO.getId(), "group", aiComplexVO.getName(),
                        aiComplexVO.getCreatorId(), UrlConstant.getGroupAvatarUrl(aiComplexVO.getId()));
            } else if (aiComplexVO.getAiType() == COMPLEX_EXPERT || aiComplexVO.getAiType() == COMPLEX_USER) {
                final String userId = aiComplexVO.getId();
                gotoAIContactPage(userId);
                // After starting the contact flow, it removes this user's small avatar from the
                // image cache by its URL.
                SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlSmall(userId));
            }
        }
    }

    static class ItemViewHolder extends ViewHolder{
        View rootView;
        CircleImageView avatar;
        TextView nameTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_ai_root);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_ai_avatar);
            nameTv = (TextView) itemView.findViewById(R.id.item_ai_name);
        }
    }

    static class TitleViewHolder extends ViewHolder{
        TextView titleTv;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.group_head_name);
        }
    }

    /**
     * Common base type so that onCreateViewHolder and onBindViewHolder can return and accept
     * either holder subclass.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The permission check decides the result: success opens contact details for userId, denial
     * shows a toast, and a failed check shows the network error toast.
     */
    private void gotoAIContactPage(final String userId){
        AIUtils.gotoAIContactPage(userId, new AIUtils.AIPermissionCallBack() {
            @Override
            public void onPermissionFailed() {
                SnapToast.showToast(mCtx, mCtx.getString(R.string.network_error));
            }

            @Override
            public void onPermissionResult(boolean isSuccess) {
                if (isSuccess) {
                    ContactUtils.ContactDetailInfo detailInfo = new ContactUtils.ContactDetailInfo();
                    detailInfo.setUserId(userId);
                    ContactUtils.goToContactDetailInfoPage(mCtx, detailInfo);
                } else {
                    // This toast uses the application context, while the other toasts here use the
                    // adapter's context.
                    SnapToast.showToast(SnapApplication.context, R.string.ai_contact_permission_denied);
                }
            }
        });
    }

}
