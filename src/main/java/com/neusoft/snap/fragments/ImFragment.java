package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.MessageType;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.adapters.ImContactsAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息页：最近会话列表，数据来自本地 recent 表，收到 IM 事件后重新读取
 */
public class ImFragment extends NmafBaseFragment {

    //会话表，键为 id + 类型
    private static ConcurrentHashMap<String, ReceivedMessageBodyBean> contactsMap = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();

    private SnapTitleBar mTitleBar;
    private ListView mListView;
    private ImContactsAdapter mAdapter;

    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getContactsMap() {
        return contactsMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        mTitleBar = (SnapTitleBar) view.findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTitleBar.setTitle(R.string.main_tab_im);
        mTitleBar.getLeftLayout().setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.im_list);
        mAdapter = new ImContactsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showDeleteDialog(mAdapter.getItem(position));
                return true;
            }
        });
        getData();
        return view;
    }

    /**
     * 读取最近会话，排序后刷新列表和未读角标
     */
    public void getData() {
        List<ReceivedMessageBodyBean> list = new ArrayList<ReceivedMessageBodyBean>();
        List<RecentChatVO> recents = SnapDBManager.getInstance(getActivity()).obtainRecent();
        if (recents != null) {
            for (RecentChatVO vo : recents) {
                //公众号动态下的各公众号只在其列表中显示
                if (!MessageType.MSG_OFFICIAL_ACCOUNTS_OPTIONAL.equals(vo.getMsgType())) {
                    list.add(MessageUtil.makeMessageBodyBean(vo));
                }
            }
        }
        MessageUtil.constructContatcMap(contactsMap, list);
        if (mAdapter == null) {
            return;
        }
        mAdapter.setList(ImListUtil.sortContact(contactsMap));
        mAdapter.notifyDataSetChanged();
        int unread = 0;
        for (ReceivedMessageBodyBean bean : list) {
            unread += bean.getNewMsgCtr() == null ? 0 : bean.getNewMsgCtr();
        }
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).setImUnread(unread);
        }
    }

    private void showDeleteDialog(final ReceivedMessageBodyBean bean) {
        final SnapConfirmDialog dialog = new SnapConfirmDialog(getActivity());
        dialog.setContent(getString(R.string.delete_confirm_note));
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SnapChatManager.getInstance().clearChatRecent(bean.getUserId(), bean.getType());
            }
        });
        dialog.show();
    }

    @UIEventHandler(UIEventType.RefreshImList)
    public void eventOnRefreshImList(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.RecentAllRead)
    public void eventOnRecentAllRead(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.RecentTopMsg)
    public void eventOnRecentTopMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.NewGroupMsg)
    public void eventOnNewGroupMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.RefreshRecentChatLastMsg)
    public void eventOnRefreshRecentChatLastMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.GetUnPushedMsg)
    public void eventOnGetUnPushedMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.ClearChatRecent)
    public void eventOnClearChatRecent(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.RefreshRecentMsg)
    public void eventOnRefreshRecentMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedSingleMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceivedGroupMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.ReceivedSecurityMsg)
    public void eventOnReceivedSecurityMsg(UIEvent event) {
        getData();
    }

    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
