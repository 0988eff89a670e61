package com.neusoft.snap.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.microinfo.MicroInfoDataVO;
import com.neusoft.snap.views.microinfo.MicroInfoTitleBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The information tab (on, as the login reply says) loads the tenant's portal; the group tenant's menu lists itself once and its child tenants, and
 * picking one loads that tenant's portal, also when a tenant picked just before still waits for its token. */
@RunWith(RobolectricTestRunner.class)
public class CordovaInformationFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static java.util.List<String> names(ListView menu) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) names.add(((MicroInfoDataVO) menu.getAdapter().getItem(i)).getTennatName());
        return names;
    }

    private static String loaded(WebView web) {
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void showsPortalAndSwitchesTenant() throws Exception {
        AppHost.grantPermissions();
        // the tenant as the login screen keeps it once picked
        SharePreUtil.getInstance().setTenantName("示例云");
        assertTrue(AppHost.login("wangwu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        View info = main.findViewById(R.id.main_tab_info);
        assertTrue(info.isShown());
        info.performClick();
        AppHost.idle();
        View tab = main.findViewById(R.id.main_tab_content);
        WebView web = find(tab, WebView.class);
        assertTrue(AppHost.waitFor(() -> loaded(web).contains("urlToken=mi-sxzmx") && loaded(web).contains("groupId=mi-sxzm")));

        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.microinfo_title_bar_menu_icon).isShown()));
        ListView menu = find(find(tab, MicroInfoTitleBar.class).getMenuView().getContentLayout(), ListView.class);
        // the tenant itself once, first
        assertTrue(AppHost.waitFor(() -> names(menu).equals(java.util.Arrays.asList("示例云", "北京分社", "上海分社"))));
        int bj = names(menu).indexOf("北京分社");
        menu.performItemClick(menu.getAdapter().getView(bj, null, menu), bj, bj);
        assertTrue(AppHost.waitFor(() -> loaded(web).contains("urlToken=mi-bjx") && loaded(web).contains("groupId=mi-bj")));

        // 上海分社 is picked, then 北京分社 (its token kept) again before 上海分社's token has come
        int sh = names(menu).indexOf("上海分社");
        menu.performItemClick(menu.getAdapter().getView(sh, null, menu), sh, sh);
        menu.performItemClick(menu.getAdapter().getView(bj, null, menu), bj, bj);
        RequestHandle shToken = ReflectionHelpers.getField(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CordovaInformationFragment).findFirst().get(), "mRequestHandle");
        assertTrue(AppHost.waitFor(() -> shToken.isFinished() || shToken.isCancelled()));
        assertTrue(loaded(web).contains("urlToken=mi-bjx") && loaded(web).contains("groupId=mi-bj"));
    }

    /** The app is closed while the child tenants are still on their way: their answer, coming after, breaks nothing. */
    @Test
    public void childTenantsAnswerAfterLeaving() throws Exception {
        AppHost.grantPermissions();
        SharePreUtil.getInstance().setTenantName("示例云");
        assertTrue(AppHost.login("wangwu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.main_tab_info).performClick();
        // the tab opens and asks for its child tenants; the app is closed before an answer is taken in
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        AppHost.destroy(main);
        okhttp3.OkHttpClient http = ReflectionHelpers.getField(SnapHttpClient.getClient(), "client");
        assertTrue(AppHost.waitFor(() -> http.dispatcher().runningCallsCount() == 0));
        AppHost.idle();
    }
}
