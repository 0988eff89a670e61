/*
 * Form screen for adding or editing one project stage, with a name, a date, an aim and a progress
 * note. The caller passes "type" and "position" in the Intent, and for an edit it also passes the
 * current field values, which are copied into the views. The date is chosen in a popup DatePicker
 * that dims the window while it is open. On confirm, finishPage validates the fields, estimates a
 * row height from the text lengths, and returns everything to the caller through setResult with
 * RESULT_OK.
 */
package com.neusoft.snap.pingan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.utils.PingAnUtils;

public class AddStageActivity extends NmafFragmentActivity implements View.OnClickListener {

    private TextView StageName;
    private TextView StageDate;
    private TextView StageAim;
    private TextView StageProgress;
    private PopupWindow popSelectDate;
    private DatePicker dpDate;
    private View mView, popDateView;
    /**
     * Both values are only echoed back in the result bundle so the caller can tell an add from an
     * edit and find the row being edited.
     */
    private int type, position;// type 1为add 2为change

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_add_project_stage);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pingan_activity_add_project_stage, null);
        initView();
        // Must run after initView, because for an edit (type 2) it writes the passed values into
        // the text views that initView looks up.
        getData();
        initPop();

    }

    private void initView() {
        TextView tvTittle = (TextView) findViewById(R.id.pingan_head_txt_tittle);
        tvTittle.setText(R.string.project_state);
        findViewById(R.id.pingan_head_txt_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        StageName = (TextView) findViewById(R.id.pingan_activity_add_stage_name);
        StageDate = (TextView) findViewById(R.id.pingan_activity_add_stage_date);
        StageAim = (TextView) findViewById(R.id.pingan_activity_add_stage_aim);
        StageProgress = (TextView) findViewById(R.id.pingan_activity_add_stage_progress);
        findViewById(R.id.pingan_head_txt_right).setOnClickListener(this);
        StageDate.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        // Defaults to 1 when the caller sends no position.
        position = intent.getIntExtra("position", 1);
        if (type == 2) {
            StageName.setText(intent.getStringExtra("name"));
            StageDate.setText(intent.getStringExtra("date"));
            StageAim.setText(intent.getStringExtra("aim"));
            StageProgress.setText(intent.getStringExtra("progress"));
        }
    }

    private void initPop() {
        popDateView = (View) getLayoutInflater().inflate(R.layout.pingan_popwindow_select_date, null);
        popSelectDate = new PopupWindow(popDateView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Registered before the popup is ever shown, so every dismissal (save, cancel or outside
        // touch) restores full window brightness.
        setPopWindowDismiss(popSelectDate);
        dpDate = (DatePicker) popDateView.findViewById(R.id.pop_date_select_date);
        // Blocks past days in the picker; the one-second margin keeps today selectable.
        dpDate.setMinDate(System.currentTimeMillis() - 1000);
        TextView tvTittle = (TextView) popDateView.findViewById(R.id.pop_date_select_tittle);
        tvTittle.setText(R.string.project_choose_date);
        popDateView.findViewById(R.id.pop_date_save_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = dpDate.getYear();
                // DatePicker months are zero-based, so January comes back as 0 and is shifted to 1
                // before formatting.
                int month = dpDate.getMonth() + 1;
                int day = dpDate.getDayOfMonth();
                StageDate.setText(PingAnUtils.ChangeDate(year, month, day));
                popSelectDate.dismiss();
            }
        });

        popDateView.findViewById(R.id.pop_date_cancel_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelectDate.dismiss();
            }
        });
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Uses the name field's window token, which belongs to the same window as the other
        // fields, to close the keyboard before the popup opens.
        manager.hideSoftInputFromWindow(StageName.getWindowToken(), 0);
    }

    private void changeBgColor(boolean isShowPop) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isShowPop) {
            // Dims the whole activity window to 40% opacity while the date popup is showing; the
            // dismiss listener sets it back to 1.0.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
        } else {
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pingan_activity_add_stage_date:
                hideSoftInputView();
                popSelectDate.showAtLocation(v, Gravity.CENTER, 0, 0);
                changeBgColor(true);
                String date = StageDate.getText().toString();
                // Text longer than five characters is taken as "year-month-day" and split on
                // dashes, so the picker opens on the date already entered; shorter text leaves the
                // picker at its current date.
                if (date != null && date.length() > 5) {
                    String[] dates = date.split("-");
                    int year = Integer.parseInt(dates[0]);
                    int month = Integer.parseInt(dates[1]);
                    int day = Integer.parseInt(dates[2]);
                    // The parsed month is one-based, so it is turned back to the picker's
                    // zero-based month.
                    dpDate.updateDate(year, month - 1, day);
                }
                break;
            case R.id.pingan_head_txt_right:
                finishPage();
                break;
        }
    }

    private void finishPage() {
        // 对数据参数进行校验
        String name = StageName.getText().toString().trim();
        String date = StageDate.getText().toString().trim();
        String aim = StageAim.getText().toString().trim();
        String progress = StageProgress.getText().toString().trim();
        // Each check shows one message and returns, so only the first failing field is reported
        // and nothing is returned to the caller.
        if (name.length() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.project_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.length() >= 50) {
            Toast.makeText(getApplicationContext(), R.string.project_name_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        // A date equal to PingAnUtils.setTime is rejected the same way as an empty date.
        if (date.length() <= 0 || date.equals(PingAnUtils.setTime)) {
            Toast.makeText(getApplicationContext(), R.string.project_done_over_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (aim.length() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.project_done_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (aim.length() >= 250) {
            Toast.makeText(getApplicationContext(), R.string.projext_done_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        if (progress.length() >= 250) {
            Toast.makeText(getApplicationContext(), R.string.project_state_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        // getLineCount can be 0 before the view has been laid out, so it is raised to 1 for the
        // height estimate below.
        int lineCount1 = StageAim.getLineCount();
        int lineCount2 = StageProgress.getLineCount();
        if (lineCount1 == 0) {
            lineCount1 = 1;
        }
        if (lineCount2 == 0) {
            lineCount2 = 1;
        }
        // Counts display rows at 15 characters per row, one row per field at minimum. For example,
        // an aim of 20 characters with 2 visible lines gives 1 + 20/15 = 2, and a progress note of
        // 10 characters adds 1, so height = 3.
        int height = 0;
        if (aim.length() < 16) {
            height = 1;
        } else {
            if (aim.length() > 15 && aim.length() < lineCount1 * 15) {
                height = 1 + aim.length() / 15;
            } else {
                // When the text is at least lineCount × 15 characters, the view's own line count
                // is used instead of the character estimate.
                height = lineCount1;
            }
        }
        if (progress.length() < 16) {
            height = height + 1;
        } else {
            if (progress.length() > 15 && progress.length() < lineCount2 * 15) {
                height = height + 1 + progress.length() / 15;
            } else {
                height = height + lineCount2;
            }
        }
        bundle.putInt("height", height);
        bundle.putString("name", StageName.getText().toString().trim());
        bundle.putString("date", StageDate.getText().toString().trim());
        bundle.putString("aim", StageAim.getText().toString().trim());
        bundle.putString("progress", StageProgress.getText().toString().trim());
        resultIntent.putExtras(bundle);
        // The caller receives the trimmed values together with type, position and height in the
        // result extras.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }



    /**
     * 设置popwindow消失的事件
     *
     * @param popupWindow
     */
    private void setPopWindowDismiss(PopupWindow popupWindow) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }
}
