/*
 * Shows a sorted list of recent conversations, taken from ImFragment's shared contacts map after
 * ImListUtil.getMsgToDoMap narrows it. onCreate runs initView, initListeners and initData in that
 * order, because the later steps use the views found first. initData reads an "id:name" list from
 * stored profile config into msgToDoTitle, and getData uses it to rename entries before handing
 * the sorted list to the adapter. Three UI event handlers reload or trim the list when a message
 * arrives, when recent chats refresh, or when a chat is cleared.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ImContactsAdapter;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.SysConfigInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 办件动态list
 */
public class MsgToDoListActivity extends NmafFragmentActivity {


    private SnapTitleBar mTitleBar;
    private ListView mListView;
    private ImContactsAdapter mAdapter;
    //映射用户ID和办件动态定制号名称
    private Map<String,String> msgToDoTitle = new HashMap<String, String>();
    //原始数据
    private ConcurrentHashMap<String, ReceivedMessageBodyBean> mContactsMap = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();
    /**
     * Sorted entries shown by the adapter. It is rebuilt from mContactsMap on each getData or
     * notifyListDataChanged call, not patched in place.
     */
    private List<Map.Entry<String, ReceivedMessageBodyBean>> mContactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_accounts_dynamic_list);

        // initListeners and initData dereference mTitleBar and mListView, so initView must run
        // first.
        initView();
        initListeners();
        initData();
    }

    public void initView() {
        mTitleBar = (SnapTitleBar)findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = (ListView)findViewById(R.id.mListView);

        // Registers the title bar background for skinning, with top_bar_normal_bg as its default
        // color.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListeners() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // With these flags, image loading keeps running during a normal scroll and pauses only
        // while the list is flinging.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    public void initData() {
        mTitleBar.setTitle(getResources().getString(R.string.msg_to_do));

        MyKeyValuesStore myKeyValuesStore = new MyKeyValuesStore("UserProfile");
        // The empty default makes the parsing block below skip when no config has been stored.
        String json = myKeyValuesStore.getString("config_info", "");
        if (NMafStringUtils.isNotEmpty(json)) {
            List<SysConfigInfo> configInfos = MyJsonUtils.fromJsonArray(json, SysConfigInfo.class);
            if (configInfos != null) {
                for (SysConfigInfo sysConfigInfo : configInfos) {
                    if (sysConfigInfo == null) {
                        continue;
                    }
                    if (NMafStringUtils.equals(sysConfigInfo.getParamKey(), "MICRO_APP_MSG_TITLES")) {
                        String paramValue = sysConfigInfo.getParamValue();
                        // Example: "u1:Task,u2:Notice" maps u1 to Task and u2 to Notice. An item
                        // with no colon, such as "u3", splits into one part and is skipped. For
                        // "a:b:c", only "b" is kept.
                        String[] values = paramValue.split(",");
                        if (values != null && values.length > 0) {
                            for (String value : values) {
                                String[] ids = value.split(":");
                                if (ids.length > 1) {
                                    msgToDoTitle.put(ids[0], ids[1]);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The adapter must exist before getData runs, because getData calls setList on it.
        mAdapter = new ImContactsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        getData();
    }

    /**
     * 获取数据，并进行排序
     */
    public void getData() {
        // Each call replaces mContactsMap with a new map built from ImFragment's current contacts.
        // Later clear events therefore act on this latest copy.
        mContactsMap = ImListUtil.getMsgToDoMap(ImFragment.getContactsMap());
        mContactsList = ImListUtil.sortContact(mContactsMap);
        if (mContactsList != null && mContactsList.size() > 0) {
            Iterator<Map.Entry<String, ReceivedMessageBodyBean>> iterator = mContactsList.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReceivedMessageBodyBean> messageBodyBeanEntry = iterator.next();
                // Entries from these two sender ids are dropped. Removal goes through the iterator
                // so the walk can continue, and the entry is also removed from mContactsMap.
                if ("a77578c84bfc41ea87ebd0e8fed9721d".equalsIgnoreCase(messageBodyBeanEntry.getValue().getUserId()) ||
                        "956054cad4d34ae3accde91170ccfcf3".equalsIgnoreCase(messageBodyBeanEntry.getValue().getUserId())) {
                    mContactsMap.remove(messageBodyBeanEntry.getKey());
                    iterator.remove();
                } else {
                    // Only senders that appear in the config get a new name. Every other entry
                    // keeps its existing name.
                    if (msgToDoTitle.containsKey(messageBodyBeanEntry.getValue().getUserId())) {
                        String title = msgToDoTitle.get(messageBodyBeanEntry.getValue().getUserId());
                        messageBodyBeanEntry.getValue().setName(title);
                    }
                }
            }
        }

        mAdapter.setList(mContactsList);
        mAdapter.notifyDataSetChanged();
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnRefreshMsgToDoList(UIEvent event) {
        ReceivedMessageBodyBean messageBodyBean = (ReceivedMessageBodyBean) event.getData
                ("message");
        // Only meeting or micro-app messages trigger a full reload. Any other received message
        // leaves the list as it is.
        if (MessageUtil.isMeetingMsg(messageBodyBean) || MessageUtil.isMicroAppMessage(messageBodyBean)) {
            getData();
        }

    }

    /**
     * 清空会话后删除记录
     */
    @UIEventHandler(UIEventType.ClearChatRecent)
    public void eventOnClearChatRecent(UIEvent event) {
        // The map key is targetId followed directly by messageType, so "abc" and "2" give "abc2".
        // If the key matches no entry, the remove does nothing and the list is only re-sorted.
        String messageId = event.getString("targetId") + event.getString("messageType");
        mContactsMap.remove(messageId);
        notifyListDataChanged();
    }

    public void notifyListDataChanged() {
        // Re-sorts from the map as it is now; the sender filter and title renaming from getData
        // already apply to the map's entries.
        mContactsList = ImListUtil.sortContact(mContactsMap);
        mAdapter.setList(mContactsList);
        mAdapter.notifyDataSetChanged();
    }

    @UIEventHandler(UIEventType.RefreshRecentMsg)
    public void eventOnRefreshRecent(UIEvent event) {
        getData();
    }

    /**
     * Returns the to-do sender user id from MessageUtil. getTargetId returns the same value.
     */
    public String getMessageType() {
        return MessageUtil.getToDoMsgSenderUserId();
    }

    public String getTargetId() {
        return MessageUtil.getToDoMsgSenderUserId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        onBack();
        // onBack finishes the activity first; the superclass call then runs its default back
        // handling.
        super.onBackPressed();
    }

    /**
     * Shared by the title bar's left button and the system back key, so both close the screen in
     * the same way.
     */
    public void onBack() {
        finish();
    }
}
