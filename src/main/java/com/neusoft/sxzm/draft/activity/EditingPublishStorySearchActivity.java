/*
 * Search condition screen with no list of its own: the user picks id, title, author or creator, or
 * none for keywords, types text, and the keyboard search action returns a one-entry map under
 * "map" with RESULT_OK and closes. onClick leaves at most one of the four flags true, and the
 * editor listener reads them in the order id, title, creator, author. Cancel first clears a chosen
 * field and closes with RESULT_CANCELED only when no field is chosen, while Back closes at once.
 */
package com.neusoft.sxzm.draft.activity;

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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reuses the list search layout but wires only the input field, the clear button, cancel and the
 * four field choices.
 */
public class EditingPublishStorySearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText editQuery;

    private ImageButton searchClear;

    /**
     * Text captured at the search action and reset by cancel and clear.
     */
    private String inputStr = "";

    private LinearLayout searchConditionLayout;

    private TextView idText;
    private TextView titleText;
    private TextView authorText;
    private TextView creatorText;
    /**
     * Field selector flags; onClick sets one true and the rest false, and cancel and clear set all
     * four false.
     */
    private boolean idClick = false;
    private boolean titleClick = false;
    private boolean authorClick = false;
    private boolean creatorClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list_search);
        initView();

    }

    private void initView() {
        idText = (TextView) findViewById(R.id.idText);
        titleText = (TextView) findViewById(R.id.titleText);
        authorText = (TextView) findViewById(R.id.authorText);
        creatorText = (TextView) findViewById(R.id.creatorText);

        idText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        authorText.setOnClickListener(this);
        creatorText.setOnClickListener(this);

        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.searchClear).setOnClickListener(this);

        searchConditionLayout = findViewById(R.id.search_condition_layout);

        editQuery = (EditText) findViewById(R.id.editQuery);

        // Keyword search is the default, so the keyword hint is shown until a field is chosen.
        editQuery.setHint(R.string.manuscript_keyword_ly_hint1);

        searchClear = (ImageButton) findViewById(R.id.searchClear);

        editQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The clear button shows only while the field holds text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

        });


        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. With author chosen and "Li" typed, the result
                // map is {"author": "Li"}; with no field chosen, the text goes under "keywords".
                // The listener returns false in every case.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    inputStr = editQuery.getText().toString();
                    Intent intent = new Intent();
                    Map<String,Object> searchMap = new HashMap<>();
                    if (idClick)
                        searchMap.put("oid",inputStr);
                    else if (titleClick)
                        searchMap.put("title",inputStr);
                    else if (creatorClick)
                        searchMap.put("creator",inputStr);
                    else if (authorClick)
                        searchMap.put("author",inputStr);
                    else
                        searchMap.put("keywords",inputStr);

                    // Cast to HashMap so putExtra takes its Serializable overload and the caller
                    // can read the map back.
                    intent.putExtra("map", (HashMap)searchMap);
                    setResult(RESULT_OK,intent);
                    finish();
                }

                return false;
            }

        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a field chosen, cancel only goes back to keyword search and keeps the screen open;
        // a second cancel closes it with RESULT_CANCELED.
        if (id == R.id.tv_cancle) {
            if (idClick || titleClick || authorClick || creatorClick){
                idClick = false;
                titleClick = false;
                authorClick = false;
                creatorClick = false;
                inputStr = "";
                editQuery.setText("");
                editQuery.setHint(R.string.manuscript_keyword_ly_hint1);
                searchClear.setVisibility(View.GONE);
                searchConditionLayout.setVisibility(View.VISIBLE);
                return;
            }
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.searchClear) {
            // Clear resets the text and goes back to keyword search with the field choices
            // visible.
            inputStr = "";
            editQuery.setText("");
            searchClear.setVisibility(View.GONE);
            searchConditionLayout.setVisibility(View.VISIBLE);
            editQuery.setHint(R.string.manuscript_keyword_ly_hint1);

            idClick = false;
            titleClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.idText) {
            // Each field choice sets its own hint, hides the choice panel, opens the keyboard and
            // makes its flag the only true one.
            editQuery.setHint(R.string.public_manuscript_id_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            idClick = true;

            titleClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.titleText) {
            editQuery.setHint(R.string.public_manuscript_tile_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            titleClick = true;

            idClick = false;
            authorClick = false;
            creatorClick = false;

        } else if (id == R.id.authorText) {

            editQuery.setHint(R.string.public_manuscript_author_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            authorClick = true;

            creatorClick = false;
            titleClick = false;
            idClick = false;

        } else if (id == R.id.creatorText) {
            editQuery.setHint(R.string.public_manuscript_creator_hint);
            searchConditionLayout.setVisibility(View.GONE);
            requestFocus();
            creatorClick = true;

            authorClick = false;
            titleClick = false;
            idClick = false;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes without calling setResult, so the caller gets RESULT_CANCELED even when a
        // field is chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Focuses the field and shows the keyboard once after 300 ms on the Timer's thread; cancelling
     * inside the running task stops further runs but not the current one.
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editQuery, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        }, 300);
    }
}
