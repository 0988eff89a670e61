/*
 * Collects a scene, a type, a start date and an end date, and hands them to a listener as codes
 * and date strings. The constructor inflates the layout and builds four pickers that appear at the
 * bottom: two date pickers and two single-column option pickers. Each picker writes its selection
 * straight into a matching text view. The constructor then fills those views with defaults and
 * sizes the window. The positive button reads the text views back, checks that none is empty and
 * that the start is not after the end, maps the Chinese labels to codes and calls
 * onPositiveClicked.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.neusoft.R;
import com.neusoft.commonlib.utils.ScreenUtils;
import com.neusoft.im.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import ren.solid.library.utils.ToastUtils;

/**
 * 说明: 报题转化 弹框
 */
public class ConversionDialog extends Dialog {
    private Context mContext;
    private LinearLayout common_dialog_parent;
    private ImageView imageIv;
    private TextView titleTv;

    private TextView negtiveTv;
    private TextView positiveTv;
    //开始和结束时间
    private TextView startDate;
    private TextView endDate;
    private TimePickerView pvTimeStart;
    private TimePickerView pvTimeEnd;

    /**
     * Labels the type picker shows. These are also the exact strings the positive button maps to
     * GENERAL, URGENT, SENSITIVE and SIGNIFICANT, so a label changed in initNewsPaperTitleType
     * must be changed in that mapping too.
     */
    private ArrayList<String> typeList = new ArrayList<>();
    private TextView type;//类型
    private OptionsPickerView pvNoLinkOptions;

    /**
     * Labels the scene picker shows. The positive button compares against these same strings to
     * produce "1" or "2", so both places must stay in step.
     */
    private ArrayList<String> sceneList = new ArrayList<>();
    private TextView scene;//应用场景
    private OptionsPickerView pvSceneOptions;

    private OnBtnClickListener mListener;
    /**
     * Both codes are assigned only during a positive click, from the current labels. If a label
     * matches no branch, the value from an earlier click, or null, is passed on.
     */
    private String typeStr;//类型 GENERAL表示普通 URGENT表示紧急 SENSITIVE表示敏感 SIGNIFICANT表示重要
    private String sceneStr;//场景 1表示日常报题 2表示重大敏感报题

    public ConversionDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.CommonDialog);
        mListener = listener;
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.conversion_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        common_dialog_parent = (LinearLayout) view.findViewById(R.id.transmit_dialog_parent);
        imageIv = (ImageView) view.findViewById(R.id.image);
        titleTv = (TextView) view.findViewById(R.id.title);
        negtiveTv = (TextView) view.findViewById(R.id.negtive);
        positiveTv = (TextView) view.findViewById(R.id.positive);

        type = (TextView) view.findViewById(R.id.type);
        startDate = (TextView) view.findViewById(R.id.startDate);
        endDate = (TextView) view.findViewById(R.id.endDate);

        scene = (TextView) view.findViewById(R.id.scene);

        // Order matters here. The two option initialisers fill typeList and sceneList, which the
        // get(0) calls below need; with empty lists get(0) throws IndexOutOfBoundsException.
        // Running the initialisers a second time would append the labels again.
        initTimePicker();
        initCustomOptionPicker();
        initScenePicker();

        // Defaults are the first label of each list and today's date in both date fields. A user
        // who changes nothing therefore submits the first scene, the first type and a range
        // starting and ending today.
        type.setText(typeList.get(0));
        scene.setText(sceneList.get(0));
        startDate.setText(DateUtil.getStringFormatDate(new Date()));
        endDate.setText(DateUtil.getStringFormatDate(new Date()));

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each date field opens its own picker, and that picker's select callback
                // overwrites the field's text.
                pvTimeStart.show(startDate);
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTimeEnd.show(endDate);
            }
        });
        // Taps anywhere on the row layouts, not only on the text views, open the option pickers.
        view.findViewById(R.id.type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvNoLinkOptions.show(type);
            }
        });
        view.findViewById(R.id.scene_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvSceneOptions.show(scene);
            }
        });
        negtiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener!=null){
                    mListener.onNegtiveClicked(ConversionDialog.this);
                }
            }
        });

        // With no listener the click does nothing at all, not even validation. Unlike the negative
        // button, this handler never calls dismiss; the listener receives the dialog instead.
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    // Checks run in the order scene, type, start, end. The first empty field shows
                    // a toast and ends the click without calling the listener.
                    if (TextUtils.isEmpty(scene.getText())) {
                        ToastUtils.getInstance().showToast("请填写场景");
                        return;
                    } else if (TextUtils.isEmpty(type.getText())) {
                        ToastUtils.getInstance().showToast("请填写类型");
                        return;
                    } else if (TextUtils.isEmpty(startDate.getText())) {
                        ToastUtils.getInstance().showToast("请填写开始时间");
                        return;
                    } else if (TextUtils.isEmpty(endDate.getText())) {
                        ToastUtils.getInstance().showToast("请填写结束时间");
                        return;
                    }

                    if (scene.getText().equals("日常报题")) sceneStr = "1";
                    else if (scene.getText().equals("重大敏感报题")) sceneStr = "2";

                    if ("普通".equals(type.getText())) typeStr = "GENERAL";
                    else if ("紧急".equals(type.getText())) typeStr = "URGENT";
                    else if ("敏感".equals(type.getText())) typeStr = "SENSITIVE";
                    else if ("重要".equals(type.getText())) typeStr = "SIGNIFICANT";

                    // Both strings are parsed with DateUtil.yearFormat and compared in
                    // milliseconds. Only a start strictly after the end is rejected, so equal
                    // dates pass, as the today/today defaults do; a start on the 10th with an end
                    // on the 9th is refused.
                    Date startDate1 = DateUtil.getDate(startDate.getText().toString(), DateUtil.yearFormat);
                    Date endDate1 = DateUtil.getDate(endDate.getText().toString(), DateUtil.yearFormat);
                    if (startDate1.getTime() > endDate1.getTime()) {
                        ToastUtils.getInstance().showToast("开始时间需要小于结束时间");
                        return;
                    }
                    // Passes the codes and the date strings exactly as shown in the fields, not
                    // the parsed Date objects.
                    mListener.onPositiveClicked(ConversionDialog.this,sceneStr,typeStr,startDate.getText().toString(),endDate.getText().toString());
                }
            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.alpha = 1.0f;//设置透明度
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Same sizing as the other dialogs: 88% of the screen width, so a 720 px screen gives
        // (int) 633.6 = 633 px.
        wl.width = (int) (screenWidth * 0.88);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // Start picker. On confirm it writes the date through DateUtil.getStringFormatDate, the
        // same formatter used for the defaults, so the positive button parses both kinds of text
        // the same way.
        pvTimeStart = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                startDate.setText(DateUtil.getStringFormatDate(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The restyling runs only when getDialog returns a dialog. The container is stretched to
        // full width at the bottom with zero side margins, and the window slides in from the
        // bottom with the background dimmed to 30%.
        Dialog mDialog = pvTimeStart.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeStart.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // End picker, built identically but writing into endDate. The two pickers keep separate
        // state and no range is set, so a chosen start date neither moves the end picker nor
        // limits it.
        pvTimeEnd = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                endDate.setText(DateUtil.getStringFormatDate(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        Dialog mDialog1 = pvTimeEnd.getDialog();
        if (mDialog1 != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeEnd.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog1.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * 报题类型选择器
     */
    private void initCustomOptionPicker() {

        // Fills typeList before the builder and setPicker below use it.
        initNewsPaperTitleType();
        pvNoLinkOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = typeList.get(options1);
                // options1 is the row picked in the single column. option2 and options3 carry
                // nothing because only one list is given to setPicker.
                type.setText(tx);
            }
        })

                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        Dialog mDialog = pvNoLinkOptions.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvNoLinkOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
                // Unlike the time pickers, the option pickers also force the window width to the
                // display width in pixels, with height following the content.
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(attributes);
            }
        }
        // setPicker supplies the one-level list, and setSelectOptions starts the wheel at index 0,
        // matching the default label set in init.
        pvNoLinkOptions.setPicker(typeList);
        pvNoLinkOptions.setSelectOptions(0, 1, 1);

    }

    /**
     * 应用场景选择器
     */
    private void initScenePicker() {

        // Fills sceneList before the builder and setPicker below use it.
        initSceneType();
        pvSceneOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = sceneList.get(options1);
                scene.setText(tx);
            }
        })

                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        Dialog mDialog = pvSceneOptions.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvSceneOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(attributes);
            }
        }
        // Index 0 again matches the default scene label chosen in init.
        pvSceneOptions.setPicker(sceneList);
        pvSceneOptions.setSelectOptions(0, 1, 1);

    }

    //新闻类型
    private void initNewsPaperTitleType() {
        // Order here decides the default: index 0 becomes the initial type label and the picker's
        // starting row.
        typeList.add("普通");
        typeList.add("紧急");
        typeList.add("敏感");
        typeList.add("重要");
    }

    //应用场景
    private void initSceneType() {
        // Index 0 becomes the initial scene label; these two strings are the only ones the
        // positive button maps to codes.
        sceneList.add("日常报题");
        sceneList.add("重大敏感报题");
    }

    public ConversionDialog setIcon(int resourceId) {
        imageIv.setBackgroundResource(resourceId);
        return this;
    }

    public ConversionDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public ConversionDialog setPositiveText(String text) {
        positiveTv.setText(text);
        return this;
    }

    public ConversionDialog setNegtiveText(String text) {
        negtiveTv.setText(text);
        return this;
    }

    public ConversionDialog setNegtiveVisible(int visible) {
        negtiveTv.setVisibility(visible);
        return this;
    }

    public ConversionDialog setTitleColor(int color) {
        titleTv.setTextColor(color);
        return this;
    }

    public ConversionDialog setPositiveTextColor(int color) {
        positiveTv.setTextColor(color);
        return this;
    }

    public ConversionDialog setNegtiveTextColor(int color) {
        negtiveTv.setTextColor(color);
        return this;
    }

    /**
     * Removes everything inside the parent layout and puts contentView in its place.
     */
    public ConversionDialog setCustomContentView(View contentView) {
        common_dialog_parent.removeAllViews();
        common_dialog_parent.addView(contentView);
        return this;
    }

    public interface OnBtnClickListener {
        /**
         * sceneStr and typeStr carry the codes, not the displayed labels; startTime and endTime
         * are the date fields' texts as shown.
         */
        public void onPositiveClicked(ConversionDialog dialog,String sceneStr, String typeStr,String startTime,String endTime);

        public void onNegtiveClicked(ConversionDialog dialog);
    }
}
