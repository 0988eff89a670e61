/*
 * Shows a single feed post, looked up by the "id" extra of the launching intent, together with its
 * comments, and lets the user like, favorite, comment, reply, delete and pick a best answer.
 * onCreate reads the extras, binds views and calls getFeedFromId as a first load. When that
 * response carries code "0", the header is filled by showFeedDetailInfo and updateBottomView, then
 * getComments replaces mCommentVOs and attaches MyAdapter. Every action posts a JSON body built by
 * getEtity and, on success, patches the shared mFeedDetailVO, the counters and the icons. Every
 * response overwrites the shared code and msg fields. On leaving, sendMsg or sendPersonalMsg
 * broadcasts the current counts and flags with the list position pos, and the result is set to -9.
 */
package com.neusoft.snap.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImageShowActivity;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.reponse.CommentResponse;
import com.neusoft.snap.reponse.FeedDetailResponse;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.textclick.AddNAndT;
import com.neusoft.snap.utils.textclick.TextClick;
import com.neusoft.snap.utils.textclick.TextInputListener;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.pulltorefresh.PullToRefreshBase;
import com.neusoft.snap.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.neusoft.snap.views.pulltorefresh.PullToRefreshScrollView;
import com.neusoft.snap.vo.CommentVO;
import com.neusoft.snap.vo.FeedDetailVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class FeedDetailActivity extends NmafFragmentActivity implements OnClickListener {

    // 标题栏
    private SnapTitleBar titleBar;

    // 动态详情相关
    private RelativeLayout itemFeedLayout;
    /**
     * Header views of the post itself; they are filled only after a detail response with code "0"
     * arrives.
     */
    private ImageView feedUserImg, feedImage, feedFlagImg;
    private TextView feedUserName, feedTime, feedScope, feedContent;
    // 定位布局
    private LinearLayout locationLayout;
    private TextView userLocation;
    // 附件布局
    private RelativeLayout fileLayout;
    private TextView fileName;
    // 最佳答案布局
    private RelativeLayout rlBest;
    /**
     * Views of the best-answer block rlBest, which stays hidden until a best answer is known or
     * chosen.
     */
    private ImageView civBestUserImg;
    private TextView tvBestUserName, tvBestTime, tvBestContent;
    // 评论头部相关
    private RelativeLayout rlHead, rlList;
    /**
     * Shows the comment total above the list; getComments and deleteComment keep it equal to
     * tvComCount.
     */
    private TextView tvCommentCount;
    // 评论列表
    private StretchedListView mListView;
    /**
     * Created in initView, but attached to mListView only by the first successful getComments
     * call.
     */
    private MyAdapter mAdapter;
    // 评论相关
    private RelativeLayout rlComment, rlInput, rlLoading;
    /**
     * llBottom is the like/favorite/comment bar and rlInput the typing area; the global layout
     * listener in onCreate shows one of them and hides the other.
     */
    private LinearLayout llBottom;
    private Button btAt, btTopic, btSupport;
    private TextView tvCount;
    private EditText etComment;
    private ImageView ivComment, ivCollect, ivFavor;
    private TextView tvComCount, tvFavorCount;
    // 删除评论面板
    private RelativeLayout rLayout;
    /**
     * rLayout is the dimmed backdrop and mPanel the sliding sheet of the delete panel; showPanel
     * and dismissPanel toggle both together.
     */
    private LinearLayout mPanel;
    private Button btDeleteCom, btCancel;
    // 删除面板动画及点赞动画
    private Animation panelInAnimation, panelOutAnimation, favorAnimation;

    /**
     * Root view watched by the global layout listener, so visibility is re-applied on each layout
     * pass, including the resize when the soft keyboard opens or closes.
     */
    private View activityRootView;
    private PullToRefreshScrollView mScrollView;

    // 请求
    private RequestParams mParams;
    // 请求JSON对象
    private JSONObject jsonObject;
    // 动态详情相关返回
    private FeedDetailResponse mFeedDetailResponse;
    // 评论相关返回
    private CommentResponse mCommentResponse;
    /**
     * Null until a detail response with code "0" has been parsed, and replaced on every reload;
     * the like and favorite handlers change its flags in place.
     */
    private FeedDetailVO mFeedDetailVO;
    /**
     * Comment last tapped for delete, reply or best answer; a successful deleteComment removes
     * exactly this object from mCommentVOs.
     */
    private CommentVO mCommentVO;
    /**
     * Starts empty; getComments swaps in the parsed list object, and MyAdapter always reads
     * through this field, so the swap is picked up by notifyDataSetChanged or setAdapter.
     */
    private List<CommentVO> mCommentVOs = new ArrayList<>();

    /**
     * Relative request paths handed to SnapHttpClient; this one and commentUrl are fetched with
     * GET, all the others are sent as JSON POST bodies.
     */
    private String singleFeedUrl = "microblog/original";
    private String supportUrl = "feed/support";
    private String unSupportUrl = "feed/unsupport";
    private String collectUrl = "feed/favorite/declare";
    private String unCollectUrl = "feed/favorite/cancel";
    private String deleteUrl = "feed/delete";
    private String commentUrl = "comment/obtain";
    private String publicComUrl = "comment/publish";
    private String deleteComUrl = "comment/delete";
    private String bestAnswerUrl = "microblog/question/adopt";

    // 评论数
    private int commentCount = 0;
    // 赞数
    private int favorCount = 0;

    private DisplayImageOptions options;
    /**
     * Shared loader singleton; every avatar and image in this screen goes through it with the
     * options built in onCreate.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private InputMethodManager imm;

    // 动态信息
    private String id;
    // 评论信息
    private String commentId = null;
    /**
     * Reply prefix put into the input field; it is sent as part of the ordinary comment text.
     */
    private String replayStr = null;
    /**
     * Chooses what the panel's delete button removes: true for the whole post (title-bar right
     * button), false for the comment in commentId (row delete tap).
     */
    private boolean flag = true;

    /**
     * "1" makes the first successful comment load pop up the keyboard once and then resets to "0";
     * a missing extra leaves it null, which never matches "1".
     */
    private String lastComment = "0";

    // 动态类型
    private String ORDINARY_FEED = "Microblog_Published_Ordinary";
    private String QUESTION_FEED = "Microblog_Published_Question";
    private String COMMEND_FEED = "Microblog_Published_Commend";

    //标识点击@好友的状态
    private boolean isShow = true;
    /**
     * Intent extra key; when true, the screen opens in reading mode with the bottom bar shown and
     * the input hidden. The comment and reply taps switch it to false.
     */
    public static final String TYPE_DEFAULT = "show_type_default";
    private boolean showDefalut = false;

    // 详情返回错误码和描述
    private String code = "";
    private String msg = "";

    // 点击item的位置
    private int pos = -1;
    // 各操作成功后记录的位置
    private int position = -1;
    private int favorPos = -1;
    private int favorNot = -1;
    private int favoritePos = -1;
    private int favoriteNot = -1;
    private int commentPos = -1;
    private int commentNotPos = -1;

    // 判断是否从contact进入此界面
    private boolean isPersonal = false;
    /**
     * Read from the "isFromContact" extra; together with isPersonal it decides whether tapping the
     * author opens a contact card or a personal home page.
     */
    private boolean isContactList = false;
    /**
     * Copied from the detail in showFeedDetailInfo; empty strings until then, which the author-tap
     * listeners pass on as they are.
     */
    private String feedUserIdStr = "";
    private String feedUserNameStr = "";

    /**
     * Extras are read before initView because initView uses isContactList and isPersonal to pick
     * the author-tap listener. The first request starts only after views, listeners and panel
     * animations exist, since its handlers touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_text_layout);
        isContactList = getIntent().getBooleanExtra("isFromContact", false);
        Log.e("detail==isContactList", isContactList + "");
        id = getIntent().getStringExtra("id");
        lastComment = getIntent().getStringExtra("comment");
        isPersonal = getIntent().getBooleanExtra("isPersonalStr", false);
        showDefalut = getIntent().getBooleanExtra(TYPE_DEFAULT, false);
        pos = getIntent().getIntExtra("pos", -1);
        // No stub image, a fallback avatar for empty or failed URIs, memory and disk caching,
        // power-of-two downsampling and RGB_565, which needs two bytes per pixel instead of four
        // for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        initListeners();
        initAnimation();
        getFeedFromId(singleFeedUrl, id, true);
        // Only click handlers use this, so loading it after the request has started is enough.
        favorAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_favor);

        // Runs on every layout pass, so these visibilities are re-applied on each resize, not only
        // once at start.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int rootViewHeight = activityRootView.getRootView()
                                .getHeight();
                        int rootViewVisilableHeight = activityRootView
                                .getHeight();
                        // Typing mode: the comment header and input are shown, the field takes
                        // focus and the bottom action bar is hidden.
                        if (!showDefalut) {
                            rlHead.setVisibility(View.VISIBLE);
                            rlComment.setVisibility(View.VISIBLE);
                            etComment.setFocusable(true);
                            etComment.requestFocus();
                            llBottom.setVisibility(View.GONE);
                            rlInput.setVisibility(View.VISIBLE);
                            isShow = true;
                        } else {
                            // Reading mode: the comment header is shown only when at least one
                            // comment row exists.
                            if (mCommentVOs.size() == 0) {
                                rlHead.setVisibility(View.GONE);
                            } else {
                                rlHead.setVisibility(View.VISIBLE);
                            }
                            rlComment.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                            rlInput.setVisibility(View.GONE);
                            if (isShow) {
                                etComment.setText("");
                            }
                        }
                    }
                });

    }

    private void initView() {
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // Hidden until the detail shows that the current user wrote the post; only then may the
        // post be deleted.
        titleBar.hideRightLayout();
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the title-bar back arrow and the system back key broadcast the type 0
                // snapshot before finishing with result -9.
                if (isPersonal) {
                    sendPersonalMsg(0);
                } else {
                    sendMsg(0);
                }

                Log.d("设置回调", "头部回调");
                Intent intent = new Intent();

                setResult(-9, intent);
                finish();
            }
        });
        // Opens the delete panel in whole-post mode; flag must be true before bt_delete_comment is
        // pressed.
        titleBar.setRightLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                showPanel();
                btDeleteCom.setText(R.string.moments_delete);
            }
        });
        itemFeedLayout = (RelativeLayout) findViewById(R.id.itemFeedLayout);
        // Kept hidden until a detail response with code "0" arrives, so a failed load shows no
        // empty header.
        itemFeedLayout.setVisibility(View.GONE);
        feedUserImg = (ImageView) findViewById(R.id.portraitFeed);
        feedUserName = (TextView) findViewById(R.id.itemNameFeed);
        // Visitors arriving from contacts or a personal page go to the contact card; everyone else
        // goes to the author's personal home page.
        if (isContactList || isPersonal) {
            feedUserImg.setOnClickListener(gotoContactDetailInfoListener);
            feedUserName.setOnClickListener(gotoContactDetailInfoListener);
        } else {
            feedUserImg.setOnClickListener(gotoPersonalNewHomeListener);
            feedUserName.setOnClickListener(gotoPersonalNewHomeListener);
        }
        feedTime = (TextView) findViewById(R.id.itemTimeTxt);
        feedScope = (TextView) findViewById(R.id.itemFromTxt);
        feedImage = (ImageView) findViewById(R.id.imgFeed);
        feedFlagImg = (ImageView) findViewById(R.id.feedFlag);
        feedContent = (TextView) findViewById(R.id.feedTxt);
        userLocation = (TextView) findViewById(R.id.locTxt);
        fileName = (TextView) findViewById(R.id.fileTxt);
        locationLayout = (LinearLayout) findViewById(R.id.locationLout);
        fileLayout = (RelativeLayout) findViewById(R.id.fileLout);

        rlBest = (RelativeLayout) findViewById(R.id.rl_best);
        civBestUserImg = (ImageView) findViewById(R.id.cimg_bestanswer);
        tvBestUserName = (TextView) findViewById(R.id.tv_name);
        tvBestTime = (TextView) findViewById(R.id.tv_time);
        tvBestContent = (TextView) findViewById(R.id.tv_content);

        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_cot);
        rlList = (RelativeLayout) findViewById(R.id.rl_list);
        rlList.setVisibility(View.VISIBLE);
        mListView = (StretchedListView) findViewById(R.id.mListView);
        // Not attached here: getComments calls setAdapter on the first load so the list never
        // binds before mFeedDetailVO exists.
        mAdapter = new MyAdapter();

        rlComment = (RelativeLayout) findViewById(R.id.rl_com);
        etComment = (EditText) findViewById(R.id.et_com);
        rlInput = (RelativeLayout) findViewById(R.id.rl_input);
        tvCount = (TextView) findViewById(R.id.tv_count);
        btAt = (Button) findViewById(R.id.bt_at);
        btTopic = (Button) findViewById(R.id.bt_topic);
        btSupport = (Button) findViewById(R.id.bt_support);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        tvComCount = (TextView) findViewById(R.id.tv_comment);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivFavor = (ImageView) findViewById(R.id.iv_favor);
        tvFavorCount = (TextView) findViewById(R.id.tv_favor);

        rLayout = (RelativeLayout) findViewById(R.id.rl_panel);
        mPanel = (LinearLayout) findViewById(R.id.panelContent);
        btDeleteCom = (Button) findViewById(R.id.bt_delete_comment);
        btCancel = (Button) findViewById(R.id.bt_cancle);

        activityRootView = findViewById(R.id.activityRoot);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        rlLoading = (RelativeLayout) findViewById(R.id.progress_bar);

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListeners() {
        btDeleteCom.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        rLayout.setOnClickListener(this);

        btAt.setOnClickListener(this);
        btTopic.setOnClickListener(this);
        btSupport.setOnClickListener(this);

        findViewById(R.id.lay_collect).setOnClickListener(this);
        findViewById(R.id.lay_comment).setOnClickListener(this);
        findViewById(R.id.lay_favor).setOnClickListener(this);

        // The watcher gets the field, the number 70 and the counter view tvCount.
        etComment.addTextChangedListener(new TextInputListener(etComment, 70, tvCount));
        feedImage.setOnClickListener(this);

        // Pull-to-refresh fetches only the comments again and recomputes the bottom bar from the
        // cached mFeedDetailVO; the post itself is not re-fetched.
        mScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getComments(commentUrl, id, false);
                updateBottomView();
            }
        });

        locationLayout.setOnClickListener(this);
    }

    private void initAnimation() {
        panelInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        panelOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * Any result that carries data, whatever its request code, is treated as a picked contact: the
     * "name" extra is inserted through AddNAndT and the keyboard opens.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String name = data.getStringExtra("name");
            AddNAndT.addString(etComment, 0, name);
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            popupInput();
            // Posted so the scroll to the top runs after the pending layout pass, when the scroll
            // view has its new size.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    // 获取单条动态
    private void getFeedFromId(String url, String id, boolean isFirstLoad) {
        // Fetches the post by GET with an "id" parameter. With isFirstLoad true it shows the
        // spinner and then chains getComments, which hides it; with false it only refreshes the
        // list rows.
        mParams = new RequestParams();
        mParams.put("id", id);
        SnapHttpClient.get(url, mParams, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Reloads started from getBestAnwser pass false, so no spinner covers the screen.
                if (isFirstLoad) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // If either key is missing the JSONException is only logged, and code keeps
                // whatever the previous response left in it.
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(code)) {
                    Log.e("", "");
                    mFeedDetailResponse = new FeedDetailResponse();
                    mFeedDetailResponse.parseJson(response);
                    mFeedDetailVO = mFeedDetailResponse.getmFeedDetailVO();
                    itemFeedLayout.setVisibility(View.VISIBLE);
                    // A detail whose user name is null or the text "null" is treated as empty:
                    // only the spinner is hidden and the header stays blank.
                    if (mFeedDetailVO != null) {
                        if (mFeedDetailVO.getUserName() != null
                                && !"null".equals(mFeedDetailVO.getUserName())) {
                            showFeedDetailInfo(mFeedDetailVO);
                            updateBottomView();
                            // Authorship is decided by comparing user names with the logged-in
                            // profile, not ids.
                            if (mFeedDetailVO.getUserName().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserName())) {

                                titleBar.showRightLayout();
                            } else {
                                titleBar.hideRightLayout();
                            }
                            // On the first load the comments are fetched only after the detail,
                            // because getComments needs mFeedDetailVO to place the best answer and
                            // rows read its feed type.
                            if (isFirstLoad) {
                                getComments(commentUrl, FeedDetailActivity.this.id, true);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            rlLoading.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(FeedDetailActivity.this, R.string.moments_empty,
                                Toast.LENGTH_SHORT).show();
                        rlLoading.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    rlLoading.setVisibility(View.GONE);
                }
            }

            // Network or parse failure: a toast and the spinner is hidden; the header stays
            // hidden.
            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(FeedDetailActivity.this, R.string.moments_failed, Toast.LENGTH_SHORT)
                        .show();
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 显示动态详情
    private void showFeedDetailInfo(FeedDetailVO feedDetailVO) {
        // The text "null" from the server is treated like an absent value for time, scope and
        // content.
        if (feedDetailVO != null) {
            // The avatar URL is built from the user id, not taken from the detail.
            imageLoader.displayImage(UrlConstant.getUserAvatarUrlMiddle(feedDetailVO.getUserId()), feedUserImg, options);

            // Cached for the author-tap listeners and for the row-header check that a commenter is
            // the post's author.
            feedUserNameStr = feedDetailVO.getUserName();
            feedUserIdStr = feedDetailVO.getUserId();

            feedUserName.setText(feedUserNameStr);
            if (!"null".equals(feedDetailVO.getCreateTime())
                    && feedDetailVO.getCreateTime() != null) {
                feedTime.setText(isToday(feedDetailVO.getCreateTime()));
            } else {
                feedTime.setText("");
            }

            if ("null".equals(feedDetailVO.getScopeName())) {
                feedScope.setVisibility(View.GONE);
                feedScope.setText("");
            } else {
                feedScope.setVisibility(View.VISIBLE);
                feedScope.setText(feedDetailVO.getScopeName());
            }

            // The tenant id is appended as a query parameter; a null thumbnail hides the image
            // view.
            if (feedDetailVO.getMthumbnailUrl() != null) {
                showImageByUrl(feedDetailVO.getMthumbnailUrl() + "?tenantId=" + SharePreUtil.getInstance().getTenantId(), feedImage);
            } else {
                feedImage.setVisibility(View.GONE);
            }

            // Ordinary posts hide the flag; questions show askwhy. Commend posts pick one of five
            // drawables by commendType "p1" to "p5"; any other commendType keeps the previous
            // background but is still made visible.
            if (ORDINARY_FEED.equals(feedDetailVO.getFeedType())) {
                feedFlagImg.setVisibility(View.GONE);
            } else if (QUESTION_FEED.equals(feedDetailVO.getFeedType())) {
                feedFlagImg.setBackgroundResource(R.drawable.askwhy);
                feedFlagImg.setVisibility(View.VISIBLE);
            } else if (COMMEND_FEED.equals(feedDetailVO.getFeedType())) {
                if ("p1".equals(feedDetailVO.getCommendType())) {
                    feedFlagImg.setBackgroundResource(R.drawable.popgood);
                } else if ("p2".equals(feedDetailVO.getCommendType())) {
                    feedFlagImg.setBackgroundResource(R.drawable.popcup);
                } else if ("p3".equals(feedDetailVO.getCommendType())) {
                    feedFlagImg.setBackgroundResource(R.drawable.popstar);
                } else if ("p4".equals(feedDetailVO.getCommendType())) {
                    feedFlagImg.setBackgroundResource(R.drawable.popsound);
                } else if ("p5".equals(feedDetailVO.getCommendType())) {
                    feedFlagImg.setBackgroundResource(R.drawable.popmoney);
                }
                feedFlagImg.setVisibility(View.VISIBLE);
            }

            if ("null".equals(feedDetailVO.getContent())) {
                feedContent.setText("");
            } else {
                feedContent.setText(feedDetailVO.getContent());
                TextClick.showOnTextView(feedContent, feedDetailVO.getContent(), null);
            }
            // If the text ended up Spannable, each URLSpan is rebuilt as MyURLSpan so tapping a
            // link opens H5AppActivity. clearSpans strips every span from the copy, so only the
            // rebuilt links survive.
            CharSequence text = feedContent.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) feedContent.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();// should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    // Each link keeps the start and end offsets it had in the original text.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                feedContent.setText(style);
            }
            // A null or "null" description hides the location row; otherwise only its text is set.
            if (feedDetailVO.getPositionDes() == null
                    || "null".equals(feedDetailVO.getPositionDes())) {
                locationLayout.setVisibility(View.GONE);
            } else {
                userLocation.setText(feedDetailVO.getPositionDes());
            }
            if (feedDetailVO.getAttachmentName() == null) {
                fileLayout.setVisibility(View.GONE);
            } else {
                fileName.setText(feedDetailVO.getAttachmentName());
            }
        }
    }


    // 显示底部按钮
    private void updateBottomView() {
        // Rebuilds the bottom bar from the cached mFeedDetailVO, so it shows the server's state as
        // of the last detail load, not any later local change.
        if (mFeedDetailVO != null) {
            if ("0".equals(mFeedDetailVO.getCommentAmount())) {
                // 无评论
                ivComment.setBackgroundResource(R.drawable.comment_green);
            } else {
                // 有评论
                ivComment.setBackgroundResource(R.drawable.comment_green);
            }

            // A value that is not a number here throws NumberFormatException from parseInt.
            if (!"null".equals(mFeedDetailVO.getCommentAmount())
                    && mFeedDetailVO.getCommentAmount() != null) {
                commentCount = Integer.parseInt(mFeedDetailVO.getCommentAmount());
                tvComCount.setText(mFeedDetailVO.getCommentAmount());
            } else {
                tvComCount.setText("0");
            }

            // Icon rule: supportFlag "false" (not liked yet) shows favor_blue, anything else shows
            // favor_gray. The count text chosen in this block is overwritten by the block below.
            if ("false".equals(mFeedDetailVO.getSupportFlag())) {
                // 没赞过
                if ("0".equals(mFeedDetailVO.getSupportAmount())) {
                    tvFavorCount.setText(R.string.moments_good);
                } else {
                    tvFavorCount.setText(mFeedDetailVO.getSupportAmount());
                }
                ivFavor.setBackgroundResource(R.drawable.favor_blue);
            } else {
                // 已经赞过
                if ("0".equals(mFeedDetailVO.getSupportAmount())) {
                    tvFavorCount.setText(R.string.moments_good);
                } else {
                    tvFavorCount.setText(mFeedDetailVO.getSupportAmount());
                }
                ivFavor.setBackgroundResource(R.drawable.favor_gray);
            }

            // Example: supportAmount "3" sets favorCount to 3 and shows "3"; "0", null or "null"
            // shows the moments_good label instead of a number.
            if (!"null".equals(mFeedDetailVO.getSupportAmount())
                    && mFeedDetailVO.getSupportAmount() != null) {
                favorCount = Integer.parseInt(mFeedDetailVO.getSupportAmount());
                if (favorCount == 0) {
                    tvFavorCount.setText(R.string.moments_good);
                } else {
                    tvFavorCount.setText(mFeedDetailVO.getSupportAmount());
                }
            } else {
                tvFavorCount.setText(R.string.moments_good);
            }

            // Any favoriteFlag other than "false" counts as favorited and shows the yellow icon.
            if ("false".equals(mFeedDetailVO.getFavoriteFlag())) {
                // 未收藏
                ivCollect.setBackgroundResource(R.drawable.favorite_gray);
            } else {
                // 已经收藏
                ivCollect.setBackgroundResource(R.drawable.favorite_yellow);
            }
        }
    }

    // 判断时间是否是当天
    public String isToday(String date) {
        // date is an epoch-millisecond string. A null or "null" value gives an empty string; any
        // other non-numeric text throws NumberFormatException.
        if (date == null || "null".equals(date)) {
            return "";
        } else {

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat format3 = new SimpleDateFormat(getString(R.string.moments_date));
            Date currentDate = new Date();

            // The same calendar day in the default time zone is detected by comparing yyyy-MM-dd
            // strings. A time from today returns only "HH:mm", for example "09:05"; an older one
            // uses the moments_date pattern.
            if (format2.format(new Date(Long.parseLong(date))) == format2.format(currentDate)
                    || format2.format(new Date(Long.parseLong(date))).equals(
                    format2.format(currentDate))) {
                return format1.format(new Date(Long.parseLong(date)));

            } else {
                return format3.format(new Date(Long.parseLong(date)));
            }
        }
    }

    // 格式化给定时间
    public String getCurrentTime(long date) {
        // Formats epoch milliseconds with the moments_date pattern, the same one isToday uses for
        // older dates.
        SimpleDateFormat format3 = new SimpleDateFormat(getString(R.string.moments_date));
        return format3.format(new Date(date));
    }

    private void showImageByUrl(String url, ImageView imageView) {
        // Loads with the shared options; the listener overrides only pass on to the base class.
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }

    // 获取评论
    private void getComments(String url, String id, boolean isFirstLoad) {
        // Fetches all comments of the post by GET. isFirstLoad true attaches the adapter and hides
        // the spinner; false notifies the adapter and ends the pull-to-refresh gesture.
        mParams = new RequestParams();
        mParams.put("id", id);
        SnapHttpClient.get(url, mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    Log.d("刷新动态获取的数据", response.toString());
                    code = response.getString("code");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(code)) {
                    // Clears the old list object before the field is replaced with the newly
                    // parsed one.
                    mCommentVOs.clear();
                    mCommentResponse = new CommentResponse();
                    mCommentResponse.parseJson(response);
                    mCommentVOs = mCommentResponse.getmCommentVOs();
                    // The count is taken before the best answer is removed below. Example: 5
                    // comments including the best answer show "5" in both labels while the list
                    // shows 4 rows.
                    commentCount = mCommentVOs.size();
                    tvComCount.setText("" + commentCount);
                    tvCommentCount.setText("" + commentCount);
                    if (commentCount != 0) {
                        ivComment.setBackgroundResource(R.drawable.comment_green);
                    }

                    // initBestAnswerView removes the best answer's row from mCommentVOs so it
                    // appears only in the rlBest block.
                    if (mFeedDetailVO != null && mFeedDetailVO.getBestAnswerId() != null) {
                        initBestAnswerView(mCommentVOs, mFeedDetailVO);
                        rlBest.setVisibility(View.VISIBLE);
                    }

                    // Honours the "comment" extra once, so later reloads do not reopen the
                    // keyboard.
                    if ("1".equals(lastComment)) {
                        popupInput();
                        lastComment = "0";
                    }

                    if (isFirstLoad) {
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();
                    }

                    // The header follows the list after the best answer has been removed, so a
                    // post whose only comment is the best answer hides it.
                    if (mCommentVOs.size() > 0) {
                        rlHead.setVisibility(View.VISIBLE);
                    } else {
                        rlHead.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(FeedDetailActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
            }

            // Runs after success or failure. Refreshes always end the pull gesture; first loads
            // always hide the spinner, even when the request failed.
            @Override
            public void onFinish() {
                if (!isFirstLoad) {
                    mScrollView.onRefreshComplete();
                }
                if (isFirstLoad) {
                    rlLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    // Listview
    private final class ViewHolder {
        /**
         * Row views found once at inflation and stored on the row with setTag, so recycled rows
         * skip findViewById.
         */
        View mView;
        LinearLayout layoutHeader;
        ImageView userImg;
        TextView userName, comTime, comContent, tvReplay, tvDelete;
        Button btBest;
    }

    /**
     * Binds mCommentVOs to comment rows. Each row's delete, reply and best buttons carry their
     * CommentVO as a tag, and the activity's onClick reads it back.
     */
    private final class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommentVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since comments carry no numeric id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            View view = convertView;
            // convertView null means a fresh row to inflate; otherwise the cached holder is
            // reused.
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(FeedDetailActivity.this).inflate(
                        R.layout.comment_item, null);
                mHolder.layoutHeader = (LinearLayout) view
                        .findViewById(R.id.layout_item_comment_header);
                mHolder.userImg = (ImageView) view.findViewById(R.id.portraitFeed);
                mHolder.userName = (TextView) view.findViewById(R.id.tv_name);
                mHolder.comTime = (TextView) view.findViewById(R.id.tv_time);
                mHolder.comContent = (TextView) view.findViewById(R.id.tv_content);
                mHolder.tvReplay = (TextView) view.findViewById(R.id.tv_replay);
                mHolder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
                mHolder.btBest = (Button) view.findViewById(R.id.btn_best);
                mHolder.mView = view.findViewById(R.id.view);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            mHolder.userName.setText(mCommentVOs.get(position).getUserName());
            // Same display rule as the post time: "HH:mm" for today, the moments_date pattern for
            // older comments.
            mHolder.comTime.setText(isToday(mCommentVOs.get(position).getCommentTime()));
            mHolder.comContent.setText(mCommentVOs.get(position).getContent());
            TextClick.showOnTextView(mHolder.comContent, mCommentVOs.get(position).getContent(),
                    null);
            imageLoader.displayImage(UrlConstant.getUserAvatarUrlMiddle(mCommentVOs.get(position).getUserId()), mHolder.userImg, options);

            // The delete link and its divider appear only on the current user's own comments,
            // matched by user name.
            if (mCommentVOs.get(position).getUserName().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserName())) {
                mHolder.tvDelete.setVisibility(View.VISIBLE);
                mHolder.mView.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvDelete.setVisibility(View.GONE);
                mHolder.mView.setVisibility(View.GONE);
            }

            // The tags are set on every bind, so a recycled row always points at the comment at
            // its current position.
            mHolder.tvDelete.setOnClickListener(FeedDetailActivity.this);
            mHolder.tvDelete.setTag(mCommentVOs.get(position));
            mHolder.tvReplay.setOnClickListener(FeedDetailActivity.this);
            mHolder.tvReplay.setTag(mCommentVOs.get(position));
            mHolder.btBest.setOnClickListener(FeedDetailActivity.this);
            mHolder.btBest.setTag(mCommentVOs.get(position));

            // The best-answer button appears only on question posts with no best answer yet, and
            // only to the post's author.
            if (mFeedDetailVO.getFeedType().equals(QUESTION_FEED)) {
                if (mFeedDetailVO.getBestAnswerId() == null) {
                    if (mFeedDetailVO.getUserName().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserName())) {
                        mHolder.btBest.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.btBest.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.btBest.setVisibility(View.GONE);
                }
            } else {
                mHolder.btBest.setVisibility(View.GONE);
            }

            // Header tap: if the commenter is the post's author, the contact card opens with the
            // same extras as gotoContactDetailInfoListener; otherwise the commenter's personal
            // home page opens.
            mHolder.layoutHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = mCommentVOs.get(position).getUserId();
                    String userName = mCommentVOs.get(position).getUserName();
                    if (userId.equals(feedUserIdStr)) {
                        String currUserId = UserProfileManager.getInstance().getCurrentUserId();
                        Intent intent = new Intent();
                        intent.putExtra("userId", feedUserIdStr);
                        // canSendMsg is false when the current user would be looking at their own
                        // card.
                        if (currUserId.equals(feedUserIdStr)) {
                            intent.putExtra("canSendMsg", false);
                        } else {
                            intent.putExtra("canSendMsg", true);
                        }
                        if (isPersonal) {
                            intent.putExtra("isFromPersonal", true);
                        }
                        if (isContactList) {
                            intent.putExtra("isRebackFromContact", true);
                        }
                        intent.setClass(FeedDetailActivity.this, ContactDetailInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        if (isContactList) {
                            intent.putExtra("isFromContact", true);
                        }
                        Log.e("----userId---", mCommentVOs.get(position).getUserId());
                        Log.e("----userName---", mCommentVOs.get(position).getUserName());
                        intent.setClass(FeedDetailActivity.this, PersonalNewHomePageActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Only the last row gets the listview_bg background.
            if (position == getCount() - 1) {
                view.setBackgroundResource(R.drawable.listview_bg);
            }
            return view;
        }
    }

    // 初始化最佳答案资源并删除
    private void initBestAnswerView(List<CommentVO> commentVOs, FeedDetailVO feedDetailVO) {
        // Finds the comment whose id equals the post's bestAnswerId, keeps its avatar URL and
        // removes it from the list. Name, time and text come from the detail's best-answer fields,
        // not from the comment.
        int count = commentVOs.size();
        String imgUrl = null;
        if (count > 0) {
            if (feedDetailVO != null) {
                for (int i = 0; i < count; i++) {
                    // Example: with 4 comments and the best answer third, index 2 matches, is
                    // removed and the loop stops, leaving 3.
                    if (commentVOs.get(i).getCommentId().equals(feedDetailVO.getBestAnswerId())) {
                        imgUrl = commentVOs.get(i).getUserAvatar();
                        commentVOs.remove(commentVOs.get(i));
                        break;
                    }
                }
                showImageByUrl(imgUrl, civBestUserImg);

                tvBestUserName.setText(feedDetailVO.getBestUserName());
                tvBestTime.setText(isToday(feedDetailVO.getBestAnswerTime()));
                tvBestContent.setText(feedDetailVO.getBestContent());

            }
        }
    }

    // 根据点击的评论选择最佳答案
    private void initBestAnswerView(CommentVO commentVO) {
        // Used right after a successful pick: fills the best block from the tapped comment and
        // removes it from mCommentVOs; the caller then notifies the adapter.
        if (commentVO != null) {
            showImageByUrl(commentVO.getUserAvatar(), civBestUserImg);

            tvBestUserName.setText(commentVO.getUserName());
            tvBestContent.setText(commentVO.getContent());
            tvBestTime.setText(isToday(commentVO.getCommentTime()));
            mCommentVOs.remove(commentVO);

        }
    }

    // 发送个人页动态
    public void sendPersonalMsg(int type) {
        // 发送广播
        Intent broadIntent = new Intent("android.intent.action.personal_new");
        // The type is put on the intent before the null check; if the detail never loaded, nothing
        // is broadcast.
        broadIntent.putExtra("type", type);
        if (mFeedDetailVO == null)
            return;
        // Type 0 is the exit snapshot. zanCount is the displayed text, so it can be the
        // moments_good label rather than a number, and commentCount is the list size, which leaves
        // out the best answer.
        if (type == 0) {
            String zan = tvFavorCount.getText().toString();
            Log.d("发送广播", "赞: " + zan + " 评论总数: " + mCommentVOs.size() + " 收藏状态:"
                    + mFeedDetailVO.getFavoriteFlag() + " 点赞状态 " + mFeedDetailVO.getSupportFlag());
            broadIntent.putExtra("position", pos);
            broadIntent.putExtra("zanCount", zan);
            broadIntent.putExtra("commentCount", String.valueOf(mCommentVOs.size()));
            broadIntent.putExtra("favor", mFeedDetailVO.getFavoriteFlag());
            broadIntent.putExtra("support", mFeedDetailVO.getSupportFlag());
        } else if (type == 1) {
            // 删除操作
            broadIntent.putExtra("position", pos);

        }
        // Broadcast action for callers that opened this screen from a personal page; sendMsg
        // differs only in its action name.
        sendBroadcast(broadIntent);
    }

    // 发送动态
    public void sendMsg(int type) {
        // 发送广播
        Intent broadIntent = new Intent("android.intent.action.feed_detail_back");
        // Same payload as sendPersonalMsg, sent under the feed-detail action for every other
        // caller.
        broadIntent.putExtra("type", type);
        if (mFeedDetailVO == null)
            return;
        if (type == 0) {
            String zan = tvFavorCount.getText().toString();
            Log.d("发送广播", "赞: " + zan + " 评论总数: " + mCommentVOs.size() + " 收藏状态:"
                    + mFeedDetailVO.getFavoriteFlag() + " 点赞状态 " + mFeedDetailVO.getSupportFlag());
            broadIntent.putExtra("position", pos);
            broadIntent.putExtra("zanCount", zan);
            broadIntent.putExtra("commentCount", String.valueOf(mCommentVOs.size()));
            broadIntent.putExtra("favor", mFeedDetailVO.getFavoriteFlag());
            broadIntent.putExtra("support", mFeedDetailVO.getSupportFlag());
        } else if (type == 1) {
            // 删除操作
            broadIntent.putExtra("position", pos);

        }
        sendBroadcast(broadIntent);
    }

    @Override
    public void onClick(View v) {
        // One handler for the panel, bottom bar, input buttons, image, location and every row
        // button; branches are chosen by view id.
        int viewId = v.getId();
        // flag chooses the target: the whole post or the comment in commentId. The panel closes at
        // once, before the server answers.
        if (viewId == R.id.bt_delete_comment) {
            // 删除动态或评论
            if (flag) {
                deleteFeed(deleteUrl, mFeedDetailVO.getFeedId());
            } else {
                deleteComment(deleteComUrl, commentId);
            }
            dismissPanel();
        } else if (viewId == R.id.bt_cancle) {
            // 取消按钮
            dismissPanel();
        } else if (viewId == R.id.lay_comment) {
            // 点击评论按钮
            showDefalut = false;
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            popupInput();
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (viewId == R.id.lay_collect && mFeedDetailVO != null) {
            // 点击收藏
            if ("false".equals(mFeedDetailVO.getFavoriteFlag())) {
                ivCollect.setBackgroundResource(R.drawable.favorite_yellow);
                ivCollect.startAnimation(favorAnimation);
                collectFeed(collectUrl, mFeedDetailVO.getFeedId());
            } else {
                ivCollect.setBackgroundResource(R.drawable.favorite_gray);
                ivCollect.startAnimation(favorAnimation);
                cancelCollectFeed(unCollectUrl, mFeedDetailVO.getFeedId());
            }
        } else if (viewId == R.id.lay_favor && mFeedDetailVO != null) {
            // 点击点赞
            if ("false".equals(mFeedDetailVO.getSupportFlag())) {
                ivFavor.setBackgroundResource(R.drawable.favor_gray);
                ivFavor.startAnimation(favorAnimation);
                favorFeed(supportUrl, mFeedDetailVO.getFeedId());
            } else {
                ivFavor.setBackgroundResource(R.drawable.favor_blue);
                ivFavor.startAnimation(favorAnimation);
                cancelFavorFeed(unSupportUrl, mFeedDetailVO.getFeedId());
            }
        } else if (viewId == R.id.bt_at) {
            // 点击@按钮
            Intent intent = new Intent();
            intent.setClass(FeedDetailActivity.this, ContactsActivity.class);
            startActivityForResult(intent, 1);
            isShow = false;
        } else if (viewId == R.id.bt_topic) {
            // 点击话题按钮
            AddNAndT.addString(etComment, 1, null);
        } else if (viewId == R.id.bt_support) {
            // 发表评论
            if (etComment.getText().toString().trim().length() == 0) {
                Toast.makeText(FeedDetailActivity.this, R.string.moments_content_info,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            hideInput();
            if (mFeedDetailVO != null) {
                // Comments are published against the detail's resourceId and resourceType rather
                // than its feed id. The field is cleared at once, before the reply arrives.
                publicComment(publicComUrl, mFeedDetailVO.getResourceId(), etComment.getText()
                        .toString().trim(), mFeedDetailVO.getResourceType());
                etComment.setText("");
            }
        } else if (viewId == R.id.imgFeed) {
            // 点击图片
            Intent imageViewIntent = new Intent();
            imageViewIntent.setClass(FeedDetailActivity.this, ImageShowActivity.class);
            // The full image URL gets the same tenantId parameter as the thumbnail.
            imageViewIntent.putExtra("imageUrl", mFeedDetailVO.getImageUrl() + "?tenantId=" + SharePreUtil.getInstance().getTenantId());
            startActivity(imageViewIntent);
        } else if (viewId == R.id.tv_delete) {
            // 删除回复
            flag = false;
            showPanel();
            btDeleteCom.setText(getString(R.string.delete_comment));
            mCommentVO = (CommentVO) v.getTag();
            commentId = mCommentVO.getCommentId();
        } else if (viewId == R.id.tv_replay) {
            // 回复功能
            showDefalut = false;
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            popupInput();
            mCommentVO = (CommentVO) v.getTag();
            // Example: replying to a user named <name> fills the field with the moments_answer
            // text followed by "<name>:".
            replayStr = getString(R.string.moments_answer) + mCommentVO.getUserName() + ":";
            etComment.setText(replayStr);

            CharSequence text = etComment.getText();
            // 将光标移动至输入框末尾
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else if (viewId == R.id.btn_best) {
            // 最佳答案
            mCommentVO = (CommentVO) v.getTag();
            commentId = mCommentVO.getCommentId();
            // The question is identified by resourceId and the answer by the tapped comment's id.
            getBestAnwser(bestAnswerUrl, mFeedDetailVO.getResourceId(), commentId, mCommentVO);
        } else if (viewId == R.id.rl_panel) {
            dismissPanel();
        } else if (viewId == R.id.locationLout) {
            if (mFeedDetailVO != null) {
                Intent intents = new Intent();
                // The coordinates are stored as strings; a non-numeric value throws
                // NumberFormatException here.
                intents.putExtra("latitude", Double.valueOf(mFeedDetailVO
                        .getLatitude()));
                intents.putExtra("longitude", Double.valueOf(mFeedDetailVO
                        .getLongitude()));
                intents.putExtra("address", mFeedDetailVO.getPositionDes());
                intents.setClass(getActivity(), LocationMapActivity.class);
                startActivity(intents);
            }
        }
    }

    /**
     * Same exit path as the title-bar back arrow: broadcast the snapshot, then finish with result
     * -9.
     */
    @Override
    public void onBackPressed() {
        Log.d("设置回调", "底部回调");
        Intent intent = new Intent();
        if (isPersonal) {
            sendPersonalMsg(0);
        } else {
            sendMsg(0);
        }
        setResult(-9, intent);
        finish();
    }

    /**
     * The backdrop and the sheet are shown together, and the sheet slides in from the bottom.
     */
    private void showPanel() {
        rLayout.setVisibility(View.VISIBLE);
        mPanel.setVisibility(View.VISIBLE);
        mPanel.startAnimation(panelInAnimation);
    }

    /**
     * Both views are set to GONE first, then the slide-out animation is started on the sheet.
     */
    private void dismissPanel() {
        rLayout.setVisibility(View.GONE);
        mPanel.setVisibility(View.GONE);
        mPanel.startAnimation(panelOutAnimation);
    }

    // 弹出软键盘
    private void popupInput() {
        // toggleSoftInput flips the keyboard state, so if it is already open this call closes it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏软键盘
    private void hideInput() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so it works whichever view holds focus.
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    // 收藏动态
    private String collectFeed(String url, String id) {
        // Posts {"feedId": id}. On code "0" favoriteFlag becomes "true", so the next tap cancels;
        // any other code or a failure turns the icon back to gray.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        Log.d("动态详情页", "收藏成功");
                        mFeedDetailVO.setFavoriteFlag("true");
                        ivCollect.setBackgroundResource(R.drawable.favorite_yellow);
                        favoritePos = pos;
                    } else {
                        Log.d("动态详情页", "收藏失败");
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        ivCollect.setBackgroundResource(R.drawable.favorite_gray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_collection_failed, Toast.LENGTH_SHORT).show();
                ivCollect.setBackgroundResource(R.drawable.favorite_gray);
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns the shared code field as read right after post returns; onClick ignores the
        // result.
        return code;
    }

    // 取消收藏动态
    private String cancelCollectFeed(String url, String id) {
        // Posts {"feedId": id} to cancel. On code "0" favoriteFlag becomes "false"; otherwise the
        // icon goes back to yellow.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        Log.d("动态详情页", "取消收藏成功");
                        mFeedDetailVO.setFavoriteFlag("false");
                        ivCollect.setBackgroundResource(R.drawable.favorite_gray);
                        // favoritePos is cleared and favoriteNot records pos.
                        favoritePos = -1;
                        favoriteNot = pos;
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        ivCollect.setBackgroundResource(R.drawable.favorite_yellow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_collection_cancel_failed, Toast.LENGTH_SHORT).show();
                ivCollect.setBackgroundResource(R.drawable.favorite_yellow);
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 点赞
    private String favorFeed(String url, String id) {
        // Posts {"feedId": id}. On code "0" supportFlag becomes "true" and the counter rises; a
        // refusal or failure turns the icon back to blue.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        Log.e("动态详情页", "点赞成功");
                        mFeedDetailVO.setSupportFlag("true");
                        ivFavor.setBackgroundResource(R.drawable.favor_gray);
                        // Example: favorCount 2 becomes 3 and the label shows "3"; the
                        // moments_good label appears only when the result is 0.
                        favorCount++;
                        if (favorCount == 0) {
                            tvFavorCount.setText(getString(R.string.moments_good));
                        } else {
                            tvFavorCount.setText("" + favorCount);
                        }
                        favorPos = pos;
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        ivFavor.setBackgroundResource(R.drawable.favor_blue);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_good_failed, Toast.LENGTH_SHORT).show();
                ivFavor.setBackgroundResource(R.drawable.favor_blue);
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 取消赞
    private String cancelFavorFeed(String url, String id) {
        // Posts {"feedId": id} to unlike. On code "0" supportFlag becomes "false" and the counter
        // drops; otherwise the icon goes back to gray.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        Log.e("动态详情页", "取消点赞");
                        mFeedDetailVO.setSupportFlag("false");
                        ivFavor.setBackgroundResource(R.drawable.favor_blue);
                        // Example: favorCount 1 becomes 0 and the label switches to moments_good
                        // instead of "0".
                        favorCount--;
                        if (favorCount == 0) {
                            tvFavorCount.setText(getString(R.string.moments_good));
                        } else {
                            tvFavorCount.setText("" + favorCount);
                        }
                        favorPos = -1;
                        favorNot = pos;
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        ivFavor.setBackgroundResource(R.drawable.favor_gray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_cancel_failed, Toast.LENGTH_SHORT).show();
                ivFavor.setBackgroundResource(R.drawable.favor_gray);
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 删除动态
    private String deleteFeed(String url, String id) {
        // Posts {"feedId": id}. On code "0" the caller is told through a type 1 broadcast and a
        // result intent holding "position", and the screen closes.
        Log.e("deleteFeed===", id);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        // position carries pos, the index the caller passed in, so the caller can
                        // drop that row.
                        position = pos;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        if (isPersonal) {
                            sendPersonalMsg(1);
                        } else {
                            sendMsg(1);
                        }

                        setResult(-9, intent);
                        FeedDetailActivity.this.finish();
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_delete_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 发表评论
    private String publicComment(String url, String id, String content, String type) {
        // Posts commentedId, content and commentedType. On code "0" the whole comment list is
        // fetched again as a refresh, not a first load.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("commentedId", id);
            jsonObject.put("content", content);
            jsonObject.put("commentedType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("发布评论", jsonObject.toString());

        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        commentPos = pos;
                        getComments(commentUrl, FeedDetailActivity.this.id, false);
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_add_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 删除评论
    private String deleteComment(String url, String commentId) {
        // Posts {"commentId": commentId}. On code "0" mCommentVO, the comment tapped when the
        // panel opened, is removed and both count labels drop by one.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    // This commentId is the parameter, which shadows the field of the same name.
                    if (commentId != null) {
                        if ("0".equals(code)) {
                            mCommentVOs.remove(mCommentVO);
                            mAdapter.notifyDataSetChanged();
                            // Example: 3 comments become 2 and both labels show "2"; at 0 the
                            // bottom label shows "0".
                            commentCount--;
                            tvComCount.setText("" + commentCount);
                            tvCommentCount.setText("" + commentCount);
                            if (commentCount == 0) {
                                tvComCount.setText("0");
                                ivComment.setBackgroundResource(R.drawable.comment_green);
                            }
                            commentNotPos = pos;
                        } else {
                            Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, getString(R.string.moments_delete_answer_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 选取最佳答案
    private String getBestAnwser(String url, String questionId, String answerId, final CommentVO commentVO) {

        // Posts questionId and answerId. On code "0" the tapped comment moves into the best block
        // and the detail is reloaded without the spinner.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("questionId", questionId);
            jsonObject.put("answerId", answerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SnapHttpClient.post(this, url, getEtity(jsonObject), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    code = response.getString("code");
                    msg = response.getString("msg");
                    if ("0".equals(code)) {
                        rlBest.setVisibility(View.VISIBLE);
                        initBestAnswerView(commentVO);
                        // The reload brings in the new bestAnswerId, so the best-answer buttons on
                        // rows disappear when the adapter refreshes.
                        getFeedFromId(singleFeedUrl, id, false);
                        // Refreshes at once so the removed row disappears before the reload
                        // returns.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FeedDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                code = "-1";
                Toast.makeText(FeedDetailActivity.this, R.string.moments_best_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
        return code;
    }

    // 用户名跳转到个人主页
    private OnClickListener gotoPersonalNewHomeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the author's personal home page with the id and name cached by
            // showFeedDetailInfo; before the detail loads both are empty strings.
            Intent intent = new Intent();
            intent.putExtra("userId", feedUserIdStr);
            intent.putExtra("userName", feedUserNameStr);
            Log.e("----userId---", feedUserIdStr);
            Log.e("----userName---", feedUserNameStr);
            intent.setClass(FeedDetailActivity.this, PersonalNewHomePageActivity.class);
            startActivity(intent);
        }
    };

    // 用户名跳转到名片
    private OnClickListener gotoContactDetailInfoListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the author's contact card; canSendMsg is false when the author is the current
            // user, and the origin extras tell that screen where it was opened from.
            String currUserId = UserProfileManager.getInstance().getCurrentUserId();
            Intent intent = new Intent();
            intent.putExtra("userId", feedUserIdStr);
            if (currUserId.equals(feedUserIdStr)) {
                intent.putExtra("canSendMsg", false);
            } else {
                intent.putExtra("canSendMsg", true);
            }
            if (isPersonal) {
                intent.putExtra("isFromPersonal", true);
            }
            if (isContactList) {
                intent.putExtra("isRebackFromContact", true);
            }
            intent.setClass(FeedDetailActivity.this, ContactDetailInfoActivity.class);
            startActivity(intent);
        }
    };

    // 获取Entity
    private HttpEntity getEtity(JSONObject jsonObject) {
        // Wraps the JSON text as a UTF-8 string entity; returns null only if building the entity
        // throws.
        StringEntity se = null;
        try {
            se = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return se;
    }

    /**
     * Click target put in place of each URLSpan in the post text, so links open inside
     * H5AppActivity.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The link is passed unchanged in the "H5_URL" extra.
            Intent intent = new Intent(getActivity(), H5AppActivity.class);
            intent.putExtra("H5_URL", url);
            startActivity(intent);
        }
    }
}
