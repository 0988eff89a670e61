/*
 * Screen that lists group search results and either opens a chat for a tapped group or, in select
 * mode, lets the user pick groups. It starts from a search string and an initial list passed in
 * the intent, as actionStartActivity does. Text changes, the keyboard search key and pull-up
 * load-more go to SearchGroupPresenter, which answers through the show and hideLoading view
 * callbacks. In select mode, mCurrentSelectMembers is shared by the adapter, the bottom selection
 * bar and the result returned to the caller on back.
 */
package com.neusoft.snap.search.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组页面
 */

public class SearchGroupActivity extends SnapBaseMvpActivity<SearchGroupContract.View, SearchGroupPresenter>
        implements SearchGroupContract.View {

    private SnapTitleBar mTitleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private SearchGroupAdapter mAdapter;

    private SearchEditText mSearchEditText;
    private String mSearchStr;

    private List<TalkGroupVO> mDataList;

    private TextView mSearchNoResultTV;

    /**
     * Only looked up in select mode (in initData); otherwise it stays null.
     */
    SelectMembersBottomView selectMembersBottom;
    private boolean mSelectMode = false;// 是否是选择成员模式(非选择成员模式:搜索联系人)
    private boolean mSingleMode = true;// 选择成员--单选/多选.默认值单选
    /**
     * initCurrentSelect replaces this list with the caller's earlier selection, and that instance
     * is then handed to the adapter and the bottom bar.
     */
    private ArrayList<SelectBaseVO> mCurrentSelectMembers = new ArrayList<>();//存储选中的用户(顶部View刷新数据)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_group_act);
        // The intent extras are read before initView, because the adapter is built there with
        // mSelectMode and mSingleMode.
        mSearchStr = getIntent().getStringExtra("searchStr");
        mSelectMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        mSingleMode = getIntent().getBooleanExtra("singleMode", true);//默认单选
        // initView has to run first, since initListener and initData both use the adapter and
        // views it creates.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public SearchGroupPresenter initPresenter() {
        return new SearchGroupPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSearchEditText.setText(mSearchStr);
        // Unchecked cast of the Serializable extra written by actionStartActivity under
        // "msg_list". If the extra is absent, the adapter starts empty and the presenter gets no
        // starting params.
        mDataList = (List<TalkGroupVO>) getIntent().getSerializableExtra("msg_list");
        if (mDataList != null) {
            mAdapter.setSingleMode(mSingleMode);
            mAdapter.setDatas(mDataList, mSearchStr);
            mPresenter.setParams(mSearchStr, mDataList);
        }
        if (mSelectMode) { //选择群
            // Registered here and removed again in onDestroy, under the same mSelectMode check.
            SelectMembersUtils.addToActivityStacks(this);
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            // Must come after selectMembersBottom is found, because initCurrentSelect calls
            // updateListView on it.
            initCurrentSelect();
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                // 确认关系（点击"确定"按钮）
                @Override
                public void onClick(View v) {
                    ArrayList selectUserVOs = mCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), selectUserVOs, selectMembersBottom);
                }
            });
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                // 顶部选择结果点击监听事件
                @Override
                public void onItemClick(StretchedListView parent, View view, int position, long id) {
                    // The entry at position is read before the removal, so the adapter and the
                    // list drop the same entry. Removing it from the list first would make
                    // get(position) return the next entry.
                    mAdapter.removeSelected(mCurrentSelectMembers.get(position));
                    mCurrentSelectMembers.remove(mCurrentSelectMembers.get(position));
                    selectMembersBottom.updateListView(mCurrentSelectMembers);
                }
            });
        }
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.search_group_ptr);
        mListView = (ListView) findViewById(R.id.search_group_listview);
        mSearchEditText = (SearchEditText) findViewById(R.id.search_group_search_edit);
        initPtrFrame();
        // The select-mode flag is fixed when the adapter is built, so it must be known before this
        // point.
        mAdapter = new SearchGroupAdapter(getActivity(), mSelectMode);
        mAdapter.setSingleMode(mSingleMode);
        mListView.setAdapter(mAdapter);
        mSearchNoResultTV = (TextView) findViewById(R.id.search_no_result);


        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        mSearchEditText.addTextChangedListener(watcher);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the keyboard and then sends the trimmed text.
                // Returning true consumes the action; any other action returns false and gets
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mPresenter.onTextChanged(mSearchEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnItemClickListenerCallBack(new SearchGroupAdapter.OnSearchGroupItemClickListener() {
            @Override
            public void onGroupItemClickCallBack(TalkGroupVO talkGroupVO, boolean isSelected, boolean isSelectMode, boolean isCanClick) {
                if (talkGroupVO == null) {
                    return;
                }
                // Outside select mode the group is copied into a ReceivedMessageBodyBean and its
                // type picks the screen. Type "1" opens TalkGroupChatActivity as a plain group.
                // Type "3" opens the same activity with team_group_flag true and the avatar, and
                // chatType "teamGroup". "groupMeeting" opens MeetingGroupChatActivity.
                if (!isSelectMode) {//点击群聊（非选择模式）
                    String chatType = "group";
                    ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
                    bean.setId(talkGroupVO.getId());
                    bean.setName(talkGroupVO.getName());
                    bean.setCount(talkGroupVO.getCount());
                    bean.setType(talkGroupVO.getType());
                    bean.setAvatar(talkGroupVO.getAvatar());
                    bean.setCreatorId(talkGroupVO.getCreatorId());
                    bean.setLabel(talkGroupVO.getLabel());
                    bean.setLabelColor(talkGroupVO.getLabelColor());
                    bean.setNewMsgCtr(0);

                    Intent intent = new Intent();
                    if (bean.getType().equals("1")) { //聊天类型：群聊
                        intent.setClass(SearchGroupActivity.this, TalkGroupChatActivity.class);
                        chatType = "group";
                    } else if (bean.getType().equals("3")) {//聊天类型：团队群聊
                        intent.setClass(SearchGroupActivity.this, TalkGroupChatActivity.class);
                        intent.putExtra("team_group_flag",true); //跳转到团队群聊页面
                        intent.putExtra("team_group_avatar",bean.getAvatar()); //群头像
                        chatType = "teamGroup";
                    }else if("groupMeeting".equals(bean.getType())){
                        intent.setClass(SearchGroupActivity.this, MeetingGroupChatActivity.class);
                        intent.putExtra("team_group_avatar",bean.getAvatar()); //会议群头像
                        chatType = "groupMeeting";
                    }
                    intent.putExtra("discussionGroupId", bean.getId());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("creatorId", bean.getCreatorId());
                    // The open chat's id and type are stored in ImHelper's static fields, which
                    // are shared across the app, before the chat screen starts.
                    ImHelper.CURRENT_CHAT_USERID = bean.getId();
                    ImHelper.CURRENT_CHAT_TYPE = chatType;
                    startActivity(intent);
                } else {//选择模式下
                    // When isCanClick is true, the group is only handed to
                    // SelectMembersUtils.invokeListener and the selection is left unchanged;
                    // otherwise isSelected decides between adding and removing it.
                    if (isCanClick) { //不可以被操作的条目（置灰）
                        SelectMembersUtils.invokeListener(talkGroupVO);
                    } else {
                        if (isSelected) { //添加被选择项
                            mCurrentSelectMembers.add(talkGroupVO);
                        } else { //移除被选择项
                            mCurrentSelectMembers.remove(talkGroupVO);
                        }
                    }
                    // The bottom bar is redrawn on every select-mode tap, even when the selection
                    // did not change.
                    selectMembersBottom.updateListView(mCurrentSelectMembers);
                }
            }
        });

        // Pull-to-refresh is turned off (checkCanDoRefresh returns false and onRefreshBegin is
        // empty); only pulling up to load more does anything, and it calls searchMore. The
        // load-more check runs on mListView, not on the content view passed in.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPresenter.searchMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }
        });
    }

    private void initCurrentSelect() {
        // Loads the caller's earlier selection from "mySelectUserVOs", the same key doBack uses to
        // return it. A missing extra gives a new empty list.
        mCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (mCurrentSelectMembers == null) {
            mCurrentSelectMembers = new ArrayList<>();
        }
        mAdapter.setSingleMode(mSingleMode);
        mAdapter.setCurrentSelectedMem(mCurrentSelectMembers);
        selectMembersBottom.updateListView(mCurrentSelectMembers);
    }

    /**
     * 搜索编辑框改变
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, final int count) {
            // Every edit sends the trimmed text straight to the presenter, with no delay or
            // batching here.
            mPresenter.onTextChanged(s.toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Override
    public void onBackPressed() {
        // Back goes through doBack, so select mode still returns the selection.
        doBack();
    }

    @Override
    protected void onDestroy() {
        if(mSelectMode) {
            SelectMembersUtils.removeFromActivityStacks(this);
        }
        super.onDestroy();
    }

    private void doBack() {
        if(mSelectMode) {
            // Select mode always returns RESULT_OK with the current selection, even if nothing
            // changed; the other mode just finishes with no result.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("mySelectUserVOs", mCurrentSelectMembers);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    private void initPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // header
        PullToRefreshHeader mHeaderView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(mHeaderView);
        mPtrFrame.addPtrUIHandler(mHeaderView);

        // footer
        PullToRefreshHeader mFooterView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(mFooterView);
    }

    @Override
    public void showSearchGroup(List<TalkGroupVO> dataList, String searchStr) {
        mSearchNoResultTV.setVisibility(View.GONE);
        // For a null list the no-result text is hidden, but refreshComplete is not called and the
        // adapter keeps its data.
        if (dataList == null) {
            return;
        }
        mPtrFrame.refreshComplete();
        mAdapter.setDatas(dataList, searchStr);
        // The selection is applied again after new data is set, so picked groups stay marked in
        // the new results.
        if (mSelectMode) {
            mAdapter.setCurrentSelectedMem(mCurrentSelectMembers);
        }
    }

    @Override
    public void showEmptyView() {
        mAdapter.clearDatas();
        mSearchNoResultTV.setVisibility(View.GONE);
    }

    @Override
    public void showSearchFailedView(String errorMsg) {
        mAdapter.clearDatas();
        // Shows the fixed search_failed string; errorMsg is not used.
        SnapToast.showToast(getActivity(),getString(R.string.search_failed));
    }

    @Override
    public void showNoResultView() {
        mAdapter.clearDatas();
        mSearchNoResultTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetworkView() {
        mAdapter.clearDatas();
        SnapToast.showToast(getActivity(),getString(R.string.network_error));
    }

    @Override
    public void showLoading(boolean isLoadMore) {
        // Only first-page searches show the loading indicator; load-more relies on the pull footer
        // instead.
        if (!isLoadMore) {
            showLoading();
        }
    }

    @Override
    public void hideLoading(boolean isLoadMore) {
        if (!isLoadMore) {
            hideLoading();
        }
    }

    /**
     * Does nothing for a null context. The list is cast to Serializable, so its implementation
     * must be serializable (ArrayList is); otherwise the cast throws ClassCastException.
     */
    public static void actionStartActivity(Context context,String searchString,List<TalkGroupVO> datas){
        if(context != null){
            Intent intent = new Intent(context,SearchGroupActivity.class);
            intent.putExtra("searchStr",searchString);
            intent.putExtra("msg_list",(Serializable)datas);
            context.startActivity(intent);
        }
    }
}
