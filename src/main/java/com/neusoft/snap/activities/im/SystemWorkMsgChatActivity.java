/*
 * Shows the history of system work messages for the conversation whose id arrives in the
 * "targetId" intent extra, one page per IM request. onCreate marks the recent entries read and
 * sets up the list, which asks for an initial refresh. A refresh or load-more calls loadData,
 * which registers a one-shot IMessageHandler for the chat-history topic built from the id and a
 * time cursor. The reply is sorted newest first and appended to listDatas, and
 * MSG_LOADING_COMPLETE then copies listDatas into the adapter on the main thread. Tapping a row
 * opens a native list page or an H5 page, depending on the message's url and fun fields.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.TimeUtil;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.views.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.snap.emoji.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemWorkMsgChatActivity extends NmafFragmentActivity {
    /**
     * Sent both by the history reply and by the 2-second fallback in loadData; MyHandler treats
     * both the same way.
     */
    public static final int MSG_LOADING_COMPLETE = 5;

    /**
     * Holds every page loaded since the last refresh. The adapter never reads it directly; it gets
     * a copy through setDatas when loading completes.
     */
    final List<ReceivedMessageBodyBean> listDatas = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * Handlers registered with ImProvider that have not yet had a reply. A copy-on-write list lets
     * a reply remove its handler while onDestroy is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<IMessageHandler> mPendingHandlers = new CopyOnWriteArrayList<IMessageHandler>();
    private Handler mHandler = new MyHandler(this);

    /**
     * Keeps only a weak reference, so the delayed fallback runnable and queued messages do not
     * keep a finished activity alive. Messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MyHandler extends Handler{
        WeakReference<SystemWorkMsgChatActivity> mActivity;
        MyHandler(SystemWorkMsgChatActivity stackerActivity){
            mActivity = new WeakReference<>(stackerActivity);
        }
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            SystemWorkMsgChatActivity activity = mActivity.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                case MSG_LOADING_COMPLETE:
                    activity.listController.onListDataLoad();
                    if(activity.listController != null){
                        activity.listController.loadStop();
                    }
                    activity.hideLoading();
                    // setDatas replaces the adapter contents with the whole accumulated list, so
                    // each new page shows up after the rows already loaded.
                    activity.listController.myAdapter.setDatas(activity.listDatas);
                    activity.listController.myAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_work_msg_chat);
        // Marks the recent-conversation entries of type "work"/"user" as read as soon as the
        // screen opens.
        ImListUtil.setRecentMsgAllReadIfExist("work", "user");
        listController.initView();
        // Only warns the user. The list still tries to load, and loadData stops the indicators at
        // once if IM is not connected.
        if(!CheckNetUtil.isNetworkAvailable()){
            showDialog(getString(R.string.network_error));
        }
    }

    //列表页控制
    ChatListController listController = new ChatListController();
    class ChatListController implements XListView.IXListViewListener {
        SnapTitleBar mTitleBar;
        XListView mListView;
        MyAdapter myAdapter;
        /**
         * "now" asks for the newest page. After a load-more it holds the time of the last row as a
         * decimal string.
         */
        String cursorTime = "now";//分页条件

        public void setTitle(String title) {
            if (mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }

        public void initView(){
            mTitleBar = (SnapTitleBar)findViewById(com.sxzm.bdzh.R.id.title_bar);
            mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mListView = (XListView) findViewById(R.id.listView1);
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            mListView.setAutoLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
            // Requests a refresh as soon as the view is set up, so the first page loads without a
            // pull gesture.
            mListView.autoRefresh();
            dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        }
        @Override
        public void onRefresh() {
            // Resets the cursor and empties the accumulated list so the reply replaces the old
            // rows. The adapter keeps showing the old rows until the completion message arrives.
            cursorTime = "now";
            listDatas.clear();
            loadData();
        }

        @Override
        public void onLoadMore() {
            // Pages are sorted newest first, so the last row is the oldest one loaded. For
            // example, a last row with time 1700000000000 makes the cursor "1700000000000". With
            // an empty list it falls back to the first page.
            if(myAdapter.getCount() > 0) {
                cursorTime = String.valueOf(((ReceivedMessageBodyBean)myAdapter.getItem(myAdapter.getCount() - 1)).getTime());
            }else {
                cursorTime = "now";
            }
            loadData();
        }
        public void onListDataLoad(){

        }
        public void loadStop() {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        }
    }

    public String getTargetId(){
        // Returns null when the extra is missing; the value goes straight into the topic
        // parameters.
        return getIntent().getStringExtra("targetId");
    }

    private IMessageHandler trackHandler(IMessageHandler handler){
        // Recorded so onDestroy can unregister any handler whose reply never came.
        mPendingHandlers.add(handler);
        return handler;
    }

    public void loadData(){
        // Without an IM connection there is no way to request the page, so only the pull
        // indicators are stopped and no loading view is shown.
        if(!ImHelper.isImConnected(false)){
            listController.loadStop();
            return;
        }
        showLoading();
        // Substituted into the MOBILE_CHAT_HISTORY topic template by unSub. The map must stay
        // unchanged after registration because the handler reads it again.
        final Map<String,String> topicParams = new HashMap<String,String>();
        topicParams.put("id", getTargetId());
        topicParams.put("cursor", listController.cursorTime);
        ImProvider.getInstance().addHandler(trackHandler(new IMessageHandler() {
            @Override
            public String unSub() {
                return CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams);
            }

            @Override
            public void handlMessage(ReceivedMessageBean msg) {
                try {
                    hideLoading();
                    // Unregisters itself before processing, so each request handles one reply and
                    // is no longer tracked as pending.
                    ImProvider.getInstance().removeHandler(this);
                    mPendingHandlers.remove(this);
                    List<ReceivedMessageBodyBean> datas = msg.getData().getDatas();
                    // Sorts newest first. For example, times 100, 300, 200 become 300, 200, 100. A
                    // null item or a null o2 time compares as equal.
                    Collections.sort(datas, new Comparator<ReceivedMessageBodyBean>() {
                        @Override
                        public int compare(ReceivedMessageBodyBean o1, ReceivedMessageBodyBean o2) {
                            if(o1 != null && o2 != null && o2.getTime() != null){
                                return o2.getTime().compareTo(o1.getTime());
                            }
                            return 0;
                        }
                    });
                    for (ReceivedMessageBodyBean item:datas) {
                        // Every item is tagged "user", whatever type the server sent.
                        item.setType("user");
                        listDatas.add(item);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Sent even after an exception, so the indicators and loading view are always
                // cleared once a reply arrives.
                mHandler.sendEmptyMessage(MSG_LOADING_COMPLETE);
            }

            @Override
            public void handlMessage(String msg) {

            }
        }));
        // Fallback for a reply that never comes: after 2 seconds it sends the completion message
        // unless one is still queued. hasMessages only sees queued messages, so after a normal
        // reply this sends a second completion, which rebinds the same data.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHandler.hasMessages(MSG_LOADING_COMPLETE)) {
                    mHandler.sendEmptyMessage(MSG_LOADING_COMPLETE);
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters every request that is still waiting, so late replies do not reach a
        // destroyed activity.
        for (IMessageHandler handler : mPendingHandlers) {
            ImProvider.getInstance().removeHandler(handler);
        }
        mPendingHandlers.clear();
        // Clears the global markers for the current chat partner and type.
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";
    }

    //显示提示框dialog
    public void showDialog(String mes){
        // Non-cancelable, so back or an outside tap does not close it; only the OK button
        // dismisses it.
        final SnapAlertDialog mDialog = new SnapAlertDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.setContent(mes);
        mDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    class MyAdapter extends BaseAdapter{

        /**
         * The adapter's own copy of the rows, filled only by setDatas.
         */
        final List<ReceivedMessageBodyBean> list = new ArrayList<ReceivedMessageBodyBean>();

        public void setDatas(List<ReceivedMessageBodyBean> data){
            list.clear();
            list.addAll(data);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ReceivedMessageBodyBean gm = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                // Reuses the generic chat-list row layout and hides every part that system
                // messages do not use. The click listener is attached once, when the row is
                // inflated.
                convertView = View.inflate(getActivity(), R.layout.item_im_fragment_list, null);
                viewHolder = new ViewHolder();
                viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl);
                viewHolder.userNameTxt = (TextView) convertView.findViewById(R.id.talk_name);
                viewHolder.talkContent = (EmojiconTextView) convertView.findViewById(R.id.talk_content);
                viewHolder.talkTime = (TextView) convertView.findViewById(R.id.talk_time);
                viewHolder.userPortrait = (ImageView) convertView.findViewById(R.id.talk_img);
                convertView.findViewById(R.id.im_unread_icon).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_status_talk_content).setVisibility(View.GONE);
                convertView.findViewById(R.id.item_im_list_team_icon).setVisibility(View.GONE);
                convertView.findViewById(R.id.security_icon).setVisibility(View.GONE);
                convertView.findViewById(R.id.talk_position).setVisibility(View.GONE);
                convertView.findViewById(R.id.item_im_list_top).setVisibility(View.GONE);
                convertView.setTag(viewHolder);
                convertView.setOnClickListener(mRowClickListener);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 复用的行也要绑定当前消息，点击时才能取到正确的数据
            convertView.setTag(R.id.tag_msg, gm);
            // Disables swiping on every bind, so recycled rows can never be swiped.
            viewHolder.swipeLayout.setSwipeEnabled(false);
            ReceivedMessageBaseBean message = gm.getMessage();
            viewHolder.talkContent.setText(message.getMsg());
            viewHolder.userNameTxt.setText(message.getFunname());

            Long timeCode = gm.getTime();
            // A missing or zero time leaves the time cell blank rather than formatting the epoch.
            if (timeCode == null || timeCode == 0) {
                viewHolder.talkTime.setText("");
            } else {
                //处理日期
                String showTimeStr = NMafStringUtils.friendly_time(TimeUtil.fomateTime(timeCode));
                viewHolder.talkTime.setText(showTimeStr);
            }

            // Builds the avatar URL from the file server base, the message appid and the tenant
            // id. For example, appid "a1" and tenant "t1" give base +
            // "avatar/user/a1/middle?tenantId=t1".
            String headPicUrl = UrlConstant.getFileUrl() + String.format("avatar/user/%s/middle?tenantId=%s",
                    message.getAppid(), SharePreUtil.getInstance().getTenantId());
            ImageLoader.getInstance().displayImage(headPicUrl, viewHolder.userPortrait);

            return convertView;
        }

        /**
         * One listener is shared by all rows. It finds its message through the tag_msg tag set in
         * getView.
         */
        View.OnClickListener mRowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = UserProfileManager.getInstance().getCurrentUserId();
                ReceivedMessageBodyBean msgItem = (ReceivedMessageBodyBean)v.getTag(R.id.tag_msg);
                ReceivedMessageBaseBean message = msgItem.getMessage();

                String targetUrl = message.getUrl();
                // "#" means a native page chosen by fun: "project" opens the project list,
                // "invite" opens the invite list, and any other value does nothing.
                if("#".equals(targetUrl)){
                    //根据类型跳转不同的页面
                    if(!message.getFun().isEmpty() && message.getFun().equals("project")){
                        Intent intent = new Intent(getActivity(), ProjectListActivity.class);
                        startActivity(intent);
                    }else if (!message.getFun().isEmpty() && message.getFun().equals("invite")){
                        Intent intent = new Intent(getActivity(),InviteListActivity.class);
                        startActivity(intent);
                    }
                }else if(!TextUtils.isEmpty(targetUrl)){
                    // Fills the {USERID} and {TOKEN} placeholders. A non-empty redirect URL is
                    // then URL-encoded and appended; for example, "a b/c" becomes "a+b%2Fc".
                    String finalTargetUrl = targetUrl.replace("{USERID}", userId)
                            .replace("{TOKEN}", "token123456");
                    try {
                        if(!TextUtils.isEmpty(message.getRedirectUrl())){
                            finalTargetUrl += URLEncoder.encode(message.getRedirectUrl(), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent h5Intent = new Intent();
                    h5Intent.putExtra("H5_URL", finalTargetUrl);
                    // The two cookie flags are always opposite: fun "IM" sets the IM flag, and any
                    // other fun sets the other flag.
                    h5Intent.putExtra("H5_COOKIEIM_FLAG",
                            TextUtils.equals(message.getFun(), "IM"));
                    h5Intent.putExtra("H5_COOKIECO_FLAG",
                            !TextUtils.equals(message.getFun(), "IM"));
                    ContactUtils.openH5Activity(getActivity(), h5Intent);
                }
            }
        };

        private class ViewHolder {
            SwipeLayout swipeLayout;
            TextView userNameTxt;
            EmojiconTextView talkContent;
            TextView talkTime;
            ImageView userPortrait;
        }
    }

}
