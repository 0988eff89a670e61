/*
 * Collects a search query for the material story list and returns it to the caller as a HashMap
 * under the "map" extra, keyed by the scope the user picked. The scopes are organization (scText),
 * title, keywords, tags, and a fifth label that searches by ID, by author, or both, depending on
 * two boolean extras read in onCreate. Picking a label hides the condition layout, sets its flag
 * and shows the keyboard. The soft-keyboard search action then turns the flags into map entries
 * and finishes. Cancel and clear reset every flag and restore the condition layout.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MaterialStorySearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText editQuery;
	private ImageButton searchClear;
	private String inputStr = "";
	private LinearLayout searchConditionLayout;
	private TextView scText;
	private TextView titleText;
	private TextView keywordText;
	private TextView tagText;
	private boolean scClick = false;
	private boolean titleClick = false;
	private boolean keywordClick = false;
	private boolean tagClick = false;
	/**
	 * Covers the fifth label whether it searches by ID or by author; what it means at submit time
	 * depends on showID and showAuthor.
	 */
	private boolean IDClick = false;
	private TextView IDAuthorText;
	/**
	 * Both flags are read once in onCreate and consulted again at click and submit time, so
	 * together they decide the label text, the hint and which map keys are written.
	 */
	private boolean showID;
	private boolean showAuthor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_list_search);
		// Expects the launching intent to carry extras; each flag defaults to false when its key
		// is absent.
		showID = (getIntent().getExtras().getBoolean("showID", false));
		showAuthor = (getIntent().getExtras().getBoolean("showAuthor", false));
		initView();
	}

	private void initView() {
		scText = (TextView) findViewById(R.id.scText);
		titleText = (TextView) findViewById(R.id.titleText);
		keywordText = (TextView) findViewById(R.id.keywordText);
		tagText = (TextView) findViewById(R.id.tagText);
		IDAuthorText = (TextView) findViewById(R.id.IDAuthorText);
		// showID takes precedence for the label: with both extras true the label reads "ID", and
		// with neither set it stays invisible.
		if (showID) {
			IDAuthorText.setText("ID");
			IDAuthorText.setVisibility(View.VISIBLE);
		} else {
			IDAuthorText.setVisibility(View.INVISIBLE);
			if (showAuthor) {
				IDAuthorText.setText("作者");
				IDAuthorText.setVisibility(View.VISIBLE);
			}
		}
		scText.setOnClickListener(this);
		titleText.setOnClickListener(this);
		keywordText.setOnClickListener(this);
		tagText.setOnClickListener(this);
		IDAuthorText.setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.searchClear).setOnClickListener(this);
		searchConditionLayout = (LinearLayout) findViewById(R.id.search_condition_layout);
		editQuery = (EditText) findViewById(R.id.editQuery);
		editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
		searchClear = (ImageButton) findViewById(R.id.searchClear);
		editQuery.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editQuery.getText().length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.GONE);
				}
			}
		});
		editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					inputStr = editQuery.getText().toString();
					Intent i = new Intent();
					Map<String, Object> mapIntent = new HashMap<String, Object>();
					// Checked in the order title, organization, keywords, tags, ID/author, falling
					// back to full text. For example, keywordClick with "flood" typed gives
					// {"keywords": "flood"}, and scClick with the same text gives {"organization":
					// "flood"}.
					if (titleClick) {
						mapIntent.put("title", inputStr);
					} else if (scClick) {
						mapIntent.put("organization", inputStr);
					} else if (keywordClick) {
						mapIntent.put("keywords", inputStr);
					} else if (tagClick) {
						mapIntent.put("tags", inputStr);
					} else if (IDClick) {
						if (showID)
							mapIntent.put("originalId", inputStr);
						if (showAuthor)
							mapIntent.put("authorList", inputStr);
					} else {
						mapIntent.put("fulltext", inputStr);
					}
					// The HashMap cast stores the map as a Serializable extra, which the caller
					// reads under "map".
					i.putExtra("map", (HashMap<String, Object>) mapIntent);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This branch and the next three leave IDClick unchanged. Because any pick hides the
		// condition layout, the next pick normally comes only after cancel or clear has reset
		// every flag.
		if (id == R.id.scText) {
			editQuery.setHint(R.string.manuscript_sc_ly_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			scClick = true;
			titleClick = false;
			keywordClick = false;
			tagClick = false;
		} else if (id == R.id.titleText) {
			editQuery.setHint(R.string.manuscript_title_ly_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			titleClick = true;
			scClick = false;
			keywordClick = false;
			tagClick = false;
		} else if (id == R.id.keywordText) {
			editQuery.setHint(R.string.manuscript_keyword_ly_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			keywordClick = true;
			titleClick = false;
			scClick = false;
			tagClick = false;
		} else if (id == R.id.tagText) {
			editQuery.setHint(R.string.manuscript_tag_ly_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			tagClick = true;
			keywordClick = false;
			titleClick = false;
			scClick = false;
		} else if (id == R.id.IDAuthorText) {
			// With both extras true, the author hint is set last and is the one shown, while the
			// label still reads "ID".
			if (showID)
				editQuery.setHint("搜索ID");
			if (showAuthor)
				editQuery.setHint("搜索作者");
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			IDClick = true;
			tagClick = false;
			keywordClick = false;
			titleClick = false;
			scClick = false;
		} else if (id == R.id.tv_cancle) {
			// Two-step cancel: the first tap with a scope chosen resets everything to the picking
			// state, and a tap with no scope chosen closes with RESULT_CANCELED.
			if (scClick || titleClick || keywordClick || tagClick || IDClick) {
				scClick = false;
				titleClick = false;
				keywordClick = false;
				tagClick = false;
				IDClick = false;
				editQuery.setText("");
				inputStr = "";
				editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
				searchClear.setVisibility(View.GONE);
				searchConditionLayout.setVisibility(View.VISIBLE);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (id == R.id.searchClear) {
			// Clear always stays in the activity and returns to the picking state, including
			// dropping IDClick.
			editQuery.setText("");
			inputStr = "";
			searchClear.setVisibility(View.GONE);
			searchConditionLayout.setVisibility(View.VISIBLE);
			editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
			scClick = false;
			titleClick = false;
			keywordClick = false;
			tagClick = false;
			IDClick = false;
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller receives the default RESULT_CANCELED and
        // no "map" extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	return true;        	
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Focuses the query field, then shows the keyboard after 300 ms on the Timer thread. The timer
	 * is cancelled at the start of the task, so no further runs are scheduled even if the keyboard
	 * calls throw.
	 */
	private void requestFocus() {
		editQuery.setFocusable(true);
		editQuery.setFocusableInTouchMode(true);
		editQuery.requestFocus();
		editQuery.requestFocusFromTouch();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) MaterialStorySearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editQuery, 2);
				inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 300);
	}
}
