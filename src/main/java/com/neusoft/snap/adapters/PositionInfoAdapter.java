/*
 * Lists rows given as string maps, showing each row's "name", and puts the select drawable behind
 * the icon of the row whose group or department id equals the id given at construction.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.List;
import java.util.Map;

public class PositionInfoAdapter extends BaseAdapter{

	private Context context;
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;
	
	private List<Map<String, String>>  listItems;
	
	/**
	 * The id of the row to mark; each row's groupId, or deptId when there is no groupId, is
	 * compared with it.
	 */
	private String id;
	
	public PositionInfoAdapter(Context context, List<Map<String, String>> listItems, String id){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.id = id;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//设置行选择的颜色
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored. The select background
		// is only ever set and never reset, so reusing views would let a mark carry over to
		// another row.
		convertView = listContainer.inflate(R.layout.position_item, null);
		
		TextView textView = (TextView) convertView.findViewById(R.id.positiontextview);
		textView.setText(listItems.get(position).get("name"));
		
		ImageView button = (ImageView) convertView.findViewById(R.id.relativeLayoutbutton);
		String userGroupId = "";
		// The groupId key wins when present. A row with neither key yields null, and the equals
		// call below then throws NullPointerException.
		if(listItems.get(position).containsKey("groupId")){
			userGroupId = listItems.get(position).get("groupId");
		}else{
			userGroupId = listItems.get(position).get("deptId");
		}
		
		if(userGroupId.equals(id)){
			button.setBackgroundResource(R.drawable.select);
		}
		
		return convertView;
	}

}
