/*
 * Shows a full-screen dialog where the user draws a new gesture lock pattern twice; when the two
 * drawings match, it stores the pattern and turns screen lock on. The pattern view reports each
 * finished drawing to mChooseNewLockPatternListener. The listener picks the next Stage from
 * mUiStage and the pending mChosenPattern. updateStage then sets the header text, whether input is
 * allowed and the display mode, and on ChoiceConfirmed it saves and closes. A static mInstance
 * points at the most recently constructed dialog until dismiss() clears it. onCreate needs a
 * Context that implements IDynamicNewView, because skin attributes are forwarded to it.
 */
package com.neusoft.snap.security.screenlock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUtil;
import com.neusoft.snap.security.screenlock.fingerprint.UserSecuritySettingFragment;
import com.neusoft.snap.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

/**
 * 功能说明：手势密码创建界面
 */
public final class CreateScreenLockDialog extends AlertDialog implements IDynamicNewView {

    public static final int DEFAULT_DISMISS = -1;

    /**
     * Only this value makes jumpToOtherPage open the security settings page after saving; any
     * other value, such as DEFAULT_DISMISS, just closes the dialog.
     */
    public static final int JUMP_TO_SECURITY_PAGE = 0;

    private static final String TAG = "CreateScreenLockDialog";

    /**
     * Set by the constructor and cleared by dismiss(), so getInstance returns null when no dialog
     * is open; constructing a second dialog overwrites the reference to the first.
     */
    private static CreateScreenLockDialog mInstance;

    private TextView mHintTextView;

    private static final String KEY_UI_STAGE = "uiStage";

    private static final String KEY_PATTERN_CHOICE = "chosenPattern";

    private LinearLayout screen_lock_layout;

    /**
     * The Context cast to IDynamicNewView, or null when it doesn't implement it, in which case
     * dynamicAddView throws.
     */
    private IDynamicNewView mIDynamicNewView;

    /**
     * 第一次绘制的手势，等待确认
     */
    protected List<ScreenLockPatternView.Cell> mChosenPattern = null;

    private ScreenLockPatternView mLockPatternView;

    protected TextView mHeaderText;

    // 当前状态
    private Stage mUiStage = Stage.Introduction;

    private Context mContext;

    private LockPatternUtils mLockPatternUtils;

    private SnapTitleBar mTitleBar;

    /**
     * Chooses what happens after a successful save; compared with JUMP_TO_SECURITY_PAGE in
     * jumpToOtherPage.
     */
    private int mJumpToOtherPage = DEFAULT_DISMISS;

    /**
     * Keep track internally of where the user is in choosing a pattern.
     */
    protected enum Stage {

        /**
         * Each stage pairs a header string resource with whether drawing is allowed; only
         * ChoiceConfirmed turns input off, because the dialog is then saved and closed.
         */
        Introduction(R.string.gesture_password_guide_creat_btn, true),
        /**
         * Its header string takes a format argument, which updateStage fills with 3.
         */
        ChoiceTooShort(R.string.gesture_password_guide_creat_btn, true),
        FirstChoiceValid(R.string.lockpattern_need_to_confirm, true),
        NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
        /**
         * Never kept as the current stage: updateStage at once falls back to Introduction and
         * drops the first drawing.
         */
        ConfirmWrong(R.string.gesture_password_guide_creat_btn, true),
        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, false);

        Stage(int headerMessage,
              boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.patternEnabled = patternEnabled;
        }

        final int headerMessage;

        final boolean patternEnabled;
    }

    /**
     * 清空跟绘制手势密码相关的数据
     */
    private void clearData() {
        if (mChosenPattern != null) {
            mChosenPattern.clear();
            mChosenPattern = null;
        }
        mInstance = null;
        mHeaderText = null;
    }

    /**
     * 复位，继续绘制手势
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        // Posted with a delay after a rejected drawing so the red cells are wiped and the user can
        // draw again.
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    /**
     * Stores the target for jumpToOtherPage and registers this dialog as the static instance
     * before it is shown.
     */
    public CreateScreenLockDialog(Context context, int jumpToOtherPage) {
        super(context, R.style.dialog_style_full_screen);
        mInstance = this;
        mContext = context;
        mJumpToOtherPage = jumpToOtherPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_screen_lock_layout);
        mLockPatternView = (ScreenLockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
        mTitleBar = (SnapTitleBar) findViewById(R.id.screen_lock_title_bar);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mHintTextView = (TextView) findViewById(R.id.hint_text);
        // 显示应用名称
        String applicationName = Utils.getApplicationName(mContext);
        if (!TextUtils.isEmpty(applicationName)) {
            // The hint is replaced only when an application name is found; otherwise the layout's
            // own text stays.
            String text = String.format(mContext.getResources().getString(R.string.create_screen_lock_hint_text), applicationName);
            mHintTextView.setText(text);
        }
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternUtils = new LockPatternUtils(mContext);
        // Runs before the skin step, so the header and pattern view already start in the
        // Introduction state.
        updateStage(Stage.Introduction);
        // 点击Dialog空白处不会关闭Dialog
        setCanceledOnTouchOutside(false);
        try {
            // The Context is expected to also be a skin-aware IDynamicNewView; if the cast fails,
            // the null is kept and reported later by dynamicAddView.
            mIDynamicNewView = (IDynamicNewView) mContext;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
        //创建手势密码界面根布局
        screen_lock_layout = (LinearLayout) findViewById(R.id.screen_lock_layout);
        // Registers background colours with the skin loader through dynamicAddView; this throws a
        // RuntimeException if the Context didn't implement IDynamicNewView.
        dynamicAddSkinView(mTitleBar, "background", R.color.top_bar_normal_bg);
        dynamicAddSkinView(screen_lock_layout, "background", R.color.screen_lock_setting_bg_color);
    }

    /**
     * 设置对话框宽度和高度
     */
    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show() so the dialog fills the whole screen
        // with no decor padding.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * 获取单例对话框的实例对象
     */
    public static CreateScreenLockDialog getInstance() {
        // Returns null once the dialog has been dismissed.
        return mInstance;
    }

    /**
     * 输出所选手势的日志，本界面不预览手势，此方法暂时不用
     */
    private void updatePreviewViews() {
        if (mChosenPattern == null) {
            return;
        }
        Log.d(TAG, "result = " + mChosenPattern.toString());
        Iterator<ScreenLockPatternView.Cell> iterator = mChosenPattern.iterator();
        while (iterator.hasNext()) {
            ScreenLockPatternView.Cell cell = iterator.next();
            Log.d(TAG, "cell.getRow() = " + cell.getRow() + ", cell.getColumn() = " + cell.getColumn());
        }
    }

    /**
     * 根据当前的状态，更新提示信息、手势输入状态和显示模式
     */
    private void updateStage(Stage stage) {
        // Stores the new stage first; the ConfirmWrong case below overwrites it again.
        mUiStage = stage;

        if (stage == Stage.ChoiceTooShort) {
            // The ChoiceTooShort header is formatted with 3, the same minimum cell count checked
            // in onPatternDetected.
            mHeaderText.setText(mContext.getResources().getString(stage.headerMessage, 3));
        } else {
            mHeaderText.setText(stage.headerMessage);
        }

        if (mUiStage.patternEnabled) {
            mLockPatternView.enableInput();
        } else {
            mLockPatternView.disableInput();
        }

        // Resets to Correct first so a Wrong mode left by an earlier stage doesn't linger; the
        // switch below may set Wrong again.
        mLockPatternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Correct);

        switch (mUiStage) {
            case Introduction:
                mLockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
                mLockPatternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case FirstChoiceValid:
                break;
            case NeedToConfirm:
                mLockPatternView.clearPattern();
                break;
            case ConfirmWrong:
                mLockPatternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                // Example: first drawing 1-2-3-5, confirm drawing 1-2-3-6. The cells flash red,
                // the header returns to the Introduction text and mChosenPattern is dropped, so
                // the next drawing counts as a new first choice.
                mUiStage = Stage.Introduction;
                mHeaderText.setText(mUiStage.headerMessage);
                if (mChosenPattern != null) {
                    mChosenPattern.clear();
                    mChosenPattern = null;
                }
                break;
            case ChoiceConfirmed:
                // Reached only when the confirm drawing equals mChosenPattern, so a pattern of at
                // least 3 cells is present.
                saveChosenPatternAndFinish();
                break;
        }
    }

    /**
     * 延时一段时间消除手势痕迹
     */
    private void postClearPatternRunnable() {
        // Cancelling any pending clear first keeps just one scheduled clear at a time; the 100 ms
        // delay lets the Wrong display show briefly before the cells reset.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        mLockPatternView.postDelayed(mClearPatternRunnable, 100);
    }

    /**
     * The pattern listener that responds according to a user choosing a new
     * lock pattern.
     */
    protected ScreenLockPatternView.OnPatternListener mChooseNewLockPatternListener = new ScreenLockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // A new drawing cancels a pending clear so the delayed clearPattern doesn't wipe the
            // cells being drawn.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<ScreenLockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }

            // In the confirm phase the drawing must equal the stored first choice cell for cell,
            // in the same order.
            if (mUiStage == Stage.NeedToConfirm || mUiStage == Stage.ConfirmWrong) {
                if (mChosenPattern == null) {
                    Log.d(TAG, "null chosen pattern in stage 'need to confirm");
                }
                if (mChosenPattern.equals(pattern)) {
                    updateStage(Stage.ChoiceConfirmed);
                } else {
                    updateStage(Stage.ConfirmWrong);
                }
            } else if (mUiStage == Stage.Introduction
                    || mUiStage == Stage.ChoiceTooShort) {
                // With fewer than 3 cells, for example two dots, the drawing is rejected as
                // ChoiceTooShort and the user stays in the first-choice phase.
                if (pattern.size() < 3) {
                    updateStage(Stage.ChoiceTooShort);
                } else {
                    // Copied into a new list, so the stored first choice is a separate list from
                    // the one the view passed in.
                    mChosenPattern = new ArrayList<ScreenLockPatternView.Cell>(pattern);
                    updateStage(Stage.NeedToConfirm);
                }
            } else {
                // Any other stage only logs the drawing and ignores it.
                Log.d(TAG, "\"Unexpected stage \" + mUiStage\n"
                        + "+ \" when \" + \"entering the pattern.\"");
            }
        }

        private void patternInProgress() {

        }

        @Override
        public void onPatternCellAdded(List<ScreenLockPatternView.Cell> pattern) {

        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static reference so getInstance no longer returns a closed dialog.
        mInstance = null;
    }

    private void jumpToOtherPage() {
        // Uses mContext after the dialog has closed, so the settings page opens from the hosting
        // context.
        if (mJumpToOtherPage == JUMP_TO_SECURITY_PAGE) {
            // 创建手势密码之后，跳转到账号与安全界面
            ContactUtils.openFragment(mContext, UserSecuritySettingFragment.class, null);
        }
    }

    /**
     * 保存手势密码，开启屏幕锁并关闭对话框
     */
    private void saveChosenPatternAndFinish() {
        // The pattern is stored and the lock flags updated before the broadcast announces the
        // change; then the dialog closes, and only afterwards may the security page open.
        mLockPatternUtils.saveLockPattern(mChosenPattern);
        FingerPrintUtil.setScreenLockState(true);
        FingerPrintUtil.setFirstSetScreenLockState(false);
        // 发送创建手势密码成功的广播
        UIEvent event = new UIEvent(UIEventType.ChangeScreenClockState);
        UIEventManager.getInstance().broadcast(event);
        dismiss();
        jumpToOtherPage();
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Throws rather than skipping when the Context isn't an IDynamicNewView.
        if (mIDynamicNewView == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        } else {
            mIDynamicNewView.dynamicAddView(view, pDAttrs);
        }
    }

    public void dynamicAddSkinView(View view, String attrName, int attrValueRefId) {
        // Wraps one attribute name and colour resource into the single-item list form that
        // dynamicAddView takes.
        List<DynamicAttr> pDAttrs = new ArrayList<DynamicAttr>();
        pDAttrs.add(new DynamicAttr(attrName, attrValueRefId));
        dynamicAddView(view, pDAttrs);
    }
}
