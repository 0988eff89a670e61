/*
 * Collects a search term and returns it to the caller as a one-entry map under the "map" extra.
 * The map key depends on which condition view was tapped before searching: crtTrueName,
 * bbTrueName, or keyword when neither was tapped. Two click flags hold that choice, and the
 * searchClear and clean buttons reset them. The bbTrueNameText option is shown only when the
 * "show" extra is true.
 */
package com.neusoft.report.subjectplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.databinding.ActivitySearchNewspaperTitleBinding;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchNewspaperTitleActivity extends SimpleActivity<ActivitySearchNewspaperTitleBinding> implements View.OnClickListener {
    private EditText editQuery;
    private ImageButton searchClear;
    /**
     * Comes from the "show" extra and defaults to false, which hides bbTrueNameText and its
     * divider line.
     */
    private boolean show;
    /**
     * Holds the last searched or cleared text; only the search action puts it into the map.
     */
    private String inputStr = "";
    private TextView crtTrueNameText;
    private TextView bbTrueNameText;
    /**
     * At most one of these two flags is true, because every onClick branch sets both together.
     */
    private boolean crtTrueNameClick = false;
    private boolean bbTrueNameClick = false;
    private LinearLayout searchConditionLayout;

    @Override
    protected int getLayout() {
        return R.layout.activity_search_newspaper_title;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mBinding.clean.setOnClickListener(this);
        show = getIntent().getBooleanExtra("show", false);
        if (show) {
            mBinding.bbTrueNameText.setVisibility(View.VISIBLE);
            mBinding.line.setVisibility(View.VISIBLE);
        } else {
            mBinding.bbTrueNameText.setVisibility(View.GONE);
            mBinding.line.setVisibility(View.GONE);
        }
        crtTrueNameText = findViewById(R.id.crtTrueNameText);
        crtTrueNameText.setOnClickListener(this);
        bbTrueNameText = findViewById(R.id.bbTrueNameText);
        bbTrueNameText.setOnClickListener(this);
        searchConditionLayout = findViewById(R.id.search_condition_layout);
        editQuery = findViewById(R.id.editQuery);
        editQuery.setHint("搜索标题");
        searchClear = findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);

        //设置搜索框变化监听器
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        // Only the search IME action submits. The listener returns false for every action,
        // including search.
        editQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                inputStr = editQuery.getText().toString();

                Intent intent = new Intent();
                Map<String, String> map = new HashMap<>();
                // Example: after tapping crtTrueNameText and typing Li, the map is
                // {crtTrueName=Li}. With no condition tapped, it is {keyword=Li}. The crtTrueName
                // check comes first, but both flags are never set together.
                if (crtTrueNameClick) {
                    map.put("crtTrueName", inputStr);
                } else if (bbTrueNameClick) {
                    map.put("bbTrueName", inputStr);
                } else {
                    map.put("keyword", inputStr);
                }
                // HashMap is Serializable, so the cast lets it travel as an intent extra.
                intent.putExtra("map", (Serializable) map);
                setResult(RESULT_OK, intent);
                finish();
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clean) {
            // With a condition active, the first press only resets to the plain title search and
            // shows the conditions again. A second press cancels the screen.
            if (crtTrueNameClick || bbTrueNameClick) {
                crtTrueNameClick = false;
                bbTrueNameClick = false;
                editQuery.setText("");
                editQuery.setHint("搜索标题");
                searchClear.setVisibility(View.GONE);
                searchConditionLayout.setVisibility(View.VISIBLE);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (id == R.id.searchClear) {
            // This resets the text and both flags and shows the conditions again, but the screen
            // stays open. The hint comes from a string resource, not a literal.
            inputStr = "";
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            searchConditionLayout.setVisibility(View.VISIBLE);
            editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
            crtTrueNameClick = false;
            bbTrueNameClick = false;
        } else if (id == R.id.crtTrueNameText) {
            editQuery.setHint("搜索创建人");
            // The condition list is hidden so only the box remains; the flags below then route the
            // next search to crtTrueName.
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            crtTrueNameClick = true;
            bbTrueNameClick = false;
        } else if (id == R.id.bbTrueNameText) {
            editQuery.setHint("搜索报备人");
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            crtTrueNameClick = false;
            bbTrueNameClick = true;
        }
    }

    /**
     * Makes the box focusable and focused, then opens the soft keyboard after a delay.
     */
    private void requestFocus() {
        //获取焦点
        editQuery.setFocusable(true);
        editQuery.setFocusableInTouchMode(true);
        editQuery.requestFocus();
        editQuery.requestFocusFromTouch();
        // The keyboard request runs 300 ms after the focus calls, on the Timer's own thread.
        Timer timer = new Timer();
        //自动弹出键盘
        TimerTask ttask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editQuery, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // Cancelling after the single run lets the Timer's thread end instead of waiting
                // for more tasks.
                timer.cancel();
            }
        };
        timer.schedule(ttask, 300);
    }
}
