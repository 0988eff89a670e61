/*
 * Binds a list of FeedListVO feed items to rows of a scrolling list. For each row it fills in the
 * avatar, name, text, badge, image, counts, scope, place and attachment, and it wires taps to open
 * the detail, topic, profile, map and image screens. Boolean arrays indexed by position hold
 * support and favorite state and a one-shot icon animation flag, and getView rewrites the state
 * arrays from each item's flags on every bind, so the item strings decide what a row shows.
 * Support and favorite taps call FeedOperateUtil, update the item when the call succeeds, mark the
 * row for animation and call notifyDataSetChanged to redraw. Public methods such as favorPublic
 * and commentPublic adjust one item by position and refresh, and several tap handlers share one
 * timestamp so that taps under one second apart are dropped.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.PersonalNewHomePageActivity;
import com.neusoft.snap.activities.feed.TopicActivity;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.utils.FeedOperateUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.TimeUtil;
import com.neusoft.snap.utils.textclick.StringItem;
import com.neusoft.snap.utils.textclick.TextClick;
import com.neusoft.snap.utils.textclick.TextClickInterface;
import com.neusoft.snap.vo.FeedListVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row count follows the list passed in, which is kept by reference, so changes the caller makes to
 * it appear after notifyDataSetChanged.
 */
public class FeedListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<FeedListVO> list;
    /**
     * One shared ImageLoader loads avatars with options and feed thumbnails with options2.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    /**
     * This array and the three other boolean arrays are indexed directly by row position, so any
     * position bound or tapped must be below their length of 5000.
     */
    private boolean[] isSupports; // 记录是否已坐了赞操作
    private boolean[] isFavorites; // 记录是否已坐了收藏操作

    /**
     * Holds the holder of the row most recently bound by getView; the listeners capture a position
     * instead of reading this field.
     */
    ViewHolder holder = null;
    private String supportAmount;
    private int actFlag;// 用于判断当前页面是否在团队页面（0在动态页面，1在团队页面）
    Intent intent;
    private String createTime;
    private String SUPPORT_URL = "feed/support"; // 点赞
    private String SUPPORT_URL_CANCEL = "feed/unsupport"; // 取消点赞
    private String FAVORITE_URL = "feed/favorite/declare"; // 收藏
    private String FAVORITE_URL_CANCEL = "feed/favorite/cancel"; // 取消收藏

    /**
     * Set for the single row whose icon was just tapped; getView plays the animation on that row
     * once and then clears the flag.
     */
    private boolean[] isAnimSupp; // 记录点赞标识
    private boolean[] isAnimFav; // 记录收藏标识
    /**
     * A single Animation object is shared by every row's support and favorite icon.
     */
    private Animation favorAnimation; // 点赞和收藏动画
    private boolean isPersonal = false; // 判断个人动态
    private boolean isFromContact = false; // 来自通讯录
    /**
     * Time in milliseconds of the last accepted tap, shared by the row, topic, name and user-home
     * handlers; a guarded tap within 1000 ms of it is ignored.
     */
    private long mDoubleClickTime = 0;	//快速点击时间

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /**
     * With this form isPersonal and isFromContact stay false, so the detail intents built later
     * carry neither extra and user taps open the personal home page.
     */
    public FeedListAdapter(Context context, ArrayList<FeedListVO> list, int actFlag) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        isSupports = new boolean[5000];
        isFavorites = new boolean[5000];
        isAnimSupp = new boolean[5000];
        isAnimFav = new boolean[5000];
        // Avatar options show the default person icon while loading, for an empty URI and on
        // failure; images are downsampled by powers of two and decoded as RGB_565, which uses 2
        // bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_person_small).showImageForEmptyUri(R.drawable.icon_default_person_small).showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Thumbnail options show a transparent drawable while loading, for an empty URI and on
        // failure, so a missing image leaves blank space.
        options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent).showImageForEmptyUri(R.drawable.tranparent).showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        favorAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_favor);

        this.actFlag = actFlag;
    }

    /**
     * Same setup as the three-argument constructor, but it takes isPersonal and isFromContact from
     * the caller; isPersonal sends user taps to the contact detail screen and adds isPersonalStr
     * to detail intents.
     */
    public FeedListAdapter(Context context, ArrayList<FeedListVO> list, int actFlag, boolean isPersonalStr,
                           boolean isFromContact) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        isSupports = new boolean[5000];
        isFavorites = new boolean[5000];
        isAnimSupp = new boolean[5000];
        isAnimFav = new boolean[5000];
        // This avatar builder uses the boolean cacheInMemory(true) and cacheOnDisk(true) calls;
        // the thumbnail options below keep the no-argument forms.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default_person_small)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.tranparent).showImageOnFail(R.drawable.tranparent).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        favorAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_favor);

        this.actFlag = actFlag;
        this.isPersonal = isPersonalStr;
        this.isFromContact = isFromContact;
    }

    /**
     * Every field is rebound on each call because a recycled view still shows the previous item;
     * most checks set visibility on both branches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only when no recycled view is offered; the holder is
        // then stored as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_feed_list, parent, false);
            holder = new ViewHolder();
            // 动态用户头像
            holder.userPortrait = (ImageView) convertView.findViewById(R.id.portraitFeed);
            // 动态用户名
            holder.userNameTxt = (TextView) convertView.findViewById(R.id.itemNameFeed);
            // 点赞文字Layout
            holder.favorRelative = (RelativeLayout) convertView.findViewById(R.id.favorLout);
            // 点赞图片
            holder.favorImg = (ImageView) convertView.findViewById(R.id.favorImg);
            // 点赞数量文字
            holder.favorTxt = (TextView) convertView.findViewById(R.id.favorTxt);
            // 动态内容文字
            holder.feedTxt = (TextView) convertView.findViewById(R.id.feedTxt);
            // 动态图片
            holder.feedImg = (ImageView) convertView.findViewById(R.id.feedImg);
            // 动态标识
            holder.feedFlag = (ImageView) convertView.findViewById(R.id.feedFlag);
            // 评论文字Layout
            holder.commentRelative = (RelativeLayout) convertView.findViewById(R.id.commentLout);
            // 评论回复数量
            holder.commentTxt = (TextView) convertView.findViewById(R.id.commentTxt);
            // 评论回复图标
            holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
            // 评论回复图标(无回复)
            holder.commentImgNot = (ImageView) convertView.findViewById(R.id.commentImgNot);
            // 收藏图标
            holder.favoriteImg = (Button) convertView.findViewById(R.id.favoriteImg);
            holder.scopeTxt = (TextView) convertView.findViewById(R.id.itemFromTxt);
            holder.locationLout = (LinearLayout) convertView.findViewById(R.id.locationLout);
            holder.feed_linlay = (LinearLayout) convertView.findViewById(R.id.feed_linlay);
            holder.locationTxt = (TextView) convertView.findViewById(R.id.locTxt);
            holder.attchmentLout = (RelativeLayout) convertView.findViewById(R.id.attchmentLout);
            holder.attachmentTxt = (TextView) convertView.findViewById(R.id.attachmentTxt);
            // commentLout and commentRelative come from the same id, as do favorLout and
            // favorRelative, so each pair refers to one view.
            holder.commentLout = (RelativeLayout) convertView.findViewById(R.id.commentLout);
            holder.favoriteLout = (RelativeLayout) convertView.findViewById(R.id.favoriteLout);
            holder.favorLout = (RelativeLayout) convertView.findViewById(R.id.favorLout);
            holder.createTimeTxt = (TextView) convertView.findViewById(R.id.itemTimeTxt);
            // The user area is looked up here, but only the portrait and the name get click
            // listeners in this method.
            holder.userLout = (RelativeLayout) convertView.findViewById(R.id.userLout); // 用户区域
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ---------支持数为0时，显示“赞”--------
        supportAmount = list.get(position).getSupportAmount().equals("0") ? context.getString(R.string.moments_good)
                : list.get(position).getSupportAmount();
        // feedId is captured as a final value so the support and favorite listeners built at the
        // end send this row's id.
        final String feedId = list.get(position).getFeedId();

        // When the URL is empty or the text "null", the default icon is set as the background
        // instead of loading an image.
        String url = UrlConstant.getUserAvatarUrlMiddle(list.get(position).getUserId());
        if (!"null".equals(url) && !TextUtils.isEmpty(url)) {
            imageLoader.displayImage(url, holder.userPortrait, options);
        } else {
            holder.userPortrait.setBackgroundResource(R.drawable.icon_default_person_small);
        }

        // Question feeds show the ask badge, which switches to the answered badge when bestAnswer
        // is neither empty nor the text "null".
        if ("Microblog_Published_Question".equals(list.get(position).getFeedType())) {
            holder.feedFlag.setBackgroundResource(R.drawable.ask);
            if (!"null".equals(list.get(position).getBestAnswer()) && !TextUtils.isEmpty(list.get(position).getBestAnswer())) {
                holder.feedFlag.setBackgroundResource(R.drawable.ask_anwsered);
            } else {
                holder.feedFlag.setBackgroundResource(R.drawable.ask);
            }
            holder.feedFlag.setVisibility(View.VISIBLE);
        } else {
            holder.feedFlag.setVisibility(View.GONE);

            // This branch runs when commendType is the text "null" or any non-empty value; codes
            // p1 to p5 each pick a badge and make it visible, and any other value, "null"
            // included, leaves the flag hidden as set just above.
            if ("null".equals(list.get(position).getCommendType()) || !TextUtils.isEmpty(list.get(position).getCommendType())) {
                if ("p1".equals(list.get(position).getCommendType())) {
                    holder.feedFlag.setBackgroundResource(R.drawable.popgood);
                    holder.feedFlag.setVisibility(View.VISIBLE);
                } else if ("p2".equals(list.get(position).getCommendType())) {
                    holder.feedFlag.setBackgroundResource(R.drawable.popcup);
                    holder.feedFlag.setVisibility(View.VISIBLE);
                } else if ("p3".equals(list.get(position).getCommendType())) {
                    holder.feedFlag.setBackgroundResource(R.drawable.popstar);
                    holder.feedFlag.setVisibility(View.VISIBLE);
                } else if ("p4".equals(list.get(position).getCommendType())) {
                    holder.feedFlag.setBackgroundResource(R.drawable.popsound);
                    holder.feedFlag.setVisibility(View.VISIBLE);
                } else if ("p5".equals(list.get(position).getCommendType())) {
                    holder.feedFlag.setBackgroundResource(R.drawable.popmoney);
                    holder.feedFlag.setVisibility(View.VISIBLE);
                }
            } else {
                holder.feedFlag.setVisibility(View.GONE);
            }
        }

        // A thumbnail URL shows the image and makes it tappable; with no URL the image view is
        // hidden.
        if (!TextUtils.isEmpty(list.get(position).getMthumbnailUrl())) {
            holder.feedImg.setVisibility(View.VISIBLE);
            imageLoader.displayImage(list.get(position).getMthumbnailUrl(), holder.feedImg, options2);
            // 动态图片点击大图
            holder.feedImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pager receives a one-element array that holds the full-size imageUrl
                    // rather than the thumbnail, and it opens at index 0.
                    List<String> imgList = new ArrayList<String>();
                    // 按位置添加URLs
                    imgList.add(list.get(position).getImageUrl());
                    String[] imageUrls = imgList.toArray(new String[imgList.size()]);
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("position", 0);
                    context.startActivity(intent);

                }
            });
        } else {
            holder.feedImg.setVisibility(View.GONE);
        }

        // A comment count of "0" shows the reply label; any other value is shown as the count
        // text.
        holder.commentTxt
                .setText(list.get(position).getCommentAmount().equals("0") ? context.getString(R.string.moments_news)
                        : list.get(position).getCommentAmount());
        // supportAmount was chosen above: a count of "0" shows the moments_good label, and "12"
        // shows 12.
        holder.favorTxt.setText(supportAmount);
        holder.userNameTxt.setText(list.get(position).getUserName());
        holder.feedTxt.setText(list.get(position).getContent());

        // The text is read back after setText because the TextView may hold it as a Spannable
        // carrying URLSpans, which is the case the next block handles; the position tag set next
        // lets MyURLSpan find this row from the view.
        CharSequence text = holder.feedTxt.getText();
        // 在 feedTxt 上设置一个标识
        holder.feedTxt.setTag(position);

        // URL转换
        if (text instanceof Spannable) {
            // Each URLSpan is replaced by a MyURLSpan over the same range, so tapping a link opens
            // this feed's detail screen instead of the URL.
            int end = text.length();
            Spannable sp = (Spannable) holder.feedTxt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes the copied spans from the builder before the replacements go on;
            // start and end offsets are read from sp, which still holds the original spans.
            style.clearSpans();// should clear old spans
            for (URLSpan urlSpan : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.feedTxt.setText(style);
        }

        // TextClick receives the raw content and a callback for topic and name taps; each callback
        // applies the shared one-second guard before it launches a screen.
        TextClick.showOnTextView(holder.feedTxt, list.get(position).getContent(), new TextClickInterface() {
            @Override
            public void topicClick(StringItem stringItem) {
                // Example: a tap at 5000 ms sets the time; a second tap at 5600 ms is dropped
                // because 600 < 1000; a tap at 6100 ms passes and resets the time.
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) { //如果点击间隔小于1s
                    return;
                } else {
                    mDoubleClickTime = System.currentTimeMillis();
                }
                // The topic and name callbacks store the intent in the adapter-wide field and
                // replace it on every accepted tap.
                intent = new Intent();
                intent.putExtra("topic", stringItem.getTopic());
                intent.setClass(context, TopicActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void nameClick(StringItem stringItem) {
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) { //如果点击间隔小于1s
                    return;
                } else {
                    mDoubleClickTime = System.currentTimeMillis();
                }
                intent = new Intent();
                intent.putExtra("userId", stringItem.getNameid());
                intent.setClass(context, PersonalNewHomePageActivity.class);
                context.startActivity(intent);
            }
        });

        // createTime is either the moments_time string, shown as it is, or epoch milliseconds as
        // decimal text, parsed with Long.valueOf, formatted by TimeUtil and shown as friendly
        // time.
        if (!context.getString(R.string.moments_time).equals(list.get(position).getCreateTime())) {
            createTime = TimeUtil.fomateTime(Long.valueOf(list.get(position).getCreateTime()));
            holder.createTimeTxt.setText(NMafStringUtils.friendly_time(createTime));
        } else {
            createTime = context.getString(R.string.moments_time);
            holder.createTimeTxt.setText(createTime);
        }

        // Tapping the row opens FeedDetailActivity for a result with request code 0, passing the
        // resource id, the position, each source flag that is set and show_type_default true; the
        // context must be an Activity for the cast.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) { //如果点击间隔小于1s
                    return;
                } else {
                    mDoubleClickTime = System.currentTimeMillis();
                }
                // A fresh local intent is used here, unlike the topic and name callbacks, which
                // reuse the field.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getResourceId());
                intent.putExtra("pos", position);
                if (isPersonal) {
                    intent.putExtra("isPersonalStr", true);
                }
                if (isFromContact) {
                    intent.putExtra("isFromContact", true);
                }
                intent.putExtra("show_type_default", true);
                intent.setClass(context, FeedDetailActivity.class);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });

        // Opens the same detail screen as a row tap, but without the one-second guard or
        // show_type_default, and the context must be a FragmentActivity for this cast.
        holder.commentRelative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("点击跳转到动态详情", "回调出去" + position);
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getResourceId());
                intent.putExtra("pos", position);
                if (isPersonal) {
                    intent.putExtra("isPersonalStr", true);
                }
                if (isFromContact) {
                    intent.putExtra("isFromContact", true);
                }
                // Logs the favorite flag, support flag, support amount and comment count of the
                // tapped row at error level.
                Log.e("点赞和收藏数据", list.get(position).getFavoriteFlag() + " "
                        + list.get(position).getSupportFlag() + " " + list.get(position).getSupportAmount()
                        + context.getString(R.string.moments_answer_number) + list.get(position).getCommentAmount());
                intent.setClass(context, FeedDetailActivity.class);
                ((FragmentActivity) context).startActivityForResult(intent, 0);

            }
        });

        // The FavoriteClickListener set at the end of getView replaces this listener, because a
        // view keeps only the last click listener it is given.
        holder.favoriteLout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // actFlag 1 casts the context to Activity and actFlag 0 casts it to
                // FragmentActivity; any other value launches nothing.
                if (actFlag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(position).getResourceId());
                    intent.putExtra("pos", position);
                    if (isPersonal) {
                        intent.putExtra("isPersonalStr", true);
                    }
                    if (isFromContact) {
                        intent.putExtra("isFromContact", true);
                    }
                    intent.setClass(context, FeedDetailActivity.class);
                    ((Activity) context).startActivityForResult(intent, 0);
                } else if (actFlag == 0) {
                    Log.e("点击跳转到动态详情", "回调出去" + position);
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(position).getResourceId());
                    intent.putExtra("pos", position);
                    if (isPersonal) {
                        intent.putExtra("isPersonalStr", true);
                    }
                    if (isFromContact) {
                        intent.putExtra("isFromContact", true);
                    }
                    Log.e("点赞和收藏数据", list.get(position).getFavoriteFlag() + " "
                            + list.get(position).getSupportFlag() + " " + list.get(position).getSupportAmount()
                            + context.getString(R.string.moments_answer_number) + list.get(position).getCommentAmount());
                    intent.setClass(context, FeedDetailActivity.class);
                    ((FragmentActivity) context).startActivityForResult(intent, 0);
                }
            }
        });

        // ---评论为0时，显示“回复”，否则显示评论图片
        if (Integer.valueOf(list.get(position).getCommentAmount()) > 0) {
            // Integer.valueOf needs commentAmount to be decimal text; a count above zero shows the
            // comment icon, otherwise the no-reply icon is shown.
            holder.commentImg.setVisibility(View.VISIBLE);
            holder.commentImgNot.setVisibility(View.GONE);
        } else {
            holder.commentImg.setVisibility(View.GONE);
            holder.commentImgNot.setVisibility(View.VISIBLE);
        }
        // isSupports is rewritten from supportFlag on every bind, so the item's flag decides the
        // icon, gray for "true" and blue otherwise; a newly paged row starts false unless its flag
        // is "true".
        if ("true".equals(list.get(position).getSupportFlag())) {
            isSupports[position] = true; // 若已点赞，设回true
            holder.favorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.favor_gray));
        } else {
            isSupports[position] = false; // 分页，注意该处设条件为false
            holder.favorImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.favor_blue));
        }

        // The animation flag is used up by the bind that follows a tap, so the icon pulses once
        // and the next rebind finds the flag false.
        if (isAnimSupp[position]) {
            holder.favorImg.startAnimation(favorAnimation);
            isAnimSupp[position] = false;
        }

        if (isAnimFav[position]) {
            holder.favoriteImg.startAnimation(favorAnimation);
            isAnimFav[position] = false;
        }

        // Favorite state follows favoriteFlag in the same way, yellow for "true" and gray
        // otherwise.
        if ("true".equals(list.get(position).getFavoriteFlag())) {
            isFavorites[position] = true; // 若已收藏，设回true
            holder.favoriteImg.setBackgroundResource(R.drawable.favorite_yellow);
        } else {
            isFavorites[position] = false; // 分页，注意该处设条件为false
            holder.favoriteImg.setBackgroundResource(R.drawable.favorite_gray);
        }

        // ---分享到组或公司,null时隐藏，否则显示
        if ("null".equals(list.get(position).getScopeName())) {
            // Scope is hidden only when scopeName is the text "null"; scope type "02" adds the
            // team label prefix, "03" adds the company label prefix, and other types show the name
            // alone.
            holder.scopeTxt.setVisibility(View.GONE);
        } else {
            holder.scopeTxt.setVisibility(View.VISIBLE);
            if ("02".equals(list.get(position).getScopeType())) {
                holder.scopeTxt.setText(context.getString(R.string.moments_from_team)
                        + list.get(position).getScopeName());
            } else if ("03".equals(list.get(position).getScopeType())) {
                holder.scopeTxt.setText(context.getString(R.string.moments_from_company)
                        + list.get(position).getScopeName());
            } else {
                holder.scopeTxt.setText(list.get(position).getScopeName());
            }
        }

        // ---地点---
        if ("null".equals(list.get(position).getPositionDes()) || list.get(position).getPositionDes() == null) {
            // The location row is hidden when positionDes is null or the text "null"; any other
            // value, an empty string included, is shown.
            holder.locationLout.setVisibility(View.GONE);
        } else {
            holder.locationLout.setVisibility(View.VISIBLE);
            holder.locationTxt.setText(list.get(position).getPositionDes());
        }
        // ---附件---
        if ("null".equals(list.get(position).getAttachment()) || list.get(position).getAttachment() == null
                || TextUtils.isEmpty(list.get(position).getAttachment())) {
            // The attachment row is hidden for null, the text "null" or an empty string.
            holder.attchmentLout.setVisibility(View.GONE);
        } else {
            holder.attchmentLout.setVisibility(View.VISIBLE);
            holder.attachmentTxt.setText(list.get(position).getAttachment());
        }

        // Listeners are created on every bind with this row's position and feedId, so a recycled
        // view never keeps an older row's position; FavorClickListener also records the current
        // support count at this point.
        holder.favorLout.setOnClickListener(new FavorClickListener(position, feedId));
        holder.favoriteImg.setOnClickListener(new FavoriteClickListener(position, feedId));
        // This replaces the detail-opening listener set earlier on favoriteLout, so tapping the
        // favorite area toggles the favorite.
        holder.favoriteLout.setOnClickListener(new FavoriteClickListener(position, feedId));
        holder.userPortrait.setOnClickListener(new UserHomeClickListener(position));
        holder.userNameTxt.setOnClickListener(new UserHomeClickListener(position));

        // Both the location layout and its text open the map, because the text view may take the
        // tap before the layout does.
        holder.locationLout.setOnClickListener(new LocClickListener(position));
        holder.locationTxt.setOnClickListener(new LocClickListener(position));
        return convertView;
    }

    /**
     * Opens the feed detail screen for a result in the same way as a row tap, except that
     * show_type_default comes from flag instead of being fixed to true.
     */
    private void showDefault(final int position,boolean flag){
        Intent intent = new Intent();
        intent.putExtra("id", list.get(position).getResourceId());
        intent.putExtra("pos", position);
        if (isPersonal) {
            intent.putExtra("isPersonalStr", true);
        }
        if (isFromContact) {
            intent.putExtra("isFromContact", true);
        }
        intent.putExtra("show_type_default", flag);
        intent.setClass(context, FeedDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 地点监听类
     */
    private class LocClickListener implements OnClickListener {
        private int position;

        public LocClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // latitude and longitude are stored as strings and parsed with Double.valueOf, so they
            // must be numeric text when the location row is tapped.
            Intent intent = new Intent();
            FeedListVO feed = list.get(position);
            intent.putExtra("latitude", Double.valueOf(feed.getLatitude()));
            intent.putExtra("longitude", Double.valueOf(feed.getLongitude()));
            intent.putExtra("address", feed.getPositionDes());
            intent.setClass(context, LocationMapActivity.class);
            context.startActivity(intent);

        }
    }

    /**
     * 点赞监听类
     */
    private class FavorClickListener implements OnClickListener {
        private int position;
        private String feedId;
        /**
         * suppAmount is the count text at the time getView built this listener, and the new count
         * is computed from it rather than from the list at click time.
         */
        private String suppAmount;

        public FavorClickListener(int position, String feedId) {
            this.position = position;
            this.feedId = feedId;
            this.suppAmount = list.get(position).getSupportAmount();
        }

        @Override
        public void onClick(View v) {
            // The flag is flipped first, and its new value chooses between the support and cancel
            // requests.
            isSupports[position] = !isSupports[position]; // 点击时改变标志位

            // Every row's animation flags are cleared before this row is marked, so only the
            // tapped row animates on the coming rebind.
            for (int i = 0; i < isAnimSupp.length; i++) {
                isAnimSupp[i] = false;
                isAnimFav[i] = false;
            }
            isAnimSupp[position] = true;
            if (isSupports[position]) { // true时点赞
                // FeedOperateUtil.operateFeed returning "-1" counts as failure; any other result
                // counts as success.
                if ("-1".equals(FeedOperateUtil.operateFeed(context, SUPPORT_URL, feedId))) {
                    Toast.makeText(context, R.string.moments_good_failed, Toast.LENGTH_SHORT).show();
                } else {
                    list.get(position).setSupportFlag("true");
                    // A snapshot equal to the moments_good label counts as 0. Example: "3" becomes
                    // "4" on support, and on cancel "4" becomes "3".
                    int amount = !suppAmount.equals(context.getString(R.string.moments_good)) ? Integer
                            .valueOf(suppAmount) : 0;
                    list.get(position).setSupportAmount(String.valueOf(amount + 1));
                    Log.e("adapter点击点赞", "点赞成功 " + list.get(position).getSupportAmount());
                }
            } else { // false 时取消点赞
                if ("-1".equals(FeedOperateUtil.operateFeed(context, SUPPORT_URL_CANCEL, feedId))) {
                    // Undoes the flip when cancel fails, so the row stays supported.
                    isSupports[position] = !isSupports[position];
                    Toast.makeText(context, R.string.moments_good_failed, Toast.LENGTH_SHORT).show();
                } else {
                    list.get(position).setSupportFlag("false");
                    // The cancel path parses suppAmount directly, so the snapshot must be numeric
                    // text here.
                    list.get(position).setSupportAmount(String.valueOf(Integer.valueOf(suppAmount) - 1));
                    Log.e("adapter点击点赞", "取消点赞成功 " + list.get(position).getSupportAmount());
                }
            }
            // The rebind redraws the icon, count and animation from the updated item.
            notifyDataSetChanged();
        }
    }

    /**
     * 收藏监听类 收藏
     */
    private class FavoriteClickListener implements OnClickListener {
        private int position;
        private String feedId;

        public FavoriteClickListener(int position, String feedId) {
            this.position = position;
            this.feedId = feedId;
        }

        /**
         * Works like FavorClickListener but for favorites: it clears every animation flag, marks
         * this row, flips the flag and sends declare or cancel according to the new value;
         * favorites change no count.
         */
        @Override
        public void onClick(View v) {
            for (int i = 0; i < isAnimSupp.length; i++) {
                isAnimSupp[i] = false;
                isAnimFav[i] = false;
            }
            isAnimFav[position] = true;
            isFavorites[position] = !isFavorites[position];
            if (isFavorites[position]) { // true 时收藏
                if ("-1".equals(FeedOperateUtil.operateFeed(context, FAVORITE_URL, feedId))) {
                    Toast.makeText(context, R.string.moments_collection_failed, Toast.LENGTH_SHORT).show();
                    // Restores the flag after a failed declare, so the next tap tries declare
                    // again.
                    isFavorites[position] = !isFavorites[position];
                } else {
                    list.get(position).setFavoriteFlag("true");
                }
            } else {
                // A failed cancel restores the flag and shows the cancel-failed toast; on success
                // favoriteFlag becomes "false".
                if ("-1".equals(FeedOperateUtil.operateFeed(context, FAVORITE_URL_CANCEL, feedId))) {
                    isFavorites[position] = !isFavorites[position];
                    Toast.makeText(context, R.string.moments_collection_cancel_failed, Toast.LENGTH_SHORT).show();
                } else {
                    list.get(position).setFavoriteFlag("false");
                }
            }
            // The rebind redraws the favorite icon and plays its animation once.
            notifyDataSetChanged();
        }
    }

    /**
     * 个人主页监听类
     */
    private class UserClickListener implements OnClickListener {

        private int position;
        private String feedId;

        public UserClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens contact detail for the feed author; canSendMsg is false when the author's id
            // equals the current user's id from UserProfileManager, and true otherwise.
            intent = new Intent();
            intent.putExtra("userId", list.get(position).getUserId());
            if (UserProfileManager.getInstance().getCurrentUserInfo().getUserId()
                    .equals(list.get(position).getUserId())) {
                intent.putExtra("canSendMsg", false);
            } else {
                intent.putExtra("canSendMsg", true);
            }
            intent.setClass(context, ContactDetailInfoActivity.class);
            context.startActivity(intent);
            notifyDataSetChanged();
        }
    }

    /**
     * 动态界面用户个人信息页面监听类
     */
    private class UserHomeClickListener implements OnClickListener {

        private int position;
        private String feedId;

        public UserHomeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Applies the shared one-second guard, so a tap on the portrait or name right after
            // another guarded tap is dropped.
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) { //如果点击间隔小于1s
                return;
            } else {
                mDoubleClickTime = System.currentTimeMillis();
            }
            // In personal mode it opens ContactDetailInfoActivity with canSendMsg and
            // isFromPersonal; otherwise it opens PersonalNewHomePageActivity with the author's id
            // and name.
            if (isPersonal) {
                intent = new Intent();
                intent.putExtra("userId", list.get(position).getUserId());
                if (UserProfileManager.getInstance().getCurrentUserInfo().getUserId()
                        .equals(list.get(position).getUserId())) {
                    intent.putExtra("canSendMsg", false);
                } else {
                    intent.putExtra("canSendMsg", true);
                }
                intent.putExtra("isFromPersonal", true);
                intent.setClass(context, ContactDetailInfoActivity.class);
                context.startActivity(intent);
                notifyDataSetChanged();
            } else {
                intent = new Intent();
                intent.putExtra("userId", list.get(position).getUserId());
                intent.putExtra("userName", list.get(position).getUserName());
                Log.e("----userId---", list.get(position).getUserId());
                Log.e("----userName---", list.get(position).getUserName());
                intent.setClass(context, PersonalNewHomePageActivity.class);
                context.startActivity(intent);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 评论监听类
     */
    private class ConmentClickListener implements OnClickListener {

        private int position;

        public ConmentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("comment", "1"); // 由动态评论字段跳转至回答节面
            intent.putExtra("id", list.get(position).getResourceId());
            intent.putExtra("pos", position);
            intent.setClass(context, FeedDetailActivity.class);
            // Both cases use request code 0; an actFlag other than 0 or 1 leaves the intent
            // unsent.
            if (actFlag == 1) { // 团队
                ((Activity) context).startActivityForResult(intent, 0);
            } else if (actFlag == 0) { // 动态
                ((FragmentActivity) context).startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 点赞或收藏监听公共调用方法
     */
    private void supportRequst(final String url, String feedId, final int position) {
        // The request body is a JSON object with a single feedId field.
        JSONObject map = new JSONObject();
        try {
            map.put("feedId", feedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the body through SnapHttpClient as application/json, with a
        // JsonHttpResponseHandler that reacts to the reply.
        SnapHttpClient.post(context, url, getEtity(map), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // A code of "0" counts as success: the favorite animation is marked,
                    // isFavorites is inverted and favoriteFlag is set according to which url was
                    // sent; any other code inverts isFavorites and shows a toast.
                    if ("0".equals(response.getString("code"))) {
                        isAnimFav[position] = true;
                        // The ternary inverts the flag, turning false into true and true into
                        // false.
                        isFavorites[position] = !isFavorites[position] ? true : false;
                        if (FAVORITE_URL.equals(url)) { // 收藏
                            list.get(position).setFavoriteFlag("true");
                        } else if (FAVORITE_URL_CANCEL.equals(url)) { // 取消收藏
                            list.get(position).setFavoriteFlag("false");
                        }
                    } else {
                        isFavorites[position] = isFavorites[position] ? false : true;
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // On a transport failure only a toast is shown, and isFavorites is left unchanged.
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish refreshes the list so the rebind shows the current favoriteFlag.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Wraps the JSON text in a StringEntity and returns null if the encoding is rejected.
     */
    private static HttpEntity getEtity(JSONObject jo) {
        try {
            return new StringEntity(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 点赞数返回
     */
    public void favorPublic(int position) {
        // Marks the item as supported and adds one to supportAmount, which must be numeric text;
        // isSupports is flipped, and the rebind then sets it again from the flag. Example: "7"
        // becomes "8".
        Log.e("adapter返回返回", "点赞返回: " + position);
        list.get(position).setSupportFlag("true");
        isSupports[position] = !isSupports[position];
        String amount = String.valueOf(Integer.valueOf(list.get(position).getSupportAmount()) + 1);
        list.get(position).setSupportAmount(amount);
        notifyDataSetChanged();
    }

    /**
     * Reverses favorPublic: it clears the flag and subtracts one, so "8" becomes "7".
     */
    public void favorNotPublic(int position) {
        list.get(position).setSupportFlag("false");
        isSupports[position] = !isSupports[position];
        String amount = String.valueOf(Integer.valueOf(list.get(position).getSupportAmount()) - 1);
        list.get(position).setSupportAmount(amount);
        notifyDataSetChanged();
    }

    /**
     * 收藏数返回
     */
    public void favoritePublic(int position) {
        // Sets favoriteFlag to "true" and flips isFavorites; favorites have no count to change.
        list.get(position).setFavoriteFlag("true");
        isFavorites[position] = !isFavorites[position];
        notifyDataSetChanged();
    }

    /**
     * Sets favoriteFlag to "false" and flips isFavorites, so the rebind shows the gray icon.
     */
    public void favoriteNotPublic(int position) {
        list.get(position).setFavoriteFlag("false");
        isFavorites[position] = !isFavorites[position];
        notifyDataSetChanged();
    }

    /**
     * 评论返回
     */
    public void commentPublic(int position) {
        // Adds one to commentAmount, so "0" becomes "1" and the rebind shows the count and the
        // comment icon instead of the reply label.
        Log.e("adapter返回返回", "评论返回: " + position);
        String amount = String.valueOf(Integer.valueOf(list.get(position).getCommentAmount()) + 1);
        list.get(position).setCommentAmount(amount);
        notifyDataSetChanged();
    }

    /**
     * Subtracts one from commentAmount; "1" becomes "0", and the rebind then shows the reply label
     * and the no-reply icon.
     */
    public void commentNotPublic(int position) {
        String amount = String.valueOf(Integer.valueOf(list.get(position).getCommentAmount()) - 1);
        list.get(position).setCommentAmount(amount);
        notifyDataSetChanged();
    }

    private void HttpPostData() {
        try {
            // Sends a JSON POST with name and parentId fields and authorization, content-type and
            // user-agent headers through DefaultHttpClient, and execute blocks the calling thread
            // until a reply arrives.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.yourweb.com");
            httppost.addHeader("Authorization", "your token");
            httppost.addHeader("Content-Type", "application/json");
            httppost.addHeader("User-Agent", "imgfornote");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "your name");
            jsonObject.put("parentId", "your parentid");
            httppost.setEntity(new StringEntity(jsonObject.toString()));
            HttpResponse response;
            response = httpclient.execute(httppost);
            // 判断是否请求成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应的信息
                String respString = EntityUtils.toString(response.getEntity());
                // On HTTP 200 the body is parsed as JSON and its id and version strings are read;
                // any exception is caught and ignored.
                JSONObject dataObject = new JSONObject(respString);
                dataObject.getString("id");
                dataObject.getString("version");
            }
        } catch (Exception e) {
        }
    }

    /**
     * A link span whose tap opens the feed detail screen for the row that owns the text view.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The row comes from the TextView's tag set in getView, which must be an Integer for
            // the unboxing cast.
            int extra = (Integer) widget.getTag();
            // actFlag 1 and 0 build the same detail intent and differ only in the Activity or
            // FragmentActivity cast; other values do nothing.
            if (actFlag == 1) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(extra).getResourceId());
                intent.putExtra("pos", extra);
                if (isPersonal) {
                    intent.putExtra("isPersonalStr", true);
                }
                if (isFromContact) {
                    intent.putExtra("isFromContact", true);
                }
                intent.setClass(context, FeedDetailActivity.class);
                ((Activity) context).startActivityForResult(intent, 0);
            } else if (actFlag == 0) {
                Log.e("点击跳转到动态详情", "回调出去" + extra);
                Intent intent = new Intent();
                intent.putExtra("id", list.get(extra).getResourceId());
                intent.putExtra("pos", extra);
                if (isPersonal) {
                    intent.putExtra("isPersonalStr", true);
                }
                if (isFromContact) {
                    intent.putExtra("isFromContact", true);
                }
                intent.setClass(context, FeedDetailActivity.class);
                ((FragmentActivity) context).startActivityForResult(intent, 0);
            }

        }
    }

    /**
     * Caches one row's child views and is stored as that row's tag, so a recycled row reuses the
     * lookups.
     */
    private class ViewHolder {
        RelativeLayout userLout, favorRelative, commentRelative, commentLout, favorLout, attchmentLout, favoriteLout;

        TextView userNameTxt, feedTxt, favorTxt, commentTxt, scopeTxt, locationTxt, attachmentTxt, createTimeTxt;

        ImageView userPortrait, favorImg, feedImg, commentImg, commentImgNot, feedFlag;

        Button favoriteImg;
        LinearLayout locationLout, feed_linlay;
    }
}
