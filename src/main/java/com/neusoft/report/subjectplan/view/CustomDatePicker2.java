/*
 * Shows a bottom-anchored, full-width, non-cancelable dialog where the user steps a date and time
 * up or down one unit at a time, then returns it as text in one of three fixed patterns. All state
 * lives in one Calendar. The constructor seeds it from a timestamp, each arrow button adds or
 * subtracts one unit and redraws every column, and show() redraws before displaying. Select
 * formats the calendar with the chosen DataFromat pattern and passes the string to ResultHandler;
 * Cancel only closes. The pattern also decides which of the hour, minute and second columns are
 * hidden.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomDatePicker2
{

    /**
     * Receives the selected value already formatted with the picker's pattern, not a timestamp.
     */
    public static interface ResultHandler
    {
        void handle(String time);
    }

    private Context context;

    private ResultHandler handler; // 日期返回结果接口

    private DataFromat dataFromat;// 时间格式

    private Dialog datePickerDialog;

    // 年 月 日 小时 分钟 秒
    private TextView yearText;

    private TextView monthText;

    private TextView dayText;

    private TextView hourText;

    private TextView minuteText;

    private TextView secondText;

    /**
     * Shared by every arrow handler, setTime, getTime and getDataFromat. It is not reset on
     * Cancel, so adjustments made before cancelling remain for the next show().
     */
    private final Calendar initCalendar = Calendar.getInstance();

    public CustomDatePicker2(Context context, ResultHandler resultHandler, DataFromat dataFromat)
    {
        this(context, resultHandler, System.currentTimeMillis(), dataFromat);
    }

    public CustomDatePicker2(Context context, ResultHandler resultHandler, long timestamp, DataFromat dataFromat)
    {
        this.context = context;
        this.handler = resultHandler;
        this.dataFromat = dataFromat;

        // Only stores the time; the text views stay empty until show() calls refreshDate.
        setTime(timestamp);

        // 初始化弹框
        initDialog();

        // 初始化组件
        initView();
    }

    private void initDialog()
    {
        if (datePickerDialog == null)
        {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            // Blocks the back key and outside touches, leaving Cancel and Select as the ways to
            // close. requestWindowFeature has to come before setContentView, because Android
            // rejects feature requests once content is set.
            datePickerDialog.setCancelable(false);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_picker2);

            final Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);// 设置Dialog的位置

            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);// 获取屏幕宽、高度
            DisplayMetrics dm = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
            // Width is the full pixel width of the default display; height keeps the window's
            // default.
            p.width = dm.widthPixels;
            window.setAttributes(p);
        }
    }

    private void initView()
    {
        // YYYYMMDDHHMMSS has no case, so all six columns stay visible. Hidden columns keep the
        // hour, minute and second of the starting timestamp, and getTime() still includes them.
        switch (dataFromat)
        {
            case YYYYMMDD:
                datePickerDialog.findViewById(R.id.hourLayout).setVisibility(View.GONE);
                datePickerDialog.findViewById(R.id.minuteLayout).setVisibility(View.GONE);
                datePickerDialog.findViewById(R.id.secondLayout).setVisibility(View.GONE);
                break;
            case YYYYMMDDHHMM:
                datePickerDialog.findViewById(R.id.secondLayout).setVisibility(View.GONE);
                break;
        }

        secondText = datePickerDialog.findViewById(R.id.second);
        minuteText = datePickerDialog.findViewById(R.id.minute);
        hourText = datePickerDialog.findViewById(R.id.hour);
        dayText = datePickerDialog.findViewById(R.id.day);
        monthText = datePickerDialog.findViewById(R.id.month);
        yearText = datePickerDialog.findViewById(R.id.year);

        datePickerDialog.findViewById(R.id.yearUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Calendar.add clamps the day when needed, so one year up from February 29 lands
                // on February 28.
                initCalendar.add(Calendar.YEAR, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.yearDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.YEAR, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.monthUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Adding a month clamps the day to the new month's length: the 31st plus one month
                // in a 30-day month becomes the 30th, and December plus one becomes January of the
                // next year.
                initCalendar.add(Calendar.MONTH, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.monthDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.MONTH, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.dayUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Days roll across month and year boundaries, so the last day of a month plus one
                // shows day 01 of the next month.
                initCalendar.add(Calendar.DATE, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.dayDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.DATE, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.hourUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // HOUR_OF_DAY runs 0 to 23. 23 plus one becomes 00 on the next day, which changes
                // the date columns too.
                initCalendar.add(Calendar.HOUR_OF_DAY, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.hourDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.HOUR_OF_DAY, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.minuteUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.MINUTE, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.minuteDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.MINUTE, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.secondUp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.SECOND, 1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.secondDown).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initCalendar.add(Calendar.SECOND, -1);
                refreshDate();
            }
        });
        datePickerDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // handler is called without a null check, so a ResultHandler must be supplied. It
                // runs while the dialog is still showing, before dismiss.
                handler.handle(getDataFromat());
                datePickerDialog.dismiss();
            }
        });
    }

    /**
     * Redraws every column, hidden or not, from the calendar. %02d pads to two digits, so minute 5
     * shows 05. MONTH is zero-based, so index 0 shows 01. The year is not padded.
     */
    private void refreshDate()
    {
        secondText.setText(String.format("%02d", initCalendar.get(Calendar.SECOND)));
        minuteText.setText(String.format("%02d", initCalendar.get(Calendar.MINUTE)));
        hourText.setText(String.format("%02d", initCalendar.get(Calendar.HOUR_OF_DAY)));
        dayText.setText(String.format("%02d", initCalendar.get(Calendar.DATE)));
        monthText.setText(String.format("%02d", initCalendar.get(Calendar.MONTH) + 1));
        yearText.setText(String.valueOf(initCalendar.get(Calendar.YEAR)));
    }

    /**
     * 将设置格式的时间字符串转成时间戳，解析失败时返回当前时间
     */
    private long getTimeToSDate(String timestamp, DataFromat dataFromat)
    {
        // Parses with the CHINA locale and lenient rules. Any failure, including null input,
        // yields the current time instead of an error.
        SimpleDateFormat formatter = new SimpleDateFormat(dataFromat.getDataFormat(), Locale.CHINA);
        try
        {
            return formatter.parse(timestamp).getTime();
        } catch (Exception e)
        {
        }
        return System.currentTimeMillis();
    }

    /**
     * 检测日期的有效性
     *
     * @param date 日期
     */
    private boolean isValidDate(String date, String datePattern)
    {
        boolean convertSuccess = true;
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.CHINA);
        try
        {
            // Strict parsing rejects out-of-range fields such as month 13, which lenient parsing
            // would roll into the next year.
            format.setLenient(false);
            format.parse(date);
        } catch (Exception e)
        {
            convertSuccess = false;
        }

        return convertSuccess;
    }

    public void setTime(long timestamp)
    {
        initCalendar.setTimeInMillis(timestamp);
    }

    public void setTime(String time)
    {
        // Uses the default locale. If the text does not parse, the calendar keeps its previous
        // value.
        SimpleDateFormat sf = new SimpleDateFormat(dataFromat.getDataFormat());
        try
        {
            long timestamp = sf.parse(time).getTime();
            setTime(timestamp);
        } catch (ParseException e)
        {
        }
    }

    public void show(String time)
    {
        SimpleDateFormat sf = new SimpleDateFormat(dataFromat.getDataFormat());
        try
        {
            // parse(String) reads from the start and ignores trailing text, so a string longer
            // than the pattern still succeeds. A failure falls back to showing the calendar's
            // current value.
            show(sf.parse(time).getTime());
        } catch (ParseException e)
        {
            show();
        }
    }

    public void show(long timestamp)
    {
        setTime(timestamp);
        show();
    }

    public void show()
    {
        refreshDate();
        datePickerDialog.show();
    }

    public long getTime()
    {
        return initCalendar.getTimeInMillis();
    }

    /**
     * Returns the formatted selection, not the pattern. With YYYYMMDDHHMM and the calendar at 9:05
     * in the evening, the result is the date followed by 21:05.
     */
    public String getDataFromat()
    {
        SimpleDateFormat sf = new SimpleDateFormat(dataFromat.getDataFormat());
        return sf.format(initCalendar.getTime());
    }

    public enum DataFromat
    {
        /**
         * HH is the 24-hour field, matching the HOUR_OF_DAY column the picker steps.
         */
        YYYYMMDD("yyyy-MM-dd"),
        YYYYMMDDHHMM("yyyy-MM-dd HH:mm"),
        YYYYMMDDHHMMSS("yyyy-MM-dd HH:mm:ss");

        DataFromat(String dataFormat)
        {
            this.dataFormat = dataFormat;
        }

        private String dataFormat;

        public String getDataFormat()
        {
            return dataFormat;
        }
    }
}
