/*
 * Searches stored chat messages for a text and lists the matches. onCreate builds the views and
 * registers the listeners before it loads the intent data, so setting the initial text already
 * fires the text watcher and runs a database search before the list passed in "msg_list" is shown.
 * Each keystroke and each IME search action goes through searchChatRecord. That method queries
 * SnapDBManager, turns the MessageVO rows into ReceivedMessageBodyBean items with MessageUtil, and
 * then either creates the ChatRecordAdapter or hands it the new list and query. searchDataList and
 * mAdapter are the state these paths share and update.
 */
package com.neusoft.snap.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ChatRecordAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class SearchChatRecordActivity extends NmafFragmentActivity {
    private SnapTitleBar mSanpTitleBar;
    private ListView mListView;
    private SearchEditText mSearchEditText;
    private String searchStr;
    private ChatRecordAdapter mAdapter;
    /**
     * The current result list. initData and searchChatRecord reassign this field rather than only
     * refilling it, so anything holding an older reference keeps the old object.
     */
    private List<ReceivedMessageBodyBean> searchDataList = new ArrayList<ReceivedMessageBodyBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_record);
        initView();
        initListener();
        initData();
    }

    public void initView () {
        mSanpTitleBar = (SnapTitleBar) this.findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = (ListView) this.findViewById(R.id.search_chat_record_listview);
        mSearchEditText = (SearchEditText) this.findViewById(R.id.search_chat_record_search_edit);

        dynamicAddSkinEnableView(mSanpTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {
        mSanpTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchEditText.addTextChangedListener(watcher);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here: it hides the soft keyboard
                // and searches the trimmed text, and returning true consumes the action. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String trim = mSearchEditText.getText().toString().trim();
                    searchChatRecord(trim);
                    return true;
                }
                return false;
            }
        });
    }

    public void initData() {
        searchStr = getIntent().getStringExtra("searchStr");
        // The watcher is already registered, so this setText runs searchChatRecord with the
        // incoming text; the lines below then replace that result with the intent's list when one
        // was passed.
        mSearchEditText.setText(searchStr);
        searchDataList.clear();
        // If "msg_list" is absent, this leaves searchDataList null and this method sets no
        // adapter.
        searchDataList = (List<ReceivedMessageBodyBean>) getIntent().getSerializableExtra("msg_list");
        if (searchDataList != null) {
            mAdapter = new ChatRecordAdapter(getActivity(),searchDataList, searchStr);
            mListView.setAdapter(mAdapter);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Searches on every change with the raw, untrimmed text, unlike the IME action, which
            // trims first.
            searchChatRecord(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 模糊查询
     * @param searchStr 搜索内容
     */
    public void searchChatRecord(String searchStr) {
        // An empty query only clears the list once an adapter exists; before the first adapter is
        // created, an empty query still falls through to the database search below.
        if (TextUtils.isEmpty(searchStr) && mAdapter != null) {
            searchDataList.clear();
            mAdapter.setListAndSearchStr(searchDataList, searchStr);
        } else {
            List<MessageVO> messageVOList = SnapDBManager.getInstance(getApplicationContext())
                    .searchMessages(searchStr);
            // Clearing the old list object before the field points at the new one also empties it
            // for anything else still holding it.
            searchDataList.clear();
            searchDataList = MessageUtil.constructMessageList(messageVOList);
            // The adapter is created only when at least one message matches; an existing adapter is
            // emptied when none match. The first match creates it.
            if (null !=searchDataList && searchDataList.size() > 0) {
                if (mAdapter != null) {
                    mAdapter.setListAndSearchStr(searchDataList, searchStr);
                } else {
                    mAdapter = new ChatRecordAdapter(getActivity(),searchDataList, searchStr);
                    mListView.setAdapter(mAdapter);
                }
            } else if (mAdapter != null) {
                // A fresh empty list is handed over, so the adapter shows nothing even when
                // constructMessageList returned null.
                searchDataList = new ArrayList<ReceivedMessageBodyBean>();
                mAdapter.setListAndSearchStr(searchDataList, searchStr);
            }
        }
    }

}
