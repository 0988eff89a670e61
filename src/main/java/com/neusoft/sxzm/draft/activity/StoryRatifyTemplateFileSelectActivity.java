/*
 * Shows the template file names passed in the intent and returns the tapped row's index as the
 * "position" extra. It reuses the processor-selection layout and sets its own title text. The back
 * button closes without setting a result.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.adapter.StoryRatifyTemplateFileAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件审核：模板文件选择界面
 */
public class StoryRatifyTemplateFileSelectActivity extends KJFragmentActivity {

	/**
	 * Kept for logging use; nothing in this class reads it.
	 */
	private String TAG = StoryRatifyTemplateFileSelectActivity.class.getName();
	private Activity aty;
	/* 返回 */
	private ImageView imageview_gohome;

	// 列表View
	private ListView listview_channel;
	//数据列表
	private List<String> templeteFileslist = new ArrayList<String>();
	// 数据列表的Adapter
	private StoryRatifyTemplateFileAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取传递进来的数据
		Intent mIntent =  getIntent();
		if(mIntent!=null){
			templeteFileslist.clear();
			// The "templeteFileslist" extra must be present, since addAll of null throws. The
			// adapter wraps this same list and is notified to redraw.
			templeteFileslist.addAll((List<String>)mIntent.getSerializableExtra("templeteFileslist"));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setContent() {
		// 加载布局
		setContentView(R.layout.activity_story_ratify_processor_select_activity);

		// 返回按钮
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		// Only the back button is wired to this listener. The ok_btn in the shared layout gets no
		// handler in this screen.
		imageview_gohome.setOnClickListener(this);
		listview_channel = (ListView) findViewById(R.id.listview_channel);
		((TextView)findViewById(R.id.details_textview_title)).setText("请选择模板文件");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;	
		mAdapter = new StoryRatifyTemplateFileAdapter(this, templeteFileslist);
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
				Intent intent = new Intent();
				// Only the row index is returned, so the caller must map it back into its own copy
				// of the file list.
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				StoryRatifyTemplateFileSelectActivity.this.finish();
				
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

			// No result is set here, so the caller gets RESULT_CANCELED.
			finish();
			StoryRatifyTemplateFileSelectActivity.super.onBackPressed();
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


}
