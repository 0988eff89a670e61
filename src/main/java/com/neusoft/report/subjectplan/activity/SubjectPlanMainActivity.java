/*
 * Hosts the subject plan list screen: a pager of list fragments under a left/right switch, a
 * status dropdown and a keyword search box. setContent binds the views, and onCreate then builds
 * the status popup, the pager and the search listeners, all of which read those view fields.
 * Filters leave the activity as Handler messages whose obj is a Bundle holding themeType and
 * keyWord. A status pick sends what 1 to mHandlerA or mHandlerB depending on
 * currentSelectFragment, and a search sends what 2, always to mHandlerB. Both handlers are
 * supplied from outside through setHandlerA and setHandlerB, and the time from onCreate to
 * onDestroy is saved as a usage record.
 */
package com.neusoft.report.subjectplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.Utils;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.subjectplan.adapter.BaseViewPagerAdapter;
import com.neusoft.report.subjectplan.entity.StatusEntity;
import com.neusoft.report.subjectplan.fragments.SubjectPlanMainAllFragment;
import com.neusoft.report.subjectplan.view.titlebar01.ActionItem;
import com.neusoft.report.subjectplan.view.titlebar01.TitlePopup;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

public class SubjectPlanMainActivity extends KJFragmentActivity implements IListLaunch {
	/**
	 * Request code used when the More button starts SubjectPlanScreenActivity on behalf of the
	 * first fragment.
	 */
	public final static int SUBJECT_PLAN_SCREEN = 1;
	/******    视图   ******/
	private RelativeLayout btnMore;//更多按钮
	private RelativeLayout imageviewAdd;
	private RelativeLayout imageviewGohome;

	/**
	 * bgswitch的左
	 */
	private TextView textBgswitchLeft;
	/**
	 * bgswitch的右
	 */
	private TextView textBgswitchRight;
	/**
	 * textBgswitch的右侧下拉
	 */
	private TextView textBgswitchStatusName;

	private ImageView imageviewStatus;

	private FrameLayout frameLayoutStatus;

	private ViewPager subjectViewPager;

	private TextView textSearch;

	private EditText editQuery;

	private ImageButton searchClear;

	private FrameLayout mTitleLayout;
	private TextView mTitleText;
	/******    控件   ******/
	/**
	 * 下拉框的控件
	 */
	private TitlePopup titlePopup;
	private BaseViewPagerAdapter mBasePageAdapter;
	//主题状态列表
	private List<StatusEntity> statusEntityList = new ArrayList<StatusEntity>();

	private int[] titleSizeArr;
	/**
	 * Index of the selected page, 0 for left and 1 for right. Switch clicks and onPageSelected
	 * both update it, and the status popup reads it to pick which handler gets the message.
	 */
	private int currentSelectFragment = 0;

	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

	/**
	 * Trimmed search text sent with every filter message; it is reset to "" on go-home and back.
	 */
	private String keyWord = "";

	/**
	 * Status ID sent with every filter message; "" matches the 全部 entry built in initTitlePopup.
	 */
	private String themeType = "";

	/**
	 * Receives status filter messages while page 0 is selected, so it must be set through
	 * setHandlerA before a status is picked on that page.
	 */
	public Handler mHandlerA;

	/**
	 * Receives every search message and the status filter messages for page 1, so it must be set
	 * through setHandlerB before either is sent.
	 */
	public Handler mHandlerB;


	//起止时间
	private long recordStartTime = -1;
	/**
	 * Both timestamps stay -1 until onCreate and onDestroy stamp them with
	 * System.currentTimeMillis.
	 */
	private long recordEndTime = -1;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordStartTime = System.currentTimeMillis();
		initTitlePopup();
		initViewPager();
		initSearchControl();
	}

	@Override protected void setContent() {
		setContentView(R.layout.subject_plan_main_activity);
		findViewById(R.id.btnBox).setVisibility(View.VISIBLE);
		imageviewAdd = (RelativeLayout) findViewById(R.id.butAdd);
		// The add button is made visible only when the ZT_CJ authority check passes; otherwise it
		// keeps its layout visibility.
		if(CCPApplication.getInstance().getAuthorityDao().getFunctionByAuthority(Constant.AUTHORITY_FUCTION.ZT_CJ)){
			imageviewAdd.setVisibility(View.VISIBLE);
		}
		imageviewAdd.setOnClickListener(this);
		btnMore = (RelativeLayout) findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setOnClickListener(this);
		imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		textBgswitchLeft = (TextView) findViewById(R.id.text_bgswitch_left);
		textBgswitchRight = (TextView) findViewById(R.id.text_bgswitch_right);
		textBgswitchStatusName = (TextView) findViewById(R.id.text_bgswitch_status_name);
		imageviewStatus = (ImageView) findViewById(R.id.imageview_status);
		frameLayoutStatus = (FrameLayout) findViewById(R.id.frameLayout_status);
		subjectViewPager = (ViewPager) findViewById(R.id.subject_view_pager);
		textSearch = (TextView) findViewById(R.id.textSearch);
		editQuery = (EditText) findViewById(R.id.editQuery);
		searchClear = (ImageButton) findViewById(R.id.searchClear);
		textSearch.setOnClickListener(this);
		searchClear.setOnClickListener(this);
		frameLayoutStatus.setOnClickListener(this);
		mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.details_textview_title);
		mTitleText.setText(R.string.report_intent_label_theme_plan);
		// Title background and text colour come from the current StyleFactory skin item, not from
		// fixed resources.
		mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
		mTitleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

	}

	/**
	 * Only delegates to super, so the base class still handles results, including the one for
	 * SUBJECT_PLAN_SCREEN started from a fragment.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Builds four status entries in a fixed order and adds one popup action per entry in that same
	 * order, so a popup position is also an index into statusEntityList.
	 */
	private void initTitlePopup() {
		//构造主题状态数据
		StatusEntity statusEntityAll = new StatusEntity();
		// The empty ID marks the 全部 entry, meaning no status filter.
		statusEntityAll.setStatusID("");
		statusEntityAll.setStatusName("全部");
		statusEntityAll.setStatusAbbreviation("全");
		statusEntityList.add(statusEntityAll);

		StatusEntity statusEntityNormal = new StatusEntity();
		statusEntityNormal.setStatusID("1");
		statusEntityNormal.setStatusName("常规");
		statusEntityNormal.setStatusAbbreviation("常");
		statusEntityList.add(statusEntityNormal);

		StatusEntity statusEntityImportant = new StatusEntity();
		statusEntityImportant.setStatusID("2");
		statusEntityImportant.setStatusName("重大");
		statusEntityImportant.setStatusAbbreviation("重");
		statusEntityList.add(statusEntityImportant);

		StatusEntity statusEntitySudden = new StatusEntity();
		statusEntitySudden.setStatusID("3");
		statusEntitySudden.setStatusName("突发");
		statusEntitySudden.setStatusAbbreviation("突");
		statusEntityList.add(statusEntitySudden);

		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(this);
		// Clearing first ensures the popup holds exactly the entries added below.
		titlePopup.cleanAction();
		for (int i = 0; i < statusEntityList.size(); i++) {
			StatusEntity statusEntity = statusEntityList.get(i);
			titlePopup.addAction(new ActionItem(this, statusEntity.getStatusName()));
		}
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override public void onItemClick(ActionItem item, int position) {
				// For example, position 2 selects ID "2": the arrow icon is hidden, 重 is shown in
				// its place and themeType becomes "2".
				StatusEntity statusEntity = statusEntityList.get(position);
				imageviewStatus.setVisibility(View.INVISIBLE);
				textBgswitchStatusName.setVisibility(View.VISIBLE);
				textBgswitchStatusName.setText(statusEntity.getStatusAbbreviation());
				themeType = statusEntity.getStatusID();
				// The keyword is re-read so a status pick also applies whatever is currently
				// typed, even if search was never pressed.
				keyWord = editQuery.getText().toString().trim();
				Bundle bundle = new Bundle();
				bundle.putString("themeType", themeType);
				bundle.putString("keyWord", keyWord);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bundle;
				// Any other value of currentSelectFragment sends nothing.
				if (currentSelectFragment == 0) {
					mHandlerA.sendMessage(msg);
				} else if (currentSelectFragment == 1) {
					mHandlerB.sendMessage(msg);
				}
			}
		});
	}

	private void initViewPager() {
		// Clearing first keeps repeated calls from stacking fragments; only the single
		// all-subjects fragment is added, so the pager has one page.
		mFragments.clear();
		SubjectPlanMainAllFragment allFragment = new SubjectPlanMainAllFragment();
		mFragments.add(allFragment);
		mBasePageAdapter = new BaseViewPagerAdapter(this, mFragments);
		// ViewPager treats an offscreen limit below 1 as 1.
		subjectViewPager.setOffscreenPageLimit(0);
		subjectViewPager.setAdapter(mBasePageAdapter);
		subjectViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initSearchControl() {

		editQuery.addTextChangedListener(new TextWatcher() {

			@Override public void afterTextChanged(Editable editable) {
				// The clear button is shown only while the box holds text.
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}

			}

			@Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}
		});

		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					searchKeyWord();
				}
				// Returning false lets the editor also run its default handling for the action.
				return false;
			}
		});
	}

	/**
	 * Dispatches clicks from views registered with this activity as listener, choosing the branch
	 * by view id.
	 */
	@Override public void widgetClick(View view) {
		super.widgetClick(view);
		int id = view.getId();
		if (id == R.id.imageview_gohome) {
			// The filters are reset before finishing.
			keyWord = "";
			themeType = "";
			hideSoftInput();
			finish();
		} else if (id == R.id.butAdd) {
			Intent intent = new Intent(aty, SubjectPlanAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag","10");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.text_bgswitch_left) {
			// The guard skips redrawing the switch and re-scrolling when that page is already
			// selected.
			if (currentSelectFragment != 0) {
				currentSelectFragment = 0;
				changeNavigate(0);
				subjectViewPager.setCurrentItem(currentSelectFragment, true);
			}
		} else if (id == R.id.text_bgswitch_right) {
			if (currentSelectFragment != 1) {
				currentSelectFragment = 1;
				changeNavigate(1);
				subjectViewPager.setCurrentItem(currentSelectFragment, true);
			}
		} else if (id == R.id.frameLayout_status) {
			if (titlePopup != null) {
				titlePopup.show(view);
			}
		} else if (id == R.id.searchClear) {
			// Clearing and then searching sends an empty keyword with the current themeType, so
			// only the text filter is dropped.
			editQuery.setText("");
			searchClear.setVisibility(View.GONE);
			keyWord = "";
			searchKeyWord();
		} else if (id == R.id.textSearch) {
			searchKeyWord();
		} else if (id == R.id.btnMore) {
			Intent activityIntent = new Intent(this, SubjectPlanScreenActivity.class);
			startActivityFromFragment(mFragments.get(0), activityIntent, SUBJECT_PLAN_SCREEN);
		} else if (id == R.id.load_fail) {
			// Forwards the retry click to the fragment at the current pager index; the cast
			// requires every page to be a SubjectPlanMainAllFragment.
			SubjectPlanMainAllFragment fragment = (SubjectPlanMainAllFragment) mFragments.get(subjectViewPager.getCurrentItem());
			fragment.widgetClick(view);
		}
	}

	/**
	 * Reads the trimmed box text (for example "  plan " becomes "plan"), packs it with themeType
	 * into a what 2 message for mHandlerB, then hides the keyboard.
	 */
	private void searchKeyWord() {

		keyWord = editQuery.getText().toString().trim();

		Bundle bundle = new Bundle();
		bundle.putString("themeType", themeType);
		bundle.putString("keyWord", keyWord);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = bundle;
		mHandlerB.sendMessage(msg);
		hideSoftInput();
	}

	private void hideSoftInput() {
		// peekDecorView returns null while no decor view exists, and in that case there is nothing
		// to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A flag of 0 highlights the left segment and greys the right segment and the status dropdown;
	 * 1 does the reverse; any other value changes nothing.
	 */
	private void changeNavigate(int navigateFlag) {
		if (navigateFlag == 0) {
			textBgswitchLeft.setTextColor(getResources().getColor(R.color.white));
			textBgswitchLeft.setBackgroundResource(R.drawable.bgswitch_left_on);
			textBgswitchRight.setTextColor(getResources().getColor(R.color.blue));
			textBgswitchRight.setBackgroundResource(R.drawable.bgswitch_right_middle_off);
			frameLayoutStatus.setBackgroundResource(R.drawable.bgswitch_right_arrow_off);
			imageviewStatus.setImageResource(R.drawable.switch_right_arrow_off);
			textBgswitchStatusName.setTextColor(getResources().getColor(R.color.blue));
		} else if (navigateFlag == 1) {
			textBgswitchLeft.setTextColor(getResources().getColor(R.color.blue));
			textBgswitchLeft.setBackgroundResource(R.drawable.bgswitch_left_off);
			textBgswitchRight.setTextColor(getResources().getColor(R.color.white));
			textBgswitchRight.setBackgroundResource(R.drawable.bgswitch_right_middle_on);
			frameLayoutStatus.setBackgroundResource(R.drawable.bgswitch_right_arrow_on);
			textBgswitchStatusName.setTextColor(getResources().getColor(R.color.white));
			imageviewStatus.setImageResource(R.drawable.switch_right_arrow_on);
		}
	}

	@Override protected void changeFragment(BaseFragment targetFragment) {

	}

	public void setHandlerA(Handler handlerA) {
		this.mHandlerA = handlerA;
	}

	public void setHandlerB(Handler handlerB) {
		this.mHandlerB = handlerB;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Keeps the switch look and currentSelectFragment in step when the page changes by swipe
		 * or by setCurrentItem.
		 */
		@Override public void onPageSelected(int i) {
			// 改变Tab状态
			switch (i) {
				case 0:
					changeNavigate(0);
					break;
				case 1:
					changeNavigate(1);
					break;
				default:
					break;
			}

			currentSelectFragment = i;
		}

		@Override public void onPageScrollStateChanged(int i) {

		}

		@Override public void onPageScrolled(int i, float v, int i2) {

		}

	}

	@Override protected void initWidget() {
		super.initWidget();
	}

	@Override protected void initData() {
		super.initData();
		// These listeners handle clicks on the two switch texts with the same logic as the
		// matching widgetClick branches.
		textBgswitchLeft.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (currentSelectFragment != 0) {
					currentSelectFragment = 0;
					changeNavigate(0);
					subjectViewPager.setCurrentItem(currentSelectFragment, true);
				}
			}
		});
		textBgswitchRight.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (currentSelectFragment != 1) {
					currentSelectFragment = 1;
					changeNavigate(1);
					subjectViewPager.setCurrentItem(currentSelectFragment, true);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		keyWord = "";
		themeType = "";
		super.onBackPressed();
	}

	@Override public void launchData(Object o1, Object o2, Object o3) {

	}

	@Override public void launchDataError(ErrorInfo errorInfo) {

	}

	@Override
	protected void onDestroy() {
		// Saves the usage record with the fixed code "40000" and the start and end timestamps.
		super.onDestroy();
		recordEndTime = System.currentTimeMillis();
		Utils.saveRecordData(this, "40000", recordStartTime, recordEndTime);
	}
}
