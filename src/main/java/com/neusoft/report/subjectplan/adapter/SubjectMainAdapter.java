/*
 * Shows one ListView row per ThemeInfoEntity: theme name, status text, a type icon, location,
 * start date, person in charge with headcount, and a one-tag summary. Status and type codes on the
 * entity are mapped to string resources and drawables inside getView. Text sizes come from two
 * resource arrays, indexed by the stored "wordSize" setting, and are applied once when a row is
 * inflated. Rows are recycled through a holder kept in the view tag.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.utils.ComUtil;

import java.util.List;

public class SubjectMainAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<ThemeInfoEntity> dataList = null;
	private int[] titleSizeArr;
	private int[] textSizeArr;
	private int	sizeIndex;

	public SubjectMainAdapter(Context context, List<ThemeInfoEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
		// Defaults to 1 when unset and is read once, so both size arrays are indexed with the
		// value current at construction.
		sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderSubject viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolderSubject();
			convertView = mInflater.inflate(R.layout.subject_plan_main_my_item,null);
			viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.txt_member = (TextView) convertView.findViewById(R.id.txt_member);
			viewHolder.txt_themetag = (TextView) convertView.findViewById(R.id.txt_themetag);
			viewHolder.image_theme_type = (ImageView) convertView.findViewById(R.id.image_theme_type);
			viewHolder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			// Sizes are applied only on inflation; recycled rows keep them because sizeIndex never
			// changes after construction.
			setTextSize(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderSubject) convertView.getTag();
		}
		ThemeInfoEntity entity = dataList.get(position);
		
		viewHolder.txt_title.setText(entity.getThemeName());
		
		// The status code must be non-null; only "1", "2" and "9" set the text, and any other code
		// leaves whatever the row showed before.
		String str_themeStatusCode = entity.getThemeStatusCode();
		if (str_themeStatusCode.equals("1")) {
			viewHolder.txt_status.setText(
					context.getString(R.string.report_intent_label_theme_plan_status_doing));
		} else if (str_themeStatusCode.equals("2")) {
			viewHolder.txt_status.setText(
					context.getString(R.string.report_intent_label_theme_plan_status_pause));
		} else if (str_themeStatusCode.equals("9")) {
			viewHolder.txt_status.setText(
					context.getString(R.string.report_intent_label_theme_plan_status_finish));
		}
		
		String str_themeTypeCode = entity.getThemeTypeCode();
		// The type code must be non-null as well; only "1" to "3" set an icon, and other codes
		// keep the row's previous icon.
		if (str_themeTypeCode.equals("1")) {
			viewHolder.image_theme_type.setImageResource(R.drawable.tip_normal);
		} else if (str_themeTypeCode.equals("2")) {
			viewHolder.image_theme_type.setImageResource(R.drawable.tip_important);
		} else if (str_themeTypeCode.equals("3")) {
			viewHolder.image_theme_type.setImageResource(R.drawable.tip_sudden);
		}
		String locationName = entity.getLocationName();
		// getLocationName must not return null; the literal text "null" is shown as an empty
		// address.
		if (locationName.equals("null")) {
			locationName = "";
		}
		String aimDate = ComUtil.getDateTime("yyyy.MM.dd", entity.getStartDate());
		viewHolder.txt_address.setText(locationName);
		viewHolder.txt_time.setText(aimDate);
		// Charge person and headcount must both be non-null for concat; for "A" and "5" the result
		// is "A", the fixed prefix, "5" and the fixed suffix.
		viewHolder.txt_member.setText(entity.getChargePerson().concat(" (共 ").concat(entity.getPersonNumber()).concat(" 人)"));
		List<String> taglist = entity.getThemeTags();
		// Stays null when the tag list is empty, which selects the fixed placeholder text below;
		// the list itself must be non-null.
		StringBuffer txt_themeTag = null;
		// show only the first tag, followed by "..." when there are more
		for (String string : taglist) {
			if (txt_themeTag != null) {
				txt_themeTag.append("...");
				break;
			}else {
				txt_themeTag = new StringBuffer();
				txt_themeTag.append(string);
			}
		}
		
		
		viewHolder.txt_themetag.setText(txt_themeTag == null ? "无" : txt_themeTag.toString());
		
		return convertView;
	}
	
	class ViewHolderSubject {
		private TextView txt_title;
		private TextView txt_time;
		private TextView txt_address;
		private TextView txt_member;
		private TextView txt_themetag;
		private ImageView image_theme_type;
		private TextView txt_status;
	}
	
	private void setTextSize(ViewHolderSubject viewHolder) {
		// The length check keeps an out-of-range index from throwing, and the layout sizes stay in
		// that case; with index 1 the second entry is used, read as scaled pixels by setTextSize.
		if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
			viewHolder.txt_title.setTextSize(titleSizeArr[sizeIndex]);
		}
		// txt_status is in neither group, so it keeps its layout size.
		if (null != textSizeArr && textSizeArr.length > sizeIndex) {
			viewHolder.txt_address.setTextSize(textSizeArr[sizeIndex]);
			viewHolder.txt_time.setTextSize(textSizeArr[sizeIndex]);
			viewHolder.txt_member.setTextSize(textSizeArr[sizeIndex]);
			viewHolder.txt_themetag.setTextSize(textSizeArr[sizeIndex]);
		}
	}
}
