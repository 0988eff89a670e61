/*
 * Builds one form row for a material mark: it inflates a layout holding a section for each input
 * type, then shows and wires only the section that matches the entity's input type (single-line
 * text, tag input, tap-to-pick list, toggle or date). Each user edit is kept in markValue and also
 * written to the shared static MaterialBatchBaseFragment.mManuscriptMarkList at index position, so
 * that list must already hold an entry at that index. The flag "show" makes the row read-only,
 * while the date picker is wired only for "edit". A taglist row does not pick its own value: it
 * reports the tap through OnClickMarkListener, and the caller then pushes the chosen text back
 * through setMarkValueName.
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
import com.neusoft.sxzm.materialbank.fragment.MaterialBatchBaseFragment;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

public class MaterialBatchMarkItem extends LinearLayout{

	/**
	 * Only the views of the section that initView reveals are assigned; every other field stays
	 * null, which is why setMarkValueName checks each view for null before it touches it.
	 */
	ViewHolder viewHolder;
	private MaterialMarkEntity mMaterialMarkEntity;// 数据
	/**
	 * Kept so the taglist click handler can hand this row to the listener, which can later call
	 * setMarkValueName on it.
	 */
	private MaterialBatchMarkItem markItem;
	/**
	 * Current value as text: "true"/"false" for toggles, the picked date text or "" for dates, and
	 * null when the entity had no value.
	 */
	String markValue;
	private Context mContext;
	/**
	 * Only the exact string "show" disables input; any other value enables editing.
	 */
	private String editFlag = "show"; //查看还是编辑
	private OnClickMarkListener mOnClickMarkListener;

	/**
	 * Index into MaterialBatchBaseFragment.mManuscriptMarkList that every write-back targets; with
	 * the default -1, get() would throw on the first edit.
	 */
	int position = -1;
	/**
	 * Fired only by taglist rows, with the entity and this row, so the caller can present choices.
	 */
	public interface OnClickMarkListener {
		void onClickMark(MaterialMarkEntity mMaterialMarkEntity,
				MaterialBatchMarkItem markItem);
	}

	public void setOnClickMarkListener(OnClickMarkListener mOnClickMarkListener) {
		this.mOnClickMarkListener = mOnClickMarkListener;
	}

	/**
	 * Every field is set before initView runs, because initView reads the entity and editFlag and
	 * its listeners capture position.
	 */
	public MaterialBatchMarkItem(Context context, MaterialMarkEntity mMaterialMarkEntity, String editFlag, int position) {
		super(context);
		this.mContext = context;
		this.mMaterialMarkEntity = mMaterialMarkEntity;
		markItem = this;
		this.editFlag = editFlag;
		this.position = position;
		initView(context);
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this row and
	 * findViewById resolves them directly.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.material_mark_new_custom, this, true);
		viewHolder = new ViewHolder();
		
		// With a null entity the inflated layout stays as it is and no listener is attached.
		if (mMaterialMarkEntity != null) {
			String label = mMaterialMarkEntity.getLabel();
			// A required mark gets a suffix on its caption only: label "Title" becomes
			// "Title(必填)". The hints further down still use the bare label.
			if (mMaterialMarkEntity.isRequired()){
				label = label.concat("(必填)");
			}
			if("input".equals(mMaterialMarkEntity.getInputtype())) {
				// 单行文本编辑框
				viewHolder.linearLayout_type_text = findViewById(R.id.linearLayout_type_text);
				viewHolder.linearLayout_type_text.setVisibility(View.VISIBLE);
				viewHolder.text_text = findViewById(R.id.text_text);
				viewHolder.edit_text = findViewById(R.id.edit_text);
				viewHolder.text_text.setText(label);
				viewHolder.edit_text.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						//检查输入的内容不能大于mMaterialMarkEntity.getMaxLength()
						int maxLength = mMaterialMarkEntity.getMaxLength();
						// A maxLength of zero or less turns the check off. With maxLength 10 and a
						// 14-character paste, the text is cut to its first 10 characters, the
						// cursor moves to 10 and a toast appears. The nested setText fires this
						// watcher again with length 10, which passes.
						if (maxLength > 0 && s.length() > maxLength) {
							viewHolder.edit_text.setText(s.toString().substring(0, maxLength));
							viewHolder.edit_text.setSelection(maxLength);
							Toast.makeText(mContext, mMaterialMarkEntity.getLabel()+ "不能超过" + maxLength + "个字符", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// This also runs for the setText below, so a stored initial value is
						// copied into the shared list while the row is being built.
						markValue = viewHolder.edit_text.getText().toString().trim();
						MaterialBatchBaseFragment.mManuscriptMarkList.get(position).setValue(markValue);
					}
				});
				// The initial value is set after the watcher is attached, so it goes through the
				// length check and the write-back.
				if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())){
					viewHolder.edit_text.setText(mMaterialMarkEntity.getValue());
					markValue = mMaterialMarkEntity.getValue();
				}
				if ("show".equals(editFlag)) {
					viewHolder.edit_text.setEnabled(false);
				}else{
					viewHolder.edit_text.setHint("请输入"+ mMaterialMarkEntity.getLabel());
				}
				
			} else if("textarea".equals(mMaterialMarkEntity.getInputtype())) {
				// 多行文本框
				
				
			} else if("select".equals(mMaterialMarkEntity.getInputtype())) {
				// 下拉列表
				
			} else if("tag".equals(mMaterialMarkEntity.getInputtype())) {
				// tag
				//多行编辑框
				viewHolder.linearLayout_type_input = findViewById(R.id.linearLayout_type_input);
				viewHolder.linearLayout_type_input.setVisibility(View.VISIBLE);
				viewHolder.text_input = findViewById(R.id.text_input);
				viewHolder.edit_input = findViewById(R.id.edit_input);
				viewHolder.text_input.setText(label);
				if ("show".equals(editFlag)) {
					viewHolder.edit_input.setEnabled(false);
					viewHolder.edit_input.setHint("");
				}else{
					//显示labelName（多labelName请用英文;分隔
					String labelName = mMaterialMarkEntity.getLabel();
					// Label "Tags" gives the hint "(多Tags请用英文;分隔)".
					String hintName = "(多"+labelName+"请用英文;分隔)";
					viewHolder.edit_input.setHint(hintName);
				}
				
				viewHolder.edit_input.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						//检查每项不能超过20个字符，关键词总长不能超过128个字符
						String keyName = mMaterialMarkEntity.getKey();
						if ("tags".equals(keyName)){
							// Splits on an ASCII semicolon, a full-width semicolon or runs of
							// whitespace: "ab;cd；ef gh" gives [ab, cd, ef, gh]. Any piece longer
							// than 20 characters rolls the field back to beforeText.
							List<String> strings = Arrays.asList(s.toString().split(";|；|\\s+"));
							for (int j = 0; j < strings.size(); j++) {
								if (strings.get(j).length()>20 ){
									// Restoring the old text fires the watcher again, so the
									// restored text is checked again before it settles.
									viewHolder.edit_input.setText(beforeText);
									if (null != mContext) {
										Toast.makeText(mContext,mMaterialMarkEntity.getLabel()+ "不能超过" + 20 + "个字符", Toast.LENGTH_SHORT).show();
									}
									viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
									return;
								}	
							}		
						}else if ("keywords".equals(keyName)){
							List<String> strings = Arrays.asList(s.toString().split(";|；|\\s+"));
							for (int j = 0; j < strings.size(); j++) {
								if (strings.get(j).length()>20 ){
									viewHolder.edit_input.setText(beforeText);
									if (null != mContext) {
										Toast.makeText(mContext,mMaterialMarkEntity.getLabel()+ "不能超过" + 20 + "个字符", Toast.LENGTH_SHORT).show();
									}
									viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
									return;
								}	
							}
							
							// The total counts spaces but not semicolons: 130 letters split by 5
							// semicolons counts as 130, which is over 128, so the edit is rolled
							// back.
							if (s.toString().replaceAll(";|；","").length()>128 ){
								viewHolder.edit_input.setText(beforeText);
								if (null != mContext) {
									Toast.makeText(mContext,mMaterialMarkEntity.getLabel()+ "总长不能超过" + 128 + "个字符", Toast.LENGTH_SHORT).show();
								}
								viewHolder.edit_input.setSelection(viewHolder.edit_input.getText().toString().length());
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {
						// Records the text before each change so that onTextChanged can restore it
						// when a limit is exceeded.
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
						markValue = viewHolder.edit_input.getText().toString().trim();
						MaterialBatchBaseFragment.mManuscriptMarkList.get(position).setValue(markValue);
					}
				});	
				// Set after the watcher is attached, so a stored value is checked and also written
				// into the shared list.
				if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())){
					viewHolder.edit_input.setText(mMaterialMarkEntity.getValue());
					markValue = mMaterialMarkEntity.getValue();
				}
				
			} else if("taglist".equals(mMaterialMarkEntity.getInputtype())) {
				// 单选
				viewHolder.linearLayout_type_single_select = findViewById(R.id.linearLayout_type_single_select);
				viewHolder.linearLayout_type_single_select.setVisibility(View.VISIBLE);
				viewHolder.text_single_select_des = findViewById(R.id.text_single_select_des);
				viewHolder.text_single_select_data = findViewById(R.id.text_single_select_data);
				viewHolder.text_single_select_des.setText(label);
				// The row never changes markValue here; the listener decides the value and calls
				// setMarkValueName to show it.
				viewHolder.linearLayout_type_single_select.setOnClickListener(v -> {
					if (mOnClickMarkListener != null) {
						mOnClickMarkListener.onClickMark(mMaterialMarkEntity, markItem);
					}
				});
				if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())){
					viewHolder.text_single_select_data.setText(mMaterialMarkEntity.getValue());
				}
				if ("show".equals(editFlag)) {
					// A disabled view does not perform clicks, so a read-only row never reaches
					// the listener.
					viewHolder.linearLayout_type_single_select.setEnabled(false);
				}else{
					// 下拉框提示内容
					String strHint = "请选择"+ mMaterialMarkEntity.getLabel();
					viewHolder.text_single_select_data.setHint(strHint);
				}
				
			} else if("radiobutton".equals(mMaterialMarkEntity.getInputtype())
					|| "checkbox".equals(mMaterialMarkEntity.getInputtype())) {
				// 单选按钮等同于switch，用checkbox代替
				// checkbox，打开和关闭两种状态
				viewHolder.linearLayout_type_checkbox = findViewById(R.id.linearLayout_type_checkbox);
				viewHolder.linearLayout_type_checkbox.setVisibility(View.VISIBLE);
				viewHolder.text_checkbox = findViewById(R.id.text_checkbox);
				viewHolder.checkbox_switch = findViewById(R.id.checkbox_switch);
				viewHolder.text_checkbox.setText(label);
				// Only the exact lowercase "true" turns the switch on; null, "" or "TRUE" leave it
				// off.
				markValue = mMaterialMarkEntity.getValue();
				if ("true".equals(markValue)) {
					// The state is set before the change listener is attached, so showing the
					// initial state writes nothing to the shared list.
					viewHolder.checkbox_switch.setChecked(true);
				}else{
					viewHolder.checkbox_switch.setChecked(false);
				}
				viewHolder.checkbox_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (viewHolder.checkbox_switch.isChecked()) {
						markValue = "true";
					}else{
						markValue = "false";
					}
					MaterialBatchBaseFragment.mManuscriptMarkList.get(position).setValue(markValue);
				});
				
				if ("show".equals(editFlag)) {
					viewHolder.linearLayout_type_checkbox.setEnabled(false);
					viewHolder.checkbox_switch.setEnabled(false);
				}
				
			} else if("map".equals(mMaterialMarkEntity.getInputtype())) {
				// 坐标地图
			} else if("date".equals(mMaterialMarkEntity.getInputtype())) {
				// 日期
				viewHolder.linearLayout_type_date = findViewById(R.id.linearLayout_type_date);
				viewHolder.linearLayout_type_date.setVisibility(View.VISIBLE);
				
				viewHolder.date_img = findViewById(R.id.date_img);
				viewHolder.date_delete_img = findViewById(R.id.date_start_delete_img);
				viewHolder.text_date = findViewById(R.id.text_date);
				viewHolder.text_date.setText(label);
				viewHolder.text_date_date = findViewById(R.id.text_date_date);
				if (!StringUtils.isEmpty(mMaterialMarkEntity.getValue())){
					String mStartDate = "";
					try {
						// On a ParseException mStartDate stays "", so the field shows blank even
						// though markValue keeps the raw stored value.
						mStartDate = DateUtil.getDateFormat(mMaterialMarkEntity.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 只显示年月日部分
					viewHolder.text_date_date.setText(mStartDate.length() > 10 ? mStartDate.substring(0, 10) : mStartDate);
					markValue = mMaterialMarkEntity.getValue();
				}else{
					if ("show".equals(editFlag)) {
						viewHolder.text_date_date.setHint("");
					}else{
						String strHint = "请选择"+ mMaterialMarkEntity.getLabel();
						viewHolder.text_date_date.setHint(strHint);
					}
				}
				
				if ("show".equals(editFlag)) {
					viewHolder.text_date_date.setEnabled(false);
					viewHolder.date_img.setVisibility(View.INVISIBLE);
					viewHolder.date_delete_img.setVisibility(View.INVISIBLE);
				}else if ("edit".equals(editFlag)){
					// A date already shown swaps the calendar icon for the clear icon, so the user
					// has to clear it before picking again.
					if ((viewHolder.text_date_date.getText().toString().trim().length()>0)){
						// 当开始时间被选择时，右上角叉叉可以点击
						viewHolder.date_delete_img.setVisibility(View.VISIBLE);
						viewHolder.date_img.setVisibility(View.INVISIBLE);
					}

					viewHolder.date_img.setOnClickListener(v -> {
						Calendar instance = Calendar.getInstance();
						// Calendar.MONTH is zero-based, hence the +1. onConfirm prints month and
						// day as they arrive, zero-padded: month 3 and day 7 end in "-03-07".
						BasisTimesUtils.showDatePickerDialog(getContext(), true, "",
								instance.get(Calendar.YEAR),
								instance.get(Calendar.MONTH) + 1,
								instance.get(Calendar.DAY_OF_MONTH),
								new BasisTimesUtils.OnDatePickerListener() {
									@Override
									public void onConfirm(int year, int month, int day) {
										String date = String.format("%d-%02d-%02d", year, month, day);
										viewHolder.text_date_date.setText(date);
										//当开始时间被选择时，右上角叉叉可以点击
										viewHolder.date_delete_img.setVisibility(View.VISIBLE);
										viewHolder.date_img.setVisibility(View.INVISIBLE);

										markValue = viewHolder.text_date_date.getText().toString().trim();
										MaterialBatchBaseFragment.mManuscriptMarkList.get(position).setValue(markValue);

									}
									@Override
									public void onCancel() {

									}
								});


					});
					// Clearing stores "" rather than null in both markValue and the shared list,
					// then shows the calendar icon again.
					viewHolder.date_delete_img.setOnClickListener(v->{
						viewHolder.text_date_date.setText("");
						String strHint = "请选择"+ mMaterialMarkEntity.getLabel();
						viewHolder.text_date_date.setHint(strHint);
						markValue = "";
						MaterialBatchBaseFragment.mManuscriptMarkList.get(position).setValue(markValue);
						viewHolder.date_img.setVisibility(View.VISIBLE);
						viewHolder.date_delete_img.setVisibility(View.INVISIBLE);
					});
				}
				
				// Resets markValue to the stored entity value after wiring, whatever the branch
				// above assigned.
				markValue = mMaterialMarkEntity.getValue();
				
			} else if("datetime".equals(mMaterialMarkEntity.getInputtype())) {
				// 日期时间
			} else {
				// Other input types only log their label and leave every section hidden.
				Log4Util.i(mMaterialMarkEntity.getLabel());
			}
			
		}
		
	}

	/**
	 * Returns the entity this row was built from, unchanged by edits, which go to the shared list.
	 */
	public MaterialMarkEntity getMarkData() {
		return mMaterialMarkEntity;
	}

	public String getMarkValue() {
		return markValue;
	}
	/**
	 * Changes only this field; neither the widgets nor the shared list are touched.
	 */
	public void setMarkValue(String markValue){
		this.markValue  = markValue;
	}
	/**
	 * Changes only the text that is shown, never markValue or the shared list. Each branch runs
	 * only when its view was assigned by initView.
	 */
	public void setMarkValueName(String valueName) {
		if (mMaterialMarkEntity != null) {
			if ("singleSelect".equals(mMaterialMarkEntity.getInputtype())) {
				if (viewHolder != null && viewHolder.text_select_data != null) {
					viewHolder.text_select_data.setText(valueName);
				}
			} else if ("multiSelect".equals(mMaterialMarkEntity.getInputtype())) {
				if (viewHolder != null && viewHolder.text_multiSelect_data != null) {
					viewHolder.text_multiSelect_data.setText(valueName);
				}
			}else if ("taglist".equals(mMaterialMarkEntity.getInputtype())) {
				if (viewHolder != null && viewHolder.text_single_select_data != null) {
					viewHolder.text_single_select_data.setText(valueName);
				}

			}
		}
	}
	/**
	 * Written only by the tag watcher's beforeTextChanged and read for rollback in its
	 * onTextChanged.
	 */
	private String beforeText;

	/**
	 * Groups view references by input type; initView assigns the group of one section at most.
	 */
	class ViewHolder {
		// 单行文本编辑框
		LinearLayout linearLayout_type_text;
		TextView text_text;
		EditText edit_text;
		
		// 多行文本编辑框
		LinearLayout linearLayout_type_textarea;
		TextView text_textarea;
		EditText edit_textarea;
		
		// 下拉
		LinearLayout linearLayout_type_select;
		TextView text_select;
		TextView text_select_data;
		
		// 多选下拉
		LinearLayout linearLayout_type_multiSelect;
		TextView text_multiSelect;
		TextView text_multiSelect_data;
		
		// 标签输入
		LinearLayout linearLayout_type_input;
		TextView text_input;
		EditText edit_input;

		// 单选
		LinearLayout linearLayout_type_single_select;
		TextView text_single_select_des;
		TextView text_single_select_data;
		
		// 单选
		LinearLayout linearLayout_type_radio;
		TextView text_radio;
		ToggleButton radio_switch;
		
		// checkbox
		LinearLayout linearLayout_type_checkbox;
		TextView text_checkbox;
		ToggleButton checkbox_switch;
		
		// 日期
		LinearLayout linearLayout_type_date;
		TextView text_date;
		ImageView date_img;
		ImageView date_delete_img;
		TextView text_date_date;
		
		// 日期时间
		LinearLayout linearLayout_type_datetime;
		TextView text_datetime;
		TextView text_datetime_date;
		TextView text_datetime_time;
		
	}
	

	 

}
