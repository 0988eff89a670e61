/*
 * Shows cover-style options supplied by the caller and returns the index of the one tapped.
 * onCreate fills coverStyleOptions from the serializable "coverStyleOptions" extra, and the
 * adapter is built over that same list, which initData attaches to the list view. A tap returns
 * RESULT_OK with the row position and closes. The back icon closes without setting a result, so
 * the caller gets Android's default RESULT_CANCELED. It reuses the processor-select layout with
 * its own title text.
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
import com.neusoft.sxzm.draft.adapter.StoryRatifyCoverStyleAdapter;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyCoverStyleSelectActivity extends KJFragmentActivity {

	private String TAG = StoryRatifyCoverStyleSelectActivity.class.getName();
	private Activity aty;
	private StoryRatifyCoverStyleAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter; onCreate fills it in place so the adapter sees the options.
	 */
	private List<CodeListsEntire.Option> coverStyleOptions = new ArrayList<CodeListsEntire.Option>();
	private ListView listview_channel;
	private ImageView imageview_gohome;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			coverStyleOptions.clear();
			// Unchecked cast: the caller must put a List of CodeListsEntire.Option under this key.
			coverStyleOptions.addAll((List<CodeListsEntire.Option>) intent.getSerializableExtra("coverStyleOptions"));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setContent() {
		this.setContentView(R.layout.activity_story_ratify_processor_select_activity);
		imageview_gohome = (ImageView) this.findViewById(R.id.imageview_gohome);
		imageview_gohome.setOnClickListener(this);
		listview_channel = (ListView) this.findViewById(R.id.listview_channel);
		TextView details_textview_title = (TextView) this
				.findViewById(R.id.details_textview_title);
		// The shared layout gets a title asking the user to pick a cover style.
		details_textview_title.setText("请选择封面样式");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		mAdapter = new StoryRatifyCoverStyleAdapter(aty, coverStyleOptions);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void initData() {
		super.initData();
		imageview_gohome.setVisibility(View.VISIBLE);
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes the caller's own option list, e.g. tapping the third row
				// returns 2, so that list must be in the same order as the one passed in.
				intent.putExtra("position", position);
				setResult(RESULT_OK,intent);
				finish();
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
		// 返回键
		case R.id.imageview_gohome:
			// No setResult here, so the caller receives RESULT_CANCELED with no data.
			finish();
			super.onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
