/*
 * Shows one mail folder (inbox, sent, drafts or trash, chosen by Type) in a pull-to-refresh list,
 * and handles binding a mail account, paging, a starred-only filter, and per-mail delete and star
 * actions. onCreate builds the views and then calls firstLogin. If the account is bound, the
 * unread count is fetched, and either receMail asks the server to fetch new mail before
 * requestData loads the list, or requestData loads it directly. If the account is not bound, a
 * login popup is shown, and a successful login takes the same path. mailData is the list handed to
 * the adapter and is changed in place. While the star switch is on, mailStarData holds the full
 * list and mailData holds only the starred subset. isLoadingData and ableToPull gate the load-more
 * requests started from the scroll listener.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.pingan.mail.adapter.MailAdapter;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.views.CommonHead;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱主页
 */

public class MailMainActivity extends NmafFragmentActivity {
    /*****************控件相关属性************************/
    //主页列表
    private PullToRefreshListViewGai mailLv;
    //自定义头部
    private CommonHead head;

    //星标切换
    private SnapSwitchButton starSwitch;
    //显示星标的布局
    private LinearLayout showStar;

    //绑定邮箱的登录popWindow
    private PopupWindow popLogin;
    /**
     * Footer label that shows "loading" while a load-more request runs and "already loaded" once a
     * page comes back empty.
     */
    private TextView lvFavorite_foot_more;
    /**
     * Footer spinner, made visible when a load-more starts and hidden when the server reports no
     * more data.
     */
    private  ProgressBar lvFavorite_foot_progress;
    /**
     * Footer row added once to the list in initListView; it stays GONE except while a load-more is
     * running or after the last page has been reached.
     */
    private  View lvFavorite_footer;

    /*************适配器***********************/
    private MailAdapter mailAdapter;

    /************上传的参数相关*************/
    //邮件列表类型 1.收信 2.发信 3.草稿箱 4.废件箱
    private int Type = 1;

    //数据相关
    //邮箱列表数据
    private List<ReceListVo> mailData;
    //星标列表
    private List<ReceListVo> mailStarData;
    //登录框
    private View popView;
    //背景view
    private View mView;
    //登录按钮
    private SnapColorButton loginBtn;

    //当前是否正在加载数据
    private boolean isLoadingData = false;
    //是否可以加载数据
    private boolean ableToPull = true;


    /**
     * Sets up the data lists before initView, because initView hands mailData to the adapter and
     * may start network calls whose callbacks write into these lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_main);
        // A second, detached inflation of the same layout, used only as the parent view passed to
        // popLogin.showAtLocation in firstLogin.
        mView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_mail_main, null);
        //定义数据源
        mailData = new ArrayList<>();
        mailStarData = new ArrayList<>();
        // initView wires every view, creates the adapter and ends by calling firstLogin, so the
        // first list request is only sent after the adapter exists.
        initView();
    }

    /**
     * 初始化显示数据
     */
    private void initView() {
        head = (CommonHead) findViewById(R.id.activity_mail_main_head);
        // Sets the inbox title with an empty count; getMailNum fills in the unread number once the
        // server answers.
        initHead("");
        head.setLeftClick(new CommonHead.CommonHeadLeftClick() {
            @Override
            public void LeftClick() {
                onBackPressed();
            }
        });
        // The more page is started with request code 1; the folder it returns is handled in
        // onActivityResult, which switches Type and reloads the list.
        head.setRightClick(new CommonHead.CommonHeadRightClick() {
            @Override
            public void RightClick() {
                Intent intent = new Intent();
                intent.setClass(MailMainActivity.this, MailMoreActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        //点击搜索按钮
        findViewById(R.id.activity_mail_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MailMainActivity.this, MailSearchActivity.class));
            }
        });
        // Must run before the adapter is set below, because it assigns mailLv and adds the footer
        // view to it.
        initListView();
        //获取星标
        showStar = (LinearLayout) findViewById(R.id.activity_mail_main_show_star);
        //星标
        starSwitch = (SnapSwitchButton) findViewById(R.id.activity_mail_main_star);
        // The switch starts closed, so mailData holds the full list and mailStarData is empty
        // until the user turns the filter on.
        starSwitch.closeSwitch();
        // The filter works by swapping list contents rather than by asking the server. Turning it
        // on moves the full list into mailStarData and leaves only the starred mails in mailData.
        // Turning it off restores the full list. Outside the inbox (Type other than 1), taps do
        // nothing.
        starSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换type状态为收信的时候有效
                if (Type == 1) {
                    //展示星标
                    if (starSwitch.isSwitchOpen()) {
                        //关闭switch
                        starSwitch.setSwitchOpen(false);
                        //恢复数据
                        clearListData();
                        // Turning the filter off, for example with 2 starred mails shown and 5
                        // stashed: mailData becomes the 5 stashed mails, and mailStarData is
                        // emptied.
                        mailData.addAll(mailStarData);
                        clearStarData();
                        mailAdapter.notifyDataSetChanged();
                        setEmptyView(1);
                    } else {
                        //打开switch
                        starSwitch.setSwitchOpen(true);
                        //设置星标数据
                        setStarData();
                        //保存非星标数据
                        List<ReceListVo> movData = new ArrayList<>();
                        // Turning the filter on with 5 mails, 2 of them starred: setStarData puts
                        // the 2 into mailStarData, movData copies all 5, mailData becomes the 2,
                        // and mailStarData becomes the 5. Both lists share the same ReceListVo
                        // objects.
                        movData.addAll(mailData);
                        clearListData();
                        mailData.addAll(mailStarData);
                        clearStarData();
                        mailStarData.addAll(movData);
                        mailAdapter.notifyDataSetChanged();
                        setEmptyView(1);
                    }
                }
            }
        });
        //初始化登陆框
        initPop();
        // The adapter is built on the same mailData object that every later clear, add and remove
        // changes, so notifyDataSetChanged is enough to refresh the rows.
        mailAdapter = new MailAdapter(this, mailData, Type);
        mailLv.setAdapter(mailAdapter);
        // Every callback receives a row index into mailData as it stands at that moment, which in
        // star mode is the starred subset.
        mailAdapter.setBack(new MailAdapter.MailClickBack() {
            @Override
            public void delete(int position) {
                Log.e("点击删除邮件", "返回的位置:" + position);
                deleteMail(position);
            }

            @Override
            public void star(int position) {
                Log.e("点击标星邮件", "返回的位置:" + position);
                starMail(position);
            }

            @Override
            public void clickItem(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail page gets the mail object, the current folder and the row index, and
                // it is started with request code 2. Its result, read in onActivityResult, marks
                // that row as read.
                bundle.putSerializable("vo", (Serializable) mailData.get(position));
                bundle.putInt("type", Type);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                intent.setClass(MailMainActivity.this, MailDetailActivity.class);
                startActivityForResult(intent,2);
            }
        });
        //点击写信
        findViewById(R.id.activity_mail_main_write_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //0 写信
                bundle.putInt("mailType", 0);
                intent.putExtras(bundle);
                intent.setClass(MailMainActivity.this, MailWriteActivity.class);
                // Started without a result, so returning from the compose page does not reload
                // this list.
                startActivity(intent);
            }
        });
        //首次登陆获取用户邮箱信息---是否绑定邮箱---绑定->获取用户列表数据，未绑定->弹出绑定邮箱的框
        firstLogin();
        //换肤相关设置
        ImageView keyImg1 = (ImageView) starSwitch.findViewById(R.id.iv_switch_open);
        ImageView keyImg2 = (ImageView) starSwitch.findViewById(R.id.iv_switch_close);
        // Both images inside the switch are registered under the "switch" key together with their
        // default on and off drawables.
        dynamicAddSkinEnableView(keyImg1, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinEnableView(keyImg2, "switch", R.drawable.ios7_switch_off);
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // The custom list handles pull-to-refresh itself, and the scroll callbacks below are
        // forwarded to it so that this keeps working.
        mailLv = (PullToRefreshListViewGai) findViewById(R.id.activity_mail_mian_list);
        //添加底部数据加载进度
        lvFavorite_footer = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer
                .findViewById(R.id.listview_foot_progress);
        lvFavorite_foot_more = (TextView) lvFavorite_footer
                .findViewById(R.id.listview_foot_more);
        // The footer is hidden until the user reaches the end of a non-empty list.
        lvFavorite_footer.setVisibility(View.GONE);
        mailLv.addFooterView(lvFavorite_footer);
        mailLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more is started only when scrolling settles, not on every scroll frame.
        mailLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mailLv.onScrollStateChanged(view, scrollState);
                //数据为空不加载
                if (mailData.size() == 0){
                    // With nothing loaded there is no last mail to page from. This return also
                    // guarantees that requestData(2) can read the last element of mailData.
                    return;
                }
                // In star mode mailData is a filtered subset, so paging from its last mail would
                // mix server pages into the filter.
                if(starSwitch.isSwitchOpen()){
                    return;
                }
                boolean isPullLoad = false;
                try {
                    // The footer's adapter position equals the last visible position only when the
                    // footer row is on screen, which means the user has scrolled to the bottom.
                    if (view.getPositionForView(lvFavorite_footer) == view
                            .getLastVisiblePosition()) {
                        isPullLoad = true;
                    }
                } catch (final Exception e) {
                    // Any error while locating the footer is treated as not at the bottom, so no
                    // request is sent.
                    isPullLoad = false;
                }
                if (isPullLoad) {
                    if(ableToPull) {
                        lvFavorite_foot_more.setText(R.string.load_ing);
                        lvFavorite_foot_progress.setVisibility(View.VISIBLE);
                        // The footer text changes on every bottom hit, but a second request is
                        // sent only when no list request is currently running.
                        if(!isLoadingData){
                            requestData(2);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only forwarded to the list's own pull-to-refresh handling; load-more is decided
                // in onScrollStateChanged.
                mailLv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        mailLv.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                Log.e("下拉刷新", "" + starSwitch.isSwitchOpen());
                // Refresh is not allowed on the starred subset, so the pull header is closed at
                // once and no request is sent.
                if(starSwitch.isSwitchOpen()) {
                   mailLv.onRefreshComplete();
                    return;
                }
                // Asks the server to fetch new mail first; receMail then calls requestData(1) to
                // prepend anything newer than the first row.
                receMail(1);
            }
        });
    }

    /**
     * 设置空布局
     */
    private void setEmptyView(int type) {
        View lin = findViewById(R.id.activity_mail_main_empty_lin);
        TextView text = (TextView) findViewById(R.id.activity_mail_main_empty_txt);
        // Type 0 shows the "fetching" text and type 1 the "no data" text; any other value leaves
        // the text unchanged. The list shows this view only while the adapter is empty.
        if (type == 0) {
            text.setText(getString(R.string.pingan_mail_main_fetching_data));
        } else if (type == 1) {
            text.setText(getString(R.string.pingan_mail_main_fetching_empty_data));
        }
        mailLv.setEmptyView(lin);
    }

    /**
     * 初始化头部
     */
    private void initHead(String data) {
        // Titles the header from Type; data is the count string and is shown for folders 1 to 3.
        switch (Type) {
            case 1:
                //收信
                head.setMidTxt(getString(R.string.pingan_mail_main_received_mail_box));
                head.showMidNum(true);
                head.setMidNum(data);
                break;
            case 2:
                //发信
                head.setMidTxt(getString(R.string.pingan_mail_main_has_sended));
                head.showMidNum(true);
                head.setMidNum(data);
                break;
            case 3:
                //草稿箱
                head.setMidTxt(getString(R.string.pingan_mail_main_draft_box));
                head.showMidNum(true);
                head.setMidNum(data);
                break;
            case 4:
                //废件箱
                head.setMidTxt(getString(R.string.pingan_mail_main_has_deleted));
                // The trash folder sets only its title, leaving the count view as it was.
                break;
        }
    }

    /**
     * 初始化登陆界面viewPop
     */
    private void initPop() {
        // The popup is built once per activity, and firstLogin only shows it.
        popView = getLayoutInflater().inflate(R.layout.mail_login_popwindow, null);
        popLogin = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPopWindowDismiss(popLogin);
        // Focus lets the name and password fields take keyboard input inside the popup.
        popLogin.setFocusable(true);
        // A touch anywhere on the popup's outer area closes it, and the dismiss listener then
        // removes the dimming.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popLogin.dismiss();
                return true;
            }
        });
        final EditText name = (EditText) popView.findViewById(R.id.mail_popwindow_name);
        final EditText psd = (EditText) popView.findViewById(R.id.mail_popwindow_psd);
        ImageView nameDelete = (ImageView) popView.findViewById(R.id.mail_popwindow_name_delete);
        ImageView psdDelete = (ImageView) popView.findViewById(R.id.mail_popwindow_psd_delete);
        loginBtn = (SnapColorButton) popView.findViewById(R.id.mail_popwindow_login);
        //防穿透
        popView.findViewById(R.id.mail_popwindow_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The inner form consumes its own touches, so taps on the fields do not fall
                // through to the outer area and close the popup.
                return true;
            }
        });
        nameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        psdDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psd.setText("");
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated submits while a login is in flight; every failure
                // path below enables it again.
                loginBtn.setEnabled(false);
                if (name.getText().toString().trim().equals("")) {
                    SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_remind_input_mail_name);
                    loginBtn.setEnabled(true);
                    return;
                }
                if (psd.getText().toString().trim().equals("")) {
                    SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_remind_input_mail_password);
                    loginBtn.setEnabled(true);
                    return;
                }
                // Both values are trimmed before sending, so surrounding spaces are not part of
                // the account or password.
                login(name.getText().toString().trim(), psd.getText().toString().trim());
            }
        });
    }

    /**
     * popwindow的消失设置
     */
    private void setPopWindowDismiss(PopupWindow popWinDate) {
        // Every way the popup closes ends here, which is why the window alpha is restored in this
        // listener and not at each dismiss call.
        popWinDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }


    /**
     * 改变背景颜色
     */
    private void changeBgColor(boolean isDim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isDim) {
            // 0.4 dims the whole activity window behind the popup; 1 restores full opacity.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
        } else {
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 进入子页面时首次登陆，为了获取是否绑定邮箱，否，就弹出绑定界面，是，就默认获取收信列表第一页
     */
    private void firstLogin() {
        // Decides between the login popup and loading the list. Nothing else starts the first list
        // load.
        String url = MailUtils.MailFirstLogin;
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // When the retcode check fails, nothing happens: no popup, no list, no toast.
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        //判断是否绑定邮箱，0->已绑定
                        if (response.getString("isFirst").equals("0")) {
                            //获取邮箱个数信息
                            getMailNum();
                            Log.e("获取的状态码", SnapApplication.getApplication().getMailStatus() + "");
                            //自动获取最新数据的标记0为未获取，1为已获取
                            if (SnapApplication.getApplication().getMailStatus() == 0) {
                                SnapApplication.getApplication().setMailStatus(1);
                                // receMail(0) leads to requestData(0), an initial load with an
                                // empty lastTime.
                                receMail(0);
                            } else {
                                //获取列表数据
                                requestData(0);
                            }
                        } else {
                            //展示绑定邮箱界面
                            popLogin.showAtLocation(mView, Gravity.CENTER, 0, 0);
                            // Dims the window after showing the popup; the dismiss listener set in
                            // initPop undoes it.
                            changeBgColor(true);
                        }
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On network failure only a toast is shown; the list stays empty and no popup is
                // opened.
                SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_init_data_failed);
            }
        });
    }

    /**
     * 登陆数据
     */
    private void login(String name, String password) {
        // Sends the current user id with the account and password to bind the mailbox.
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        params.put("account", name);
        params.put("pwd", password);
        Log.e("登录邮箱", MailUtils.MailLogin);
        SnapHttpClient.postDirect(MailUtils.MailLogin, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("登录邮箱返回的数据:", response.toString());
                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        // Dismissing the popup restores the window alpha through the dismiss
                        // listener, and then the bound account's count and first page are loaded.
                        popLogin.dismiss();
                        SnapToast.showToast(MailMainActivity.this, R.string.pingan_mail_main_bind_mail_success);
                        //获取邮箱个数信息
                        getMailNum();
                        //获取第一页的邮件信息--邮件推送
                        receMail(0);
                    } else {
                        // On a server refusal the popup stays open with the button enabled again,
                        // and the server's retmsg is shown as the toast.
                        loginBtn.setEnabled(true);
                        SnapToast.showToast(MailMainActivity.this, response.getString("retmsg"));
                    }
                } catch (JSONException e) {
                    SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_bind_mail_failed);
                    loginBtn.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loginBtn.setEnabled(true);
                Log.e("登录邮箱失败:", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * 邮件推送
     */
    private void receMail(final int type) {
        // The loading dialog cannot be cancelled and is hidden in both callbacks before anything
        // else runs. type is passed straight on as requestData's pull mode: 0 for the initial
        // load, 1 for pull-to-refresh.
        showLoadingCanNotCelable();
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        Log.e("邮件推送", MailUtils.MailRece + "   " + params.toString());
        SnapHttpClient.postDirect(MailUtils.MailRece, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("是否推送邮件:", response.toString());
                hideLoading();
                try {
                    // Only after the server has fetched new mail is the list requested, so a
                    // refresh can see mail that arrived since the last fetch.
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        //获取收信列表数据
                        requestData(type);
                    } else {
                        setEmptyView(1);
                        SnapToast.showToast(MailMainActivity.this, R.string.pingan_mail_main_receive_mail_exception);
                        // Only a pull-to-refresh (type 1) has an open header to close; the initial
                        // load has none.
                        if(type == 1){
                            mailLv.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideLoading();
                setEmptyView(1);
                SnapToast.showToast(MailMainActivity.this, R.string.pingan_mail_main_receive_mail_failed);
                if(type == 1){
                    mailLv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 获取未读邮件个数
     */
    private void getMailNum() {
        // Reads the unread count into the header for the current user.
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        SnapHttpClient.postDirect(MailUtils.MailPoint, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("获取邮箱个数返回的数据:", response.toString());
                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        head.showMidNum(true);
                        // noReadNum is shown as the header number, replacing the empty string set
                        // by initHead.
                        head.setMidNum(String.valueOf(response.getInt("noReadNum")));
                        response.getBoolean("isRemindFlag");
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 拉取列表信息
     * 拉取方式 pull：0 初始化，1 获取较新的数据，2 加载更多
     */
    private void requestData(final int pull) {
        // Guards against starting a second request from the scroll listener while one is running.
        // It is cleared when the request answers, whatever the answer.
        isLoadingData = true;
        // isLoadingData stays true until one of the callbacks below clears it. Every result path,
        // including JSON errors and network failures, resets it.
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        // lastTime is the paging anchor. It is empty for the initial load, the first row's time
        // for a refresh (empty when the list is empty), and the last row's time for load-more.
        // Pull 2 expects a non-empty list, which the scroll listener ensures.
        if (pull == 0) {
            //初始化
            params.put("lastTime", "");
        } else if (pull == 1) {
            //取第一条的日期
            params.put("lastTime", mailData.isEmpty() ? "" : mailData.get(0).getSendTime());
        } else if (pull == 2) {
            //取最后一条的日期
            params.put("lastTime", mailData.get(mailData.size() - 1).getSendTime());
        }
        // Each folder sends its own filter: the inbox asks for mails that are neither deleted nor
        // starred, trash asks for deleted ones, and sent and drafts are told apart by sendState.
        if (Type == 1) {
            params.put("isDelete", "0");
            params.put("isStar", "0");
        } else if (Type == 4) {
            params.put("isDelete", "1");
        } else if(Type == 2) {
            params.put("sendState", "send");
        } else if(Type == 3){
            params.put("sendState", "draft");
        }
        // The initial load sends an empty pullType; refresh and load-more send "1" and "2".
        if (pull == 0) {
            params.put("pullType", "");
        } else {
            params.put("pullType", String.valueOf(pull));
        }
        String url = MailUtils.MailGetReceList;
        // Sent and drafts use a separate list endpoint; inbox and trash share the receive-list
        // endpoint.
        if (Type == 2 || Type == 3) {
            url = MailUtils.MailGetSendList;
        }
        Log.e("请求邮箱数据", url + "   " + params.toString());
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Switches the empty view to its "fetching" text while the request runs, and the
                // result paths switch it to the "no data" text.
                super.onStart();
                //显示加载loading状态
                setEmptyView(0);
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("邮件主页返回的数据:" + Type, response.toString());
                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        JSONArray array = response.getJSONArray("data");
                        Log.e("获取的json数组", array.length() + "");
                        // The totalNum reported by the server decides the path, not the array
                        // length. With totalNum 0 the list is left unchanged.
                        if (response.getInt("totalNum") > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                ReceListVo vo = new ReceListVo();
                                vo.setMailId(data.getString("mailId"));
                                vo.setTitle(data.getString("title"));
                                vo.setUserId(data.getString("userId"));
                                vo.setFromName(data.getString("fromName"));
                                // Only inbox and trash entries carry sender, read and star fields.
                                // Sent and draft entries are marked read and unstarred and take
                                // updateTime as their time, so later lastTime anchors for those
                                // folders are update times.
                                if(Type ==1 || Type == 4) {
                                    vo.setFromMail(data.getString("fromMail"));
                                    vo.setIsRead(data.getBoolean("isRead"));
                                    vo.setIsStar(data.getBoolean("isStar"));
                                    vo.setSendTime(data.getString("sendTime"));
                                } else {
                                    vo.setFromMail("");
                                    vo.setIsRead(true);
                                    vo.setIsStar(false);
                                    vo.setSendTime(data.getString("updateTime"));
                                }
                                vo.setToName(data.getString("toName"));
                                vo.setToMail(data.getString("toMail"));
                                vo.setCcName(data.getString("ccName"));
                                vo.setCcMail(data.getString("ccMail"));
                                vo.setHasAttachment(data.getBoolean("hasAttachment"));
                                vo.setContent(data.getString("content"));
                                vo.setAttachmentNum(data.getInt("attachmentNum"));
                                vo.setHeaderHtml(data.getString("headerHtml"));
                                vo.setFromUserId(data.getString("fromUserId"));
                                vo.setToUserId(data.getString("toUserId"));
                                vo.setCcUserId(data.getString("ccUserId"));
                                // A refresh inserts each entry at index 0, so a returned page [A,
                                // B] ends up as [B, A, ...old rows]; other modes append in server
                                // order.
                                if (pull == 1) {
                                    mailData.add(0, vo);
                                } else {
                                    mailData.add(vo);
                                }
                            }
                            Log.e("加载数据", mailData.size() + " ");
                            mailAdapter.notifyDataSetChanged();
                            Log.e("加载数据完成", mailData.size() + " ");
                            // A page arrived, so paging stays allowed, the pull header closes and
                            // the footer hides until the next bottom hit.
                            ableToPull = true;
                            mailLv.onRefreshComplete();
                            isLoadingData = false;
                            lvFavorite_footer.setVisibility(View.GONE);
                        } else {
                            setEmptyView(1);
                            // An empty load-more page turns the footer into an "already loaded"
                            // note without a spinner, and the footer stays visible.
                            if (pull == 2) {
                                lvFavorite_footer.setVisibility(View.VISIBLE);
                                lvFavorite_foot_progress.setVisibility(View.GONE);
                                lvFavorite_foot_more.setText(getResources()
                                        .getString(R.string.already_load_data));
                                ableToPull = true;
                            }
                            mailLv.onRefreshComplete();
                            isLoadingData = false;
                        }
                    } else {
                        // On a server refusal the retmsg is shown and the list keeps what it had.
                        SnapToast.showToast(MailMainActivity.this, response.getString("retmsg"));
                        setEmptyView(1);
                        mailLv.onRefreshComplete();
                        isLoadingData = false;
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field ends the loop here. Entries parsed before it
                    // remain in mailData, and the adapter is not notified in this path.
                    setEmptyView(1);
                    mailLv.onRefreshComplete();
                    isLoadingData = false;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.e("请求邮件主页数据失败:" + Type, String.valueOf(error.getMessage()));
                // A network failure keeps the current rows, closes the pull header and hides the
                // footer.
                setEmptyView(1);
                ableToPull = true;
                lvFavorite_footer.setVisibility(View.GONE);
                mailLv.onRefreshComplete();
                isLoadingData = false;
            }
        });
    }

    /**
     * 删除邮件数据
     */
    private void deleteMail(final int position) {
        // The mail itself is captured, not its position, which an earlier delete's answer may
        // shift. The list is changed only after the server confirms the delete.
        final ReceListVo vo = mailData.get(position);
        // The request carries one mail id, read from the captured row.
        RequestParams params = new RequestParams();
        params.put("mailIds", mailData.get(position).getMailId());
        String url = MailUtils.MailDelete;
        // Sent and drafts use their own delete endpoint, and trash uses a third one that also
        // needs the user id; inbox mails go to the default delete.
        if(Type == 2 || Type == 3) {
            url = MailUtils.MailDeleteSend;
        } else if (Type == 4) {
            url = MailUtils.MailDeleteDelete;
            params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        }
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.e("删除邮件返回的数据", response.toString());
                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        // In star mode the mail is also removed from the stashed full list,
                        // matched by id, so turning the filter off does not bring it back.
                        if (starSwitch.isSwitchOpen()) {
                            changeStarData(2, vo);
                        }
                        mailData.remove(vo);
                        mailAdapter.notifyDataSetChanged();
                    } else {
                        SnapToast.showToast(MailMainActivity.this, response.getString("retmsg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_delete_mail_error);
            }
        });
    }

    /**
     * 标星当前邮件，isStar 是否是标又星("0"为"否" "1"为 "是"
     */
    private void starMail(final int position) {
        final ReceListVo vo = mailData.get(position);
        RequestParams params = new RequestParams();
        params.put("mailIds", mailData.get(position).getMailId());
        // The request asks for the opposite of the mail's current star state: "0" to unstar a
        // starred mail, "1" to star an unstarred one.
        if (mailData.get(position).getIsStar()) {
            params.put("isStar", "0");
        } else {
            params.put("isStar", "1");
        }
        SnapHttpClient.postDirect(MailUtils.MailStar, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.e("标星邮件返回的数据", response.toString());
                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        // The local flag is flipped only after the server confirms, so a failed
                        // request leaves the row unchanged.
                        if (vo.getIsStar()) {
                            vo.setIsStar(false);
                            // In star mode an unstarred mail no longer belongs in the visible
                            // subset. The stash copy is marked unstarred, and then the mail is
                            // removed from the view.
                            if (starSwitch.isSwitchOpen()) {
                                changeStarData(1, vo);
                                mailData.remove(vo);
                            }
                        } else {
                            vo.setIsStar(true);
                        }
                        mailAdapter.notifyDataSetChanged();
                    } else {
                        SnapToast.showToast(MailMainActivity.this, response.getString("retmsg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // vo still has its old flag here, so an unstarred mail means starring failed and a
                // starred one means unstarring failed.
                if (!vo.getIsStar()) {
                    SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_star_mail_error);
                } else {
                    SnapToast.showToast(MailMainActivity.this,R.string.pingan_mail_main_cancel_star_mail_error);
                }
            }
        });
    }

    /**
     * 改变星标列表中的单条数据
     *
     * @param action 1 表示取消标星 2 表示删除数据
     */
    private void changeStarData(int action, ReceListVo vo) {
        // Does nothing while the filter is off, because then mailStarData is empty and mailData is
        // the full list.
        if (starSwitch.isSwitchOpen()) {
            for (int i = 0; i < mailStarData.size(); i++) {
                // Matched by mail id, and only the first match is changed.
                if (mailStarData.get(i).getMailId().equals(vo.getMailId())) {
                    if (action == 1) {
                        mailStarData.get(i).setIsStar(false);
                    } else {
                        // Removing and then breaking right away means the index shift caused by
                        // remove is never reached by the loop.
                        mailStarData.remove(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 添加数据到星标,添加mailStarData数据源
     */
    private void setStarData() {
        // Refills mailStarData from scratch with the starred rows of the current mailData, keeping
        // their order. The same objects are shared, not copies.
        clearStarData();
        for (int i = 0; i < mailData.size(); i++) {
            if (mailData.get(i).getIsStar()) {
                mailStarData.add(mailData.get(i));
            }
        }
    }

    /**
     * 清除数据
     */
    private void clearListData() {
        // Cleared in place rather than replaced, so the adapter keeps the same list object that
        // was passed to it.
        if (mailData != null) {
            mailData.clear();
        }
    }

    /**
     * 清除星标数据
     */
    private void clearStarData() {
        if (mailStarData != null) {
            mailStarData.clear();
        }
    }

    /**
     * 是否显示星标
     */
    private void showStarLin(boolean isShow) {
        // Shows the row holding the star switch; onActivityResult shows it only for the inbox.
        if (isShow) {
            showStar.setVisibility(View.VISIBLE);
        } else {
            showStar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored, so the folder and the list stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //更多页面返回的数据
                int type = data.getIntExtra("type", Type);
                Log.e("更多页面返回的数据", type + "");
                showStarLin(false);
                String num = "";
                // Folders 1 to 3 take their count from the more page. Trash keeps an empty count,
                // which initHead does not show anyway.
                if (type < 4) {
                    //显示数目
                    num = data.getStringExtra("num");
                    //判断是否显示星标
                    if (type == 1) {
                        showStarLin(true);
                    }
                }
                // Reloading happens only when the folder really changes. Choosing the current
                // folder again just refreshes the header text.
                if (type != Type) {
                    //设置新界面的数据
                    Log.e("清空界面邮件列表数据", mailData.size() + "");
                    clearListData();
                    mailAdapter.notifyDataSetChanged();
                    //关闭星标控件
                    starSwitch.closeSwitch();
                    //改变type
                    Type = type;
                    // The list is cleared and the switch closed before Type changes, so the
                    // initial load below builds its filter and endpoint from the new folder.
                    requestData(0);
                }
                // Runs for every result from the more page, with num empty for trash or when no
                // count came back.
                initHead(num);
            } else if(requestCode == 2) {
                //点击某条数据跳转至邮件详情后返回的数据
                if(Type ==1 ) {
                    //当前界面更新数据
                    int position = data.getIntExtra("pos", 0);
                    // isOk defaults to true and the row index defaults to 0 when the detail page
                    // sends no extras.
                    boolean isOk = data.getBooleanExtra("isOk", true);
                    if(isOk) {
                        // The row is marked read only if it was unread, and the list is redrawn
                        // only in that case.
                        if (!mailData.get(position).getIsRead()) {
                            mailData.get(position).setIsRead(isOk);
                            mailAdapter.notifyDataSetChanged();
                        }
                        // The header's unread count goes down by one, for example from 3 to 2, and
                        // is left alone once it reaches 0.
                        if (head.getMidNum() > 0) {
                            int num = head.getMidNum() - 1;
                            head.setMidNum(String.valueOf(num));
                        }
                    }
                }
            }
        }
    }

}
