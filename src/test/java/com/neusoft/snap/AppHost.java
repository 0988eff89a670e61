package com.neusoft.snap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.login.LoginActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.sxzm.bdzh.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part under Robolectric: grants the manifest's permissions as a user would, starts
 * the launcher activity with the launcher intent, and opens each activity the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the launcher activity and follows the screens it opens on its own; returns the one in front. */
    public static Activity launch() throws Exception {
        grantPermissions();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(launcher));
    }

    public static void grantPermissions() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // frames on the clock: an endless animation (the loading spinner) would otherwise never let idling end
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        idle();
        return activity;
    }

    /** The activities start() made, each with its controller. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /**
     * Ends a screen that a test is done with as a phone ends one left for good (pause, stop, destroy), so that what its
     * onDestroy lets go of (its events, the open chat) does not reach into later tests of this JVM.
     */
    public static void destroy(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /** Lets the main looper run what is due in the next few seconds (the app's delayed routing). */
    public static void idle() {
        idleFor(Duration.ofSeconds(3));
    }

    /**
     * Runs the main looper for the time given. Under Robolectric a dialog dismissed now and then finds the
     * traversal barrier its window posted already gone from the queue and throws; the host's window
     * bookkeeping, not the app, so that one error is passed over.
     */
    public static void idleFor(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (IllegalStateException e) {
            if (e.getMessage() == null || !e.getMessage().contains("synchronization  barrier token")) throw e;
        }
    }

    /** Opens each activity that the given one (and then its successors) start; returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /** Draws the activity's window into target/<name>.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Idles the main looper until the condition holds (server replies come on other threads); false after 30 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Logs a stand-in user in on the login screen (tenant sxzm, password 123456); true when the screen moved on. */
    public static boolean login(String user) throws Exception {
        grantPermissions();
        // each test is a new process: the message store an earlier test opened is gone with its files, and the IM's first
        // answers (recent chats, acks) would be written into it before the login's own close() replaces it
        SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).close();
        SharePreUtil.getInstance().setTenantId("sxzm");
        // the preferences (a static of the first test's application) keep the knowledge token an earlier test's user fetched
        SharePreUtil.getInstance().setOhwyaaToken("");
        // the clock starts again with each test, but the double-tap guard keeps the last tap of an earlier one, which could
        // fall just before this test's first tap: it is put before any time this test's clock shows
        org.robolectric.util.ReflectionHelpers.setStaticField(com.neusoft.snap.utils.SnapUtils.class, "lastClickTime", -800L);
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        if (submit(login)) return true;
        // Java-WebSocket 1.3.0's TLS channel now and then fails the IM connect the login waits for (登录失败): tap again
        return submit(login);
    }

    /**
     * Taps the login button and waits until the screen moves on, while no other thread may get or make the message
     * store (SnapDBManager's class lock, which getInstance takes). The login's success callback closes the store on this
     * looper, and the IM connection it opened stores its first answers (the recent chats) on its own thread at about the
     * same time. A store made by that thread after the close would be opened for the context MessageUtil and ImProvider
     * keep, the application of the first test this sandbox ran (statics set once), so the rows would go to that test's files and
     * the messages tab, reading the current application's, would not show them. Holding the lock until the callback has
     * run, and opening the store again for the current application before letting go, makes those answers wait for it.
     */
    private static boolean submit(Activity login) throws Exception {
        synchronized (SnapDBManager.class) {
            login.findViewById(R.id.login_btn).performClick();
            boolean done = waitFor(login::isFinishing);
            SnapDBManager.getInstance(RuntimeEnvironment.getApplication());
            return done;
        }
    }

    /**
     * A finger's tap: after a layout pass, a down and an up at the middle of what the user sees of the view, sent
     * through its window (not to the view), so that whatever takes the touch first (a swipe row, a list, a link
     * span) gets it as it would on a phone; then the main looper runs what the tap posted.
     */
    public static void tap(View v) {
        idleFor(Duration.ofMillis(100));
        Rect seen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(seen)) throw new AssertionError("not on the screen: " + v);
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        idle();
    }

    /**
     * A finger's drag upwards over most of what the user sees of the view (a thumb pushing a list on towards its end),
     * sent through its window; then the main looper runs what it set off (the list's fling and what the list does when
     * it comes to rest).
     */
    public static void drag(View v) {
        idleFor(Duration.ofMillis(100));
        Rect seen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(seen)) throw new AssertionError("not on the screen: " + v);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, seen.exactCenterX(),
                    seen.bottom - 1 - seen.height() * 0.8f * Math.min(i, 9) / 9, 0));
        }
        idle();
    }

    /** A finger's tap x px right of the view's left edge, halfway down it, through its window. */
    public static void tap(View v, float x) {
        finger(v, x, 0, 50);
    }

    /** A finger held 700 ms on the middle of the view (a long press), through its window. */
    public static void hold(View v) {
        finger(v, v.getWidth() / 2f, 0, 700);
    }

    /** A finger put on the middle of the view and moved dy px down in 200 ms, through its window. */
    public static void pull(View v, int dy) {
        finger(v, v.getWidth() / 2f, dy, 200);
    }

    /** A down, nine moves and an up, ms / 10 apart on the clock, the finger going dy px down; then what they posted runs. */
    private static void finger(View v, float x, int dy, long ms) {
        idleFor(Duration.ofMillis(100));
        if (!v.isShown()) throw new AssertionError("not on the screen: " + v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        for (int i = 1; i <= 10; i++) {
            idleFor(Duration.ofMillis(ms / 10));
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    at[0] + x, y + dy * i / 10f, 0));
        }
        idle();
    }

    /** The first view under v (v itself included) that has a click listener, or null. */
    public static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** The first WebView under v (v itself included), or null. */
    public static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Whether a shown TextView under root holds exactly this text. */
    public static boolean shows(View root, String text) {
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
