/*
 * Main screen with five tabs whose fragments are created the first time each tab is selected, then
 * hidden and shown rather than replaced. onCreate wires the tab clicks and badges, clears
 * fragments restored after recreation, opens the first tab, starts the IM reconnect service,
 * refreshes the push token and handles the launching intent. onNewIntent sends later intents
 * through the same handleIntent. Opening the work tab also requests a UUAS token with the new
 * TaskFragment as callback.
 */
package com.neusoft.snap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.neusoft.bdzh.TokenEventImpl;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.fragments.ContactFragment;
import com.neusoft.snap.fragments.CordovaInformationFragment;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.fragments.MineFragment;
import com.neusoft.snap.fragments.TaskFragment;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.ServiceUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapUtils;

/**
 * 主界面：消息、通讯录、工作、资讯、我 五个页签
 */
public class MainTabActivity extends NmafFragmentActivity implements View.OnClickListener {

    //工作页签的未读角标，由 TaskFragment 维护
    public static TextView workTabTxt;

    /**
     * The position in this array is the tab index used by mFragments, createFragment and
     * selectTab, so its order must match createFragment's switch.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_im, R.id.main_tab_contact, R.id.main_tab_work,
            R.id.main_tab_info, R.id.main_tab_mine};

    /**
     * A null slot means that tab has not been opened yet.
     */
    private Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private TaskFragment mTaskFragment;
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int mCurrentIndex = -1;

    private TextView mImUnreadTxt;
    private TextView mContactUnreadTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        SharePreUtil.getInstance().setIsMainLoad(true);
        mCheckPwd = true;

        workTabTxt = (TextView) findViewById(R.id.main_tab_work_unread);
        mImUnreadTxt = (TextView) findViewById(R.id.main_tab_im_unread);
        mContactUnreadTxt = (TextView) findViewById(R.id.main_tab_contact_unread);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // 资讯页签按登录返回的微资讯开通状态显示
        findViewById(R.id.main_tab_info).setVisibility(TextUtils.equals("1", SharePreUtil.getInstance().getMicroInfoStatus()) ? View.VISIBLE : View.GONE);
        // 页签切换前先清掉重建时系统恢复的旧 fragment
        if (savedInstanceState != null) {
            // mFragments starts empty after recreation, so restored fragments would otherwise
            // remain under newly added ones. commitNow removes them before selectTab(0) adds a
            // fresh one.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                ft.remove(f);
            }
            ft.commitNow();
        }
        selectTab(0);
        // 通讯录角标：重新广播已保存的好友请求与入群申请数
        ContactUtils.displayContactAllUnRead(0, 0);
        // 后台服务负责断网后重连IM；推送令牌已取得时上报
        if (!ServiceUtil.isRunning(this)) {
            startService(new Intent(this, SnapService.class));
        }
        // 令牌在程序启动后由推送服务注册取得；上报走同步网络请求，放到后台线程
        SnapApplication.pushToken = SnapUtils.getDeviceToken(this);
        new Thread(MessageUtil::registerPush).start();
        // The launching intent is handled too, so share or conference extras act on first start.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("back_from_login", false)) {
            // If tab 0 is already current, selectTab does nothing.
            selectTab(0);
        }
        // 从其他应用分享进来：选择分享对象
        if (intent.getBooleanExtra("wake_up_main_activity", false)) {
            ReceivedMessageBodyBean shareData = (ReceivedMessageBodyBean) intent.getSerializableExtra("shareDataBean");
            if (shareData != null) {
                ContactUtils.goToSelectShareMembers(this, null, null, shareData);
            }
            // The extra is removed so the share is not offered again if this intent is handled a
            // second time.
            intent.removeExtra("shareDataBean");
        }
        // 从会议通知进入：弹出会议邀请
        String conferenceId = intent.getStringExtra("conferenceId");
        if (conferenceId != null && conferenceId.length() > 0) {
            UIEvent event = new UIEvent(UIEventType.ConferenceMsg);
            event.putData("conferenceId", conferenceId);
            event.putData("conferenceType", intent.getStringExtra("conferenceType"));
            event.putData("conferenceCreatorName", "");
            // The extra is removed before the event is handled, so the invitation does not appear
            // twice for the same intent.
            intent.removeExtra("conferenceId");
            handleConferenceMsg(event);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids are distinct, so at most one index matches, and clicking the current tab is
        // ignored by selectTab.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new ImFragment();
            case 1:
                return new ContactFragment();
            case 2:
                // Kept in a field so getToken can pass it as the callback target.
                mTaskFragment = new TaskFragment();
                // 工作页签的采编权限随 UUAS 令牌而定：建页签时取一次令牌，取得后由页签加载权限
                getToken();
                return mTaskFragment;
            case 3:
                return new CordovaInformationFragment();
            default:
                return new MineFragment();
        }
    }

    private void selectTab(int index) {
        // Selecting the current tab again is a no-op, so repeated clicks commit nothing.
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0) {
            // The old tab is hidden rather than removed, so it keeps its view and state.
            ft.hide(mFragments[mCurrentIndex]);
            findViewById(TAB_IDS[mCurrentIndex]).setSelected(false);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            ft.add(R.id.main_tab_content, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        // Unlike commit, commitAllowingStateLoss does not throw when a tab switch happens after
        // onSaveInstanceState, for example from onNewIntent, though that change may not survive a
        // restore.
        ft.commitAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        mCurrentIndex = index;
    }

    /**
     * 刷新 UUAS 令牌，结果回调给工作页签
     */
    public void getToken() {
        // If called before the work tab exists, mTaskFragment is null and no callback is passed.
        new TokenEventImpl().getUUASToken(mTaskFragment);
    }

    /**
     * 消息页签的未读角标
     */
    public void setImUnread(int count) {
        showBadge(mImUnreadTxt, count);
    }

    private void showBadge(TextView badge, int count) {
        // Does nothing when the badge view was not found.
        if (badge == null) {
            return;
        }
        // A count of zero or below hides the badge.
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        // For example, 5 shows "5" on the normal background and 120 shows "99+" on the 99
        // background.
        badge.setBackgroundResource(count > 99 ? R.drawable.im_unread_99_bg : R.drawable.im_unread_bg);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    @UIEventHandler(UIEventType.ContactUnreadCount)
    public void eventOnContactUnreadCount(UIEvent event) {
        // The count is read under the key as spelled in the event.
        showBadge(mContactUnreadTxt, event.getInt("contact_unread_requst_count"));
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so the tabs and their
        // state stay alive.
        moveTaskToBack(true);
    }
}
