/*
 * Shows a fixed list of clue "use" records handed over by ClueDetailActivity; nothing is fetched.
 * setContent inflates the layout and binds the adapter to showList. initData then copies the
 * Serializable list from the SHOW_LIST extra into showList and sets the title from the SHOW_TITLE
 * resource id. It shows a no-data panel when the list is null or empty. Pull-to-refresh and
 * load-more are turned off because the list never changes here.
 */
package com.neusoft.clues.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.clues.adapter.CluesUseListAdapter;
import com.neusoft.clues.entity.CluesDetail;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;

import java.util.ArrayList;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

import ren.solid.skinloader.base.StyleFactory;

public class ClueUseListActivity extends KJFragmentActivity implements IListLaunch{
	
	public static final String SHOW_LIST = "show_list";
	public static final String SHOW_TITLE = "show_title";
	private KJListView listview;
	private CluesUseListAdapter adapter;
	private RelativeLayout loadFail;
	private RelativeLayout loadNodata;
	private FrameLayout titleLayout;
	private TextView titleText;
	private ImageButton searchClear;
	private EditText editQuery;
	private TextView textSearch;
	private RelativeLayout imageviewGohome;
	private TextView fail_textView;
	private TextView text_search;
	//显示列表
	private ArrayList<CluesDetail> showList = new ArrayList<CluesDetail>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// The list and panels are touched only when SHOW_LIST is present. The cast is unchecked,
		// so the extra must hold CluesDetail items.
		if (this.getIntent().hasExtra(SHOW_LIST)) {
			@SuppressWarnings("unchecked")
			ArrayList<CluesDetail> showList1 = (ArrayList<CluesDetail>) this.getIntent()
					.getSerializableExtra(SHOW_LIST);
			loadFail.setVisibility(View.GONE);
			showList.clear();
			// A null or empty list shows the no-data panel instead of rows.
			if (showList1 != null && showList1.size() > 0) {
				loadNodata.setVisibility(View.GONE);
				showList.addAll(showList1);
				adapter.notifyDataSetChanged();
				listview.stopPullRefresh();
				listview.stopLoadMore();
			} else {
				loadNodata.setVisibility(View.VISIBLE);
			}
		}

		// The title is taken as a string resource id and is read only when the extra exists.
		if(this.getIntent().hasExtra(SHOW_TITLE))
			titleText.setText(this.getIntent().getIntExtra(SHOW_TITLE, 0));

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Both pull gestures are disabled because the list is fixed.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.clue_use_list_layout);
		loadFail = (RelativeLayout) findViewById(R.id.load_fail);
		loadNodata = (RelativeLayout) findViewById(R.id.load_nodata);
		listview = (KJListView) findViewById(R.id.listview_myrepthe);
		imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		fail_textView = (TextView) findViewById(R.id.fail_textView);
		fail_textView.setOnClickListener(this);
		text_search = (TextView) findViewById(R.id.text_search);
		titleLayout = (FrameLayout) findViewById(R.id.title_layout);
		titleText = (TextView) this.findViewById(R.id.details_textview_title);
		// 获取主页默认背景色
		titleLayout.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());

		// 获取主页默认字体色
		titleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
		text_search.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

		// initData notifies this adapter, so setContent has to run before it.
		adapter = new CluesUseListAdapter(this, this.showList);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The home row closes the screen, and the base class still receives the click afterwards.
		if (R.id.imageview_gohome == id) {
			// 返回键监听
			finish();
		}
		super.onClick(v);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void launchData(Object model, Object action, Object extra) {
	}

	@Override
	public void launchDataError(ErrorInfo info) {
	}

}
