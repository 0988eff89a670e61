/*
 * Builds one form row for a manuscript mark field, in either editable or read-only form. It picks
 * a single section of a shared layout from the entity's type string and keeps the current answer
 * in markValue. The constructor inflates the layout, and initView then reveals the matching
 * section, sets its title (adding a required suffix when the entity asks for it), seeds markValue
 * from the stored value and attaches listeners that rewrite markValue on each edit. Select rows
 * never choose a value themselves: a tap hands the entity and this view to an OnClickMarkListener,
 * which can report back through setMarkValue and setMarkValueName. Callers read the answer with
 * getMarkValue.
 */
package com.neusoft.business.customview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptMarkEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 自定义控件，展示稿签属性字段
 *
 */
public class BusinessManuscriptMarkItem extends LinearLayout {

	/**
	 * Only the fields of the section matching the entity type are filled; the rest stay null,
	 * which is why setMarkValueName checks them before use.
	 */
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Alias of this, so anonymous click listeners can pass the outer view to onClickMark, where a
	 * plain this would mean the listener itself.
	 */
	private BusinessManuscriptMarkItem markItem;
	/**
	 * 稿签项实体类
	 */
	private BusinessManuscriptMarkEntity mBusinessManuscriptMarkEntity;

	/**
	 * 稿签项的值，通过此字段获取填写的值或选择的值
	 * text，textarea，select，multiSelect，checkbox，radio，keywords
	 * 
	 */
	private String markValue;

	// 编辑标识，show:详情，控件不可编辑
	private String editFlag = "show";

	/**
	 * Optional; when it is null, tapping a select row does nothing.
	 */
	private OnClickMarkListener mOnClickMarkListener;

	/**
	 * Text sizes from a resource array, indexed by the saved wordSize setting; each section
	 * applies an entry only when that index falls inside the array.
	 */
	private int[] titleSizeArr;

	/**
	 * Listeners read this field at click time, so setting it after construction still takes effect
	 * for later taps.
	 */
	public void setOnClickMarkListener(OnClickMarkListener mOnClickMarkListener) {
		this.mOnClickMarkListener = mOnClickMarkListener;
	}

	public BusinessManuscriptMarkItem(Context context,
			BusinessManuscriptMarkEntity mBusinessManuscriptMarkEntity,
			String editFlag) {
		super(context);
		this.mContext = context;
		this.mBusinessManuscriptMarkEntity = mBusinessManuscriptMarkEntity;
		this.markItem = this;
		// Must be assigned before initView, which reads it once to decide whether widgets are
		// disabled; changing it afterwards does not affect views already built.
		this.editFlag = editFlag;
		// Loaded before initView because every section uses it while being built.
		titleSizeArr = context.getResources().getIntArray(
				R.array.text_size_listview_title);
		initView(context);
	}

	/**
	 * 得到自定义的 item 控件的view
	 */
	private void initView(Context context) {
		// Attaching to this lets the findViewById calls below find the children; each branch then
		// makes only its own section visible.
		LayoutInflater.from(context).inflate(
				R.layout.business_manuscript_mark_custom, this, true);
		viewHolder = new ViewHolder();

		// With a null entity no section is revealed and markValue stays null.
		if (mBusinessManuscriptMarkEntity != null) {
			String title = mBusinessManuscriptMarkEntity.getName();
			// equalsIgnoreCase means "TRUE" or "True" also mark the field required; null or any
			// other text leaves the title unchanged.
			if ("true".equalsIgnoreCase(mBusinessManuscriptMarkEntity
					.getRequired())) {
				title += "(必填)";
			}
			if ("text".equals(mBusinessManuscriptMarkEntity.getType())) {// 单行文本
				viewHolder.linearLayout_type_text = (LinearLayout) findViewById(R.id.linearLayout_type_text);
				viewHolder.linearLayout_type_text.setVisibility(View.VISIBLE);
				viewHolder.text_text = (TextView) findViewById(R.id.text_text);
				viewHolder.edit_text = (EditText) findViewById(R.id.edit_text);
				viewHolder.text_text.setText(title);
				// Keeps markValue equal to the trimmed text after every edit; for example, typing
				// "  abc " stores "abc".
				viewHolder.edit_text.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						markValue = viewHolder.edit_text.getText().toString()
								.trim();
					}
				});

				// setText fires the watcher above, which stores the trimmed text, but the next
				// line overwrites it with the untrimmed stored value, and that value stays until
				// the user edits.
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					viewHolder.edit_text
							.setText(mBusinessManuscriptMarkEntity.getValue());
					markValue = mBusinessManuscriptMarkEntity.getValue();
				}
				// Only the exact string "show" disables editing; any other flag, including null,
				// leaves the field editable.
				if ("show".equals(editFlag)) {
					viewHolder.edit_text.setEnabled(false);
				}
				// wordSize defaults to 1 when unsaved; with a three-entry array, size 1 picks the
				// middle entry, and size 3 or more leaves the layout's own size.
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_text.setTextSize(titleSizeArr[size]);
					viewHolder.edit_text.setTextSize(titleSizeArr[size]);
				}
			} else if ("textarea".equals(mBusinessManuscriptMarkEntity
					.getType())) { // 多行文本
				viewHolder.linearLayout_type_textarea = (LinearLayout) findViewById(R.id.linearLayout_type_textarea);
				viewHolder.linearLayout_type_textarea
						.setVisibility(View.VISIBLE);
				viewHolder.text_textarea = (TextView) findViewById(R.id.text_textarea);
				viewHolder.edit_textarea = (EditText) findViewById(R.id.edit_textarea);
				viewHolder.text_textarea.setText(title);
				viewHolder.edit_textarea
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								markValue = viewHolder.edit_textarea.getText()
										.toString().trim();
							}
						});
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					viewHolder.edit_textarea
							.setText(mBusinessManuscriptMarkEntity.getValue());
					markValue = mBusinessManuscriptMarkEntity.getValue();
				}
				if ("show".equals(editFlag)) {
					viewHolder.edit_textarea.setEnabled(false);
				}
				// 最大字数为数字时限制输入长度
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getMaxlength())
						&& StringUtils.isNumber(mBusinessManuscriptMarkEntity
								.getMaxlength())) {
					// The value is trimmed before parsing; a maxlength of "200" caps input at 200
					// characters. setFilters replaces any filters declared in the layout, and
					// because it runs after setText, a longer stored value is not cut.
					int length = Integer.valueOf(mBusinessManuscriptMarkEntity
							.getMaxlength().trim());
					InputFilter[] filters = { new InputFilter.LengthFilter(
							length) };
					viewHolder.edit_textarea.setFilters(filters);
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_textarea.setTextSize(titleSizeArr[size]);
					viewHolder.edit_textarea.setTextSize(titleSizeArr[size]);
				}
			} else if ("singleSelect".equals(mBusinessManuscriptMarkEntity
					.getType())) {// 单选控件
				viewHolder.linearLayout_type_select = (LinearLayout) findViewById(R.id.linearLayout_type_select);
				viewHolder.linearLayout_type_select.setVisibility(View.VISIBLE);
				viewHolder.text_select = (TextView) findViewById(R.id.text_select);
				viewHolder.text_select_data = (TextView) findViewById(R.id.text_select_data);
				viewHolder.text_select.setText(title);
				// The row never changes markValue itself; a tap only passes the entity and this
				// view to the listener.
				viewHolder.linearLayout_type_select
						.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								if (mOnClickMarkListener != null) {
									mOnClickMarkListener
											.onClickMark(
													mBusinessManuscriptMarkEntity,
													markItem);
								}
							}
						});
				// The stored value is an option value; the loop shows the name of the last option
				// whose value matches it, or an empty label when none does.
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					markValue = mBusinessManuscriptMarkEntity.getValue();

					String nameTemp = "";
					List<BusinessManuscriptMarkOptionEntity> options = mBusinessManuscriptMarkEntity
							.getOptions();
					if (options != null && options.size() > 0) {
						for (BusinessManuscriptMarkOptionEntity option : options) {
							if (option.getValue().equals(markValue)) {
								nameTemp = option.getName();
							}
						}
						viewHolder.text_select_data.setText(nameTemp);
					}
				}
				// A disabled row does not deliver clicks, so no chooser opens in show mode.
				if ("show".equals(editFlag)) {
					viewHolder.linearLayout_type_select.setEnabled(false);
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_select.setTextSize(titleSizeArr[size]);
					viewHolder.text_select_data.setTextSize(titleSizeArr[size]);
				}
			} else if ("radio".equals(mBusinessManuscriptMarkEntity.getType())) {// 开关
				viewHolder.linearLayout_type_radio = (LinearLayout) findViewById(R.id.linearLayout_type_radio);
				viewHolder.linearLayout_type_radio.setVisibility(View.VISIBLE);
				viewHolder.text_radio = (TextView) findViewById(R.id.text_radio);
				viewHolder.radio_switch = (ToggleButton) findViewById(R.id.radio_switch);

				viewHolder.text_radio.setText(title);

				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					// Boolean.valueOf gives true only for "true" in any case, so a stored "1"
					// shows the switch off while markValue keeps the raw text.
					boolean valueTemp = Boolean
							.valueOf(mBusinessManuscriptMarkEntity.getValue());
					viewHolder.radio_switch.setChecked(valueTemp);
					markValue = mBusinessManuscriptMarkEntity.getValue();
				}

				// Registered after the initial setChecked, so seeding the switch does not rewrite
				// markValue; later toggles store "true" or "false".
				viewHolder.radio_switch
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								markValue = String.valueOf(isChecked);
							}
						});
				if ("show".equals(editFlag)) {
					viewHolder.radio_switch.setEnabled(false);
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				// Only the title is resized here; the switch keeps its layout size.
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_radio.setTextSize(titleSizeArr[size]);
				}
			} else if ("multiSelect".equals(mBusinessManuscriptMarkEntity
					.getType())) { // 多选
				viewHolder.linearLayout_type_multiSelect = (LinearLayout) findViewById(R.id.linearLayout_type_multiSelect);
				viewHolder.linearLayout_type_multiSelect
						.setVisibility(View.VISIBLE);
				viewHolder.text_multiSelect = (TextView) findViewById(R.id.text_multiSelect);
				viewHolder.text_multiSelect_data = (TextView) findViewById(R.id.text_multiSelect_data);
				viewHolder.text_multiSelect.setText(title);
				viewHolder.linearLayout_type_multiSelect
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mOnClickMarkListener != null) {
									mOnClickMarkListener
											.onClickMark(
													mBusinessManuscriptMarkEntity,
													markItem);
								}
							}
						});
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					markValue = mBusinessManuscriptMarkEntity.getValue();

					// Selected values are comma separated. Names are gathered in selection order,
					// so "2,5" with options 2→A and 5→B shows "A,B". Values without a matching
					// option add nothing.
					String[] selectArr = markValue.split(",");
					String nameTemp = "";
					List<BusinessManuscriptMarkOptionEntity> options = mBusinessManuscriptMarkEntity
							.getOptions();
					if (options != null && options.size() > 0) {
						for (int i = 0; i < selectArr.length; i++) {
							String select = selectArr[i];
							for (BusinessManuscriptMarkOptionEntity option : options) {
								if (option.getValue().equals(select)) {
									nameTemp += option.getName() + ",";
								}
							}
						}
						// 去掉末尾的逗号
						if (nameTemp.length() > 0) {
							// Drops the trailing comma; the length check skips this when nothing
							// matched.
							nameTemp = nameTemp.substring(0, nameTemp.length() - 1);
						}
						viewHolder.text_multiSelect_data.setText(nameTemp);
					}
				}
				if ("show".equals(editFlag)) {
					viewHolder.linearLayout_type_multiSelect.setEnabled(false);
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_multiSelect.setTextSize(titleSizeArr[size]);
					viewHolder.text_multiSelect_data
							.setTextSize(titleSizeArr[size]);
				}
			} else if ("checkbox".equals(mBusinessManuscriptMarkEntity
					.getType())) { // 复选 checkbox
				viewHolder.linearLayout_type_checkbox = (LinearLayout) findViewById(R.id.linearLayout_type_checkbox);
				viewHolder.linearLayout_type_checkbox
						.setVisibility(View.VISIBLE);
				viewHolder.text_checkbox = (TextView) findViewById(R.id.text_checkbox);
				viewHolder.text_checkbox_data = (CheckBox) findViewById(R.id.text_checkbox_data);
				viewHolder.text_checkbox.setText(title);
				// Unlike the other types, this seeds markValue even when the stored value is empty
				// or null; only the exact "1" checks the box.
				markValue = mBusinessManuscriptMarkEntity.getValue();
				if ("1".equals(markValue)) {
					viewHolder.text_checkbox_data.setChecked(true);
				} else {
					viewHolder.text_checkbox_data.setChecked(false);
				}
				// Attached after the initial setChecked, so seeding does not overwrite markValue.
				viewHolder.text_checkbox_data
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								// Stores "1" or "0" rather than true/false, matching the "1" check
								// used when seeding.
								if (viewHolder.text_checkbox_data.isChecked()) {
									markValue = "1";
								} else {
									markValue = "0";
								}
							}
						});
				if ("show".equals(editFlag)) {
					// Both are disabled because the checkbox handles its own touches, separately
					// from its row.
					viewHolder.linearLayout_type_checkbox.setEnabled(false);
					viewHolder.text_checkbox_data.setEnabled(false);
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_checkbox.setTextSize(titleSizeArr[size]);
					viewHolder.text_checkbox_data
							.setTextSize(titleSizeArr[size]);
				}
			} else if ("keywords".equals(mBusinessManuscriptMarkEntity
					.getType())) {// 标签
				viewHolder.linearLayout_type_keyword = (LinearLayout) findViewById(R.id.linearLayout_type_keyword);
				viewHolder.linearLayout_type_keyword
						.setVisibility(View.VISIBLE);
				viewHolder.text_keyword = (TextView) findViewById(R.id.text_keyword);
				viewHolder.edit_keyword = (EditText) findViewById(R.id.edit_keyword);
				viewHolder.text_keyword.setText(title);

				viewHolder.edit_keyword
						.addTextChangedListener(new TextWatcher() {
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// Splits on an ASCII comma, a full-width comma or runs of
								// whitespace, then rejoins the non-blank words with ASCII commas.
								// For example, "a，b  c,,d" gives "a,b,c,d,", which the trim below
								// turns into "a,b,c,d". Empty input yields an empty string.
								String editTextValue = viewHolder.edit_keyword
										.getText().toString().trim();

								String[] wordArr = editTextValue
										.split(",|，|\\s+");
								String result = "";
								for (int i = 0; i < wordArr.length; i++) {
									if (wordArr[i] != null
											&& !"".equals(wordArr[i].trim())) {
										result += wordArr[i] + ",";
									}
								}
								// Any non-empty result ends in a comma after a word of at least
								// one character, so removing the last character leaves only the
								// words.
								if (result != null && result.length() > 1) {
									result = result.substring(0,
											result.length() - 1);
								}
								markValue = result;
							}
						});

				// As with text rows, setText triggers the watcher, which stores the normalised
				// form, and the next assignment then replaces it with the raw stored value.
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					viewHolder.edit_keyword
							.setText(mBusinessManuscriptMarkEntity.getValue());
					markValue = mBusinessManuscriptMarkEntity.getValue();
				}
				if ("show".equals(editFlag)) {
					viewHolder.edit_keyword.setEnabled(false);
					// The hint is cleared so an empty read-only field shows nothing.
					viewHolder.edit_keyword.setHint("");
				}
				int size = SettingsState.getIntValueByKeyDefault(context,
						"wordSize", 1);
				if (titleSizeArr != null && titleSizeArr.length > size) {
					viewHolder.text_keyword.setTextSize(titleSizeArr[size]);
					viewHolder.edit_keyword.setTextSize(titleSizeArr[size]);
				}
			} else if ("map".equals(mBusinessManuscriptMarkEntity.getType())) {
				// 地址信息，不做处理
			} else if ("date".equals(mBusinessManuscriptMarkEntity.getType())) {
				// 日期，不做处理
			} else if ("datetime".equals(mBusinessManuscriptMarkEntity
					.getType())) {
				// A single holder is shared by both picker callbacks, so picking a date keeps the
				// time and picking a time keeps the date.
				final DataTimeValue dataTimeValue = new DataTimeValue();
				Calendar calendar = Calendar.getInstance();
				if (!StringUtils.isEmpty(mBusinessManuscriptMarkEntity
						.getValue())) {
					// The stored value is parsed as yyyy-MM-dd HH:mm:ss; its seconds are later
					// dropped, because only year to minute are copied out.
					calendar.setTime(DateUtil.getDate(
							mBusinessManuscriptMarkEntity.getValue(),
							"yyyy-MM-dd HH:mm:ss"));
					mBusinessManuscriptMarkEntity.getValue();
				} else {
					// With no stored value, the row starts from the current moment.
					calendar.setTime(new Date());
				}

				dataTimeValue.setmStartYear(calendar.get(Calendar.YEAR));
				// Calendar months are zero-based and are kept that way here because
				// DatePickerDialog uses the same convention; 1 is added only when formatting, so
				// month 2 is shown as "03".
				dataTimeValue.setmStartMonth(calendar.get(Calendar.MONTH));
				dataTimeValue.setmStartDay(calendar.get(Calendar.DAY_OF_MONTH));
				dataTimeValue.setHour(calendar.get(Calendar.HOUR_OF_DAY));
				dataTimeValue.setMinute(calendar.get(Calendar.MINUTE));

				viewHolder.linearLayout_type_datetime = (LinearLayout) findViewById(R.id.linearLayout_type_datetime);
				viewHolder.linearLayout_type_datetime
						.setVisibility(View.VISIBLE);
				viewHolder.text_datetime = (TextView) findViewById(R.id.text_datetime);
				viewHolder.text_datetime.setText(title);
				viewHolder.text_datetime_date = (TextView) findViewById(R.id.text_datetime_date);
				viewHolder.text_datetime_date.setText(String
						.valueOf(dataTimeValue.mStartYear)
						.concat("-")
						.concat(String.format("%02d",
								(dataTimeValue.mStartMonth + 1)))
						.concat("-")
						.concat(String.format("%02d",
								dataTimeValue.mStartDay)));
				viewHolder.text_datetime_date
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The dialog opens on the held date, and onDateSet updates the
								// holder, the label and markValue together.
								new DatePickerDialog(v.getContext(),
										new DatePickerDialog.OnDateSetListener() {
											@Override
											public void onDateSet(
													DatePicker view, int year,
													int monthOfYear,
													int dayOfMonth) {
												dataTimeValue
														.setmStartYear(year);
												dataTimeValue
														.setmStartMonth(monthOfYear);
												dataTimeValue
														.setmStartDay(dayOfMonth);

												viewHolder.text_datetime_date
														.setText(String
																.valueOf(year)
																.concat("-")
																.concat(String.format(
																		"%02d",
																		monthOfYear + 1))
																.concat("-")
																.concat(String.format(
																		"%02d",
																		dayOfMonth)));
												markValue = dataTimeValue
														.getValue();
											}
										},
										dataTimeValue.mStartYear,
										dataTimeValue.mStartMonth,
										dataTimeValue.mStartDay).show();
							}
						});

				viewHolder.text_datetime_time = (TextView) findViewById(R.id.text_datetime_time);
				viewHolder.text_datetime_time.setText(String.format("%02d",
						dataTimeValue.hour).concat(":")
						.concat(String.format("%02d", dataTimeValue.minute)));
				viewHolder.text_datetime_time
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The final true selects 24-hour mode, which matches the HH
								// formatting of the label and value.
								new TimePickerDialog(v.getContext(),
										new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(
													TimePicker view,
													int hourOfDay, int minute) {
												dataTimeValue
														.setHour(hourOfDay);
												dataTimeValue.setMinute(minute);
												viewHolder.text_datetime_time
														.setText(String.format(
																"%02d",
																hourOfDay)
																.concat(":")
																.concat(String.format(
																		"%02d",
																		minute)));
												markValue = dataTimeValue
														.getValue();
											}
										}, dataTimeValue.hour,
										dataTimeValue.minute, true).show();

							}
						});
				// Disabled labels do not deliver clicks, so no picker opens in show mode.
				if ("show".equals(editFlag)) {
					viewHolder.text_datetime_date.setEnabled(false);
					viewHolder.text_datetime_date.setHint("");
					viewHolder.text_datetime_time.setEnabled(false);
					viewHolder.text_datetime_time.setHint("");
				}

				// Set before any pick, so an untouched row reports its stored value with seconds
				// reset to 00, or the current time when nothing was stored.
				markValue = dataTimeValue.getValue();
			}
		}
	}

	/**
	 * 获取稿签项实体类
	 * 
	 * @return
	 */
	public BusinessManuscriptMarkEntity getMarkData() {
		// Returns the entity passed to the constructor.
		return this.mBusinessManuscriptMarkEntity;
	}

	/**
	 * 获取填写的值或选择的值 单选/多选 选择的ID,多选之间逗号分隔
	 * 
	 * @return
	 */
	public String getMarkValue() {
		// Null when the entity held no value and the user never edited the field; map and date
		// rows never set it.
		return this.markValue;
	}

	/**
	 * 设置稿签项当前值 单选/多选 选择的ID,多选之间逗号分隔
	 * 
	 */
	public void setMarkValue(String value) {
		// Changes only the stored answer; the visible label of select rows is updated separately
		// through setMarkValueName.
		this.markValue = value;
	}

	/**
	 * 设置稿签项当前值 单选/多选 选择了名称
	 * 
	 */
	public void setMarkValueName(String name) {
		// Updates only the label of singleSelect and multiSelect rows; other types ignore the
		// call, and markValue is left unchanged.
		if (mBusinessManuscriptMarkEntity != null) {
			// 单选
			if ("singleSelect".equals(mBusinessManuscriptMarkEntity.getType())) {
				if (viewHolder != null && viewHolder.text_select_data != null) {
					viewHolder.text_select_data.setText(name);
				}
			} else if ("multiSelect".equals(mBusinessManuscriptMarkEntity
					.getType())) {// 多选
				if (viewHolder != null
						&& viewHolder.text_multiSelect_data != null) {
					viewHolder.text_multiSelect_data.setText(name);
				}
			}
		}

	}

	/**
	 * Holds the widgets of every section type, though initView fills only the one matching the
	 * entity.
	 */
	private class ViewHolder {

		TextView text_text;
		EditText edit_text;
		LinearLayout linearLayout_type_text;

		TextView text_textarea;
		EditText edit_textarea;
		LinearLayout linearLayout_type_textarea;

		TextView text_select;
		TextView text_select_data;
		LinearLayout linearLayout_type_select;

		TextView text_multiSelect;
		TextView text_multiSelect_data;
		LinearLayout linearLayout_type_multiSelect;

		TextView text_checkbox;
		CheckBox text_checkbox_data;
		LinearLayout linearLayout_type_checkbox;

		TextView text_radio;
		ToggleButton radio_switch;
		LinearLayout linearLayout_type_radio;

		TextView text_keyword;
		EditText edit_keyword;
		LinearLayout linearLayout_type_keyword;

		TextView text_datetime;
		TextView text_datetime_date;
		TextView text_datetime_time;
		LinearLayout linearLayout_type_datetime;
	}

	/**
	 * 点击 单选 或 多选进入选择
	 * 
	 *
	 */
	public interface OnClickMarkListener {
		/**
		 * 
		 * @param entity
		 *            稿签实体类
		 * @param markItem
		 *            调用者
		 */
		void onClickMark(BusinessManuscriptMarkEntity entity,
				BusinessManuscriptMarkItem markItem);
	}

	/**
	 * 日期时间值
	 * 
	 *
	 */
	class DataTimeValue {
		// 年
		private int mStartYear;
		// 月
		private int mStartMonth;
		// 日
		private int mStartDay;
		// 时
		private int hour;
		// 分
		private int minute;

		/**
		 * @return the mStartYear
		 */
		public int getmStartYear() {
			return mStartYear;
		}

		/**
		 * @param mStartYear
		 *            the mStartYear to set
		 */
		public void setmStartYear(int mStartYear) {
			this.mStartYear = mStartYear;
		}

		/**
		 * @return the mStartMonth
		 */
		public int getmStartMonth() {
			return mStartMonth;
		}

		/**
		 * @param mStartMonth
		 *            the mStartMonth to set
		 */
		public void setmStartMonth(int mStartMonth) {
			this.mStartMonth = mStartMonth;
		}

		/**
		 * @return the mStartDay
		 */
		public int getmStartDay() {
			return mStartDay;
		}

		/**
		 * @param mStartDay
		 *            the mStartDay to set
		 */
		public void setmStartDay(int mStartDay) {
			this.mStartDay = mStartDay;
		}

		/**
		 * @return the hour
		 */
		public int getHour() {
			return hour;
		}

		/**
		 * @param hour
		 *            the hour to set
		 */
		public void setHour(int hour) {
			this.hour = hour;
		}

		/**
		 * @return the minute
		 */
		public int getMinute() {
			return minute;
		}

		/**
		 * @param minute
		 *            the minute to set
		 */
		public void setMinute(int minute) {
			this.minute = minute;
		}

		/**
		 * Builds year-MM-dd HH:mm:00 by adding 1 to the zero-based month and padding the other
		 * fields to two digits; month 0, day 5, hour 9 and minute 7 give "-01-05 09:07:00" after
		 * the year.
		 */
		public String getValue() {
			String value = String
					.valueOf(mStartYear)
					.concat("-")
					.concat(String.format("%02d", (mStartMonth + 1)))
					.concat("-")
					.concat(String.format("%02d", mStartDay))
					.concat(" ")
					.concat(String.format("%02d", hour))
					.concat(":")
					.concat(String.format("%02d", minute).concat(":00"));// 年月日时分+:00秒
			return value;
		}

	}
}
