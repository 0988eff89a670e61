/*
 * Lets the user type a search query for material selection, optionally scoped to tags, title or
 * keywords, and hands it back to the calling activity as a one-entry HashMap under the "map"
 * extra. Tapping a scope label hides the condition layout, sets one of three flags and opens the
 * keyboard. The soft-keyboard search action then reads those flags to pick the map key and
 * finishes. Cancel and the clear button both reset the flags and show the condition layout again,
 * so a new scope can only be chosen after one of them.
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

public class MaterialSelectSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText editQuery;
	private ImageButton searchClear;
	/**
	 * Holds the submitted or reset query text; it is only written here and is read straight back
	 * when the result is built.
	 */
	private String inputStr = "";
	private LinearLayout searchConditionLayout;
	private TextView tagsText;
	private TextView titleText;
	private TextView keywordsText;
	/**
	 * At most one of the three flags is true at a time, because each onClick branch sets one and
	 * clears the other two; none set means a full-text search.
	 */
	private boolean tagsClick = false;
	private boolean titleClick = false;
	private boolean keywordsClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_select_search);
		initView();
	}

	private void initView() {
		tagsText = (TextView) findViewById(R.id.tagsText);
		titleText = (TextView) findViewById(R.id.titleText);
		keywordsText = (TextView) findViewById(R.id.keywordsText);
		tagsText.setOnClickListener(this);
		titleText.setOnClickListener(this);
		keywordsText.setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.searchClear).setOnClickListener(this);
		searchConditionLayout = (LinearLayout) findViewById(R.id.search_condition_layout);
		editQuery = (EditText) findViewById(R.id.editQuery);
		// This is the hint shown while no scope is chosen, and cancel and clear restore the same
		// string.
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
				// The clear button is visible only while the field has text: typing one character
				// shows it, and deleting that character hides it again.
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
					// The flags are checked in the order title, tags, keywords, so the map always
					// holds exactly one key. For example, tagsClick with "spring" typed yields
					// {"tags": "spring"}, and with no flag set it yields {"fulltext": "spring"}.
					// Empty text is still submitted, with an empty value.
					if (titleClick) {
						mapIntent.put("title", inputStr);
					} else if (tagsClick) {
						mapIntent.put("tags", inputStr);
					} else if (keywordsClick) {
						mapIntent.put("keywords", inputStr);
					} else {
						mapIntent.put("fulltext", inputStr);
					}
					// The cast to HashMap makes putExtra store the map as a Serializable, which
					// the caller reads back under "map".
					i.putExtra("map", (HashMap<String, Object>) mapIntent);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
				// Returning false leaves the editor action unconsumed, even after finish has been
				// called.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tagsText) {
			editQuery.setHint("搜索标签");
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			tagsClick = true;
			titleClick = false;
			keywordsClick = false;
		} else if (id == R.id.titleText) {
			editQuery.setHint(R.string.public_manuscript_tile_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			titleClick = true;
			tagsClick = false;
			keywordsClick = false;
		} else if (id == R.id.keywordsText) {
			editQuery.setHint(R.string.manuscript_keyword_ly_hint);
			searchConditionLayout.setVisibility(View.GONE);
			requestFocus();
			keywordsClick = true;
			tagsClick = false;
			titleClick = false;
		} else if (id == R.id.tv_cancle) {
			if (tagsClick || titleClick || keywordsClick) {
				tagsClick = false;
				titleClick = false;
				keywordsClick = false;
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
			// Unlike cancel, clear never closes the activity and always returns to the
			// scope-picking state.
			editQuery.setText("");
			inputStr = "";
			searchClear.setVisibility(View.GONE);
			searchConditionLayout.setVisibility(View.VISIBLE);
			editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
			tagsClick = false;
			titleClick = false;
			keywordsClick = false;
		}
	}

	/**
	 * Gives the query field focus, then asks the input method service to show the keyboard after a
	 * 300 ms delay on the Timer's own thread. The task cancels its timer, so the timer runs only
	 * once.
	 */
	private void requestFocus() {
		editQuery.setFocusable(true);
		editQuery.setFocusableInTouchMode(true);
		editQuery.requestFocus();
		editQuery.requestFocusFromTouch();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) MaterialSelectSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editQuery, 2);
				inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
				timer.cancel();
			}
		}, 300);
	}


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without calling setResult, so the caller gets the default RESULT_CANCELED
        // with no data, skipping the two-step cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
