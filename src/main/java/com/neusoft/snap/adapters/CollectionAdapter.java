/*
 * Binds a list of saved message entries to rows in a list view, picking one of eight row kinds per
 * entry by parsing the entry's JSON message text. For each position, getView classifies the entry,
 * reuses or inflates the matching layout with its holder stored as the view tag, and then fills
 * it. initCommonData fills the shared header (avatar, name, position, group, date, remark), and a
 * kind-specific branch fills the body. Parsed pieces are written back onto the CollectionResponse,
 * which is also the root view's tag, so a click hands the enriched entry to the detail screen.
 * Team discussion entries are instead converted to a TeamMainFeed and drawn with a separate team
 * layout.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.account.CollectionDetailActivity;
import com.neusoft.snap.reponse.CollectionResponse;
import com.neusoft.snap.reponse.TeamDiscussContentResponse;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.FaceTextUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list adapter and the click listener that each row's root layout registers with,
 * so every row click arrives in onClick below.
 */
public class CollectionAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<CollectionResponse> mDataList;
    /**
     * Shared image loader singleton; every avatar, thumbnail and web icon in this adapter is
     * loaded through it asynchronously into recycled image views.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * mOptions serves person avatars and image thumbnails with a default person icon;
     * mWebUrlOptions serves web link icons and article avatars with a link placeholder.
     */
    private DisplayImageOptions mOptions, mWebUrlOptions;

    public CollectionAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        // Both option sets cache in memory and on disk, downsample by powers of two, and decode as
        // RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mWebUrlOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.item_collection_web_url)
                .showImageOnFail(R.drawable.item_collection_web_url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, and asks the list view to
     * redraw every visible row.
     */
    public void setDataList(List<CollectionResponse> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be attached before setDataList is ever
        // called.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount, so the list is non-null here.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 to 7). The list view then only
        // passes a recycled view back to a row of the same kind, which keeps the holder casts in
        // getView valid.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Derives the row kind from the message JSON alone. Any message that fails to parse, or
        // matches no branch, keeps kind 0 and is drawn as plain text.
        String message = mDataList.get(position).message;
        int type = 0;
        //0: 文本
        //1: 图片
        //2: 多图
        //3: 云文件
        //4: 语音
        //5: 讨论组
        //6: WEB链接
        //7: 订阅号文章
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A message with "msgJson" is a web link only when its top-level "type" is "url"; any
            // other type stays text. For example {"type":"url","msgJson":{...},"msg":"..."} gives
            // 6.
            if (jsonObject.has("msgJson")) {
                if (jsonObject.has("type") && TextUtils.equals(jsonObject.getString("type"), "url")) {
                    type = 6;
                }
            } else if (jsonObject.has("file")) {
                // The file object's "from" value selects the kind: "file" gives voice (4),
                // "CloudFile" gives cloud file (3), "image" gives picture (1). Any other value
                // leaves kind 0.
                ReceivedMessageFileBean fileBean = MyJsonUtils.fromJson(jsonObject.get("file").toString(), ReceivedMessageFileBean.class);
                if (fileBean != null) {
                    if (TextUtils.equals(fileBean.getFrom(), "file")) {
                        type = 4;
                    } else if (TextUtils.equals(fileBean.getFrom(), "CloudFile")) {
                        type = 3;
                    } else if (TextUtils.equals(fileBean.getFrom(), "image")) {
                        type = 1;
                    }
                } else {
                    // Reached when the file object does not convert to a ReceivedMessageFileBean.
                    // If its "content" converts to an article object the row is an article (7),
                    // otherwise a team discussion (5).
                    JSONObject object = new JSONObject(jsonObject.get("file").toString());
                    OfficialAccountsMsgVO articleVO = MyJsonUtils.fromJson(object.get(
                            "content").toString(), OfficialAccountsMsgVO.class);
                    if (articleVO != null) {
                        type = 7;
                    } else {
                        type = 5;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The kind is parsed again here and reused in both switches below, so inflation and
        // filling always agree for this row.
        int type = getItemViewType(position);
        TextViewHolder textViewHolder = null;
        ImageViewHolder imageViewHolder = null;
        FileViewHolder fileViewHolder = null;
        TeamViewHolder teamViewHolder = null;
        WebUrlViewHolder webUrlViewHolder = null;
        // A fresh view gets the layout for its kind and a new holder. Kinds 1 and 2 share the
        // image layout, and kinds 3, 4 and 7 share the file layout, with only the icon and two
        // text lines differing.
        if (convertView == null) {
            switch (type) {
                case 0: {
                    textViewHolder = new TextViewHolder();
                    convertView = mInflater.inflate(R.layout.item_collection_text, parent, false);
                    initCommonView(convertView, textViewHolder);
                    textViewHolder.contentTv = (TextView) convertView.findViewById(R.id.item_collect_text_content);
                    convertView.setTag(textViewHolder);
                }
                break;
                case 1:
                case 2: {
                    imageViewHolder = new ImageViewHolder();
                    convertView = mInflater.inflate(R.layout.item_collection_img, parent, false);
                    initCommonView(convertView, imageViewHolder);
                    imageViewHolder.contentIv = (ImageView) convertView.findViewById(R.id.item_collect_img_content);
                    convertView.setTag(imageViewHolder);
                }
                break;
                case 3:
                case 4:
                case 7: {
                    fileViewHolder = new FileViewHolder();
                    convertView = mInflater.inflate(R.layout.item_collection_file, parent, false);
                    initCommonView(convertView, fileViewHolder);
                    fileViewHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_collect_file_icon);
                    fileViewHolder.topTv = (TextView) convertView.findViewById(R.id.item_collect_file_top);
                    fileViewHolder.bottomTv = (TextView) convertView.findViewById(R.id.item_collect_file_bottom);
                    convertView.setTag(fileViewHolder);
                }
                break;
                case 5: {
                    teamViewHolder = new TeamViewHolder();
                    convertView = mInflater.inflate(R.layout.item_team_main_layout, parent, false);
                    initTeamView(teamViewHolder, convertView);
                    convertView.setTag(teamViewHolder);
                }
                break;
                case 6: {
                    webUrlViewHolder = new WebUrlViewHolder();
                    convertView = mInflater.inflate(R.layout.item_collection_web_url, parent, false);
                    initCommonView(convertView, webUrlViewHolder);
                    webUrlViewHolder.titleTv = (TextView)convertView.findViewById(R.id.item_collect_web_url_title);
                    webUrlViewHolder.urlTv = (TextView)convertView.findViewById(R.id.item_collect_web_url_url);
                    webUrlViewHolder.contentTv = (TextView)convertView.findViewById(R.id.item_collect_web_url_content);
                    webUrlViewHolder.urlImageView = (ImageView)convertView.findViewById(R.id.item_collect_web_url_icon);
                    convertView.setTag(webUrlViewHolder);
                }
                break;
                default:
                    break;
            }
        } else {
            // A recycled view already carries the holder for this kind, because the list view
            // recycles by view type; only the holder matching the kind is non-null below.
            switch (type) {
                case 0: {
                    textViewHolder = (TextViewHolder) convertView.getTag();
                }
                break;
                case 1:
                case 2: {
                    imageViewHolder = (ImageViewHolder) convertView.getTag();
                }
                break;
                case 3:
                case 4:
                case 7: {
                    fileViewHolder = (FileViewHolder) convertView.getTag();
                }
                break;
                case 5: {
                    teamViewHolder = (TeamViewHolder) convertView.getTag();
                }
                break;
                case 6: {
                    webUrlViewHolder = (WebUrlViewHolder) convertView.getTag();
                }
                break;
                default:
                    break;
            }
        }

        // The entry object itself is updated while binding, so the detail screen later receives
        // these parsed fields along with the stored message.
        CollectionResponse collectBean = mDataList.get(position);
        // Stores the computed kind on the entry so that the tag passed on click records how the
        // row was classified.
        collectBean.collectType = type;
        try {
            JSONObject jsonObject = new JSONObject(collectBean.message);
            switch (type) {
                case 0: {
                    initCommonData(textViewHolder, collectBean);
                    // A text message missing "msg" throws here, and the catch below skips the rest
                    // of this row's filling.
                    String content = jsonObject.getString("msg");
                    textViewHolder.contentTv.setText(content);
                    collectBean.textMsg = content;
                }
                break;
                case 1: {
                    initCommonData(imageViewHolder, collectBean);
                    // Stores the parsed file bean on the entry after showing its thumbnail, so a
                    // click can pass the file details on without parsing again.
                    ReceivedMessageFileBean fileBean = MyJsonUtils.fromJson(jsonObject.get("file").toString(), ReceivedMessageFileBean.class);
                    if (fileBean != null) {
                        mImageLoader.displayImage(fileBean.getThumbnailPath(), imageViewHolder.contentIv, mOptions);
                        collectBean.msgFileBean = fileBean;
                    }
                }
                break;
                case 2: {
                    initCommonData(imageViewHolder, collectBean);
                }
                break;
                case 3: {
                    initCommonData(fileViewHolder, collectBean);
                    ReceivedMessageFileBean fileBean = MyJsonUtils.fromJson(jsonObject.get("file").toString(), ReceivedMessageFileBean.class);
                    if (fileBean != null) {
                        fileViewHolder.iconIv.setImageResource(R.drawable.item_collection_file);
                        // The file name is wrapped in 《 》 brackets, e.g. "report.pdf" shows as
                        // 《report.pdf》, and the size line is formatted by SnapUtils.formatSize.
                        String fileName = "《" + fileBean.getName() + "》";
                        fileViewHolder.topTv.setText(fileName);
                        fileViewHolder.bottomTv.setText(SnapUtils.formatSize(fileBean.getSize()));
                        collectBean.msgFileBean = fileBean;
                    }
                }
                break;
                case 4: {
                    initCommonData(fileViewHolder, collectBean);
                    ReceivedMessageFileBean fileBean = MyJsonUtils.fromJson(jsonObject.get("file").toString(), ReceivedMessageFileBean.class);
                    if (fileBean != null) {
                        fileViewHolder.iconIv.setImageResource(R.drawable.item_collection_voice);
                        fileViewHolder.topTv.setText(R.string.collection_voice);
                        // Shows the clip length in seconds followed by a double quote mark, e.g.
                        // 12 seconds shows as 12".
                        fileViewHolder.bottomTv.setText(fileBean.getSecond() + "\"");
                        collectBean.msgFileBean = fileBean;
                    }
                }
                break;
                case 5: {
                    // Team rows skip initCommonData because their holder is not a ViewHolder;
                    // makeTeamFeed and initDiscussContent fill the team layout instead.
                    TeamMainFeed teamMainFeed = makeTeamFeed(collectBean);
                    initDiscussContent(teamViewHolder, teamMainFeed);
                }
                break;
                case 6: {
                    initCommonData(webUrlViewHolder, collectBean);
                    String content = jsonObject.getString("msg");
                    // The link address shown comes from the top-level "msg", while the title,
                    // description and icon come from the nested msgJson object.
                    ReceivedMessageMsgJsonBean msgJson = MyJsonUtils.fromJson(jsonObject.get("msgJson").toString(), ReceivedMessageMsgJsonBean.class);
                    if (msgJson != null) {
                        webUrlViewHolder.titleTv.setText(msgJson.title);
                        webUrlViewHolder.urlTv.setText(content);
                        webUrlViewHolder.contentTv.setText(msgJson.description);
                        mImageLoader.displayImage(msgJson.avatar, webUrlViewHolder.urlImageView, mWebUrlOptions);
                    }
                }
                break;
                case 7: {
                    JSONObject object = new JSONObject(jsonObject.get("file").toString());
                    OfficialAccountsMsgVO articleVO = MyJsonUtils.fromJson(object.get(
                            "content").toString(), OfficialAccountsMsgVO.class);
                    if (articleVO != null) {
                        // articleVO is stored before initCommonData runs, since that method reads
                        // articleVO's account avatar when the entry type is
                        // "public_account_article".
                        collectBean.articleVO = articleVO;
                        initCommonData(fileViewHolder, collectBean);
                        fileViewHolder.rootLayout.setTag(collectBean);
                        mImageLoader.displayImage(UrlConstant.
                                getOfficialArticleAvatarUrl(articleVO.getAvatar()), fileViewHolder.iconIv, mWebUrlOptions);

                        fileViewHolder.topTv.setText(articleVO.getTitle());
                        fileViewHolder.bottomTv.setText(articleVO.getBrief());
                    }
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same view is returned even when parsing failed partway through, so the row still
        // appears using whatever was already bound.
        return convertView;
    }

    /**
     * Builds a team feed item from the entry's sender fields, the message's nested "msgJson" as
     * the body, its "id" as the discussion id, and the entry's discussion group as the team id.
     */
    private TeamMainFeed makeTeamFeed(CollectionResponse collectionResponse) throws JSONException {
        TeamMainFeed mainFeed = new TeamMainFeed();
        mainFeed.sourceUserId = collectionResponse.sender;
        mainFeed.sourceUserName = collectionResponse.senderName;
        mainFeed.sourceUserPosition = collectionResponse.senderPosition;
        mainFeed.sourceUserDept = collectionResponse.senderDept;
        mainFeed.sourceUserCompany = collectionResponse.senderCompany;
        JSONObject jsonObject = new JSONObject(collectionResponse.message);
        // optJSONObject yields null when "msgJson" is absent, but getString("id") below throws
        // JSONException when "id" is missing. getView's catch then absorbs it, and the reused row
        // keeps whatever it showed before.
        JSONObject jsonMsgJson = jsonObject.optJSONObject("msgJson");
        if (null != jsonMsgJson) {
            mainFeed.bodyParameter = jsonMsgJson.toString();
        }
        mainFeed.teamId = collectionResponse.discussionGroupId;
        mainFeed.discussId = jsonObject.getString("id");
        return mainFeed;
    }

    private void initDiscussContent(TeamViewHolder holder, TeamMainFeed discuss) {
        // The team root is tagged with the TeamMainFeed, not the CollectionResponse, so this row's
        // tag has a different type from the common rows.
        holder.rootLayout.setTag(discuss);
        // 设置作者头像
        String headImgUrl = UrlConstant.getUserAvatarUrlSmall(discuss.sourceUserId);
        mImageLoader.displayImage(headImgUrl, holder.headIv, mOptions);
        holder.nameTv.setText(discuss.sourceUserName);
        holder.positionTv.setText(discuss.sourceUserPosition);
        holder.iconIv.setVisibility(View.VISIBLE);

        //处理公司部门
        if (!TextUtils.isEmpty(discuss.sourceUserCompany) && !TextUtils.isEmpty(discuss.sourceUserDept)) {
            // Both parts must be non-empty, e.g. company "A" and dept "B" show "A/B". Otherwise
            // departmentTv is cleared.
            String str = discuss.sourceUserCompany + "/" + discuss.sourceUserDept;
            holder.departmentTv.setText(str);
        } else {
            holder.departmentTv.setText("");
        }
        // The body JSON stored by makeTeamFeed is parsed here. Text and pictures are updated only
        // when both the response and its content are present.
        TeamDiscussContentResponse teamDiscussContentResponse = MyJsonUtils.fromJson(discuss.bodyParameter,
                TeamDiscussContentResponse.class);

        if (teamDiscussContentResponse != null && teamDiscussContentResponse.content != null) {

            /* 设置文字内容 */
            TeamDiscussContent content = teamDiscussContentResponse.content;
            SpannableString spannableString = FaceTextUtils.toSpannableString(mActivity, content.text);
            holder.contentTv.setText(spannableString);
            // 图片
            if (TextUtils.isEmpty(content.imgList) || content.imgList.split(",").length <= 0) {
                holder.picLayout.setVisibility(View.GONE);
            } else {
                holder.picLayout.setVisibility(View.VISIBLE);
                /* 动态添加图片显示 */
                holder.picLayout.removeAllViews();
                if (holder.picLayout.getChildCount() == 0) {
                    // 图片显示逻辑
                    String url = content.imgList;
                    String[] urls = url.split(",");
                    for (String str : urls) {
                        // Each identifier gets its own center-cropped ImageView, added in list
                        // order, with the URL built by UrlConstant.getTeamThumbImgUrl.
                        ImageView imageView = new ImageView(mActivity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.picLayout.addView(imageView);
                        // 显示缩略的图片
                        mImageLoader.displayImage(UrlConstant.getTeamThumbImgUrl(str), imageView);
                    }
                }
            }
        }
        // These three are hidden on every call, so no team row in this list shows the divider,
        // praise count or comment count.
        holder.line.setVisibility(View.GONE);
        holder.praiseNumLayout.setVisibility(View.GONE);
        holder.commentLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the header shared by every non-team kind. Each visibility is set on both branches
     * because the views may be recycled from another entry.
     */
    private void initCommonData(ViewHolder holder, CollectionResponse collectBean) {
        holder.rootLayout.setTag(collectBean);
        String headUrl = "";
        // Official account articles show the account avatar and the entry's introduce text; all
        // other entries show the sender's avatar and department.
        if (TextUtils.equals(collectBean.type, "public_account_article")) {
            headUrl = UrlConstant.getOfficialAccountsAvatarUrlMiddle(collectBean.articleVO.getPubAccountAvatar());
            holder.deptTv.setVisibility(View.VISIBLE);
            holder.deptTv.setText(collectBean.introduce);
        } else {
            headUrl = UrlConstant.getUserAvatarUrlMiddle(collectBean.sender);
            holder.deptTv.setVisibility(View.VISIBLE);
            holder.deptTv.setText(collectBean.senderDept);
        }

        // A missing or empty group name shows as an empty label rather than the text left from a
        // recycled row.
        String teamText = TextUtils.isEmpty(collectBean.discussionGroupName) ? "" : collectBean.discussionGroupName;

        String position = collectBean.senderPosition;
        String name = collectBean.senderName;

        mImageLoader.displayImage(headUrl, holder.headerIv, mOptions);

        holder.titleTv.setText(name);
        holder.positionTv.setText(position);
        holder.teamTv.setText(teamText);
        // The corner badge depends on the entry type: "teamGroup" and "groupMeeting" each get
        // their own background, and any other type hides it.
        if (TextUtils.equals("teamGroup", collectBean.type)) {
            holder.teamIconIv.setVisibility(View.VISIBLE);
            //设置团队类型的角标
            holder.teamIconIv.setBackgroundResource(R.drawable.team_icon_im_list_item);
        } else if (TextUtils.equals("groupMeeting", collectBean.type)) {
            holder.teamIconIv.setVisibility(View.VISIBLE);
            //设置会议类型的角标
            holder.teamIconIv.setBackgroundResource(R.drawable.meeting_group_icon);
        } else {
            holder.teamIconIv.setVisibility(View.GONE);
        }

        // The date line is the collection_from string followed by the entry time formatted as
        // year, month and day.
        String collectFrom = mActivity.getString(R.string.collection_from) + TimeUtils.longToString(collectBean.time, TimeUtils.FORMAT_YEAR_MONTH_DAY);
        holder.collectTimeTv.setText(collectFrom);

        // Only the first remark is shown, prefixed with collection_ps; a null, empty or blank
        // first remark hides both the remark and the divider above it.
        if (null != collectBean.remarks && collectBean.remarks.size() > 0 && !TextUtils.isEmpty(collectBean.remarks.get(0))) {
            String remark = mActivity.getString(R.string.collection_ps) + collectBean.remarks.get(0);
            holder.remarkTv.setText(remark);
            holder.remarkTv.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.remarkTv.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view of the team layout once per inflated row and registers the root for
     * clicks; getView then caches the holder as the view tag.
     */
    private void initTeamView(TeamViewHolder holder, View convertView) {
        holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_team_main_root);
        holder.rootLayout.setOnClickListener(this);
        //设置头像
        holder.headIv = (ImageView) convertView.findViewById(R.id.item_team_main_head_img);
        //设置姓名
        holder.nameTv = (TextView) convertView.findViewById(R.id.item_team_main_one);
        //设置职位
        holder.positionTv = (TextView) convertView.findViewById(R.id.item_team_main_two);
        //设置三角
        holder.iconIv = (ImageView) convertView.findViewById(R.id.item_team_main_icon);
        //设置时间
        holder.dateTv = (TextView) convertView.findViewById(R.id.item_team_main_date);
        //设置公司部门
        holder.departmentTv = (TextView) convertView.findViewById(R.id.item_team_main_three);
        //设置正文
        holder.contentTv = (TextView) convertView.findViewById(R.id.item_team_main_content);
        //设置图片
        holder.picLayout = (SnapWrapLayout) convertView.findViewById(R.id.item_team_main_imgs_layout);
        //设置赞
        holder.praiseNumLayout = (LinearLayout) convertView.findViewById(R.id.item_team_main_praise_layout);
        holder.praiseIv = (ImageView) convertView.findViewById(R.id.item_team_main_praise_iv);
        holder.praiseNumTv = (TextView) convertView.findViewById(R.id.item_team_main_praise_num);
        //设置评论
        holder.commentNumTv = (TextView) convertView.findViewById(R.id.item_team_main_comment_num);
        holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.item_team_main_comment_layout);
        //设置分割线
        holder.line = convertView.findViewById(R.id.item_team_main_line);
    }

    /**
     * Finds the header views common to the text, image, file and web link layouts, which must all
     * use these same ids; the root is registered for clicks.
     */
    private void initCommonView(View convertView, ViewHolder holder) {
        holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_collect_root);
        holder.rootLayout.setOnClickListener(this);
        holder.headerIv = (ImageView) convertView.findViewById(R.id.item_collect_head);
        holder.titleTv = (TextView) convertView.findViewById(R.id.item_collect_title);
        holder.positionTv = (TextView) convertView.findViewById(R.id.item_collect_position);
        holder.teamTv = (TextView) convertView.findViewById(R.id.item_collect_team_text);
        holder.teamIconIv = (ImageView) convertView.findViewById(R.id.item_collect_team_icon);
        holder.deptTv = (TextView) convertView.findViewById(R.id.item_collect_dept);
        holder.collectTimeTv = (TextView) convertView.findViewById(R.id.item_collect_time);
        holder.line = convertView.findViewById(R.id.item_collect_line);
        holder.remarkTv = (TextView) convertView.findViewById(R.id.item_collect_remark);
    }

    /**
     * Header fields shared by all non-team holders, so initCommonView and initCommonData can work
     * with any of the subclasses.
     */
    static class ViewHolder {
        LinearLayout rootLayout;
        ImageView headerIv;
        TextView titleTv;
        TextView positionTv;
        TextView teamTv;
        ImageView teamIconIv;
        TextView deptTv;
        TextView collectTimeTv;
        TextView remarkTv;
        View line;
    }

    private static class TextViewHolder extends ViewHolder {
        TextView contentTv;
    }

    private static class WebUrlViewHolder extends ViewHolder {
        TextView contentTv, titleTv, urlTv;
        ImageView urlImageView;
    }

    private static class ImageViewHolder extends ViewHolder {
        ImageView contentIv;
    }

    private static class FileViewHolder extends ViewHolder {
        ImageView iconIv;
        TextView topTv;
        TextView bottomTv;
    }

    /**
     * Kept separate from ViewHolder because the team layout uses its own ids and fields; it is
     * filled only by initTeamView and initDiscussContent.
     */
    private static class TeamViewHolder {
        LinearLayout rootLayout;
        ImageView headIv;
        TextView nameTv;
        TextView positionTv;
        ImageView iconIv;
        TextView dateTv;
        TextView departmentTv;
        TextView contentTv;
        SnapWrapLayout picLayout;
        LinearLayout praiseNumLayout;
        ImageView praiseIv;
        TextView praiseNumTv;
        TextView commentNumTv;
        LinearLayout commentLayout;
        View line;
    }

    @Override
    public void onClick(View view) {
        // Only the common root id is matched. Its tag is the CollectionResponse set in
        // initCommonData, and a null tag starts nothing.
        switch (view.getId()){
            case R.id.item_collect_root: {
                CollectionResponse collectionResponse = (CollectionResponse)view.getTag();
                if(null != collectionResponse){
                    Intent intent = new Intent(mActivity, CollectionDetailActivity.class);
                    // The whole entry, including the fields filled in during getView, travels to
                    // the detail screen as the extra "COLLECTION_DETAIL".
                    intent.putExtra("COLLECTION_DETAIL", collectionResponse);
                    mActivity.startActivity(intent);
                }
            }
            break;
        }
    }
}
