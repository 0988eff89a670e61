/*
 * Shows the process entries passed in the intent, keeps at most one marked as selected, and
 * returns the chosen index to the caller as the "position" extra. A row tap reported by the
 * adapter callback selects and returns at once. The OK button returns whatever clickPosition holds
 * and finishes without a result if nothing was chosen. clearCheck is run before each selection so
 * only one entry is marked.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.adapter.StoryRatifyProcessorAdapter;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件审核：流程选择界面
 */
public class StoryRatifyProcessorSelectActivity extends KJFragmentActivity {

	private Activity aty;
	/* 返回 */
	private ImageView imageview_gohome;

	// 频道列表View
	private ListView listview_channel;
	//数据列表
	private List<ProcessorEntity> processList = new ArrayList<ProcessorEntity>();
	// 数据列表的Adapter
	private StoryRatifyProcessorAdapter mAdapter;
	/**
	 * Index of the selected entry in processList; -1 means none chosen.
	 */
	private int clickPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取传递进来的数据和位置
		Intent mIntent =  getIntent();
		if(mIntent!=null){
			processList.clear();
			// The "processList" extra must be present, since addAll of null throws. mAdapter was
			// built over this same list, so notifying it shows the new entries.
			processList.addAll((List<ProcessorEntity>)mIntent.getSerializableExtra("processList"));
			// A preselected index must lie within the list or get throws. A missing value defaults
			// to 0.
			if(mIntent.hasExtra("clickPosition")){
				//获取点击的位置
				clickPosition = mIntent.getIntExtra("clickPosition", 0);
				clearCheck();
				//通过点击的位置将select设置为true
				processList.get(clickPosition).setSelect(true);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setContent() {
		// 加载布局
		setContentView(R.layout.activity_story_ratify_processor_select_activity);

		// 返回按钮
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		imageview_gohome.setOnClickListener(this);
		listview_channel = (ListView) findViewById(R.id.listview_channel);
		// OK button shares the click path with the back button through widgetClick.
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;	
		mAdapter = new StoryRatifyProcessorAdapter(this, processList,new AdapterCallback());
	}

	/**
	 * 增加点击回掉函数
	 */
	public class AdapterCallback implements StoryRatifyProcessorAdapter.StoryRatifyProcessorAdapterCallback{

		@Override
		public void onItemClick(int position) {
			// Unmarks every entry before marking the tapped one, so exactly one is selected.
			clearCheck();
			processList.get(position).setSelect(true);
			mAdapter.notifyDataSetChanged();
			clickPosition = position;
			if(clickPosition!=-1){
				Intent intent = new Intent();
				intent.putExtra("position", clickPosition);
				setResult(Activity.RESULT_OK, intent);
			}
			StoryRatifyProcessorSelectActivity.this.finish();
		
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// 可见设置
		imageview_gohome.setVisibility(View.VISIBLE);
		// 监听adapter
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		this.widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 退出按钮
		case R.id.imageview_gohome:

			finish();

			// No result is set on this path, so the caller receives RESULT_CANCELED, the Activity
			// default.
			StoryRatifyProcessorSelectActivity.super.onBackPressed();
			break;
			case R.id.ok_btn:

			// With nothing chosen the screen closes without setting a result, so the caller sees
			// RESULT_CANCELED.
			if(clickPosition!=-1){
				Intent intent = new Intent();
				intent.putExtra("position", clickPosition);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
	//清空所有选择
	private void clearCheck(){
		// Resets the select flag on every entry; used before each new selection.
		for(ProcessorEntity entity :processList){
			entity.setSelect(false);
		}
	}
}
