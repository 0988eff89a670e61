/*
 * Lets the user type a custom skill label, searches existing labels as the text changes, and
 * returns the chosen name to the calling screen. Each keystroke or search-key press runs
 * searTopic, which fetches a URL token and then asks the label model for matching labels. A result
 * is shown only if its query still matches the current trimmed text. Tapping the underlined add
 * text returns the typed text, and tapping a list row returns that row's label name; both use
 * setResult(RESULT_OK) under LabelConstant.CUSTOM_SKILL_LABEL_NAME and then finish.
 */
package com.neusoft.snap.label;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;

import java.util.List;

/**
 * 自定义标签页
 */
public class CustomSkillLabelActivity extends NmafFragmentActivity {


    private SnapTitleBar mTitleBar;

    private EditText mSearchEditText;

    private TextView mAddLabelText;

    private ListView mListView;

    private SearchLabelAdapter mAdapter;

    /**
     * Created lazily in initData; searTopic relies on it being set before any search runs.
     */
    private LabelModel mLabelModel;

    /**
     * Holds the last search result that was accepted; row clicks index into it by position, so it
     * stays null until a search succeeds.
     */
    private List<SkillLabelVO> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_skill_label);
        initView();
        initListener();
        // initData runs after the listeners are attached, but searches are only started by user
        // input, which comes after onCreate returns, so the model already exists by then.
        initData();
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mSearchEditText = (EditText) findViewById(R.id.custom_skill_label_edit);
        // Focuses the search box and asks for the keyboard to stay visible, so the user can type
        // as soon as the page opens.
        showSoftInputFromWindow(mSearchEditText);
        mAddLabelText = (TextView) findViewById(R.id.custom_skill_label_add_tv);
        // Draws the add-label text underlined, so it looks like a link.
        mAddLabelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAddLabelText.getPaint().setAntiAlias(true);
        mListView = (ListView) findViewById(R.id.custom_skill_label_listview);
        mAdapter = new SearchLabelAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    /**
     * @param editText 编辑框控件
     * @Description 进入页面自动showSoftInputFromWindow
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard whenever this window gets focus, not
        // just the first time.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // The search key starts the same search as typing, using the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searTopic(mSearchEditText.getText().toString().trim());
                    handled = false;
                }
                return handled;

            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every text change, so several requests can be in flight at once;
                // onSearchSuccess drops replies that no longer match.
                searTopic(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAddLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the untrimmed text, so input made only of spaces passes here and
                // the returned name, after trimming, is empty.
                if (TextUtils.isEmpty(mSearchEditText.getText())) {
                    SnapToast.showToast(getActivity(), R.string.label_skill_please_input_custom_tag);
                } else {
                    // 点击回传标签
                    Intent intent = new Intent();
                    intent.putExtra(LabelConstant.CUSTOM_SKILL_LABEL_NAME, mSearchEditText
                            .getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList, which is set to the same list that is passed to
                // the adapter.
                SkillLabelVO vo = mDataList.get(position);
                if (vo != null) {
                    Intent intent = new Intent();
                    intent.putExtra(LabelConstant.CUSTOM_SKILL_LABEL_NAME, vo.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        if (mLabelModel == null) {
            // LabeModelImpl is the only LabelModel implementation created here.
            mLabelModel = new LabeModelImpl();
        }

    }

    /**
     * Returns an empty string if the view isn't bound yet, so the staleness check in
     * onSearchSuccess has a value to compare against.
     */
    private String getSearchStr() {
        if (mSearchEditText != null) {
            return mSearchEditText.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * 搜索标签方法Service
     */
    private void searTopic(final String searchStr) {
        // Every search first gets a URL token and only then calls the server, so each keystroke
        // makes two async steps.
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String urlToken) {
                mLabelModel.searchTopic(urlToken, searchStr, new LabelModel.SearchLabelCallBack() {
                    @Override
                    public void onSearchSuccess(List<SkillLabelVO> dataList, String queryStr) {
                        // 防止后面的请求 先返回 先的请求 后返回
                        if (!TextUtils.equals(getSearchStr(), queryStr)) {
                            // For example, typing "ja" and then "jav" sends two queries; if the
                            // "ja" reply comes back last, the box holds "jav", the strings differ,
                            // and that reply is ignored.
                            return;
                        }
                        // A null list leaves both the list and the adapter as they are.
                        if (dataList != null) {
                            mDataList = dataList;
                            mAdapter.updateData(dataList, queryStr);
                        }
                    }

                    // Search failures are ignored, so the list keeps its last accepted results.
                    @Override
                    public void onSearchFailed(String msg) {
                    }
                });
            }

            // Token failures are ignored as well, so the search simply doesn't happen.
            @Override
            public void onGetTokenFailed(String msg) {
            }

            @Override
            public void onStart() {
            }

        });
    }

}
