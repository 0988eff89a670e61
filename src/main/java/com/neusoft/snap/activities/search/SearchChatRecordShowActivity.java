/*
 * Shows the stored messages of one conversation that match a search text. initData reads the
 * target user's id and name, the query and the message type from the intent, and puts the name in
 * the title bar. It combines the id and type with MessageUtil.getBothId and passes that key, with
 * the query, to SnapDBManager.searchMessages. MessageUtil.constructMessageList converts the
 * MessageVO rows, which are bound to a new ChatRecordAdapter, so the screen is filled once in
 * onCreate and has no search box of its own.
 */
package com.neusoft.snap.activities.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ChatRecordAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.vo.MessageVO;

import java.util.List;

public class SearchChatRecordShowActivity extends NmafFragmentActivity {
    private SnapTitleBar mSnapTitleBar;
    private String targetUserId;
    private String targetUserName;
    private ListView mListView;
    private String searchStr;
    private String msgType;
    private List<ReceivedMessageBodyBean> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_record_show);
        initView();
        initData();
    }

    public void initView() {
        mSnapTitleBar = (SnapTitleBar) this.findViewById(com.sxzm.bdzh.R.id.title_bar);
        mSnapTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) this.findViewById(R.id.search_chat_record_listview);
        dynamicAddSkinEnableView(mSnapTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initData() {
        targetUserId = getIntent().getStringExtra("targetUserId");
        targetUserName = getIntent().getStringExtra("targetUserName");
        searchStr = getIntent().getStringExtra("searchStr");
        msgType = getIntent().getStringExtra("message_type");
        mSnapTitleBar.setTitle(targetUserName);

        String bothId = MessageUtil.getBothId(targetUserId, msgType);
        List<MessageVO> messageVOList = SnapDBManager.getInstance(getApplicationContext())
                .searchMessages(bothId, searchStr);
        // mDataList is still null on the first call from onCreate; this clear only matters if
        // initData runs again.
        if (null != mDataList) {
            mDataList.clear();
        }
        mDataList = MessageUtil.constructMessageList(messageVOList);
        ChatRecordAdapter adapter = new ChatRecordAdapter(getActivity(), mDataList, searchStr);
        mListView.setAdapter(adapter);
    }

}
