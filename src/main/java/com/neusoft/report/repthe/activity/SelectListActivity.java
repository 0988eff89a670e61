/*
 * Works as a pick-list screen like the key/value one, but over plain strings carried as string
 * array lists. initData reads the options, the preselected strings and the mode, then hands the
 * selected list itself to ListViewAdapter, so the adapter and the activity share one list object.
 * In mode 0 taps toggle strings and OK returns both lists. In mode 1 a tap replaces the selection
 * and returns. Back closes without setting a result.
 */
package com.neusoft.report.repthe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

public class SelectListActivity extends KJFragmentActivity {

    private String TAG = SelectListActivity.class.getName();
    private ListView listView;
    private ArrayList<String> mDatas;
    private ArrayList<String> mSelectString;
    public final static String TITLE_NAME = "title_name";
    public final static String LIST_INFO = "list_info";
    public final static String SELECT_LIST_INFO = "select_list_info";
    public final static String SELECT_TYPE = "select_type";
    private int selectType = 0;/*0-多选  1-单选*/
    public final static int REQPUEST_OK = 1;

    @Override
    protected void setContent() {

        setContentView(R.layout.select_list_window);

        this.listView = (ListView) findViewById(R.id.listView);
        FrameLayout title_layout = (FrameLayout) findViewById(R.id.title_layout);
        TextView titleTextView = (TextView) findViewById(R.id.details_textview_title);
        if (this.getIntent().hasExtra(TITLE_NAME)) {
            titleTextView.setText(this.getIntent().getStringExtra(TITLE_NAME));
        }

        findViewById(R.id.btnBox).setVisibility(View.VISIBLE);
        findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
        // OK builds the same result intent that singleSelect builds: the options and the current
        // selection under the request keys.
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent data = new Intent();
                data.putStringArrayListExtra(LIST_INFO, mDatas);
                data.putStringArrayListExtra(SELECT_LIST_INFO, mSelectString);

                setResult(Activity.RESULT_OK, data);
                finish();

            }
        });

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.imageview_gohome);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectListActivity.this.finish();
            }
        });

        title_layout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        titleTextView.setTextColor(this.getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // A missing LIST_INFO leaves mDatas null, and the list shows no rows.
        if (this.getIntent().hasExtra(LIST_INFO)) {
            mDatas = this.getIntent().getStringArrayListExtra(LIST_INFO);
        }
        // The adapter calls indexOf, remove and add on this list with no null check, so the caller
        // has to pass SELECT_LIST_INFO.
        if (this.getIntent().hasExtra(SELECT_LIST_INFO)) {
            mSelectString = this.getIntent().getStringArrayListExtra(SELECT_LIST_INFO);
        }
        if (this.getIntent().hasExtra(SELECT_TYPE)) {
            selectType = this.getIntent().getIntExtra(SELECT_TYPE, 0);
        }
        if (selectType == 1) {
            findViewById(R.id.btnOK).setVisibility(View.GONE);
        }

        // mSelectString is passed by reference, so the adapter's changes are exactly what the OK
        // button and singleSelect return.
        ListViewAdapter myAdapter = new ListViewAdapter(this.getBaseContext(), mDatas, mSelectString);
        listView.setAdapter(myAdapter);

    }

    /*
    * 单选
    * */
    private void singleSelect() {

        // Only single-mode taps call this. It returns the options together with the one-element
        // selection.
        Intent data = new Intent();
        data.putStringArrayListExtra(LIST_INFO, mDatas);
        data.putStringArrayListExtra(SELECT_LIST_INFO, mSelectString);
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    class ListViewAdapter extends BaseAdapter {

        private List<String> items; // 数据集合
        private LayoutInflater inflater; // 视图容器
        private Context mContext;
        private List<String> mSelectString;

        public ListViewAdapter(Context context, List<String> items, List<String> SelectString) {
            inflater = LayoutInflater.from(context);
            this.mContext = context;
            this.items = items;
            this.mSelectString = SelectString;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row view on each call instead of reusing convertView.
            View mview = inflater.inflate(R.layout.public_item, null);

            final String item = (String) getItem(position);
            final TextView mTextView = (TextView) mview.findViewById(R.id.report_all_text);
            mTextView.setText(item);
            // Selection is by string equality: with options ["A","B"] and selected ["B"], only B
            // is drawn blue.
            if (mSelectString.indexOf(item) >= 0) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
                mTextView.setBackgroundResource(R.drawable.border_blue);
            } else {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));
                mTextView.setBackgroundResource(R.drawable.border_grey);
            }
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectType == 0) {
                        // Uses the row's text, which equals item. remove(Object) drops only the
                        // first equal string, so duplicate options share one selection state.
                        // Tapping A with selected ["B"] gives ["B","A"], and tapping A again gives
                        // ["B"].
                        if (mSelectString.indexOf(mTextView.getText().toString()) >= 0) {
                            mSelectString.remove(mTextView.getText().toString());
                            mTextView.setBackgroundResource(R.drawable.border_grey);
                            mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));
                        } else {
                            mSelectString.add(mTextView.getText().toString());
                            mTextView.setBackgroundResource(R.drawable.border_blue);
                            mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
                        }
                    } else {
                        // Single mode keeps just the tapped string and returns at once.
                        mSelectString.clear();
                        mSelectString.add(mTextView.getText().toString());

                        singleSelect();
                    }
                }
            });
            return mview;
        }
    }
}
