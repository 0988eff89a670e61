/*
 * Lists requests to join groups. Each row shows an avatar, a request line, the group name with a
 * type suffix, and either an accept button or a status label. setDataList swaps in the list and
 * redraws it. The accept button carries the request id as its tag. The adapter handles the click
 * itself: it checks the network, posts an approval and, when the server answers code "0",
 * broadcasts a RefreshGroupApplyList event. One loading dialog, built in the constructor, is shown
 * and dismissed around each request.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequestAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ApplyGroupResponse> mDataList;
    private Context mCtx;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private String mCurrUserId;
    private SnapLoadingDialog mDialog;

    public GroupRequestAdapter(Context ctx) {
        this.mCtx = ctx;
        this.mInflater = LayoutInflater.from(ctx);

        // Rows with an empty URL or a failed download fall back to the generic group icon. Images
        // are cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.contact_group)
                .showImageOnFail(R.drawable.contact_group)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The current user id is read once here, so rows are compared against the user who was
        // signed in when the adapter was built.
        mCurrUserId = UserProfileManager.getInstance().getCurrentUserId();
        mDialog = new SnapLoadingDialog(ctx);
    }

    /**
     * Keeps the caller's list by reference and redraws at once.
     */
    public void setDataList(ArrayList<ApplyGroupResponse> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder h;
        if (v == null) {
            h = new ViewHolder();
            v = mInflater.inflate(R.layout.item_group_request, viewGroup, false);
            initView(v, h);
            v.setTag(h);
        } else {
            h = (ViewHolder) v.getTag();
        }
        ApplyGroupResponse data = mDataList.get(i);
        initData(h, data);
        return v;
    }

    private void initData(ViewHolder h, ApplyGroupResponse data) {
        // Avatar choice, traced: if the current user is the applicant, a teamGroup row uses the
        // group avatar. A groupMeeting row uses its avatar field, or the group avatar when that
        // field is empty. Any other group type gets an empty URL, so the empty-URI group icon
        // shows. When someone else applied, that applicant's small avatar is shown.
        String avatarUrl = TextUtils.equals(data.applyUserId, mCurrUserId) ? "teamGroup".equals(data.groupType) ? UrlConstant.getGroupAvatarUrl(data.groupId) : !"teamGroup".equals(data.groupType) && !"groupMeeting".equals(data.groupType) ? "" : NMafStringUtils.isEmpty(data.avatar) ? UrlConstant.getGroupAvatarUrl(data.groupId) : UrlConstant.getUserAvatarUrlSmall(data.avatar) : UrlConstant.getUserAvatarUrlSmall(data.applyUserId);
        mImageLoader.displayImage(avatarUrl, h.headIv, mOptions);

        // The applicant's name fills the format placeholder in group_apply_in.
        String requestInfo = String.format(mCtx.getString(R.string.group_apply_in), data.applyUserName);
        h.nameTv.setText(requestInfo);
        String groupName = data.groupName;
        // Team and meeting groups get a localized suffix after the name; other types show the bare
        // name.
        if ("teamGroup".equals(data.groupType)) {
            groupName = data.groupName + mCtx.getString(R.string.team_group_name);
        } else if ("groupMeeting".equals(data.groupType)) {
            groupName = data.groupName + mCtx.getString(R.string.meeting_group_name);
        }
        h.groupNameTv.setText(groupName);
        // Status "0" is pending, so only the accept button shows. Statuses "1" to "5" hide the
        // button with INVISIBLE, which keeps its space, and show a label. "1" and "4" read as
        // agreed, "2" as refused and "3" as waiting, all in gray; "5" reads as refused in red.
        if (TextUtils.equals(data.status, "0")) {
            h.addBtn.setVisibility(View.VISIBLE);
            h.statusTv.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.status, "1")) {
            h.addBtn.setVisibility(View.INVISIBLE);
            h.statusTv.setVisibility(View.VISIBLE);
            h.statusTv.setTextColor(ContextCompat.getColor(mCtx,R.color.text_gray));
            h.statusTv.setText(mCtx.getString(R.string.group_agree));
        } else if (TextUtils.equals(data.status, "2")) {
            h.addBtn.setVisibility(View.INVISIBLE);
            h.statusTv.setVisibility(View.VISIBLE);
            h.statusTv.setText(R.string.group_refuse);
            h.statusTv.setTextColor(ContextCompat.getColor(mCtx,R.color.text_gray));
        } else if (TextUtils.equals(data.status, "3")) {
            h.addBtn.setVisibility(View.INVISIBLE);
            h.statusTv.setVisibility(View.VISIBLE);
            h.statusTv.setTextColor(ContextCompat.getColor(mCtx,R.color.text_gray));
            h.statusTv.setText(R.string.group_wait);
        } else if (TextUtils.equals(data.status, "4")) {
            h.addBtn.setVisibility(View.INVISIBLE);
            h.statusTv.setVisibility(View.VISIBLE);
            h.statusTv.setTextColor(ContextCompat.getColor(mCtx,R.color.text_gray));
            h.statusTv.setText(R.string.group_agree);
        } else if (TextUtils.equals(data.status, "5")) {
            h.addBtn.setVisibility(View.INVISIBLE);
            h.statusTv.setVisibility(View.VISIBLE);
            h.statusTv.setTextColor(ContextCompat.getColor(mCtx,R.color.group_request_refused_red_color));
            h.statusTv.setText(R.string.group_has_refuse);
        }
        // The tag is reset on each bind so a recycled button always carries the id of the request
        // its row now shows.
        h.addBtn.setTag(data.applyId);

    }

    private void initView(View v, ViewHolder h) {
        h.headIv = (CircleImageView) v.findViewById(R.id.item_group_request_head);
        h.nameTv = (TextView) v.findViewById(R.id.item_group_request_title);
        h.groupNameTv = (TextView) v.findViewById(R.id.item_group_request_group_name);
        h.addBtn = (Button) v.findViewById(R.id.item_group_request_add);
        h.statusTv = (TextView) v.findViewById(R.id.item_group_request_status);
        // The adapter is the single listener for every row's button, so the request is identified
        // by the tag, not by position.
        h.addBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before anything else, so an offline tap only raises a toast and sends nothing.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(mCtx, mCtx.getString(R.string.network_error));
            return;
        }
        switch (v.getId()) {
            case R.id.item_group_request_add:
                String applyId = (String) v.getTag();
                // A null or empty id sends nothing.
                if (!TextUtils.isEmpty(applyId)) {
                    requestAgree(applyId);
                }
                break;
        }
    }

    private void requestAgree(String applyId) {
        // Status "1" with an empty message marks the request as approved.
        RequestParams requestParams = new RequestParams();
        requestParams.put("applyId", applyId);
        requestParams.put("status", "1");
        requestParams.put("message", "");
        SnapHttpClient.postDirect(UrlConstant.getGroupApplyUpdateUrl(), requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.show();
            }

            @Override
            public void onSuccess(JSONObject result) {
                mDialog.dismiss();
                try {
                    SnapToast.showToast(mCtx, result.getString("msg"));
                    String code = result.getString("code");
                    if (TextUtils.equals("0", code)) {
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.RefreshGroupApplyList);
                        UIEventManager.getInstance().broadcast(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure only closes the dialog; no message is shown.
                mDialog.dismiss();
            }
        });
    }


    static class ViewHolder {
        CircleImageView headIv;
        TextView nameTv;
        TextView groupNameTv;
        Button addBtn;
        TextView statusTv;
    }
}
