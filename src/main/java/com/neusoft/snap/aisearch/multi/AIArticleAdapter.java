/*
 * Shows search-result articles as a list of rows, each with a fixed article icon and the blog
 * title. Calling setDataList replaces the list and redraws everything. A click reads the
 * AIArticleVO tag stored on the row, fetches a token and then opens the article's blog URL, with
 * the token appended, in an in-app web page.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.CircleImageView;

import java.util.List;

public class AIArticleAdapter extends RecyclerView.Adapter<AIArticleAdapter.ViewHolder> implements View.OnClickListener {
    private List<AIArticleVO> mDataList;
    private Context mCtx;
    private LayoutInflater mInflater;

    public AIArticleAdapter(Context ctx) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    public void setDataList(List<AIArticleVO> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = mInflater.inflate(R.layout.item_ai_multi_result_layout, viewGroup, false);
        // One adapter instance serves as the click listener for every row, and the clicked item is
        // found through the view tag.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AIArticleVO vo = mDataList.get(position);
        // The VO is stored as the tag so that onClick can recover which article was tapped without
        // knowing its position.
        holder.rootView.setTag(vo);
        holder.avatar.setImageResource(R.drawable.chat_ai_ohwyaa_article_icon);
        holder.name.setText(vo.getBlogTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setDataList is
        // called.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View view) {
        final AIArticleVO aiArticleVO = (AIArticleVO) view.getTag();
        // A row with no AIArticleVO tag ignores the click.
        if (aiArticleVO != null) {
            // The page opens only after the token arrives; on a failed token fetch nothing
            // happens.
            TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetTokenSuccess(String ohwyaaToken) {
                    // The token is added as a urlToken parameter joined with "&", and the blog
                    // title becomes the page title.
                    H5AppActivity.gotoActivity(mCtx, aiArticleVO.getBlogUrl() + "&urlToken=" + ohwyaaToken, aiArticleVO.getBlogTitle());
                }

                @Override
                public void onGetTokenFailed(String errMsg) {

                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CircleImageView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_ai_root);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_ai_avatar);
            name = (TextView) itemView.findViewById(R.id.item_ai_name);
        }
    }
}
