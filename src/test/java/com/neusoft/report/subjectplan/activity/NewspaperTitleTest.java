/*
 * Drives the title (报题) screens under Robolectric against StubServer. Titles are created either
 * through the editor form or directly through HttpManager.newAndCommit in submit. The list
 * activities are then opened with title and scene extras through AppHost.start. Their recycler
 * text is polled with Newsroom.await until the server's replies have arrived. The server is shared
 * by the whole class and is restarted only by the paging test, so earlier titles can still be
 * listed later. For that reason each test uses its own title text and checks rows with contains
 * rather than with exact counts.
 */
package com.neusoft.report.subjectplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponse;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.ImagePreActivity;
import com.neusoft.report.subjectplan.entity.NewspaperTitleEntity;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewspaperTitleTest {

    /**
     * The server starts once before the first test and stops after the last, so anything posted in
     * one test is still on it for the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Every test runs as the same user, the one submit names as author, so the queues this user
     * opens can list the titles submit sends.
     */
    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
    }

    /** Opens a title queue as the work tab does. */
    private static Activity queue(int title, int scene) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewspaperTitleListActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(title)).putExtra("scene", scene);
        return AppHost.start(intent);
    }

    private static String rows(Activity queue) {
        // All text under the recycler comes back as one string, so callers test for a title with
        // contains and treat length() > 0 as rows having arrived.
        View rows = queue.findViewById(R.id.recycle_view);
        return Newsroom.texts(rows);
    }

    /** The row of the queue that shows the title. */
    private static View row(Activity queue, String title) {
        RecyclerView list = queue.findViewById(R.id.recycle_view);
        // Only children currently attached to the RecyclerView are searched, so a row scrolled off
        // the list is not found and the AssertionError carries the missing title.
        rows(queue);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    /** A title saved and submitted at once, as the editor's submit button sends it (of the type given, if one is). */
    private static void submit(String title, int scene, String... type) {
        // The type key is put only when a type is given, so a title without one sends no type at
        // all; every submitted title gets the same fixed begin and end dates.
        Map<String, Object> form = new HashMap<>();
        if (type.length > 0) form.put("type", type[0]);
        form.put("scene", scene);
        form.put("title", title);
        form.put("beginDate", "2026-12-16");
        form.put("endDate", "2026-12-18");
        // A one-element array lets the anonymous callback set a flag that a local captured by it
        // could not reassign; await polls the flag, which only onSuccess sets, so a failing
        // request never ends the wait through this flag.
        boolean[] sent = {false};
        HttpManager.getInstance().newAndCommit(RuntimeEnvironment.getApplication(), "", "编辑部", "zhangsan", "张三", form, new JsonCallback<LzyResponse>() {
            public void onSuccess(Response<LzyResponse> response) {
                sent[0] = true;
            }
        });
        Newsroom.await(() -> sent[0]);
    }

    /** The form for a new title (新建报题), as the title list's add button opens it. */
    private static Activity newTitleForm() throws Exception {
        // The extra keyed by the activity's simple class name, set to 0, is the one that selects
        // the new-title mode; the title extra is the resolved 新建报题 string.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CreateEditNewspaperTitleActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.xjbt))
                .putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0));
    }

    @Test
    public void savedTitleIsListedInSummaryButNotInReviewQueue() throws Exception {
        // Saving without submitting must put the title into the summary queue but keep it out of
        // the review queue opened with scene 1.
        Activity form = newTitleForm();
        ((EditText) form.findViewById(R.id.edit)).setText("城市更新系列报道");
        ((TextView) form.findViewById(R.id.startDate)).setText("2026-12-16");
        ((TextView) form.findViewById(R.id.endDate)).setText("2026-12-20");
        form.findViewById(R.id.save).performClick();
        // The array lets the lambda both store and test the latest dialog; requiring go_back as
        // well skips any other dialog that is still registered as the latest.
        Dialog[] done = {null};
        Newsroom.await(() -> (done[0] = ShadowDialog.getLatestDialog()) != null && done[0].findViewById(R.id.go_back) != null);
        done[0].findViewById(R.id.go_back).performClick();
        // go_back must start the list activity, and its intent is then reused so the summary opens
        // with the extras the app itself chose.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NewspaperTitleListActivity.class.getName(), next.getComponent().getClassName());

        Activity summary = AppHost.start(next);
        Newsroom.await(() -> rows(summary).contains("城市更新系列报道"));
        Activity review = queue(R.string.btsh, 1);
        // Waiting for either the no-data view or some row means loading has finished, so the
        // assertFalse below is not checked against a list that is simply still empty.
        Newsroom.await(() -> review.findViewById(R.id.load_nodata).getVisibility() == View.VISIBLE || rows(review).length() > 0);
        assertFalse(rows(review).contains("城市更新系列报道"));
    }

    @Test
    public void backingOutOfTheDepartmentPickerKeepsTheForm() throws Exception {
        Activity form = newTitleForm();
        ((EditText) form.findViewById(R.id.edit)).setText("老旧小区加装电梯");
        form.findViewById(R.id.dept_layout).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and the same object is handed to receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectDepartmentActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_CANCELED, null); // back without choosing
        // idle runs whatever the cancelled result posted before the form's state is checked.
        AppHost.idle();
        assertFalse(form.isFinishing());
        assertEquals("老旧小区加装电梯", ((EditText) form.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void reviewerAcceptsSubmittedTitleWithOpinionAndLogShowsIt() throws Exception {
        submit("冬季供暖调查", 1);

        Activity review = queue(R.string.btsh, 1);
        Newsroom.await(() -> rows(review).contains("冬季供暖调查"));
        // Accept opens the opinion screen rather than accepting at once; its intent is kept so the
        // result can be delivered back to the review list later.
        row(review, "冬季供暖调查").findViewById(R.id.accept).performClick();
        Intent examine = shadowOf(review).getNextStartedActivity();
        Activity opinion = AppHost.start(examine);
        // The opinion list must have items before submit is tapped, so the submit acts on a loaded
        // screen.
        Newsroom.await(() -> ((RecyclerView) opinion.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        ((EditText) opinion.findViewById(R.id.edit)).setText("选题角度好");
        opinion.findViewById(R.id.submit).performClick();
        Newsroom.await(opinion::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(opinion).getResultCode());

        // The opinion activity was started on its own, so its RESULT_OK is handed to the review
        // list by hand; the list then refreshes and its row shows 已通过.
        shadowOf(review).receiveResult(examine, Activity.RESULT_OK, null);
        Newsroom.await(() -> rows(review).contains("已通过"));
        row(review, "冬季供暖调查").findViewById(R.id.log_btn).performClick();
        Activity log = AppHost.start(shadowOf(review).getNextStartedActivity());
        Newsroom.await(() -> Newsroom.texts(log.findViewById(R.id.recycle_view)).contains("选题角度好"));
    }

    @Test
    public void authorRecallsSubmittedTitleFromItsSheet() throws Exception {
        submit("春季花市探访", 1);
        Activity summary = queue(R.string.bthz, 1);
        Newsroom.await(() -> rows(summary).contains("春季花市探访"));
        row(summary, "春季花市探访").findViewById(R.id.content).performClick();
        Activity title = AppHost.start(shadowOf(summary).getNextStartedActivity());
        title.findViewById(R.id.operate_more).performClick();
        // The sheet entry is found by its view tag, 13, which the test name calls recall;
        // edit_save then confirms it in the next dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout_content).findViewWithTag("13").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_save).performClick();
        Newsroom.await(title::isFinishing);

        // A fresh queue is opened because the title screen has finished; the recalled title is
        // expected back with the 新建 status.
        Activity again = queue(R.string.bthz, 1);
        Newsroom.await(() -> rows(again).contains("春季花市探访") && rows(again).contains("新建"));
    }

    @Test
    public void queueLongerThanAPageListsEachTitleOnce() throws Exception {
        // The 25 titles are more than the 20 rows awaited on the first load. Drags then push the
        // list to load more, and all 25 must end up shown. For example, 20 are shown first and a
        // drag brings the other 5, giving 25 rows with no repeats.
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            mine.add("长线选题" + i);
            submit(mine.get(i), 1);
        }
        Activity summary = queue(R.string.bthz, 1);
        RecyclerView list = summary.findViewById(R.id.recycle_view);
        // shown is the adapter's own data list, so every later read sees the rows that load-more
        // has appended.
        List<NewspaperTitleEntity> shown = ((BaseQuickAdapter<NewspaperTitleEntity, ?>) list.getAdapter()).getData();
        Newsroom.await(() -> shown.size() >= 20);
        int first = shown.size();
        // The loop stops as soon as the size differs from first, so there are at most ten drags
        // and none after the next page arrives.
        for (int i = 0; i < 10 && shown.size() == first; i++) AppHost.drag(list);
        List<String> titles = new ArrayList<>();
        // titles is rebuilt on every poll, because the adapter's list can keep growing between
        // polls.
        Newsroom.await(() -> {
            titles.clear();
            for (NewspaperTitleEntity e : shown) titles.add(e.getNewspaperTitleAtomBean().getTitle());
            return titles.containsAll(mine);
        });
        // An equal size for the list and the set means no title was listed twice across the pages.
        assertEquals(titles.size(), new HashSet<>(titles).size());
        StubServer.stop(); // a fresh stand-in: the other tests' rows on a first page of their own
        StubServer.start();
    }

    @Test
    public void drawersTypeFilterKeepsOnlyTheUrgentTitles() throws Exception {
        submit("社区图书角开放", 1);
        // Only this title carries URGENT through the optional type argument, so it alone should
        // survive the filter.
        submit("暴雨预警跟进", 1, "URGENT");
        Activity summary = queue(R.string.bthz, 1);
        Newsroom.await(() -> rows(summary).contains("社区图书角开放"));
        // ly_filter opens the drawer, tv_URGENT picks the type and submit applies it; the untyped
        // title must then drop out while the urgent one stays.
        summary.findViewById(R.id.ly_filter).performClick();
        summary.findViewById(R.id.tv_URGENT).performClick(); // 特急
        summary.findViewById(R.id.submit).performClick();
        Newsroom.await(() -> rows(summary).contains("暴雨预警跟进") && !rows(summary).contains("社区图书角开放"));
    }

    @Test
    public void majorTitleReviewQueueIsFoundByItsLiteralTitle() throws Exception {
        submit("重大项目进展", 2);
        // This queue is opened with a literal title, type 1 and scene 2, matching the scene the
        // title was submitted with, instead of through queue.
        Activity review = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewspaperTitleListActivity.class)
                .putExtra("title", "重大敏感选题审核").putExtra("type", 1).putExtra("scene", 2));
        Newsroom.await(() -> rows(review).contains("重大项目进展"));
        // isShown is true only when the accept button and all its parents are visible, so the row
        // must offer review in this queue.
        assertTrue(row(review, "重大项目进展").findViewById(R.id.accept).isShown());
    }

    @Test
    public void batchConvertToStoryOfAPendingTitleShowsTheServersRefusal() throws Exception {
        submit("夜市经济观察", 1);
        Activity review = queue(R.string.btsh, 1);
        Newsroom.await(() -> rows(review).contains("夜市经济观察"));
        // batch switches the list into selection mode, tapping the row's content selects it, and
        // manuscript_all converts the selection.
        review.findViewById(R.id.batch).performClick();
        row(review, "夜市经济观察").findViewById(R.id.content).performClick();
        review.findViewById(R.id.manuscript_all).performClick(); // 稿件: a title not yet passed is refused
        Newsroom.await(() -> "转稿件失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paperButtonOfFilingSummaryWithoutPapersKeepsTheQueueOpen() throws Exception {
        // This queue is opened with the bbhz title and scene 1; the wait accepts either an empty
        // list or rows before the filter is touched.
        Activity filed = queue(R.string.bbhz, 1);
        Newsroom.await(() -> filed.findViewById(R.id.load_nodata).getVisibility() == View.VISIBLE || rows(filed).length() > 0);
        filed.findViewById(R.id.ly_filter).performClick();
        // With no papers loaded, tapping paper0 must neither leave it selected nor finish the
        // activity.
        filed.findViewById(R.id.paper0).performClick();
        assertFalse(filed.findViewById(R.id.paper0).isSelected());
        assertFalse(filed.isFinishing());
    }

    @Test
    public void examineShowsRefusalOfReviewedTitleAndQueueShowsFailedAuthorization() throws Exception {
        submit("菜篮子价格走访", 1);
        Activity review = queue(R.string.btsh, 1);
        Newsroom.await(() -> rows(review).contains("菜篮子价格走访"));
        row(review, "菜篮子价格走访").findViewById(R.id.accept).performClick();
        Intent examine = shadowOf(review).getNextStartedActivity();
        boolean[] done = {false};
        // The title is accepted directly with the ids the examine intent carries, so when the
        // opinion screen opens the title has already been reviewed.
        HttpManager.getInstance().accept(RuntimeEnvironment.getApplication(), examine.getStringExtra("ids"), "", new JsonCallback<LzyResponseBigData>() {
            public void onSuccess(Response<LzyResponseBigData> response) {
                done[0] = true;
            }
        });
        Newsroom.await(() -> done[0]);

        Activity opinion = AppHost.start(examine);
        Newsroom.await(() -> ((RecyclerView) opinion.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        opinion.findViewById(R.id.submit).performClick();
        Newsroom.await(opinion::isFinishing);
        // Submitting on an already reviewed title finishes the screen with RESULT_CANCELED and
        // shows the server's message as a toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(opinion).getResultCode());
        assertEquals("当前状态不可操作", ShadowToast.getTextOfLatestToast());


        // An empty token makes the next queue request fail, so the list shows its network failure
        // layout instead of rows.
        DataStoreUtil.setTokenDataNew(RuntimeEnvironment.getApplication(), "");
        Activity refused = queue(R.string.btsh, 1);
        Newsroom.await(() -> refused.findViewById(R.id.network_load_fail_ly).isShown());
    }

    @Test
    public void pictureEditedInThePreviewIsReturnedAfterThePreviewIsRecreated() throws Exception {
        Activity form = newTitleForm();
        RecyclerView list = form.findViewById(R.id.recycle_view);
        list.findViewById(R.id.add_image_layout).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(RuntimeEnvironment.getApplication().getFilesDir(), "street.jpg").getPath());
        picked.add(new File(RuntimeEnvironment.getApplication().getFilesDir(), "market.jpg").getPath());
        // The picker's result carries both paths under selectItems, and idle lets the form add
        // them to its image list.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        AppHost.idle();
        list.findViewById(R.id.image).performClick();
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());

        // the user swipes to the second picture and edits it, then the phone is turned before done
        ActivityController<ImagePreActivity> shown = Robolectric.buildActivity(ImagePreActivity.class, preview).setup();
        // The pager is reached by position, as the second child of the content root's first child;
        // setCurrentItem(1) moves it to the second of the two pictures.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(1)).setCurrentItem(1);
        assertTrue(Newsroom.click(root, "编辑"));
        String edited = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_EDIT_1.jpg").getPath();
        // The edited file's path comes back under the path key as the editor's result for the
        // second picture.
        shadowOf(shown.get()).receiveResult(shadowOf(shown.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", edited));
        Bundle saved = new Bundle();
        // Saving state, destroying the activity and rebuilding it from the bundle reproduces a
        // rotation. The rebuilt preview must still be on 2/2 and must return the first original
        // path followed by the edited path.
        shown.pause().saveInstanceState(saved).stop().destroy();
        Activity again = Robolectric.buildActivity(ImagePreActivity.class, preview).setup(saved).get();
        assertTrue(Newsroom.texts(again.getWindow().getDecorView()).contains("2/2"));
        assertTrue(Newsroom.click(again.getWindow().getDecorView(), "完成"));
        assertEquals(Arrays.asList(picked.get(0), edited), shadowOf(again).getResultIntent().getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES));
    }
}
