/*
 * Generic text editor started for a result. The caller's bundle supplies the title, the tip,
 * single-line mode, the minimum and maximum length and the starting text. The confirm button
 * returns the edited text under result_from_edit with RESULT_OK. Multi-line mode shows a
 * remaining-characters line counting down from 200, while single-line mode shows a clear button
 * instead. onCreate has to call initData before initListener, because the text watcher is added
 * only when singleMode, read from the bundle, is false. Group-exit events whose group id equals
 * mTeamId bring up a notice dialog.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;

import java.util.Timer;
import java.util.TimerTask;

public class TeamGroupEditActivity extends NmafFragmentActivity {
    EditText editText;
    SnapTitleBar titleBar;
    TextView tvEditTip;
    Button btnClear;


    /**
     * 团队id
     */
    public String mTeamId = "";

    private String strEditText;// EditText内容
    private String title = "";
    private String editTextTip = "";
    /**
     * A bundle without char_min or char_max yields 0. A charMin of 0 turns off the minimum-length
     * check, and a charMax of 0 sets no input filter.
     */
    private int charMin = 0;
    private int charMax = 0;
    boolean singleMode = true;
    boolean eidtTextCanEmpty = false; // 输入框内容是否允许为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_group_name);
        initView();
        initData();
        initListener();
    }

    /**
     * 群组被删除监听
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(final UIEvent event) {
        String reason_msg = (String) event.getData("group_exit_reason_msg");
        if (TextUtils.equals((String)event.getData("groupId"), mTeamId)) {
            showGroupChangeInfoDialog(reason_msg);
        }
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.edit_text);
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        tvEditTip = (TextView) findViewById(R.id.edit_info_tip);
        btnClear = (Button) findViewById(R.id.button_clear);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title_bar_title");
        editTextTip = bundle.getString("edit_text_tip");
        singleMode = bundle.getBoolean("single_line");
        charMin = bundle.getInt("char_min");
        charMax = bundle.getInt("char_max");
        strEditText = bundle.getString("edit_text");
        mTeamId = bundle.getString("TEAM_TEAM_ID");
        eidtTextCanEmpty = bundle.getBoolean("edit_text_can_empty", false);// 默认输入框内容不允许为空
        editText.setText(strEditText);
        titleBar.setTitle(title);
        if (singleMode) {
            editText.setSingleLine(true);
            btnClear.setVisibility(View.VISIBLE);
            tvEditTip.setText(editTextTip);
        } else {
            editText.setSingleLine(false);
            editText.setHeight(SnapUIUtils.dip2px(getActivity(), 200));
            btnClear.setVisibility(View.GONE);
            // The remaining count is 200 minus the starting length. For example, a 50-character
            // introduction shows 150, formatted into team_left_limit.
            String max = 200 - strEditText.length() + "";
            String strLimit = String.format(getString(R.string.team_left_limit), max);
            tvEditTip.setText(strLimit);
        }
        // The LengthFilter stops further input once charMax characters are reached, for example 16
        // for a team name.
        if (charMax != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charMax)});
        }
        // A one-shot Timer raises the soft keyboard 500 ms after setup. Calling cancel inside run
        // stops the timer after its single task. run executes on the Timer's own thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks are made in order. Empty text is refused unless edit_text_can_empty was passed.
        // Then text shorter than a non-zero charMin is refused; for example, with charMin 2 a
        // single character shows the title followed by team_group_edit_can_not_less. Otherwise the
        // text is returned and the screen closes.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不允许为空，提示补全
                if ((NMafStringUtils.isEmpty(editText.getText().toString()) && !eidtTextCanEmpty) ) {
                    SnapToast.showToast(getActivity(),
                            String.format(getString(R.string.team_group_can_not_empty), title));
                } else if (charMin != 0 && editText.getText().length() < charMin) {
                    SnapToast.showToast(
                            getActivity(),
                            title + String.format(getString(R.string.team_group_edit_can_not_less), charMin));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result_from_edit", editText.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The watcher exists only in multi-line mode and recomputes 200 minus the current length
        // on each change, so typing the 200th character shows 0.
        if (!singleMode) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String max = 200 - s.length() + "";
                    String strLimit = String.format(getString(R.string.team_left_limit), max);
                    tvEditTip.setText(strLimit);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // The clear button is visible only in single-line mode. Clearing the text still meets the
        // empty check on confirm.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

}
