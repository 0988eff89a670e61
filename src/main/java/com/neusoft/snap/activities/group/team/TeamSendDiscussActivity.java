/*
 * Screen for writing a team discussion post: text with emoji and @-mentions, up to nine local
 * images, and up to four topic tags. Tags come from recommended topics passed in the intent, from
 * a search box that queries the server on each edit, or from a tapped search result. The chosen
 * tags are kept in mInputTagList and in the input tag adapter together. On send, any images are
 * uploaded first and their returned ids are folded into the JSON content. A create request then
 * carries the team id, the content, the mentioned user ids and the comma-joined tags. Typing '@'
 * in the content box goes through AtInputFilter, which opens a member picker; the chosen member
 * becomes a styled span in the text.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.adapters.TeamSearchTagAdapter;
import com.neusoft.snap.login.LoginTenantInfoVO;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamSearchTagDataResp;
import com.neusoft.snap.task.RoundAndColorTextView;
import com.neusoft.snap.utils.CameraUtils;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.MyTextDynamicDrawableSpan;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SnapSelectImgDialog;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.snap.emoji.EmojiconEditText;
import com.snap.emoji.EmojiconGridFragment;
import com.snap.emoji.EmojiconsFragment;
import com.snap.emoji.emoji.Emojicon;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队发表话题
 */
public class TeamSendDiscussActivity extends TeamBaseActivity implements
    View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
    EmojiconsFragment.OnEmojiconBackspaceClickedListener, CameraUtils.OnPicSave {

  /**
   * Tags longer than this are refused with a toast by the search watcher, the IME Go action and
   * the add-tip click, and are neither searched nor added.
   */
  private static final int MAX_SEARCH_TAG_LENGTH = 8;//最大搜索标签长度
  /**
   * Content limit enforced in three places: AtInputFilter drops edits that would pass it, the send
   * button refuses longer text, and the counter shows the remaining room, e.g. 400 - 37 = 363.
   */
  private static final int MAX_EDIT_LENGTH = 400; // 讨论圈发言最大限制

  private ImageLoader mImageLoader = ImageLoader.getInstance();
  private SnapTitleBar mTitleBar;
  private EmojiconEditText mContentEt;
  private ImageView mInsertPhotoIv, mEmoIv, mAtIv;
  private SnapWrapLayout mPhotoLayout;
  private LinearLayout mEmoLayout, mBottomLayout, mRootLayout;
  private int mShowBottomHight;
  private TextView mTextCountTv;
  private String mTeamName, mTeamCreatorId="";
  /**
   * Local file paths of picked images in display order; addImage appends and each thumbnail's
   * delete button removes, and its size caps further picks at nine.
   */
  private ArrayList<String> mImgList = new ArrayList<>();
  /**
   * User ids of mentioned members, appended once per picker selection in addOneAtMember (a repeat
   * pick appends again); getReferUserNames joins them for the request.
   */
  private ArrayList<String> mReferUserList = new ArrayList<>();
  private TagFlowLayout mRecommendTagLayout ,mInputTagLayout;//标签
  /**
   * mInputTagList holds the chosen tags, at most four and without repeats; it is created in
   * initData and nulled in onDestroy.
   */
  private ArrayList<String> mInputTagList, mRecommendTopics ;
  public static final String RECOMMEND_TOPICS = "recommend_topics";
  private SnapSelectImgDialog mSeleImgDialog;
  private SearchEditText mSearchTv;
  private RecyclerView mSearchRecyclerView;
  private TeamSearchTagAdapter mSearchAdapter;
  private TextView mTagTv;

  /**
   * initView must run before initListener and initData, because both dereference the view fields
   * it looks up.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_team_send_discuss);
    initView();
    initListener();
    initData();
  }

  private void initData(){
    mShowBottomHight = ScreenUtils.getScreenHeight(this) / 4;
    // mTeamId is a TeamBaseActivity field; the search and create requests, the member picker and
    // the group-exit check all read it.
    mTeamId = getIntent().getStringExtra("TEAM_TEAM_ID");
    mTeamName = getIntent().getStringExtra("TEAM_TEAM_NAME");
    mTeamCreatorId = getIntent().getStringExtra("creatorId");
    mRecommendTopics = getIntent().getStringArrayListExtra(RECOMMEND_TOPICS );
    // The recommended row only gets its adapter when topics were passed; otherwise it stays empty
    // and its tap listener never fires.
    if(mRecommendTopics != null && mRecommendTopics.size() > 0){
      mRecommendTagLayout.setAdapter(mRecommendTagAdapter);
      mRecommendTagAdapter.updateData(mRecommendTopics);
      mRecommendTagAdapter.notifyDataChanged();
    }

    // The adapter keeps its own data; addInputTag and deleteInputTag update both this list and the
    // adapter so they stay in step.
    mInputTagList = new ArrayList<>();
    mInputTagLayout.setAdapter(mInputTagAdapter);
  }

  private void initListener(){
    // A change in the root's bottom edge, such as the window resizing for the soft keyboard, makes
    // the bottom toolbar visible; layouts with an unchanged bottom are ignored.
    mRootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom - bottom == 0) {
          return;
        } else {
          mBottomLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Debounces the send button so a quick second tap cannot start a second post.
        if(SnapUtils.isFastDoubleClick()){return;}
        if (TextUtils.isEmpty(mContentEt.getText())) {
          SnapToast.showToast(TeamSendDiscussActivity.this,getString(R.string.input_content));
          return;
        }
        if (mContentEt.getText().length() > MAX_EDIT_LENGTH) {
          SnapToast.showToast(TeamSendDiscussActivity.this, String.format(getString(R.string.team_group_discuss_word_limit),MAX_EDIT_LENGTH));
          return;
        }
        // Network is checked before anything is uploaded; without it only a toast appears.
        if (CheckNetUtil.isNetworkAvailable()) {
          sendDiscuss();
        } else {
          SnapToast.showToast(TeamSendDiscussActivity.this,getString(R.string.network_error));
        }

      }
    });
    mContentEt.setOnClickListener(this);
    // setFilters replaces the whole filter array, so this swaps out the AtInputFilter set in
    // initView for a new instance rather than adding a second one.
    mContentEt.setFilters(new InputFilter[] { new AtInputFilter() });
    mContentEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining room is the limit minus the current length, e.g. 400 and 37 characters give
        // "363" formatted into team_left_limit.
        String showStr = MAX_EDIT_LENGTH - s.length() + "";
        showStr = String.format(getString(R.string.team_left_limit),showStr);
        mTextCountTv.setText(showStr);
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    mInsertPhotoIv.setOnClickListener(this);
    mAtIv.setOnClickListener(this);
    mEmoIv.setOnClickListener(this);
    mPhotoLayout.setOnClickListener(this);
    // This watcher fires a server search on every edit of the search box.
    mSearchTv.addTextChangedListener(mTextWatcher);
    mSearchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action adds the typed tag; returning false leaves the editor's default
        // handling in place.
        if(actionId == EditorInfo.IME_ACTION_GO){
          String tag = mSearchTv.getText().toString();
          if(!TextUtils.isEmpty(tag)){
            if(tag.length()>MAX_SEARCH_TAG_LENGTH)
            {
              SnapToast.showToast(SnapApplication.context,getString(R.string.search_tag_limit_tips));
            }else{
              addInputTag(tag);
            }
          }
        }
        return false;
      }
    });

    mRecommendTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        if(mRecommendTopics != null ){
          // The tapped position indexes the recommended topics; the tag is still subject to
          // addInputTag's limits.
          addInputTag(mRecommendTopics.get(position));
        }
        return false;
      }
    });

    mInputTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        if(mInputTagList != null ){
          // Tapping a chosen tag removes it from both the list and the adapter.
          deleteInputTag(mInputTagList.get(position));
        }
        return false;
      }
    });

    mTagTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // This path does not check for empty text, but addInputTag ignores an empty tag.
        String tag = mSearchTv.getText().toString();
        if (tag.length() > MAX_SEARCH_TAG_LENGTH) {
          SnapToast.showToast(SnapApplication.context,getString(R.string.search_tag_limit_tips));
        } else {
          addInputTag(tag);
        }
      }
    });
  }

  /**
   * 底部标签适配器
   **/
  private TagAdapter<String> mRecommendTagAdapter = new TagAdapter<String>(mRecommendTopics) {
    // Each recommended chip shows the topic at that position with " +" appended and a green theme
    // color.
    @Override
    public View getView(FlowLayout parent, int position, String s) {
      LayoutInflater mInflater = LayoutInflater.from(getActivity());
      View view = mInflater.inflate(R.layout.log_recommend_topic_layout,null,false);
      RoundAndColorTextView textView = (RoundAndColorTextView) view;
      textView.setText(mRecommendTopics.get(position) + " +");
      textView.setThemeColor(getResources().getColor(R.color.common_text_color_green));
      return view;
    }
  };

  /**
   * 输入标签适配器
   **/
  private TagAdapter<String> mInputTagAdapter = new TagAdapter<String>(mInputTagList) {
    // Each chip shows the tag at that position in mInputTagList, so the list and adapter must hold
    // the same order.
    @Override
    public View getView(FlowLayout parent, int position, String s) {
      LayoutInflater mInflater = LayoutInflater.from(getActivity());
      View view = mInflater.inflate(R.layout.input_tag_adapter_layout,null,false);
      TextView textView = (TextView) view;
      textView.setText(mInputTagList.get(position));
      return view;
    }
  };

  /**
   * 删除输入标签
   */
  private void deleteInputTag(String tag) {

    // When the last tag is removed the whole row is hidden instead of being refreshed empty.
    if (mInputTagList != null ) {
      mInputTagList.remove(tag);
      mInputTagAdapter.removeSingleData(tag);
      if(mInputTagList.size() > 0){
        mInputTagAdapter.notifyDataChanged();
      }else{
        mInputTagLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 添加标签
   */
  private void addInputTag(String tag) {

    // A tag is added only if it is non-empty, not already chosen and fewer than four are chosen;
    // e.g. with a, b, c, d chosen, adding e does nothing and shows no message.
    if (!TextUtils.isEmpty(tag) && !mInputTagList.contains(tag) && mInputTagList.size() < 4) {
      mInputTagList.add(tag);
      mInputTagLayout.setVisibility(View.VISIBLE);
      // The adapter gets just the new tag appended, matching the append to the list above.
      mInputTagAdapter.updateSingleData(tag);
      mInputTagAdapter.notifyDataChanged();
    }
  }

  /**
   * 搜索标签
   */
  private void searchTopics(final  String topic){

    // Posts the team id and the partial topic; this runs for each edit of the search box with 1 to
    // 8 characters.
    RequestParams mParams = new RequestParams();
    mParams.put("teamId",mTeamId);
    mParams.put("topic",topic);
    SnapHttpClient.postDirect(UrlConstant.getSearchTopicUrl(), mParams, new JsonHttpResponseHandler() {
      @Override public void onSuccess(JSONObject response) {
        TeamSearchTagDataResp resp = MyJsonUtils.
            fromJson(response.toString(), TeamSearchTagDataResp.class);
        // A non-empty result shows the list and hides the keyboard so the results are in view; an
        // empty one hides the list, and a non-success code leaves it as it was.
        if (resp != null && TextUtils.equals(resp.code, RESPONSE_SUCCESS_CODE)) {
          if(resp.data.length>0)
          {
            mSearchAdapter.setDataList(Arrays.asList(resp.data));
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            SnapUtils.hideSoftInputView(TeamSendDiscussActivity.this,mSearchTv);
          }else{
            mSearchRecyclerView.setVisibility(View.GONE);
          }

        }

      }
    });

  }

  /**
   * Wraps each name in a LoginTenantInfoVO with only the tenant name set; null or empty input
   * returns an empty list, never null.
   */
  private List<LoginTenantInfoVO> makeTenantData(ArrayList<String> names) {
    List<LoginTenantInfoVO> tenants = new ArrayList<>();
    if (names != null && !names.isEmpty()) {
      for (String name : names) {
        LoginTenantInfoVO tenant = new LoginTenantInfoVO();
        tenant.setTenantName(name);
        tenants.add(tenant);
      }
    }
    return tenants;
  }

  private TextWatcher mTextWatcher = new TextWatcher() {
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Text of 1 to 8 characters triggers a search, longer text only shows a toast, and clearing
    // the box hides the results.
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String tag = s.toString();
      if(!TextUtils.isEmpty(tag)){
        if(tag.length()>MAX_SEARCH_TAG_LENGTH)
        {
          SnapToast.showToast(SnapApplication.context,getString(R.string.search_tag_limit_tips));
        }else{
          searchTopics(tag);
        }
      }else
      {
        mSearchRecyclerView.setVisibility(View.GONE);
      }
    }
  };

  private void initView() {
    mRootLayout = (LinearLayout) findViewById(R.id.team_send_root);
    mTitleBar = (SnapTitleBar) findViewById(R.id.team_send_title_bar);
    mContentEt = (EmojiconEditText) findViewById(R.id.team_send_et);
    // First AtInputFilter on the content box; initListener later replaces it.
    mContentEt.setFilters(new InputFilter[] { new AtInputFilter() });
    mTextCountTv = (TextView) findViewById(R.id.team_send_text_count);
    mPhotoLayout = (SnapWrapLayout) findViewById(R.id.team_send_discuss_photo_layout);
    mBottomLayout = (LinearLayout) findViewById(R.id.team_send_discuss_bottom_layout);
    mEmoLayout = (LinearLayout) findViewById(R.id.team_send_discuss_emo_root);
    mInsertPhotoIv = (ImageView) findViewById(R.id.team_send_discuss_photo);
    mAtIv = (ImageView) findViewById(R.id.team_send_discuss_at);
    mEmoIv = (ImageView) findViewById(R.id.team_send_discuss_emo);
    mRecommendTagLayout = (TagFlowLayout) findViewById(R.id.log_recommend_tag_layout);
    mInputTagLayout = (TagFlowLayout) findViewById(R.id.log_input_tag_layout);
    mSearchRecyclerView = (RecyclerView) findViewById(R.id.tag_search_recycler);
    // Needs mSearchRecyclerView, which is looked up just above.
    initSearchTagView();
    initEmoView();
    // Multi-select picker without cropping; picked images come back through onPicSave or
    // onActivityResult.
    mSeleImgDialog = new SnapSelectImgDialog();
    mSeleImgDialog.setMultiMode(true);
    mSeleImgDialog.setOnPicSave(this);
    mSeleImgDialog.setCrop(false);
    mSearchTv = (SearchEditText) findViewById(R.id.log_tab_filter_edit);
    mSearchTv.setShowClearIcon(false);
    mTagTv = (TextView) findViewById(R.id.add_topic_tip);
    // Registers the title bar background for skin switching.
    dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);

  }

  private void initSearchTagView() {
    mSearchAdapter = new TeamSearchTagAdapter(this);
    mSearchRecyclerView.setAdapter(mSearchAdapter);
    mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mSearchAdapter.setOnItemClick(new TeamSearchTagAdapter.OnItemClick() {
      // Picking a result hides the list and adds the tag under addInputTag's rules.
      @Override public void onItemClick(String tag) {
        if(mInputTagList != null ){
          mSearchRecyclerView.setVisibility(View.GONE);
          addInputTag(tag);
        }
      }
    });
  }

  private void initEmoView() {
    // Puts the emoji panel in its container; its taps reach this activity through the emoji
    // listener interfaces it implements.
    EmojiconsFragment emFragment = EmojiconsFragment.newInstance(false);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.team_send_discuss_emo_layout, emFragment)
        .commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 66 with data carries the picked paths under "outputList"; each becomes a
    // thumbnail and the dialog closes. Any other result is forwarded to the dialog so it can
    // handle its own requests.
    if (resultCode == RESULT_OK && requestCode == 66 && data !=
        null) {

      ArrayList<String> imgUrls = (ArrayList<String>)
          data.getSerializableExtra("outputList");

      if (imgUrls != null && imgUrls.size() > 0) {
        for (String url : imgUrls) {
          addImage(url);
        }
      }
      mSeleImgDialog.dismissAllowingStateLoss();
      return;
    }
    mSeleImgDialog.onActivityResult(requestCode, resultCode, data);

  }

  private void addImage(final String imgUrl) {
    mImgList.add(imgUrl);
    mPhotoLayout.setVisibility(View.VISIBLE);
    LayoutInflater inflater =LayoutInflater.from(this);
    final View imgRoot = inflater.inflate(R.layout.team_send_discuss_img_layout,mPhotoLayout,false);
    ImageView imgIv = (ImageView) imgRoot.findViewById(R.id.team_send_img);
    ImageView deleteIv = (ImageView) imgRoot.findViewById(R.id.team_send_dele);
    mPhotoLayout.addView(imgRoot);
    mImageLoader.displayImage("file://" + imgUrl, imgIv);

    imgIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(TeamSendDiscussActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", makeUrlById(mImgList));
        // The index is found at click time because deletions shift positions; e.g. after deleting
        // the first of three images, the former third opens at index 1.
        intent.putExtra("position", mImgList.indexOf(imgUrl));
        startActivity(intent);
      }
    });

    deleteIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Removes the first matching path and this thumbnail; the layout is hidden once no
        // thumbnails remain.
        mImgList.remove(imgUrl);
        mPhotoLayout.removeView(imgRoot);
        if (mPhotoLayout.getChildCount() == 0) {
          mPhotoLayout.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.team_send_et:
        SnapUtils.showSoftInputView(this, mContentEt);
        if (mEmoLayout.getVisibility() == View.VISIBLE) {
          mEmoLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.team_send_discuss_photo:
        if (mEmoLayout.getVisibility() == View.VISIBLE) {
          mEmoLayout.setVisibility(View.GONE);
        }
        // At most nine images; the dialog is told how many more fit, e.g. six already chosen
        // allows three.
        if(mImgList.size()>=9){
          SnapToast.showToast(this, String.format(getString(R.string.team_group_discuss_pic_limit),9));
          return;
        }
        // The isAdded check keeps a second tap from showing the dialog twice.
        if (!mSeleImgDialog.isAdded()) {
          mSeleImgDialog.setSeleMaxNum(9-mImgList.size());
          mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
        }
        break;
      case R.id.team_send_discuss_at:
        SnapUtils.hideSoftInputView(this, mContentEt);
        int index = mContentEt.getSelectionStart();
        Editable editable = mContentEt.getText();
        // The inserted '@' passes through AtInputFilter, which opens the member picker just as
        // typing it would.
        editable.insert(index, "@");
        break;

      case R.id.team_send_discuss_emo:
        SnapUtils.hideSoftInputView(this, mContentEt);
        // Toggles the emoji panel and moves focus between the panel and the text box.
        if (mEmoLayout.getVisibility() == View.VISIBLE) {
          mEmoLayout.setVisibility(View.GONE);
          mContentEt.requestFocus();
        } else {
          mEmoLayout.setVisibility(View.VISIBLE);
          mEmoLayout.requestFocus();
        }
        break;
      case R.id.team_send_discuss_photo_layout:
        SnapUtils.hideSoftInputView(this, mContentEt);
        if (mEmoLayout.getVisibility() == View.VISIBLE) {
          mEmoLayout.setVisibility(View.GONE);
          mContentEt.requestFocus();
        }
        break;
    }
  }

  private String[] makeUrlById(ArrayList<String> imgUrlIds) {
    if (imgUrlIds == null || imgUrlIds.isEmpty()) {
      return null;
    }
    String[] datas = new String[imgUrlIds.size()];
    int size = imgUrlIds.size();
    for (int i = 0; i < size; i++) {
      datas[i] = "file://" + imgUrlIds.get(i);
    }
    return datas;
  }

  /**
   * Emoji backspace and emoji taps both edit the content box through the fragment's static
   * helpers.
   */
  @Override public void onEmojiconBackspaceClicked(View v) {
    EmojiconsFragment.backspace(mContentEt);
  }

  @Override public void onEmojiconClicked(Emojicon emojicon) {
    EmojiconsFragment.input(mContentEt, emojicon);
  }

  /**
   * With images, the upload runs first and sendText is called from its success callback with the
   * ids; otherwise text is sent at once with null ids.
   */
  private void sendDiscuss() {
    hideAllLayout();
    if(mImgList != null && !mImgList.isEmpty()) {
      sendImg();
    } else {
      sendText(null);
    }
  }

  private void hideAllLayout() {
    SnapUtils.hideSoftInputView(this, mContentEt);
    if (mEmoLayout.getVisibility() == View.VISIBLE) {
      mEmoLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the create request; topics are comma-joined without a trailing comma, e.g. a, b, c
   * gives "a,b,c", and no tags gives "".
   */
  private void sendText(final List<String> imgIdList) {
    RequestParams params = new RequestParams();
    params.put("teamId", mTeamId);
    params.put("content",makeSendContent(imgIdList));
    params.put("referUsers",getReferUserNames());
    StringBuffer topics = new StringBuffer();
    int size = mInputTagList.size();
    for (int i = 0; i < size; i++) {
      topics.append(mInputTagList.get(i));
      if((i+1) != size) {
        topics.append(",");
      }
    }
    params.put("topics", topics.toString());
    SnapHttpClient.getDirect(UrlConstant.getCreateDiscussUrl(), params,
            new JsonHttpResponseHandler() {
              @Override public void onStart() {
                // After an image upload, sendImg has already shown the loading indicator, so it is
                // only shown here for text-only posts.
                if(imgIdList == null || imgIdList.isEmpty()) {
                  showLoading();
                }
              }

              @Override public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                  // Code "0" shows the server message, opens the team main screen and finishes;
                  // any other code or a JSON error falls through to the send-failed toast.
                  if (TextUtils.equals(response.getString("code"), "0")) {
                    SnapToast.showToast(TeamSendDiscussActivity.this, response.getString("msg"));
                    Intent intent = new Intent(TeamSendDiscussActivity.this,
                            TeamMainActivity.class);
                    intent.putExtra("TEAM_TEAM_ID", mTeamId);
                    startActivity(intent);
                    finish();
                    return;
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                SnapToast.showToast(TeamSendDiscussActivity.this, getString(R.string.send_failed));
              }

              // Loading is hidden and a network error toast shown, leaving the draft in place for
              // another try.
              @Override public void onFailure(Throwable throwable, String errorResponse) {
                hideLoading();
                SnapToast.showToast(TeamSendDiscussActivity.this, getString(R.string.network_error));
              }
            });
  }

  /**
   * Success code compared against the search response.
   */
  private static final String RESPONSE_SUCCESS_CODE = "0";

  private void sendImg() {
    MyImageUtils.uploadImgList(mImgList, new MyImageUtils.UploadImageListListener() {
      @Override public void onStart() {
        showLoading();
      }

      // The loading indicator shown at upload start stays up until the create request ends.
      @Override public void onSuccess(ArrayList<String> idList) {
        sendText(idList);
      }

      // On upload failure nothing is posted, and the uploader's message is shown.
      @Override public void onFailuer(String msg) {
        hideLoading();
        SnapToast.showToast(TeamSendDiscussActivity.this, msg);
      }
    });
  }

  /**
   * Serializes the text and the comma-merged image ids into one JSON string through
   * TeamDiscussContent.
   */
  private String makeSendContent(List<String> imgIdList) {
    TeamDiscussContent content = new TeamDiscussContent();
    content.text = mContentEt.getText().toString();
    String imgListStr = NMafStringUtils.mergeStr(imgIdList, ",", "");
    content.imgList = imgListStr;
    return MyJsonUtils.toJsonStr(content);
  }
  /**
   * Joins mReferUserList with commas and strips the last one: u1, u2 builds "u1,u2," and returns
   * "u1,u2"; an empty list returns "". The entries are user ids.
   */
  public String getReferUserNames(){
    StringBuilder names = new StringBuilder();
    Iterator<String> iterator = mReferUserList.iterator();
    while(iterator.hasNext()){
      String name= iterator.next();
      names.append(name);
      names.append(",");
    }
    String joined = names.toString();
    return TextUtils.isEmpty(joined)?"":joined.substring(0,joined.length()-1);
  }

  /**
   * The dialog hands back one saved path at a time; each becomes a thumbnail.
   */
  @Override public void onPicSave(String path) {
    addImage(path);
    mSeleImgDialog.dismissAllowingStateLoss();
  }

  private void gotoChooseMember(CharSequence source){
    // Only a source that is exactly one '@' or full-width '＠' opens the picker, so pasting longer
    // text that contains '@' does not.
    if (source.toString().equalsIgnoreCase("@")||source.toString().equalsIgnoreCase("＠")){
      //当选择＠符号，跳转到选择人员页面
      Intent intent = new Intent();
      intent.setClass(this, TalkGroupMemActivity.class);
      intent.putExtra("groupId", mTeamId);
      intent.putExtra("creatorId", mTeamCreatorId);
      intent.putExtra("groupName", mTeamName);
      intent.putExtra("myTitle", getString(R.string.title_select_at_people));
      SelectMembersUtils.setSelectMemberMode(intent);
      // The current user is excluded so they cannot mention themselves.
      ArrayList<String> excludeList = new ArrayList<>();
      if (!excludeList.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId()))
      {
        excludeList.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
      }
      intent.putStringArrayListExtra("myExcludeUserIds",excludeList);
      // Only one member may be picked per '@'.
      intent.putExtra("myMaxSelectMembers", 1);
      // The listener is set before the picker starts; on save it takes the first selected contact,
      // inserts the mention and closes the picker's activities.
      SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
        @Override
        public void onSaveDatas(List<SelectBaseVO> originalList, List<Activity> activityList) {
          ContactsInfoVO contactsInfoVO = (ContactsInfoVO)originalList.get(0);
          addOneAtMember(contactsInfoVO);
          finishAllActivity(activityList);
        }
      });
      startActivity(intent);
    }


  }

  /**
   * Runs on every edit of the content box, both to cap length and to catch a typed '@'.
   */
  private class AtInputFilter implements InputFilter {

    @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {
      // New length is old length minus the replaced range plus the inserted range; e.g. 399
      // characters plus 2 inserted gives 401 > 400, so "" is returned and the edit is dropped.
      if (dest.length() - (dend - dstart) + (end - start) > MAX_EDIT_LENGTH) {
        SnapToast.showToast(getApplicationContext(),
            getString(R.string.input_max_limit, MAX_EDIT_LENGTH));
        return "";
      }
      // Within the limit the source is accepted unchanged, after possibly launching the member
      // picker.
      gotoChooseMember(source);
      return source;
    }
  }
  private void addOneAtMember(ContactsInfoVO mSelectContactsInfoVO){
    String userNick = mSelectContactsInfoVO.getUserName();
    boolean needAddSpace = true;
    int position = mContentEt.getSelectionStart();
    // needAddSpace decides whether an '@' is prefixed. If the character before the cursor is
    // already '@' or '＠', only the name is inserted; a cursor at 0 in non-empty text also skips
    // it; empty text gets "@name ".
    if (mContentEt.getText().length()!=0)
    {
      if (position-1>=0)
      {
        char space = mContentEt.getText().charAt(position-1);
        if(space == '@'|| space == '＠')
        {
          needAddSpace = false;
        }
      }
      else
      {
        needAddSpace = false;
      }
    }
    if (needAddSpace)
    {
      mContentEt.getText().insert(position, "@" + userNick+" ");
    }
    else {
      mContentEt.getText().insert(position, userNick+" ");
    }
    // Existing mention spans are collected so they can be rebuilt on the new SpannableString along
    // with this member.
    List<ContactsInfoVO> alreadyAtMembers = getCurAtMembers();
    alreadyAtMembers.add(mSelectContactsInfoVO);
    String content = String.valueOf(mContentEt.getText());
    // A trailing '@' or '＠' is trimmed before the spans are laid out.
    if (content.endsWith("@")||content.endsWith("＠")){
      content = content.substring(0,content.length()-1);
    }
    SpannableString spanStr = new SpannableString(content);

    int index = 0;
    // For each member, only the first occurrence of "@name", or failing that "＠name", gets a
    // drawable span; e.g. "hi @Ann " gives a span from 3 to 7.
    for (ContactsInfoVO atMemberInfo : alreadyAtMembers) {
      String atMemberName = atMemberInfo.getUserName();
      String[] atMemberNameStr = new String[]{"@" + atMemberName,"＠" + atMemberName};
      for (String spanStrName : atMemberNameStr) {
        if (content.contains(spanStrName)) {
          if ((index = content.indexOf(spanStrName)) + spanStrName.length() <= content
              .length()) {
            MyTextDynamicDrawableSpan span = new MyTextDynamicDrawableSpan();
            span.setValue(atMemberInfo);
            span.setText(spanStrName);
            span.setTextColor(getResources().getColor(R.color.text_black));
            span.setTextSize(mContentEt.getTextSize());
            spanStr.setSpan(span, index, index + spanStrName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            break;
          }
        }
      }
    }

    // The text is replaced only if under the limit, and setTextKeepState keeps the cursor; the id
    // is recorded either way.
    if(spanStr.length() < MAX_EDIT_LENGTH) {
      mContentEt.setTextKeepState(spanStr);
    }
    mReferUserList.add(mSelectContactsInfoVO.getUserId());
  }
  /**
   * Reads each mention's contact back from the spans in the content box; text that is not a
   * SpannableStringBuilder yields an empty list.
   */
  private List<ContactsInfoVO> getCurAtMembers() {
    List<ContactsInfoVO> members = new ArrayList<>();
    Editable text = mContentEt.getText();
    if (text instanceof SpannableStringBuilder) {
      SpannableStringBuilder spanText = (SpannableStringBuilder) text;
      MyTextDynamicDrawableSpan[] atMemSpans = spanText.getSpans(0, spanText.length(),MyTextDynamicDrawableSpan.class);
      if (atMemSpans != null && atMemSpans.length > 0) {
        for (MyTextDynamicDrawableSpan span :
            atMemSpans) {
          members.add((ContactsInfoVO) span.getValue());
        }
      }

    }
    return members;
  }
  /**
   * Shows the group-change dialog only when the exited group is this team.
   */
  @UIEventHandler(UIEventType.GroupExitMsg)
  public void eventOnGroupExit(UIEvent event) {
    String reason = (String)event.getData("group_exit_reason_msg");
    String groupId = (String)event.getData("groupId");

    if (TextUtils.equals(groupId,mTeamId))
    {
      showGroupChangeInfoDialog(reason);
    }
  }
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A touch-down while the search or content box has focus hides the keyboard before normal
    // dispatch continues.
    if (ev.getAction() == MotionEvent.ACTION_DOWN ) {
      if(mSearchTv!= null&&(mSearchTv.hasFocus()||mContentEt.hasFocus()) ){
        SnapUtils.hideSoftInputView(this, mSearchTv);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDestroy() {
    // Clears and nulls the tag lists and adapters after the base teardown.
    super.onDestroy();
    if (mInputTagList != null) {
      mInputTagList.clear();
      mInputTagList = null;
    }

    if (mRecommendTopics != null) {
      mRecommendTopics.clear();
      mRecommendTopics = null;
    }

    if (mRecommendTagAdapter != null) {
      mRecommendTagAdapter.clear();
      mRecommendTagAdapter = null;
    }
    if (mInputTagAdapter != null) {
      mInputTagAdapter.clear();
      mInputTagAdapter = null;
    }
  }
}
