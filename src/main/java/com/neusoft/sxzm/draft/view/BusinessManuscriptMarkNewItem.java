/*
 * Renders one editable or read-only form row for a manuscript mark, choosing the widgets from the
 * entity's input type and filling them from its stored value. initView inflates one shared layout,
 * makes only the matching section visible, and wires listeners that keep markValue in step with
 * the UI. markValue is what the host reads back through getMarkValue, which blanks date and
 * datetime values whose date text is empty. Picker-style rows and the summary/keyword extract
 * buttons call back to the host through OnClickMarkListener. The host then writes results back
 * with setMarkValueName, setSummaryAndKeyword or setMarkValue.
 */
package com.neusoft.sxzm.draft.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.neusoft.R;
import com.neusoft.business.common.views.picker.DateTimePickWheelDialog;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.obj.BusinessManuscriptMarkNewEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.aframe.utils.StringUtils;

/**
 * All setup happens in the constructor, so the entity, edit mode and story type must be final
 * before construction. Changing them later with setMarkData does not rebuild the widgets.
 */
public class BusinessManuscriptMarkNewItem extends LinearLayout {

    /**
     * Drives every branch in initView, getMarkValue, setMarkValueName and setSummaryAndKeyword. If
     * it is null, the row inflates but shows no section.
     */
    private BusinessManuscriptMarkNewEntity mBusinessManuscriptMarkEntity;
    private OnClickMarkListener mOnClickMarkListener;
    private Context mContext;
    private ViewHolder viewHolder;
    /**
     * Current value of the row as the host will read it; it is rewritten by each input listener,
     * by the date pickers and by setMarkValue. For map rows, and for multiSelect and authorGroup
     * rows, nothing in this class assigns it from the stored value, so it keeps whatever
     * setMarkValue last put there.
     */
    private String markValue;
    /**
     * Only stored and returned here; the host owns filling it, for example after a selection
     * screen.
     */
    private List<BusinessUUIDEntity> markListValue;
    /**
     * Holds this view so anonymous listeners, where "this" means the listener, can pass the row
     * itself to OnClickMarkListener.
     */
    private BusinessManuscriptMarkNewItem markItem;
    /**
     * Built on first use by showDateTimeDialog and reused for every later open of this row.
     */
    private DateTimePickWheelDialog dateTimePickWheelDialog;

    /**
     * Only the exact string "show" disables inputs and clears hints. Any other value, null
     * included, leaves the row editable, but toasts and extract buttons also need the exact string
     * "edit".
     */
    private String editFlag = "show";// edit:编辑状态  show:显示绑定内容状态
    /**
     * Compared with equals in the text, summaryGroup and keywordsGroup branches, so it must be
     * non-null for those input types.
     */
    private String storyType = "COMPO";  //创建故事类型

    /**
     * An Activity is required because mContext is later used to build a DatePickerDialog, the
     * wheel dialog and toasts. Field initializers such as dataTimeValue and calNow run after
     * super(context) and before initView, so they are ready when the datetime branch uses them.
     */
    public BusinessManuscriptMarkNewItem(Activity context, BusinessManuscriptMarkNewEntity businessManuscriptMarkEntity, String editFlag, String storyType) {
        super(context);
        this.mContext = context;
        this.mBusinessManuscriptMarkEntity = businessManuscriptMarkEntity;
        markItem = this;
        this.editFlag = editFlag;
        this.storyType = storyType;
        initView();
    }

    /**
     * Each input-type branch looks up only its own widgets, so ViewHolder fields for other types
     * stay null for the life of the row.
     */
    private void initView() {
        // Inflated with the application instance as context, while dialogs and toasts use
        // mContext.
        LayoutInflater.from(CCPApplication.getInstance()).inflate(R.layout.business_manuscript_mark_new_custom, this, true);
        viewHolder = new ViewHolder();

        // No section is shown and markValue stays null when the entity is missing.
        if (mBusinessManuscriptMarkEntity != null) {
            String label = mBusinessManuscriptMarkEntity.getLabel();
            // The suffix goes at the end, so the later startsWith checks for the summary and
            // keyword prefixes still match on required fields.
            if (mBusinessManuscriptMarkEntity.isRequired()) {
                label = label + "(必填)";
            }

            if ("text".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                viewHolder.linearLayout_type_text = findViewById(R.id.linearLayout_type_text);
                viewHolder.linearLayout_type_text.setVisibility(View.VISIBLE);
                viewHolder.text_ia_extract_abstract = findViewById(R.id.ia_extract_abstract);
                viewHolder.text_text = findViewById(R.id.text_text);
                viewHolder.edit_text = findViewById(R.id.edit_text);
                viewHolder.text_text.setText(label);
                //如果是数字类型强制为数字输入
                if("Integer".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getDataType()) || "Long".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getDataType()) || "Double".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getDataType())){
                    // Numeric fields are right-aligned. Only Double allows a decimal point;
                    // Integer and Long get plain number input.
                    viewHolder.edit_text.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    if("Double".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getDataType())){
                        viewHolder.edit_text.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
                    }else{
                        viewHolder.edit_text.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                    }
                }
                // The hint is emptied in show mode so a disabled empty field does not prompt for
                // input.
                if ("show".equals(editFlag)) {
                    viewHolder.edit_text.setHint("");
                } else {
                    String str_text = "请输入" + mBusinessManuscriptMarkEntity.getLabel();
                    viewHolder.edit_text.setHint(str_text);
                    // For the field named keywords the generic prompt is replaced by the comma
                    // instruction.
                    if ("keywords".equals(mBusinessManuscriptMarkEntity.getName())) {
                        viewHolder.edit_text.setHint(" (多关键词请用英文逗号分隔)");
                    }
                }

                // The watcher is attached before the stored value is set below, so that initial
                // setText also passes through the length check and afterTextChanged.
                viewHolder.edit_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Read on every change, so a new entity set with setMarkData changes the
                        // limit without rebuilding.
                        int max_length = mBusinessManuscriptMarkEntity.getMaxLength();
                        if ("keywords".equals(mBusinessManuscriptMarkEntity.getName())) {
                            // For the keywords field the limit applies to each comma-separated
                            // keyword, not the whole text. With a limit of 4, "abc,defgh" reverts
                            // because "defgh" has 5 characters. Only the ASCII comma splits,
                            // matching the hint. A limit of 0 means no limit here too.
                            List<String> keyList = Arrays.asList(s.toString().split(","));
                            for (int i = 0; i < keyList.size(); i++) {
                                if (max_length != 0 && keyList.get(i).length() > max_length) {
                                    // Restores the text captured by beforeTextChanged just before
                                    // the edit that made a keyword too long, then puts the cursor
                                    // at the end.
                                    viewHolder.edit_text.setText(beforeText);
                                    if (mContext != null) {
                                        Toast.makeText(mContext, mBusinessManuscriptMarkEntity.getLabel() + "不能超过" + max_length + "个字符", Toast.LENGTH_SHORT).show();
                                    }
                                    viewHolder.edit_text.setSelection(viewHolder.edit_text.getText().toString().length());
                                }
                            }
                        } else {
                            // A limit of 0 means unlimited, so any length is accepted.
                            if (max_length == 0) {
                                return;
                            }
                            // Cuts the whole text to the limit. With a limit of 5, pasting
                            // "abcdefg" leaves "abcde" with the cursor at 5. The setText re-enters
                            // this watcher, but the new length equals the limit, so it stops
                            // there.
                            if (s.length() > max_length) {
                                viewHolder.edit_text.setText(s.toString().substring(0, max_length));
                                viewHolder.edit_text.setSelection(max_length);
                                // The warning is shown only while editing, so truncating a long
                                // stored value in show mode stays silent.
                                if ("edit".equals(editFlag) && max_length != 0) {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, mBusinessManuscriptMarkEntity.getLabel() + "不能超过" + max_length + "个字符", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Shared field: it keeps the pre-change text so the keyword branch can
                        // roll back one edit.
                        beforeText = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stored trimmed, so leading and trailing spaces never reach the host even
                        // though the field still shows them.
                        markValue = viewHolder.edit_text.getText().toString().trim();
                    }
                });
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.edit_text.setText(mBusinessManuscriptMarkEntity.getValue());
                    // Replaces the trimmed copy that the setText just above produced with the
                    // stored value exactly as given.
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                // Disabled after the value is set, so the initial fill still runs through the
                // watcher.
                if ("show".equals(editFlag)) {
                    viewHolder.edit_text.setEnabled(false);
                }

                // Extract buttons are only offered for these four story types, and only in edit
                // mode for a label starting with one of the two bracketed prefixes.
                if (storyType.equals("COMPO") || storyType.equals("VIDEO") || storyType.equals("AUDIO") || storyType.equals("LIVE")) {
                    //新闻组图、视频、直播、音频、
                    if (label.startsWith("【摘要】") && "edit".equals(editFlag)) {
                        //摘要
                        viewHolder.text_ia_extract_abstract.setVisibility(VISIBLE);
                        // The host produces the summary and is expected to write it back, for
                        // example with setMarkValue.
                        viewHolder.text_ia_extract_abstract.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnClickMarkListener != null) {
                                    mOnClickMarkListener.getSummary(markItem);
                                }
                            }
                        });
                    } else if (label.startsWith("【关键词】") && "edit".equals(editFlag)) {
                        // For a keyword label in edit mode, the same extract view is shown but
                        // calls getKeywords instead.
                        viewHolder.text_ia_extract_abstract.setVisibility(VISIBLE);
                        /* 关键词 */
                        if ("edit".equals(editFlag)) {
                            viewHolder.text_ia_extract_abstract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnClickMarkListener != null) {
                                        mOnClickMarkListener.getKeywords(markItem);
                                    }
                                }
                            });
                        }
                    } else {
                        // Any other label, or any non-edit mode, hides the extract view.
                        viewHolder.text_ia_extract_abstract.setVisibility(View.GONE);
                    }
                } else {
                    // Other story types never show the extract view.
                    viewHolder.text_ia_extract_abstract.setVisibility(View.GONE);
                }

            } else if ("textarea".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // Textarea rows have no length limit and no extract button; the watcher only
                // mirrors the trimmed text into markValue.
                viewHolder.linearLayout_type_textarea = findViewById(R.id.linearLayout_type_textarea);
                viewHolder.linearLayout_type_textarea.setVisibility(View.VISIBLE);
                viewHolder.text_textarea = findViewById(R.id.text_textarea);
                viewHolder.edit_textarea = findViewById(R.id.edit_textarea);
                viewHolder.text_textarea.setText(label);

                viewHolder.edit_textarea.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        markValue = viewHolder.edit_textarea.getText().toString().trim();
                    }
                });
                // As in the text branch, the watcher first stores a trimmed copy, then the raw
                // stored value replaces it.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.edit_textarea.setText(mBusinessManuscriptMarkEntity.getValue());
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                if ("show".equals(editFlag)) {
                    viewHolder.edit_textarea.setEnabled(false);
                }
                if ("show".equals(editFlag)) {
                    viewHolder.edit_textarea.setHint("");
                } else {
                    String str_textarea = "请输入" + mBusinessManuscriptMarkEntity.getLabel();
                    viewHolder.edit_textarea.setHint(str_textarea);
                }

            } else if ("singleSelect".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // Single-select rows are not edited here; a tap hands the entity and row to the
                // host, which later calls setMarkValueName and setMarkValue.
                viewHolder.linearLayout_type_select = findViewById(R.id.linearLayout_type_select);
                viewHolder.linearLayout_type_select.setVisibility(View.VISIBLE);
                viewHolder.text_select = findViewById(R.id.text_select);
                viewHolder.text_select_data = findViewById(R.id.text_select_data);

                viewHolder.text_select.setText(label);
                viewHolder.linearLayout_type_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickMarkListener != null) {
                            mOnClickMarkListener.onClickMark(mBusinessManuscriptMarkEntity, markItem);
                        }
                    }
                });
                // markValue keeps the option value while the row shows the matching option name.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    String defaultValue = mBusinessManuscriptMarkEntity.getValue();
                    markValue = defaultValue;
                    String text_select_data = "";
                    List<BusinessManuscriptMarkOptionEntity> markOptionList = mBusinessManuscriptMarkEntity.getOptionsList();
                    if (markOptionList != null && markOptionList.size() > 0) {
                        for (BusinessManuscriptMarkOptionEntity thisOption : markOptionList) {
                            // Every option is checked, so if several share the stored value the
                            // last one's name is shown. If none match, the display is set to an
                            // empty string.
                            if (thisOption.getValue().equals(defaultValue)) {
                                text_select_data = thisOption.getName();
                            }
                        }

                        // When the entity has no options, this is skipped and the layout's default
                        // text stays, although markValue already holds the value.
                        viewHolder.text_select_data.setText(text_select_data);
                        viewHolder.text_select_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                    }
                }
                // Disabling the layout in show mode stops the click that opens the host's picker.
                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_select.setEnabled(false);
                }

            } else if ("radio".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // The radio row is a ToggleButton whose state maps to the strings "true" and
                // "false".
                viewHolder.linearLayout_type_radio = (LinearLayout) this.findViewById(R.id.linearLayout_type_radio);
                viewHolder.linearLayout_type_radio.setVisibility(View.VISIBLE);
                viewHolder.text_radio = findViewById(R.id.text_radio);
                viewHolder.radio_switch = findViewById(R.id.radio_switch);
                viewHolder.text_radio.setText(label);

                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    // Boolean.valueOf gives true only for "true" in any letter case, so any other
                    // stored text shows as off while markValue keeps the raw text.
                    boolean booleanValue = Boolean.valueOf(mBusinessManuscriptMarkEntity.getValue());
                    viewHolder.radio_switch.setChecked(booleanValue);
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                // The listener is attached after the initial setChecked, so setting the stored
                // state does not overwrite the raw markValue.
                viewHolder.radio_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        markValue = String.valueOf(isChecked);
                    }
                });

                if ("show".equals(editFlag)) {
                    viewHolder.radio_switch.setEnabled(false);
                }

            } else if ("multiSelect".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // Like singleSelect, selection happens in the host; this branch only decodes the
                // stored value for display.
                viewHolder.linearLayout_type_multiSelect = (LinearLayout) this.findViewById(R.id.linearLayout_type_multiSelect);
                viewHolder.linearLayout_type_multiSelect.setVisibility(View.VISIBLE);
                viewHolder.text_multiSelect = findViewById(R.id.text_multiSelect);
                viewHolder.text_multiSelect_data = findViewById(R.id.text_multiSelect_data);

                viewHolder.text_multiSelect.setText(label);
                viewHolder.linearLayout_type_multiSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickMarkListener != null) {
                            mOnClickMarkListener.onClickMark(mBusinessManuscriptMarkEntity, markItem);
                        }
                    }
                });

                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    // A value written as a JSON array of option values is turned into option
                    // names. With options a→Alpha and c→Gamma, the value ["c","a"] shows
                    // "Gamma,Alpha", following the array order. Entries that match no option are
                    // skipped.
                    if (mBusinessManuscriptMarkEntity.getValue().startsWith("[") && mBusinessManuscriptMarkEntity.getValue().endsWith("]")) {
                        try {
                            JSONArray mData = new JSONArray(mBusinessManuscriptMarkEntity.getValue());
                            List<BusinessManuscriptMarkOptionEntity> markOptionList = mBusinessManuscriptMarkEntity.getOptionsList();
                            if (markOptionList != null && markOptionList.size() > 0 && mData.length() > 0) {
                                // Stays null until the first match, so the comma goes only between
                                // names and no match at all leaves the display untouched.
                                StringBuffer text_multiSelect_data = null;
                                for (int i = 0; i < mData.length(); i++) {
                                    for (BusinessManuscriptMarkOptionEntity thisOption : markOptionList) {
                                        if (thisOption.getValue().equals(mData.getString(i))) {
                                            if (text_multiSelect_data == null) {
                                                text_multiSelect_data = new StringBuffer();
                                            } else {
                                                text_multiSelect_data.append(",");
                                            }
                                            text_multiSelect_data.append(thisOption.getName());
                                        }
                                    }
                                }
                                if (text_multiSelect_data != null) {
                                    viewHolder.text_multiSelect_data.setText(text_multiSelect_data.toString());
                                }

                                // The text colour is still set when nothing matched.
                                viewHolder.text_multiSelect_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                            }
                        } catch (Exception e) {
                            // A malformed array is only logged; the row keeps its default display.
                            e.printStackTrace();
                        }
                    } else {
                        // Any other non-empty value is shown verbatim.
                        viewHolder.text_multiSelect_data.setText(mBusinessManuscriptMarkEntity.getValue());
                        viewHolder.text_multiSelect_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                    }
                }

                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_multiSelect.setEnabled(false);
                }

            } else if ("checkbox".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // The checkbox row stores the strings "true" and "false" rather than a boolean.
                viewHolder.linearLayout_type_checkbox = (LinearLayout) this.findViewById(R.id.linearLayout_type_checkbox);
                viewHolder.linearLayout_type_checkbox.setVisibility(View.VISIBLE);
                viewHolder.text_checkbox = findViewById(R.id.text_checkbox);
                viewHolder.checkbox_switch = findViewById(R.id.checkbox_switch);
                viewHolder.text_checkbox.setText(label);

                // Copied before the check, so a null or empty stored value leaves markValue null
                // or empty until the switch is toggled, and the switch shows off.
                markValue = mBusinessManuscriptMarkEntity.getValue();
                // Only the exact lowercase "true" shows as checked.
                if ("true".equals(markValue)) {
                    viewHolder.checkbox_switch.setChecked(true);
                } else {
                    viewHolder.checkbox_switch.setChecked(false);
                }

                viewHolder.checkbox_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reads the switch itself, which gives the same result as the isChecked
                        // argument.
                        if (viewHolder.checkbox_switch.isChecked()) {
                            markValue = "true";
                        } else {
                            markValue = "false";
                        }
                    }
                });

                // Both the row and the switch are disabled, since the switch could otherwise still
                // be toggled directly.
                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_checkbox.setEnabled(false);
                    viewHolder.checkbox_switch.setEnabled(false);
                }
            } else if ("keywords".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // Free-typed keywords are normalised into one comma-joined string on every change.
                viewHolder.linearLayout_type_keyword = (LinearLayout) this.findViewById(R.id.linearLayout_type_keyword);
                viewHolder.linearLayout_type_keyword.setVisibility(View.VISIBLE);
                viewHolder.text_keyword = findViewById(R.id.text_keyword);
                viewHolder.edit_keyword = findViewById(R.id.edit_keyword);
                viewHolder.text_keyword.setText(label);

                viewHolder.edit_keyword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String keyVlaue = viewHolder.edit_keyword.getText().toString().trim();
                        // Splits on ASCII commas, full-width commas and runs of whitespace. For
                        // "a，b  c,,d" the pieces are a, b, c, "", d; the empty piece is dropped,
                        // giving "a,b,c,d".
                        String[] keyInputList = keyVlaue.split(",|，|\\s+");
                        String resultValue = "";
                        for (int i = 0; i < keyInputList.length; i++) {
                            if (keyInputList[i] != null && !"".equals(keyInputList[i].trim())) {
                                resultValue = resultValue + keyInputList[i] + ",";
                            }
                        }
                        // Every kept piece adds a trailing comma, so any non-empty result is at
                        // least two characters and loses its last comma here. Input with no pieces
                        // leaves "".
                        if (resultValue != null && resultValue.length() > 1) {
                            resultValue = resultValue.substring(0, resultValue.length() - 1);
                        }
                        markValue = resultValue;
                    }
                });
                // The initial setText runs the normaliser, but the raw stored value then replaces
                // its result.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.edit_keyword.setText(mBusinessManuscriptMarkEntity.getValue());
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                if ("show".equals(editFlag)) {
                    viewHolder.edit_keyword.setEnabled(false);
                    viewHolder.edit_keyword.setHint("");

                }
                // The show-mode hint clear repeats the one above; in edit mode the generic prompt
                // is set.
                if ("show".equals(editFlag)) {
                    viewHolder.edit_keyword.setHint("");
                } else {
                    String str_keyword = "请输入" + mBusinessManuscriptMarkEntity.getLabel();
                    viewHolder.edit_keyword.setHint(str_keyword);
                }

            } else if ("map".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                //地点：不做处理
            } else if ("date".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // These local copies shadow the shared dataTimeValue and calNow fields, so date
                // rows never touch the state used by the datetime wheel dialog.
                DataTimeValue dataTimeValue = new DataTimeValue();
                Calendar calNow = Calendar.getInstance();
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    // A stored value is parsed by BasisTimesUtils.getGMTByDatetime; without one
                    // the picker starts from the current moment.
                    calNow.setTime(BasisTimesUtils.getGMTByDatetime(mBusinessManuscriptMarkEntity.getValue()));
                } else {
                    calNow.setTime(new Date());
                }
                dataTimeValue.setmStartYear(calNow.get(Calendar.YEAR));
                // Calendar months are zero-based, as is DataTimeValue, so every display adds 1.
                dataTimeValue.setmStartMonth(calNow.get(Calendar.MONTH));
                dataTimeValue.setmStartDay(calNow.get(Calendar.DAY_OF_MONTH));
                dataTimeValue.setHour(calNow.get(Calendar.HOUR_OF_DAY));
                dataTimeValue.setMinute(calNow.get(Calendar.MINUTE));

                viewHolder.linearLayout_type_datetime = findViewById(R.id.linearLayout_type_datetime);
                viewHolder.linearLayout_type_datetime.setVisibility(View.VISIBLE);
                viewHolder.text_datetime = findViewById(R.id.text_datetime);
                viewHolder.text_datetime.setText(label);

                viewHolder.text_datetime_date = findViewById(R.id.text_datetime_date);
                viewHolder.text_datetime_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The picker opens at the last chosen date and only changes year, month
                        // and day. The hour and minute taken from the initial calendar stay in the
                        // value that is built.
                        DatePickerDialog dialog = new DatePickerDialog(mContext, AlertDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(android.widget.DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                dataTimeValue.setmStartYear(year);
                                dataTimeValue.setmStartMonth(monthOfYear);
                                dataTimeValue.setmStartDay(dayOfMonth);

                                calNow.set(year, monthOfYear, dayOfMonth);
                                // Formats as year-MM-dd. For example, monthOfYear 2 with
                                // dayOfMonth 5 gives "-03-05" after the year.
                                viewHolder.text_datetime_date.setText(String.valueOf(year).concat("-").concat(String.format("%02d", (monthOfYear + 1))).concat("-").concat(String.format("%02d", (dayOfMonth))));
                                // Rebuilds the full value from dataTimeValue, so each pick
                                // replaces markValue at once.
                                markValue = dataTimeValue.getGTMValue();
                            }
                        }, dataTimeValue.mStartYear, dataTimeValue.mStartMonth,
                                dataTimeValue.mStartDay);

                        // The negative button clears the shown date and markValue; an empty date
                        // text also makes getMarkValue report "".
                        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "清空日期", (dialog1, which) -> {
                            viewHolder.text_datetime_time.setText("");
                            viewHolder.text_datetime_date.setText("");
                            markValue = "";
                        });
                        dialog.show();
                    }
                });

                viewHolder.text_datetime_time = findViewById(R.id.text_datetime_time);
                // Date-only rows hide the time field, though its text is still cleared above.
                viewHolder.text_datetime_time.setVisibility(View.GONE);

                // Without a stored value the date text stays empty, even though a value is
                // computed below.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.text_datetime_date.setText(String.valueOf(dataTimeValue.mStartYear).concat("-").concat(String.format("%02d", (dataTimeValue.mStartMonth + 1))).concat("-").concat(String.format("%02d", (dataTimeValue.mStartDay))));
                }

                if ("show".equals(editFlag)) {
                    viewHolder.text_datetime_date.setEnabled(false);
                    viewHolder.text_datetime_date.setHint("");
                }
                // Always computed, from the current moment when nothing is stored. getMarkValue
                // turns it back into "" while the date text is empty, so a default time is never
                // reported.
                markValue = dataTimeValue.getGTMValue();

            } else if ("datetime".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // Unlike the date branch, this uses the shared fields that okListener updates and
                // showDateTimeDialog reads, so the wheel reopens at the last confirmed moment.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    calNow.setTime(BasisTimesUtils.getGMTByDatetime(mBusinessManuscriptMarkEntity.getValue()));
                } else {
                    calNow.setTime(new Date());
                }

                dataTimeValue.setmStartYear(calNow.get(Calendar.YEAR));
                dataTimeValue.setmStartMonth(calNow.get(Calendar.MONTH));
                dataTimeValue.setmStartDay(calNow.get(Calendar.DAY_OF_MONTH));
                dataTimeValue.setHour(calNow.get(Calendar.HOUR_OF_DAY));
                dataTimeValue.setMinute(calNow.get(Calendar.MINUTE));
                viewHolder.linearLayout_type_datetime = findViewById(R.id.linearLayout_type_datetime);
                viewHolder.linearLayout_type_datetime.setVisibility(View.VISIBLE);
                viewHolder.text_datetime = findViewById(R.id.text_datetime);
                viewHolder.text_datetime.setText(label);

                viewHolder.text_datetime_date = findViewById(R.id.text_datetime_date);
                // Tapping either the date or the time text opens the same combined wheel dialog.
                viewHolder.text_datetime_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showDateTimeDialog();
                    }
                });

                viewHolder.text_datetime_time = findViewById(R.id.text_datetime_time);
                viewHolder.text_datetime_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showDateTimeDialog();
                    }
                });

                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.text_datetime_date.setText(String.valueOf(dataTimeValue.mStartYear).concat("-").concat(String.format("%02d", (dataTimeValue.mStartMonth + 1))).concat("-").concat(String.format("%02d", (dataTimeValue.mStartDay))));
                    // Hour uses the 24-hour field; with hour 9 and minute 5 it shows "09:05".
                    viewHolder.text_datetime_time.setText(String.format("%02d", dataTimeValue.hour).concat(":").concat(String.format("%02d", (dataTimeValue.minute))));
                }

                if ("show".equals(editFlag)) {
                    viewHolder.text_datetime_date.setEnabled(false);
                    viewHolder.text_datetime_date.setHint("");
                    viewHolder.text_datetime_time.setEnabled(false);
                    viewHolder.text_datetime_time.setHint("");
                }
                // Same default rule as the date branch: the value is computed even when empty, and
                // getMarkValue blanks it while no date is shown.
                markValue = dataTimeValue.getGTMValue();

            } else if ("authorGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // The author row is filled by the host after onClickMark, through
                // setMarkValueName; the stored value is only shown here.
                viewHolder.linearLayout_type_authorGroup = findViewById(R.id.linearLayout_type_authorGroup);
                viewHolder.linearLayout_type_authorGroup.setVisibility(View.VISIBLE);
                viewHolder.text_authorGroup = findViewById(R.id.text_authorGroup);
                viewHolder.text_authorGroup_data = findViewById(R.id.text_authorGroup_data);

                viewHolder.text_authorGroup.setText(label);
                viewHolder.linearLayout_type_authorGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickMarkListener != null) {
                            mOnClickMarkListener.onClickMark(mBusinessManuscriptMarkEntity, markItem);
                        }
                    }
                });
                // The stored value is shown as text; markValue is not assigned from it in this
                // branch.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.text_authorGroup_data.setText(mBusinessManuscriptMarkEntity.getValue());
                    viewHolder.text_authorGroup_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                }

                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_authorGroup.setEnabled(false);
                }
            } else if ("summaryGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // The summary group combines a length-limited editor with an optional extract
                // button.
                viewHolder.linearLayout_type_summary = (LinearLayout) this.findViewById(R.id.linearLayout_type_summary);
                viewHolder.linearLayout_type_summary.setVisibility(View.VISIBLE);
                viewHolder.ia_extract_abstract_summary = findViewById(R.id.ia_extract_abstract_summary);
                viewHolder.text_summary = findViewById(R.id.text_summary);
                viewHolder.edit_summary = findViewById(R.id.edit_summary);
                viewHolder.text_summary.setText(label);

                if ("show".equals(editFlag)) {
                    viewHolder.edit_summary.setHint("");
                } else {
                    String str_summary = "请输入" + mBusinessManuscriptMarkEntity.getLabel();
                    viewHolder.edit_summary.setHint(str_summary);
                }

                viewHolder.edit_summary.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Works like the plain text limit: 0 means unlimited, and longer text is
                        // cut to the limit with the cursor at the end.
                        int max_length = mBusinessManuscriptMarkEntity.getMaxLength();
                        if (max_length == 0) {
                            return;
                        }
                        if (s.length() > max_length) {
                            viewHolder.edit_summary.setText(s.toString().substring(0, max_length));
                            viewHolder.edit_summary.setSelection(max_length);
                            // Truncation always happens, but the warning is shown only in edit
                            // mode.
                            if ("edit".equals(editFlag) && max_length != 0) {
                                if (mContext != null) {
                                    Toast.makeText(mContext, mBusinessManuscriptMarkEntity.getLabel() + "不能超过" + max_length + "个字符", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        beforeText = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text the host writes through setSummaryAndKeyword also arrives here, so
                        // markValue follows it.
                        markValue = viewHolder.edit_summary.getText().toString().trim();
                    }
                });
                // Watchers are attached first, so a stored summary longer than the limit is cut in
                // the field, while markValue is then set to the full raw text.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.edit_summary.setText(mBusinessManuscriptMarkEntity.getValue());
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                if ("show".equals(editFlag)) {
                    viewHolder.edit_summary.setEnabled(false);
                }
                // Same gate as the text branch: four story types, edit mode and the summary label
                // prefix.
                if (storyType.equals("COMPO") || storyType.equals("VIDEO") || storyType.equals("AUDIO") || storyType.equals("LIVE")) {
                    //新闻组图、视频、直播、音频、
                    if (label.startsWith("【摘要】") && "edit".equals(editFlag)) {
                        viewHolder.ia_extract_abstract_summary.setVisibility(View.VISIBLE);
                        /* 摘要 */
                        viewHolder.ia_extract_abstract_summary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnClickMarkListener != null) {
                                    mOnClickMarkListener.getSummary(markItem);
                                }
                            }
                        });
                    } else {
                        viewHolder.ia_extract_abstract_summary.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.ia_extract_abstract_summary.setVisibility(View.GONE);
                }
            } else if ("keywordsGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                // The keyword group adds a keyword extract button to an editor whose limit applies
                // per keyword.
                viewHolder.linearLayout_type_keywords = (LinearLayout) this.findViewById(R.id.linearLayout_type_keywords);
                viewHolder.linearLayout_type_keywords.setVisibility(View.VISIBLE);
                viewHolder.ia_extract_abstract_keywords = findViewById(R.id.ia_extract_abstract_keywords);
                viewHolder.text_keywords = findViewById(R.id.text_keywords);
                viewHolder.edit_keywords = findViewById(R.id.edit_keywords);
                viewHolder.text_keywords.setText(label);

                if ("show".equals(editFlag)) {
                    viewHolder.edit_keywords.setHint("");
                } else {
                    String str_text = "请输入" + mBusinessManuscriptMarkEntity.getLabel();
                    viewHolder.edit_keywords.setHint(str_text);

                    if ("keywords".equals(mBusinessManuscriptMarkEntity.getName())) {
                        viewHolder.edit_keywords.setHint(" (多关键词请用英文逗号分隔)");
                    }
                }

                viewHolder.edit_keywords.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Here a limit of 0 means unlimited but shows a toast on every change,
                        // including initial and host-written text.
                        int max_length = mBusinessManuscriptMarkEntity.getMaxLength();
                        if (max_length == 0) {
                            Toast.makeText(mContext, "关键词服务端长度设置0个字符", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The per-keyword check runs only for the field named keywords; other
                        // names in this group get no length limit at all.
                        if ("keywords".equals(mBusinessManuscriptMarkEntity.getName())) {
                            List<String> keyList = Arrays.asList(s.toString().split(","));
                            for (int i = 0; i < keyList.size(); i++) {
                                // With a limit of 3, "ab,cdef" rolls back because "cdef" has 4
                                // characters. Only the ASCII comma separates keywords.
                                if (keyList.get(i).length() > max_length) {
                                    viewHolder.edit_keywords.setText(beforeText);
                                    if (mContext != null) {
                                        Toast.makeText(mContext, mBusinessManuscriptMarkEntity.getLabel() + "不能超过" + max_length + "个字符", Toast.LENGTH_SHORT).show();
                                    }
                                    viewHolder.edit_keywords.setSelection(viewHolder.edit_keywords.getText().toString().length());
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        beforeText = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Unlike the plain keywords row, no normalisation happens here: markValue
                        // is just the trimmed text.
                        markValue = viewHolder.edit_keywords.getText().toString().trim();
                    }
                });
                // Set after the watcher, so a stored value is checked against the per-keyword
                // limit too.
                if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity.getValue())) {
                    viewHolder.edit_keywords.setText(mBusinessManuscriptMarkEntity.getValue());
                    markValue = mBusinessManuscriptMarkEntity.getValue();
                }

                if ("show".equals(editFlag)) {
                    viewHolder.edit_keywords.setEnabled(false);
                }
                // Same four story types as the other groups; only the keyword label prefix in edit
                // mode shows the button.
                if (storyType.equals("COMPO") ||  storyType.equals("VIDEO") || storyType.equals("AUDIO") || storyType.equals("LIVE")) {
                    //新闻组图、视频、直播、音频
                    if (label.startsWith("【关键词】") && "edit".equals(editFlag)) {
                        viewHolder.ia_extract_abstract_keywords.setVisibility(View.VISIBLE);
                        /* 关键词 */
                        if ("edit".equals(editFlag)) {
                            viewHolder.ia_extract_abstract_keywords.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnClickMarkListener != null) {
                                        mOnClickMarkListener.getKeywords(markItem);
                                    }
                                }
                            });
                        }
                    } else {
                        viewHolder.ia_extract_abstract_keywords.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.ia_extract_abstract_keywords.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared by the text, summaryGroup and keywordsGroup watchers. Each row activates only one
     * section, so the watchers on one row never interleave.
     */
    private String beforeText;

    /**
     * Holds the chosen date and time as separate fields and formats them into the string stored in
     * markValue. The outer class reads the fields directly.
     */
    class DataTimeValue {
        private int mStartYear;        // 年
        private int mStartMonth;    // 月份，从0开始
        private int mStartDay;        // 一月中的某天(1-31)
        private int hour;            // 小时
        private int minute;        // 分钟

        public int getmStartYear() {
            return mStartYear;
        }

        public void setmStartYear(int mStartYear) {
            this.mStartYear = mStartYear;
        }

        public int getmStartMonth() {
            return mStartMonth;
        }

        public void setmStartMonth(int mStartMonth) {
            this.mStartMonth = mStartMonth;
        }

        public int getmStartDay() {
            return mStartDay;
        }

        public void setmStartDay(int mStartDay) {
            this.mStartDay = mStartDay;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        /**
         * Builds a local timestamp with seconds fixed at 00. With month 0, day 7, hour 9 and
         * minute 5 it yields "<year>-01-07T09:05:00".
         */
        public String getValue() {
            return String.valueOf(mStartYear).concat("-").concat(String.format("%02d", (mStartMonth + 1))).concat("-")
                    .concat(String.format("%02d", (mStartDay)))
                    .concat("T").concat(String.format("%02d", (hour))).concat(":").concat(String.format("%02d", (minute)).concat(":00"));
        }

        /**
         * Passes getValue through BasisTimesUtils.getDatatimeToGTM and appends ".000Z", giving the
         * form this row reports for date and datetime fields.
         */
        public String getGTMValue() {
            return BasisTimesUtils.getDatatimeToGTM(getValue()).concat(".000Z");
        }
    }

    /**
     * Needed for every picker and extract callback; without it taps on those rows do nothing.
     */
    public void setOnClickMarkListener(OnClickMarkListener listener) {
        this.mOnClickMarkListener = listener;
    }

    public BusinessManuscriptMarkNewEntity getMarkData() {
        return mBusinessManuscriptMarkEntity;
    }

    /**
     * Only replaces the entity; the widgets built for the old one stay, while later type checks
     * and length limits use the new one.
     */
    public void setMarkData(BusinessManuscriptMarkNewEntity mBusinessManuscriptMarkEntity) {
        this.mBusinessManuscriptMarkEntity = mBusinessManuscriptMarkEntity;
    }

    /**
     * The host's read point. For date and datetime rows an empty date text wins over any computed
     * value, which covers both the never-set default and a cleared picker.
     */
    public String getMarkValue() {
        if (mBusinessManuscriptMarkEntity != null) {
            // Compared ignoring case, while initView matches the type exactly.
            if ("date".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder.text_datetime_date.getText() == null || viewHolder.text_datetime_date.getText().toString().trim().length() == 0) {
                    markValue = "";
                }
            } else if ("datetime".equalsIgnoreCase(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder.text_datetime_date.getText() == null || viewHolder.text_datetime_date.getText().toString().trim().length() == 0) {
                    markValue = "";
                }
            }
        }
        return markValue;
    }

    /**
     * Lets the host store a value chosen elsewhere, such as option values from a selection screen;
     * the widgets are not updated.
     */
    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }

    public List<BusinessUUIDEntity> getMarkListValue() {
        return markListValue;
    }

    public void setMarkListValue(List<BusinessUUIDEntity> markListValue) {
        this.markListValue = markListValue;
    }

    /**
     * Updates only the shown text of picker-type rows; markValue is left alone, so the host must
     * also call setMarkValue. The null checks make it a no-op for other input types.
     */
    public void setMarkValueName(String values) {
        if (mBusinessManuscriptMarkEntity != null) {
            if ("singleSelect".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder != null && viewHolder.text_select_data != null) {
                    viewHolder.text_select_data.setText(values);
                    viewHolder.text_select_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                }
            } else if ("multiSelect".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder != null && viewHolder.text_multiSelect_data != null) {
                    // Debug log of the names passed in.
                    Log.d("jy", "内容ss：" + values);
                    viewHolder.text_multiSelect_data.setText(values);
                    viewHolder.text_multiSelect_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                }
            } else if ("authorGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder != null && viewHolder.text_authorGroup_data != null) {
                    viewHolder.text_authorGroup_data.setText(values);
                    viewHolder.text_authorGroup_data.setTextColor(getResources().getColor(R.color.color_FF333333));
                }
            }
        }
    }

    /**
     * Writes extracted text into the summary or keyword editor. The setText runs that editor's
     * watcher, so length limits apply and markValue is updated from the new text.
     */
    public void setSummaryAndKeyword(String values) {
        if (mBusinessManuscriptMarkEntity != null) {
            if ("summaryGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder != null && viewHolder.edit_summary != null) {
                    viewHolder.edit_summary.setText(values);
                }
            }
            if ("keywordsGroup".equals(mBusinessManuscriptMarkEntity.getInputType())) {
                if (viewHolder != null && viewHolder.edit_keywords != null) {
                    viewHolder.edit_keywords.setText(values);
                }
            }
        }
    }

    /**
     * Widget references for all sections; initView fills only those of the active input type, so
     * the rest stay null.
     */
    private class ViewHolder {
        LinearLayout linearLayout_type_text;
        LinearLayout linearLayout_type_textarea;
        LinearLayout linearLayout_type_select;
        LinearLayout linearLayout_type_radio;
        LinearLayout linearLayout_type_multiSelect;
        LinearLayout linearLayout_type_checkbox;
        LinearLayout linearLayout_type_datetime;
        LinearLayout linearLayout_type_authorGroup;
        LinearLayout linearLayout_type_keyword;
        LinearLayout linearLayout_type_summary;
        LinearLayout linearLayout_type_keywords;

        TextView text_text;
        TextView text_ia_extract_abstract;
        EditText edit_text;

        TextView text_textarea;
        EditText edit_textarea;

        TextView text_select;
        TextView text_select_data;

        TextView text_radio;
        ToggleButton radio_switch;

        TextView text_multiSelect;
        TextView text_multiSelect_data;

        TextView text_checkbox;
        ToggleButton checkbox_switch;

        TextView text_authorGroup;
        TextView text_authorGroup_data;

        TextView text_keyword;
        EditText edit_keyword;

        TextView text_summary;
        TextView ia_extract_abstract_summary;
        EditText edit_summary;

        TextView text_keywords;
        TextView ia_extract_abstract_keywords;
        EditText edit_keywords;

        TextView text_datetime;
        TextView text_datetime_date;
        TextView text_datetime_time;
    }

    /**
     * Shared with okListener and showDateTimeDialog for datetime rows; initialized before initView
     * runs.
     */
    final DataTimeValue dataTimeValue = new DataTimeValue();
    final Calendar calNow = Calendar.getInstance();
    /**
     * Confirms a wheel selection: it shows the date and time, copies them into dataTimeValue and
     * calNow so the next open starts there, rebuilds markValue and closes the dialog.
     */
    private final View.OnClickListener okListener = new View.OnClickListener() {

        public void onClick(View v) {

            Calendar selectedDate = dateTimePickWheelDialog.getSetCalendar();

            // Same year-MM-dd format as the other date displays, with the zero-based month shifted
            // by 1.
            viewHolder.text_datetime_date.setText(String.valueOf(selectedDate.get(Calendar.YEAR))
                    .concat("-").concat(String.format("%02d", (selectedDate.get(Calendar.MONTH) + 1)))
                    .concat("-").concat(String.format("%02d", (selectedDate.get(Calendar.DAY_OF_MONTH)))));

            viewHolder.text_datetime_time.setText(String.format("%02d", selectedDate.get(Calendar.HOUR_OF_DAY))
                    .concat(":").concat(String.format("%02d", selectedDate.get(Calendar.MINUTE))));

            dataTimeValue.setmStartYear(selectedDate.get(Calendar.YEAR));
            dataTimeValue.setmStartMonth(selectedDate.get(Calendar.MONTH));
            dataTimeValue.setmStartDay(selectedDate.get(Calendar.DAY_OF_MONTH));
            dataTimeValue.setHour(selectedDate.get(Calendar.HOUR_OF_DAY));
            dataTimeValue.setMinute(selectedDate.get(Calendar.MINUTE));

            calNow.setTime(selectedDate.getTime());

            // Rebuilt only after all five fields are updated, so the value matches what the row
            // shows.
            markValue = dataTimeValue.getGTMValue();

            dateTimePickWheelDialog.dismiss();
        }
    };
    /**
     * Clears both texts and markValue; calNow is kept, so reopening still starts at the last
     * confirmed moment.
     */
    private final View.OnClickListener clearListener = new View.OnClickListener() {
        public void onClick(View v) {
            viewHolder.text_datetime_time.setText("");
            viewHolder.text_datetime_date.setText("");
            markValue = "";
            dateTimePickWheelDialog.dismiss();
        }
    };

    /**
     * Opens the wheel dialog for datetime rows, always preset to calNow.
     */
    private void showDateTimeDialog() {

        // Built once per row with both listeners; later calls reuse the same dialog.
        if (dateTimePickWheelDialog == null) {
            dateTimePickWheelDialog = new DateTimePickWheelDialog.Builder(mContext).setPositiveButton("确定", okListener)
                    .setNegativeButton("清空日期", clearListener).create();
        }
        dateTimePickWheelDialog.show();
        // The preset date is applied after show on each open, so the wheel reflects calNow even
        // when the dialog is reused.
        dateTimePickWheelDialog.setDate(calNow);

    }

    /**
     * Implemented by the host to handle taps this row cannot complete itself.
     */
    public interface OnClickMarkListener {
        /**
         * Fired by singleSelect, multiSelect and authorGroup rows in edit mode, with the entity
         * and the row to write results back to.
         */
        void onClickMark(BusinessManuscriptMarkNewEntity entity, BusinessManuscriptMarkNewItem markItem);

        /**
         * Fired by the summary extract buttons in text and summaryGroup rows.
         */
        void getSummary(BusinessManuscriptMarkNewItem markItem);//摘要

        /**
         * Fired by the keyword extract buttons in text and keywordsGroup rows.
         */
        void getKeywords(BusinessManuscriptMarkNewItem markItem);//关键词
    }

}
