/*
 * Exercises the collection list, its detail screen, and collecting an official account's article.
 * Each test logs in a different user, so each starts from that user's own collection on the stub
 * server. Rows are built directly from the list adapter with getView rather than from laid-out
 * children. Screens the app opens are taken from the shadow's record and started with
 * AppHost.start, and results between screens are handed over with receiveResult. find looks for a
 * TextView by exact text without checking visibility and returns the view so it can be clicked.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My collections - open a collected message, remark it, remove it from the collection.
 * An official account's article, opened from its chat, is collected and listed there. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void openAndRemove() throws Exception {
        assertTrue(AppHost.login("lisi"));
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        ListView lv = list.findViewById(R.id.collection_listview);
        // The list fills from a server reply, so the test waits until the adapter holds exactly
        // one collection.
        assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 1));
        // A row built with no convertView still gets the adapter's click listener on
        // item_collect_root, so clicking it starts the detail screen.
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(find(row, "明早九点前交稿") != null);
        row.findViewById(R.id.item_collect_root).performClick();
        Activity detail = AppHost.start(shadowOf(list).getNextStartedActivity());
        assertTrue(AppHost.shows(detail.getWindow().getDecorView(), "明早九点前交稿"));
        // the sender's position after the (empty) discussion group's name
        assertTrue(AppHost.shows(detail.getWindow().getDecorView(), " 记者"));

        detail.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The menu item is matched by the app's delete string inside the dialog's decor view.
        find(menu, detail.getString(R.string.delete)).performClick();
        // performClick returns true only when the confirm button has a click listener, and the
        // assertion requires that.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick());
        assertTrue(AppHost.waitFor(detail::isFinishing));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // The first list screen is still alive, and its adapter must drop to zero once the removal
        // is done.
        assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 0));
    }

    @Test
    public void remark() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        ListView lv = list.findViewById(R.id.collection_listview);
        assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 1));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_collect_root).performClick();
        Activity detail = AppHost.start(shadowOf(list).getNextStartedActivity());
        detail.findViewById(R.id.collect_detail_remark).performClick();
        // The remark field opens the editor for a result. The IntentForResult keeps the intent
        // that receiveResult must be given later.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        Activity edit = AppHost.start(open.intent);
        ((EditText) edit.findViewById(R.id.edit_info_et)).setText("周一复核");
        edit.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        // Hands the editor's result intent to the detail screen by hand, after which the screen
        // shows the remark with its label.
        shadowOf(detail).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(AppHost.shows(detail.getWindow().getDecorView(), "备注：周一复核"));

        // A new list and detail screen read the remark back, which shows it was saved and not only
        // displayed.
        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        ListView lv2 = again.findViewById(R.id.collection_listview);
        assertTrue(AppHost.waitFor(() -> lv2.getAdapter().getCount() == 1));
        lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.item_collect_root).performClick();
        Activity reread = AppHost.start(shadowOf(again).getNextStartedActivity());
        assertTrue(AppHost.shows(reread.getWindow().getDecorView(), "备注：周一复核"));
    }

    @Test
    public void collectArticle() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // The account id pa2 goes in the id extra.
        Activity account = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OfficialAccountDetailActivity.class).putExtra("id", "pa2"));
        // Waits until the button reads 进入公众号 before clicking it.
        assertTrue(AppHost.waitFor(() -> "进入公众号".contentEquals(((TextView) account.findViewById(R.id.btnOfficial)).getText())));
        account.findViewById(R.id.btnOfficial).performClick();
        Activity chat = AppHost.start(shadowOf(account).getNextStartedActivity());
        ListView msgs = chat.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() > 0));
        // The card is taken from the last message row, built from the adapter.
        View card = msgs.getAdapter().getView(msgs.getAdapter().getCount() - 1, null, msgs).findViewById(R.id.layout_official_account_msg);
        card.performClick();
        Activity article = AppHost.start(shadowOf(chat).getNextStartedActivity());
        article.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        AppHost.idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the article menu, clicked with no view, is the entry that must raise the 收藏成功
        // toast.
        menu.getListView().performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        ListView lv = list.findViewById(R.id.collection_listview);
        // The user's collection now holds two items, with the new article first at position 0.
        assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 2));
        assertTrue(find(lv.getAdapter().getView(0, null, lv), "平台将于周六凌晨维护") != null);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = find(((ViewGroup) v).getChildAt(i), text);
            if (c != null) return c;
        }
        return null;
    }
}
