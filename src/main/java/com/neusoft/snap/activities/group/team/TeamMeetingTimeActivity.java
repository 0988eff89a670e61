/*
 * Lets the user pick a meeting date and time and returns it to the caller as a millisecond
 * timestamp string. onCreate finds the views, then attaches the title-bar listeners, then initData
 * seeds the year-to-minute fields with the current time and hooks the date and time pickers. Both
 * picker listeners share the fields and call isTimeBefore, so a choice in the past snaps the
 * pickers back to now. The right title-bar button zero-pads the fields, parses them back into a
 * Date and sends its getTime() as the "result_from_edit" extra with RESULT_OK. The left button
 * finishes without calling setResult.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 创建会议-时间选择界面
 */
public class TeamMeetingTimeActivity extends TeamBaseActivity {

    private SnapTitleBar snapTitleBar;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Chosen date and time parts, seeded in initData and changed by the picker listeners; the
     * confirm click reads them.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Zero-padded text forms of the fields, filled by the confirm click just before formatting.
     */
    private String strMinute;
    private String strHour;
    private String strDay;
    private String strMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_time);
        initView();
        initListener();
        initData();
    }

    /**
     * Runs on each GroupExitMsg UI event, but shows the dialog with the given reason only when the
     * event's groupId equals this team's mTeamId.
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent uiEvent) {
        String status = (String) uiEvent.getData("group_exit_reason_msg");
        String groupId = (String) uiEvent.getData("groupId");
        if(TextUtils.equals(groupId, mTeamId)){
            showGroupChangeInfoDialog(status);
        }
    }

    public void initView() {
        snapTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        dynamicAddSkinEnableView(snapTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {
        snapTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamMeetingTimeActivity.this.finish();
            }
        });

        snapTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty if parsing fails, so the caller then receives an empty string under
                // the extra key.
                String resultTime = "";

                // Each part is padded to two digits so the string matches the yyyy-MM-dd HH:mm
                // pattern; for example hour 9 and minute 7 become "09" and "07", while 15 stays
                // "15".
                if(minute < 10){
                    strMinute = "0" + minute;
                } else {
                    strMinute = String.valueOf(minute);
                }
                if(hour < 10){
                    strHour = "0" + hour;
                } else {
                    strHour = String.valueOf(hour);
                }
                if(day < 10){
                    strDay = "0" + day;
                } else {
                    strDay = String.valueOf(day);
                }
                // month is 0-based, so 1 is added before padding: 8 becomes "09" and 11 becomes
                // "12".
                if((month + 1) < 10){
                    strMonth = "0" + (month + 1);
                } else {
                    strMonth = String.valueOf(month + 1);
                }

                String time = String .format("%d-%s-%s %s:%s", year, strMonth, strDay, strHour, strMinute);
                try {
                    // SimpleDateFormat parses in the device's default time zone, so the
                    // milliseconds are the instant of that local wall-clock time.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = simpleDateFormat.parse(time);
                    resultTime = "" + date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.putExtra("result_from_edit", resultTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void initData() {

        // The fields start at the current time and follow the pickers; a change that fails the
        // past-time check sets them to now. month is 0-based, as in Calendar.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // A date that puts the chosen moment before now resets both pickers to the current
                // date and time, and that time is stored. The listener is passed to init again so
                // it stays attached.
                if(isTimeBefore(datePicker, timePicker)) {
                    Calendar currentC = Calendar.getInstance();
                    view.init(currentC.get(Calendar.YEAR), currentC.get(Calendar.MONTH), currentC.get(Calendar.DAY_OF_MONTH), this);
                    // setHour and setMinute exist from API 23; older versions use setCurrentHour
                    // and setCurrentMinute.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        timePicker.setHour(currentC.get(Calendar.HOUR_OF_DAY));
                        timePicker.setMinute(currentC.get(Calendar.MINUTE));
                    } else {
                        timePicker.setCurrentHour(currentC.get(Calendar.HOUR_OF_DAY));
                        timePicker.setCurrentMinute(currentC.get(Calendar.MINUTE));
                    }
                    TeamMeetingTimeActivity.this.year = currentC.get(Calendar.YEAR);
                    TeamMeetingTimeActivity.this.month = currentC.get(Calendar.MONTH);
                    TeamMeetingTimeActivity.this.day = currentC.get(Calendar.DAY_OF_MONTH);
                    TeamMeetingTimeActivity.this.hour = currentC.get(Calendar.HOUR_OF_DAY);
                    TeamMeetingTimeActivity.this.minute = currentC.get(Calendar.MINUTE);
                    return;
                }
                // Only the date fields change here; hour and minute keep what the time listener
                // last stored.
                TeamMeetingTimeActivity.this.year = year;
                TeamMeetingTimeActivity.this.month = monthOfYear;
                TeamMeetingTimeActivity.this.day = dayOfMonth;

            }
        });


        // The 24-hour view gives hourOfDay in 0–23, matching the HH in the confirm format.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {

                // This is the same check as for the date: a time in the past snaps back to now, and
                // now is stored.
                if(isTimeBefore(datePicker, timePicker)) {
                    Calendar currentC = Calendar.getInstance();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        timePicker.setHour(currentC.get(Calendar.HOUR_OF_DAY));
                        timePicker.setMinute(currentC.get(Calendar.MINUTE));
                    } else {
                        timePicker.setCurrentHour(currentC.get(Calendar.HOUR_OF_DAY));
                        timePicker.setCurrentMinute(currentC.get(Calendar.MINUTE));
                    }
                    hour = currentC.get(Calendar.HOUR_OF_DAY);
                    minute = currentC.get(Calendar.MINUTE);
                    return;
                }
                // A time that is not in the past is stored as picked.
                hour = hourOfDay;
                minute = minuteOfHour;
            }
        });
    }

    /**
     * @param datePicker
     * @param timePicker
     * @return true if now is after date, or false if not
     */
    private boolean isTimeBefore(DatePicker datePicker, TimePicker timePicker) {

        /***Get now date and time.*/
        Calendar nowDate = Calendar.getInstance();
        /***Set the date and time in DatePicker and TimPicker.*/
        Calendar chooseDate = Calendar.getInstance();
        // The chosen moment has its seconds set to 0, while now keeps its seconds, so the current
        // minute counts as past once its first second is over: at 10:15:30, a choice of 10:15
        // gives 10:15:00, which is before now and returns true.
        chooseDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);

        // before is strict, so an equal instant returns false.
        if (chooseDate.before(nowDate)) {
            return true;
        }
        return false;
    }

}
