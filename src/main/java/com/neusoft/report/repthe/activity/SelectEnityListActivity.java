/*
 * Lets the user pick KeyValueEntiy entries from a list passed in by intent and returns the choice.
 * setContent builds the title bar and buttons. initData then reads the full list, the preselected
 * list and the mode from the extras and binds ListViewAdapter. Row taps change the shared mSelect
 * list: in mode 0 they toggle an entry and OK returns, and in mode 1 a tap replaces the selection
 * and returns at once. The result carries both lists under the same keys the caller used to send
 * them.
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
import com.neusoft.report.repthe.entity.KeyValueEntiy;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

public class SelectEnityListActivity extends KJFragmentActivity {

    private String TAG = SelectEnityListActivity.class.getName();
    private ListView listView;
    private ArrayList<KeyValueEntiy> mDatas;
    private ArrayList<KeyValueEntiy> mSelect;
    /**
     * Extra keys shared by the request intent and the result intent.
     */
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
        // Without this extra the title keeps the text from the layout.
        if (this.getIntent().hasExtra(TITLE_NAME)) {
            titleTextView.setText(this.getIntent().getStringExtra(TITLE_NAME));
        }

        findViewById(R.id.btnBox).setVisibility(View.VISIBLE);
        findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
        // OK returns the whole current selection through singleSelect.
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleSelect();
                SelectEnityListActivity.this.finish();
            }
        });

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.imageview_gohome);
        // Back closes without setResult, so the caller gets RESULT_CANCELED and the selection is
        // dropped.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectEnityListActivity.this.finish();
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
        // The extras are read raw and cast. A missing LIST_INFO leaves mDatas null, and the list
        // then shows no rows because getCount returns 0 for null.
        if (this.getIntent().hasExtra(LIST_INFO)) {
            mDatas = (ArrayList) this.getIntent().getSerializableExtra(LIST_INFO);
        }
        // A missing SELECT_LIST_INFO leaves mSelect null; rows then draw unselected, and the first
        // tap creates the list.
        if (this.getIntent().hasExtra(SELECT_LIST_INFO)) {
            mSelect = (ArrayList) this.getIntent().getSerializableExtra(SELECT_LIST_INFO);
        }
        if (this.getIntent().hasExtra(SELECT_TYPE)) {
            selectType = this.getIntent().getIntExtra(SELECT_TYPE, 0);
        }
        // Single mode hides OK because each tap returns at once.
        if (selectType == 1) {
            findViewById(R.id.btnOK).setVisibility(View.GONE);
        }

        ListViewAdapter myAdapter = new ListViewAdapter(this.getBaseContext(), mDatas);
        listView.setAdapter(myAdapter);

    }

    /*
    * 单选
    * */
    private void singleSelect() {
        // Both the OK button and a single-mode tap end here. Both lists go back in a Bundle under
        // LIST_INFO and SELECT_LIST_INFO, so the caller reads them with the same keys. mSelect can
        // still be null if nothing was preselected and no row was tapped.
        Intent data = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable(LIST_INFO, mDatas);
        bundle.putSerializable(SELECT_LIST_INFO, mSelect);

        data.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Draws each entry's value and marks it blue when its key is in mSelect. It reads and changes
     * the activity's mSelect directly, so row taps decide what the result returns.
     */
    class ListViewAdapter extends BaseAdapter {

        private List<KeyValueEntiy> mDatasEntity;
        private LayoutInflater inflater; // 视图容器
        private Context mContext;

        public ListViewAdapter(Context context, List<KeyValueEntiy> mDatasEntity) {
            inflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mDatasEntity = mDatasEntity;
        }

        @Override
        public int getCount() {
            return mDatasEntity == null ? 0 : mDatasEntity.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatasEntity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is not reused, so each row's
            // listener captures that row's own item and TextView.
            View mview = inflater.inflate(R.layout.public_item, null);

            final KeyValueEntiy item = (KeyValueEntiy) getItem(position);
            final TextView mTextView = (TextView) mview.findViewById(R.id.report_all_text);
            mTextView.setText(item.getValue());
            boolean check = false;
            // A row counts as selected when a preselected key equals its key. The second test with
            // == also matches when both keys are null; for example, an item with a null key and a
            // selected entry with a null key give check = true.
            if (mSelect != null) {
                for (KeyValueEntiy kve : mSelect) {
                    if (kve.getKey() != null && kve.getKey().equals(item.getKey())) {
                        check = true;
                        break;
                    }
                    if (kve.getKey() == item.getKey()) {
                        check = true;
                        break;
                    }
                }

            }

            if (check) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
                mTextView.setBackgroundResource(R.drawable.border_blue);
            } else {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));
                mTextView.setBackgroundResource(R.drawable.border_grey);
            }
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未传入已选列表时新建
                    if (mSelect == null) {
                        mSelect = new ArrayList<KeyValueEntiy>();
                    }
                    // Multi mode toggles the row. The first entry with an equal key is removed,
                    // and the loop breaks right after remove so the for-each iterator never moves
                    // on over the changed list. With no match, the item is added and drawn blue.
                    if (selectType == 0) {
                        boolean check = false;
                        if (mSelect != null) {
                            for (KeyValueEntiy kve : mSelect) {
                                if (item.getKey().equals(kve.getKey())) {
                                    check = true;
                                    mSelect.remove(kve);
                                    break;
                                }
                            }

                        }

                        if (check) {
                            mTextView.setBackgroundResource(R.drawable.border_grey);
                            mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));
                        } else {
                            mSelect.add(item);
                            mTextView.setBackgroundResource(R.drawable.border_blue);
                            mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
                        }
                    } else {
                        // Single mode keeps exactly one entry, the tapped item, and returns at
                        // once.
                        mSelect.clear();
                        mSelect.add(item);

                        singleSelect();
                    }
                }
            });
            return mview;
        }
    }

}
