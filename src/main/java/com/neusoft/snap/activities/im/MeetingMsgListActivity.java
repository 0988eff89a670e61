/*
 * Shows a paged list of meetings fetched from the IM server, filtered by a status the user picks
 * from a popup anchored on the title. MeetingViews owns the views, the popup and the paging
 * counter; pull-to-refresh, load-more and a popup choice all call loadData, whose callbacks
 * replace or append adapter data and adjust views.pageNo. onCreate registers startChatHandler on
 * the shared ImProvider and passes "meeting" and "user" to ImListUtil.setRecentMsgAllReadIfExist.
 * onDestroy removes that handler, registers endChatHandler and clears ImHelper's current-chat
 * fields.
 */
package com.neusoft.snap.activities.im;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ListPopupWindowAdapter;
import com.neusoft.snap.adapters.TeamMeetListAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.MeetingVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 群会议消息列表
 */

public class MeetingMsgListActivity extends NmafFragmentActivity{
    final List<ReceivedMessageBodyBean> listDatas = new ArrayList<>();
    private ImProvider provider;
    /**
     * Popup width in pixels; it stays 0 until initPopView reads it from the dimension resource.
     */
    private int width;
    /**
     * Created with the activity, but its views are only bound when initView runs after
     * setContentView.
     */
    MeetingViews views = new MeetingViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views.initView, because initView looks every widget up
        // with findViewById.
        setContentView(R.layout.activity_meeting_msg);
        provider = ImProvider.getInstance();
        // The handler stays registered until a matching chat-start message arrives or onDestroy
        // removes it.
        provider.addHandler(startChatHandler);
        views.initView();
        ImListUtil.setRecentMsgAllReadIfExist("meeting", "user");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the chat-start handler, registers the end-of-chat handler and clears the
        // current-chat markers that ImHelper keeps globally.
        provider.removeHandler(Constant.Topic.MOBILE_CHAT_START, "meeting");
        provider.addHandler(endChatHandler);
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";
    }

    /**
     * 开启通话消息handler
     */
    private IMessageHandler startChatHandler = new IMessageHandler() {
        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean msg) {
            // Only messages whose destination is the chat-start topic string followed by "meeting"
            // are handled; every other destination returns here.
            if (!msg.getDestination().equals(Constant.Topic.MOBILE_CHAT_START.getTopicStr() + "meeting")) {
                return;
            }
            // After the first matching message the handler removes itself, so it acts once per
            // registration.
            provider.removeHandler(Constant.Topic.MOBILE_CHAT_START, "meeting");
        }

        @Override
        public String unSub() {
            // Returns the same topic-plus-"meeting" string that handlMessage compares destinations
            // against.
            return Constant.Topic.MOBILE_CHAT_START.getTopicStr() + "meeting";
        }
    };

    /**
     * 关闭通话消息
     */
    private IMessageHandler endChatHandler = new IMessageHandler() {

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean msg) {
            // Same filter as the start handler, built on the chat-end topic string.
            if (!msg.getDestination().equals(Constant.Topic.MOBILE_CHAT_END.getTopicStr() + "meeting")) {
                return;
            }
            // Removes itself on the first matching message, so registering it in onDestroy gives a
            // one-shot listener.
            provider.removeHandler(Constant.Topic.MOBILE_CHAT_END, "meeting");
        }

        @Override
        public String unSub() {
            return Constant.Topic.MOBILE_CHAT_END.getTopicStr() + "meeting";
        }
    };

    public String getTargetId() {
        // Reads the "targetId" intent extra; getStringExtra gives null when the extra is absent.
        return getIntent().getStringExtra("targetId");
    }

    class MeetingViews implements XListView.IXListViewListener {
        SnapTitleBar mTitleBar;
        ImageView mBackImg;
        TextView mTitle;
        ListPopupWindow popupWindow;
        final ArrayList<String> strings = new ArrayList<>();
        XListView mListView;
        TeamMeetListAdapter myAdapter;
        /**
         * The page to request next, starting at 1. Page 1 replaces the adapter's list and higher
         * pages append to it.
         */
        int pageNo = 1;
        /**
         * Items requested per page; a reply shorter than this is taken as the last page.
         */
        int pageSize = 10;

        public void setTitle(String title) {
            if (mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }

        public void initView() {
            mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
            mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mBackImg = (ImageView) findViewById(R.id.back_image);
            mTitle = (TextView) findViewById(R.id.title);
            // Must run after mTitle is found, because the popup uses mTitle as its anchor view.
            initPopView();
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the popup and swaps the title arrow to point up; the popup's dismiss
                    // listener swaps it back down.
                    popupWindow.show();
                    try {
                        Drawable nav_up = getResources().getDrawable(R.drawable.arrow_up);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTitle.setCompoundDrawables(null, null, nav_up, null);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            mListView = (XListView) findViewById(R.id.listView1);
            myAdapter = new TeamMeetListAdapter(getActivity());
            mListView.setAdapter(myAdapter);
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            // With auto-load off, the next page is requested only when the user pulls at the
            // bottom of the list.
            mListView.setAutoLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
            mListView.autoRefresh();
            RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
            dynamicAddSkinEnableView(parentLayout, "background", StyleFactory.getItem().getDefaultBackgroundId());
        }

        public void initPopView() {
            strings.add(getString(R.string.all_meeting));
            strings.add(getString(R.string.todo_meeting));
            strings.add(getString(R.string.finished_meeting));
            popupWindow = new ListPopupWindow(getActivity());
            // The width is read once; later calls reuse the cached pixel value.
            if (width == 0) {
                width = getResources().getDimensionPixelSize(R.dimen.width_pop_menu_row);
            }
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(strings, getActivity());
            popupWindow.setAdapter(adapter);
            popupWindow.setAnchorView(mTitle);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Pixel offsets that shift the popup 40 px below and 40 px left of the title anchor.
            popupWindow.setVerticalOffset(40);
            popupWindow.setHorizontalOffset(-40);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A modal popup takes touches outside it, so tapping elsewhere dismisses it instead of
            // reaching the list.
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen text becomes the title, and the title is the only place the
                    // filter lives. getStatus reads it back, so picking the second entry sends
                    // status "3".
                    mTitle.setText(strings.get(i));
                    // Switching filters restarts paging at page 1, so the result replaces the list
                    // rather than appending to it.
                    pageNo = 1;
                    loadData(getStatus(mTitle.getText().toString().trim()), pageNo, pageSize);
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        Drawable nav_down = getResources().getDrawable(R.drawable.arrow_down);
                        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                        mTitle.setCompoundDrawables(null, null, nav_down, null);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Maps the title text to the server's status code by comparing it with the three popup
         * entries in order: first gives "-1", second "3", third "2". Text that matches none, such
         * as a title set by the layout before any choice, also gives "-1".
         */
        public String getStatus(String title) {
            String status = "-1";
            if(title.equals(strings.get(0))){
                status = "-1";
            }else if(title.equals(strings.get(1))){
                status = "3";
            }else if(title.equals(strings.get(2))){
                status = "2";
            }
            return status;
        }

        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh() {
            // The pull indicator is stopped at once; progress is shown through showLoading inside
            // loadData instead.
            mListView.stopRefresh();
            pageNo = 1;
            listDatas.clear();
            // Reloads page 1 with the filter currently shown in the title.
            loadData(getStatus(mTitle.getText().toString().trim()), pageNo, pageSize);
        }

        public void onListDataLoad() {
        }

        // 加载更多
        @Override
        public void onLoadMore() {
            // pageNo is advanced before the request. If the request fails or there is no network,
            // loadData steps it back, for example from 3 to 2.
            mListView.stopRefresh();
            pageNo += 1;
            loadData(getStatus(mTitle.getText().toString().trim()), pageNo, pageSize);
        }

        /**
         * Stops both list indicators and stamps the refresh time with the current date and time.
         */
        public void loadStop() {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        }
    }

    /**
     * Requests one page of meetings for the given status code. The page number and size are also
     * used in the response handling: page 1 replaces the adapter's list and later pages are
     * appended to it. With no network it shows a toast, steps back a page that load-more advanced,
     * and returns, so no loading indicator is shown and the list keeps its content.
     */
    public void loadData(String status, final int page, final int size) {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            // The rollback happens only while pageNo still equals this page, so a refresh that has
            // meanwhile reset it to 1 is left alone. Page 1 is never rolled back.
            if (page > 1 && views.pageNo == page) {
                views.pageNo = page - 1;
            }
            return;
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page", page);
        params.put("size", size);
        // The request goes to the IM base URL plus "meeting/listall". The callbacks capture page
        // and size, so they act on the page that was asked for, not on a later pageNo.
        SnapHttpClient.getDirect(UrlConstant.getImUrl()
                + "meeting/listall", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                hideLoading();
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                // Only code "0" counts as success; any other code shows the server's msg text and
                // leaves the list unchanged.
                if (code.equals("0")) {
                    JSONArray array = MyJsonUtils.getJSONArray(response, "meetings");
                    List<MeetingVO> list = MyJsonUtils.fromJsonArray(array.toString(),
                            MeetingVO.class);
                    // Page 1 replaces the adapter content, so a refresh or filter change does not
                    // mix in rows loaded for an earlier filter.
                    if (page == 1) {
                        views.myAdapter.updateListView(list);
                    } else {
                        views.myAdapter.addData(list);
                    }
                    // Example with size 10: a reply of 7 items disables pull-to-load and resets
                    // pageNo to 1. A full reply of 10 keeps load-more enabled, so when the total
                    // is an exact multiple of 10, the next pull gets an empty page and only then
                    // stops.
                    if (list.size() < size) {
                        views.pageNo = 1;
                        views.mListView.setPullLoadEnable(false);
                    } else {
                        views.mListView.setPullLoadEnable(true);
                    }
                } else {
                    SnapToast.showToast(getActivity(), msg);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // On failure, pageNo steps back as in the no-network case, so the next load-more
                // asks for the same page again.
                if (page > 1 && views.pageNo == page) {
                    views.pageNo = page - 1;
                }
                SnapToast.showToast(getActivity(),
                        R.string.team_group_meeting_list_fectch_list_failed);
                super.onFailure(error, content);
            }

        });
    }
}
