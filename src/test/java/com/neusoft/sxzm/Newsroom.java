package com.neusoft.sxzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.bdzh.TokenEventImpl;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.im.ui.UUASTokenListen;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.report.subjectplan.logic.NoticeListLogic;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.sxzm.draft.activity.DiffStoryListActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Signs a user in as the app does (IM login, then the UUAS token of the work tab) and waits for replies. */
public final class Newsroom {

    private Newsroom() {
    }

    public static void signIn(String login) {
        SharePreUtil.getInstance().setTenantId("sxzm");
        SnapApplication.tenantId = "sxzm";
        ImProvider.getInstance(); // its Handler needs a looper: made here on the main thread, not on the login thread
        String[] done = {null};
        SnapSdkMain.getInstance().login(login, "123456", "", "", "", new SnapCallBack() {
            public void onSuccess(Object obj) {
                done[0] = "ok";
            }

            public void onError(int type, String msg) {
                done[0] = msg;
            }
        });
        await(() -> done[0] != null);
        done[0] = null;
        new TokenEventImpl().getUUASToken(new UUASTokenListen() {
            public void uuasTokenFail(String error) {
                done[0] = error;
            }

            public void uuasTokenSuccess() {
                done[0] = "";
            }
        });
        await(() -> done[0] != null);
        assertEquals("", done[0]);
    }

    /** Idles the main looper until the condition holds (at most 30 s); fails otherwise. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 600; i++) {
            if (cond.getAsBoolean()) return;
            com.neusoft.snap.AppHost.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** An image viewer over the shared picked images (MyAdapter.mSelectedImage), handed its intent again while open,
     *  keeps the pick and shows it. */
    public static void keepsThePickOnANewIntent(Intent viewing) throws Exception {
        List<String> picked = List.of("https://media.example/pick-1.jpg", "https://media.example/pick-2.jpg");
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.addAll(picked);
        try {
            Activity viewer = AppHost.start(viewing);
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(viewer, new Intent(viewing));
            assertEquals(picked, MyAdapter.mSelectedImage);
            assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        } finally {
            MyAdapter.mSelectedImage.clear();
        }
    }

    /** A new manuscript of the type in the workspace folder, saved with the title as the editor saves it, then read back. */
    public static BusinessContentEntityNew createSaved(String folder, String type, String title) {
        Recorder rec = new Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postStoryCreat("workspace", folder, type);
        await(() -> rec.data != null);
        BusinessContentEntityNew story = (BusinessContentEntityNew) rec.data;
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("htmlContent", "<p>" + title + "</p>");
        rec.reset();
        logic.postStorySave(body, story.getLibrary(), story.getStoryId(), StoryLogic.MANUSCRIPT_RATIFY.POST_STRORY_SAVE);
        await(() -> rec.flag != null);
        rec.reset();
        logic.getSingleFile(new HashMap<>(), story.getLibrary(), story.getStoryId());
        await(() -> rec.data != null);
        return (BusinessContentEntityNew) rec.data;
    }

    /** Fetches and stores the newsroom menus as the work tab does. */
    public static void loadMenus() {
        Recorder rec = new Recorder();
        NoticeListLogic logic = new NoticeListLogic();
        logic.setDelegate(rec);
        logic.getManuscriptAuthority();
        await(() -> rec.flag != null);
    }

    /** Opens the personal list of the type as the work tab does and returns the text of its rows once loaded. */
    public static String listTexts(String type) {
        try {
            Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DiffStoryListActivity.class).putExtra("type", type));
            View rows = list.findViewById(R.id.recycle_view), none = list.findViewById(R.id.load_nodata);
            await(() -> none.getVisibility() == View.VISIBLE || texts(rows).contains("字|"));
            return texts(rows);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** All the text the view and its visible children show, joined by "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 1600);
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Clicks the first visible view under root showing exactly this text. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A delegate keeping the last result and error of a logic class. */
    public static class Recorder implements IListLaunch {
        public Object data, flag;
        public ErrorInfo error;

        public void launchData(Object dataInfo, Object status, Object total) {
            data = dataInfo;
            flag = status;
        }

        public void launchDataError(ErrorInfo errorInfo) {
            error = errorInfo;
        }

        public void reset() {
            data = flag = error = null;
        }
    }
}
