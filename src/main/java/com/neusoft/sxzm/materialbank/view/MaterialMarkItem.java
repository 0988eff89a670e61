/*
 * Builds one form row for a material mark entry: the constructor inflates a shared layout, and
 * initView reveals only the section that matches the entry's input type (free text, separated
 * tags, tag picker, toggle or date), then fills in its label and current value. Edits in the text,
 * tag, toggle and date sections are copied into markValue and into the entry at `position` in
 * MaterialGQFragment's static mark list, so the view and that list stay in step. When editFlag is
 * "show" the controls are disabled. Clicks on the tag picker go to an OnClickMarkListener, which
 * can later push the chosen text back through setMarkValueName and setMarkValue.
 */
package com.neusoft.sxzm.materialbank.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.neusoft.R;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.log.Log4Util;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.materialbank.fragment.MaterialGQFragment;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

public class MaterialMarkItem extends LinearLayout {
    /**
     * Holds this row so the tag-picker click lambda can hand the row itself to the listener.
     */
    private MaterialMarkItem markItem;
    private OnClickMarkListener mOnClickMarkListener;
    private Context mContext;
    private MaterialMarkEntity mMaterialMarkEntity;
    /**
     * "show" makes the row read-only. The date section wires its picker and clear icons only for
     * "edit", while the other sections treat any value other than "show" as editable.
     */
    private String editFlag = "show";
    /**
     * Index of this row's entry in MaterialGQFragment.mManuscriptMarkList. Every write-back uses
     * it, so it must be a valid index in that list before any edit, including the initial setText
     * calls in initView.
     */
    int position = -1;
    ViewHolder viewHolder;
    /**
     * Latest value of the row as a string: trimmed text, "true"/"false" for toggles, or the picked
     * date text.
     */
    String markValue;

    /**
     * initView runs last so that editFlag and position are already set when its listeners capture
     * them.
     */
    public MaterialMarkItem(Context context, MaterialMarkEntity entity, String editFlag, int pos) {
        super(context);

        mContext = context;
        mMaterialMarkEntity = entity;
        markItem = this;
        this.editFlag = editFlag;
        this.position = pos;
        initView(context);
    }

    /**
     * Called only from a click on the tag-picker section, with the entry and this row.
     */
    public interface OnClickMarkListener {
        void onClickMark(MaterialMarkEntity item, MaterialMarkItem markItem);
    }

    public void setOnClickMarkListener(OnClickMarkListener listener) {
        mOnClickMarkListener = listener;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * the findViewById calls below search them. A null entity gets the inflation and nothing else.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.material_mark_new_custom, this,
                true);
        // 单行输入框-text
        viewHolder = new ViewHolder();
        if (mMaterialMarkEntity != null) {
            String label = mMaterialMarkEntity.getLabel();
            // Required entries get a suffix on their displayed label only; getLabel() used in
            // hints and toasts stays unchanged.
            if (mMaterialMarkEntity.isRequired()) {
                label = label.concat("(必填)");
            }
            if ("input".equals(mMaterialMarkEntity.getInputtype())) {
                viewHolder.linearLayout_type_text = findViewById(R.id.linearLayout_type_text);
                viewHolder.linearLayout_type_text.setVisibility(View.VISIBLE);
                viewHolder.text_text = findViewById(R.id.text_text);
                viewHolder.edit_text = findViewById(R.id.edit_text);
                viewHolder.text_text.setText(label);
                // The watcher is attached before the stored value is set further down, so that
                // initial setText also runs afterTextChanged and writes the trimmed value back
                // into the list.
                viewHolder.edit_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A maxLength of 0 or less means no limit. With maxLength 10 and 12
                        // characters typed, the text is cut to its first 10, the cursor moves to
                        // the end and a toast is shown. The setText re-enters this watcher with
                        // length 10, which passes the check, so it does not loop.
                        int maxLength = mMaterialMarkEntity.getMaxLength();
                        if (maxLength > 0 && s.length() > maxLength) {
                            String etStr = s.toString().substring(0, maxLength);
                            viewHolder.edit_text.setText(etStr);
                            viewHolder.edit_text.setSelection(maxLength);
                            Toast.makeText(mContext, mMaterialMarkEntity.getLabel() + "不能超过" +
                                    maxLength + "个字符", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Also runs after the truncating setText, so the list receives the
                        // shortened text.
                        markValue = viewHolder.edit_text.getText().toString().trim();
                        MaterialGQFragment.mManuscriptMarkList.get(position).setValue(markValue);
                    }
                });

                if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())) {
                    viewHolder.edit_text.setText(mMaterialMarkEntity.getValue());
                    markValue = mMaterialMarkEntity.getValue();
                }
                // Read-only rows are disabled. Editable rows get a prompt hint built from the
                // label.
                if ("show".equals(editFlag)) {
                    viewHolder.edit_text.setEnabled(false);
                } else {
                    viewHolder.edit_text.setHint("请输入" + mMaterialMarkEntity.getLabel());
                }
            } else if ("tag".equals(mMaterialMarkEntity.getInputtype())) {
                // 输入框标签类型
                viewHolder.linearLayout_type_input = findViewById(R.id.linearLayout_type_input);
                viewHolder.linearLayout_type_input.setVisibility(View.VISIBLE);
                viewHolder.text_input = findViewById(R.id.text_input);
                viewHolder.edit_input = findViewById(R.id.edit_input);
                viewHolder.text_input.setText(label);
                if ("show".equals(editFlag)) {
                    viewHolder.edit_input.setEnabled(false);
                    viewHolder.edit_input.setHint("");
                } else {
                    // The hint asks the user to separate multiple values with ASCII semicolons.
                    String hint = "(多" + mMaterialMarkEntity.getLabel() + "请用英文;分隔)";
                    viewHolder.edit_input.setHint(hint);
                }
                viewHolder.edit_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Snapshot taken before every change, so that a rejected edit can be
                        // restored.
                        beforeText = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // For "tags", the text is split on an ASCII semicolon, a full-width
                        // semicolon or a run of whitespace, and each piece must be at most 20
                        // characters. If any piece is longer, the previous text is restored, a
                        // toast is shown and the cursor moves to the end. The restoring setText
                        // re-enters the watcher with the old text, which passes.
                        if ("tags".equals(mMaterialMarkEntity.getKey())) {
                            List<String> tags = Arrays.asList(s.toString().split(";|；|\\s+"));
                            for (int i = 0; i < tags.size(); i++) {
                                if (tags.get(i).length() > 20) {
                                    viewHolder.edit_input.setText(beforeText);
                                    if (mContext != null) {
                                        Toast.makeText(mContext, mMaterialMarkEntity.getLabel() + "不能超过20个字符", Toast.LENGTH_SHORT).show();
                                    }
                                    viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
                                    return;
                                }
                            }
                        } else if ("keywords".equals(mMaterialMarkEntity.getKey())) {
                            // "keywords" applies the same 20-character limit to each piece and
                            // then a total-length limit as well.
                            List<String> tags = Arrays.asList(s.toString().split(";|；|\\s+"));
                            for (int i = 0; i < tags.size(); i++) {
                                if (tags.get(i).length() > 20) {
                                    viewHolder.edit_input.setText(beforeText);
                                    if (mContext != null) {
                                        Toast.makeText(mContext, mMaterialMarkEntity.getLabel() + "不能超过20个字符", Toast.LENGTH_SHORT).show();
                                    }
                                    viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
                                    return;
                                }
                            }
                            // The total counts every character except the two kinds of semicolon;
                            // whitespace still counts. For example, "ab;cd；ef" gives 6. Anything
                            // over 128 restores the previous text.
                            int editLength = s.toString().replaceAll(";|；", "").length();
                            if (editLength > 128) {
                                viewHolder.edit_input.setText(beforeText);
                                if (mContext != null) {
                                    Toast.makeText(mContext, mMaterialMarkEntity.getLabel() + "总长不能超过128个字符", Toast.LENGTH_SHORT).show();
                                }
                                viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after restores too, so the list always holds the text the field
                        // actually shows, trimmed.
                        markValue = viewHolder.edit_input.getText().toString().trim();
                        MaterialGQFragment.mManuscriptMarkList.get(position).setValue(markValue);
                    }
                });
                // Set after the watcher is attached, so the stored value also passes through the
                // length checks and is written back to the list.
                if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())) {
                    viewHolder.edit_input.setText(mMaterialMarkEntity.getValue());
                    markValue = mMaterialMarkEntity.getValue();
                }
            } else if ("taglist".equals(mMaterialMarkEntity.getInputtype())) {
                // 单选框标签类型
                viewHolder.linearLayout_type_single_select = findViewById(R.id.linearLayout_type_single_select);
                viewHolder.linearLayout_type_single_select.setVisibility(View.VISIBLE);
                viewHolder.text_single_select_des = findViewById(R.id.text_single_select_des);
                viewHolder.text_single_select_data = findViewById(R.id.text_single_select_data);
                viewHolder.text_single_select_des.setText(label);
                // This section writes nothing itself. The listener receives the entry and this
                // row, and can report the choice through setMarkValue and setMarkValueName.
                viewHolder.linearLayout_type_single_select.setOnClickListener(v -> {
                    if (mOnClickMarkListener != null) {
                        mOnClickMarkListener.onClickMark(mMaterialMarkEntity, markItem);
                    }
                });
                if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())) {
                    viewHolder.text_single_select_data.setText(mMaterialMarkEntity.getValue());
                }
                // In "show" mode the whole clickable section is disabled, so the listener is not
                // triggered.
                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_single_select.setEnabled(false);
                } else {
                    String hint = "请选择" + mMaterialMarkEntity.getLabel();
                    viewHolder.text_single_select_data.setHint(hint);
                }
            } else if ("radiobutton".equals(mMaterialMarkEntity.getInputtype())
                    || "checkbox".equals(mMaterialMarkEntity.getInputtype())) {
                // 单选框开关类型
                viewHolder.linearLayout_type_checkbox = findViewById(R.id.linearLayout_type_checkbox);
                viewHolder.linearLayout_type_checkbox.setVisibility(View.VISIBLE);
                viewHolder.text_checkbox = findViewById(R.id.text_checkbox);
                viewHolder.checkbox_switch = findViewById(R.id.checkbox_switch);
                viewHolder.text_checkbox.setText(label);

                // Only the exact string "true" checks the switch. A null value or any other text
                // leaves it unchecked.
                markValue = mMaterialMarkEntity.getValue();
                if ("true".equals(markValue)) {
                    viewHolder.checkbox_switch.setChecked(true);
                } else {
                    viewHolder.checkbox_switch.setChecked(false);
                }
                // Attached after the initial setChecked, so showing the stored state writes
                // nothing. Each later toggle writes "true" or "false" to the list.
                viewHolder.checkbox_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (viewHolder.checkbox_switch.isChecked()) {
                        markValue = "true";
                    } else {
                        markValue = "false";
                    }
                    MaterialGQFragment.mManuscriptMarkList.get(position).setValue(markValue);
                });

                // Both the section and the switch are disabled, so neither can change the state.
                if ("show".equals(editFlag)) {
                    viewHolder.linearLayout_type_checkbox.setEnabled(false);
                    viewHolder.checkbox_switch.setEnabled(false);
                }
            } else if ("date".equals(mMaterialMarkEntity.getInputtype())) {
                //日期
                viewHolder.linearLayout_type_date = findViewById(R.id.linearLayout_type_date);
                viewHolder.linearLayout_type_date.setVisibility(View.VISIBLE);
                viewHolder.date_img = findViewById(R.id.date_img);
                viewHolder.date_delete_img = findViewById(R.id.date_start_delete_img);
                viewHolder.text_date = findViewById(R.id.text_date);
                viewHolder.text_date.setText(label);
                viewHolder.text_date_date = findViewById(R.id.text_date_date);
                if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())) {
                    String time = "";
                    try {
                        // If parsing fails, time stays empty and the row shows an empty date. A
                        // result longer than 10 characters keeps only its first 10.
                        time = DateUtil.getDateFormat(mMaterialMarkEntity.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (time.length() > 10) {
                        time = time.substring(0, 10);
                    }
                    viewHolder.text_date_date.setText(time);
                    // markValue keeps the raw stored value, not the shortened display text.
                    markValue = mMaterialMarkEntity.getValue();
                } else {
                    if ("show".equals(editFlag)) {
                        viewHolder.text_date_date.setHint("");
                    } else {
                        viewHolder.text_date_date.setHint("请选择" + mMaterialMarkEntity.getLabel());
                    }
                }
                // In "show" mode both icons are hidden. In "edit" mode only one of the picker and
                // clear icons is visible at a time: clear when a date is shown, picker otherwise.
                if ("show".equals(editFlag)) {
                    viewHolder.text_date_date.setEnabled(false);
                    viewHolder.date_img.setVisibility(INVISIBLE);
                    viewHolder.date_delete_img.setVisibility(INVISIBLE);
                } else if ("edit".equals(editFlag)) {
                    //判断日期是否为空
                    if (viewHolder.text_date_date.getText().toString().trim().length() > 0) {
                        viewHolder.date_delete_img.setVisibility(VISIBLE);
                        viewHolder.date_img.setVisibility(INVISIBLE);
                    }
                    viewHolder.date_img.setOnClickListener(v -> {
                                // The picker opens on today. Calendar.MONTH is zero-based, so 1 is
                                // added to pass a month from 1 to 12.
                                Calendar calendar = Calendar.getInstance();
                                BasisTimesUtils.showDatePickerDialog(getContext(), true, "",
                                        calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
                                        calendar.get(Calendar.DAY_OF_MONTH), new BasisTimesUtils.OnDatePickerListener() {
                                            @Override
                                            public void onConfirm(int year, int month, int dayOfMonth) {
                                                // The result is zero-padded, so month 3 and day 5
                                                // come out as "-03-05" after the year. The icons
                                                // then swap and the text is written to the list.
                                                String date = String.format("%d-%02d-%02d", year, month, dayOfMonth);
                                                viewHolder.text_date_date.setText(date);
                                                viewHolder.date_delete_img.setVisibility(VISIBLE);
                                                viewHolder.date_img.setVisibility(INVISIBLE);
                                                markValue = viewHolder.text_date_date.getText().toString().trim();
                                                MaterialGQFragment.mManuscriptMarkList.get(position).setValue(markValue);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                            }
                    );
                    // Clearing stores and writes an empty string, restores the prompt hint and
                    // swaps the icons back.
                    viewHolder.date_delete_img.setOnClickListener(v -> {
                        viewHolder.text_date_date.setText("");
                        viewHolder.text_date_date.setHint("请选择" + mMaterialMarkEntity.getLabel());
                        markValue = "";
                        MaterialGQFragment.mManuscriptMarkList.get(position).setValue(markValue);
                        viewHolder.date_img.setVisibility(VISIBLE);
                        viewHolder.date_delete_img.setVisibility(INVISIBLE);
                    });
                }
                // Whatever happened above, markValue ends up as the entry's stored value, which
                // may be null.
                markValue = mMaterialMarkEntity.getValue();
            } else if ("datetime".equals(mMaterialMarkEntity.getInputtype())) {
                //日期时间类型不做处理
            } else if (!"textarea".equals(mMaterialMarkEntity.getInputtype())
                    && !"select".equals(mMaterialMarkEntity.getInputtype())
                    && !"map".equals(mMaterialMarkEntity.getInputtype())) {
                Log4Util.i(mMaterialMarkEntity.getLabel());
            }
        }
    }

    /**
     * One field per view of each section. Only the views of the branch taken in initView are
     * assigned; the rest stay null.
     */
    class ViewHolder {
        LinearLayout linearLayout_type_text;
        LinearLayout linearLayout_type_textarea;
        LinearLayout linearLayout_type_select;
        LinearLayout linearLayout_type_multiSelect;
        LinearLayout linearLayout_type_radio;
        LinearLayout linearLayout_type_checkbox;
        LinearLayout linearLayout_type_date;
        LinearLayout linearLayout_type_datetime;
        LinearLayout linearLayout_type_input;
        LinearLayout linearLayout_type_single_select;
        TextView text_text;
        TextView text_textarea;
        TextView text_select;
        TextView text_select_data;
        TextView text_multiSelect;
        TextView text_multiSelect_data;
        TextView text_radio;
        TextView text_checkbox;
        TextView text_date;
        TextView text_datetime;
        TextView text_input;
        TextView text_single_select_des;
        TextView text_single_select_data;
        TextView text_date_date;
        TextView text_datetime_date;
        TextView text_datetime_time;
        EditText edit_text;
        EditText edit_textarea;
        EditText edit_input;
        ToggleButton radio_switch;
        ToggleButton checkbox_switch;
        ImageView date_img;
        ImageView date_delete_img;

        private ViewHolder() {
        }
    }

    public MaterialMarkEntity getMarkData() {
        return mMaterialMarkEntity;
    }

    private String beforeText;

    public String getMarkValue() {
        return markValue;
    }

    /**
     * Only sets the field. It neither updates the views nor writes to the list.
     */
    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }

    /**
     * Shows display text in the selection view for "singleSelect", "multiSelect" or "taglist"
     * entries. The null checks skip views not looked up for this row, and markValue is left
     * unchanged.
     */
    public void setMarkValueName(String markValueName) {
        if (mMaterialMarkEntity != null) {
            if ("singleSelect".equals(mMaterialMarkEntity.getInputtype())) {
                if (viewHolder != null) {
                    if (viewHolder.text_select_data != null) {
                        viewHolder.text_select_data.setText(markValueName);
                    }
                }
            } else if ("multiSelect".equals(mMaterialMarkEntity.getInputtype())) {
                if (viewHolder != null) {
                    if (viewHolder.text_multiSelect_data != null) {
                        viewHolder.text_multiSelect_data.setText(markValueName);
                    }
                }
            } else if ("taglist".equals(mMaterialMarkEntity.getInputtype())) {
                if (viewHolder != null) {
                    if (viewHolder.text_single_select_data != null) {
                        viewHolder.text_single_select_data.setText(markValueName);
                    }
                }
            }
        }
    }
}
