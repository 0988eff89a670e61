/*
 * Lets the user tick options of one code list passed in by the caller and returns that list as the
 * activity result. onCreate binds the views, then initData reads the serializable "codeList"
 * extra, titles the screen with its name and lists its options in a RecyclerView. Tapping a row
 * changes option check flags: single choice for the list whose id is "story_source", multiple
 * choice for any other. The adapter redraws from those flags. The confirm button hands the list
 * back, and the back and cancel buttons close the screen without data.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.List;

/**
 * 稿件类型选择
 */

public class SrcAndTypeActivity extends Activity implements IListLaunch, View.OnClickListener {
    private static final String TAG = SrcAndTypeActivity.class.getSimpleName();

    private RecyclerView recycleView;
    private RelativeLayout loadLy;
    private OptionAdapter mAdapter;


    /**
     * Holds the options together with their check flags; the click handlers change flags here and
     * then refresh the adapter, which is how the screen shows the current selection.
     */
    private CodeListsEntire.CodeList codeList = null;
    private StoryLogic mLogic = null;
    private String source = "";
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_type_select);
        initView();
        initData();
    }

    private void initView() {


        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.sure_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);


        loadLy = findViewById(R.id.loading_Layout);
        recycleView = findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
    }

    private void initData() {

        Bundle bundle = this.getIntent().getExtras();
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        // The "codeList" extra must be present, because the title and the adapter below both read
        // from it straight away.
        codeList = (CodeListsEntire.CodeList) bundle.getSerializable("codeList");


        ((TextView) findViewById(R.id.topbar_title)).setText(codeList.getName());

        // The adapter renders rows from the option objects' isCheck state, so the click handler
        // only has to flip flags and call notifyDataSetChanged.
        mAdapter = new OptionAdapter(codeList.getOption());

        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The toast names the tapped option before its flag is changed.
                Toast.makeText(SrcAndTypeActivity.this, "选择：" + codeList.getOption().get(position).getName()
                        , Toast.LENGTH_SHORT).show();

                int allCount = codeList.getOption().size();

                // 来源为单选 其他为多选
                if (codeList.getId().equals("story_source")) {
                    for (int i = 0; i < allCount; i++) {
                        if (i == position) {
                            codeList.getOption().get(i).setCheck(true);

                        } else {
                            codeList.getOption().get(i).setCheck(false);
                        }
                    }

                } else {

                    // Any other list toggles only the tapped option and leaves the rest alone, so
                    // several options can be checked at once.
                    if (codeList.getOption().get(position).isCheck()) {
                        codeList.getOption().get(position).setCheck(false);
                    } else {
                        codeList.getOption().get(position).setCheck(true);
                    }

                }


                // A full refresh is used because the single-choice branch can change every row,
                // not just the tapped one.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            // RESULT_CANCELED: the caller treats the back button as no choice.
            SrcAndTypeActivity.this.setResult(RESULT_CANCELED);
            SrcAndTypeActivity.this.finish();
        } else if (id == R.id.cancel_tv) {
            // Clears every flag, then finishes without setting a result, so the caller gets
            // Activity's default RESULT_CANCELED and no data.
            int allCount = codeList.getOption().size();
            for (int i = 0; i < allCount; i++) {

                codeList.getOption().get(i).setCheck(false);
            }

            mAdapter.notifyDataSetChanged();
            SrcAndTypeActivity.this.finish();
        } else if (id == R.id.sure_tv) {
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            // The result key follows the list id: "story_source" for the source list and
            // "workflow_status" for any other, so the caller reads the extra under the key of the
            // list it sent. The payload is the whole list with its check flags.
            if (codeList.getId().equals("story_source")) {
                bundle.putSerializable("story_source", codeList);
            } else {
                bundle.putSerializable("workflow_status", codeList);
            }

            mIntent.putExtras(bundle);
            SrcAndTypeActivity.this.setResult(RESULT_OK, mIntent);
            SrcAndTypeActivity.this.finish();
        }
    }

    @Override
    public void launchData(Object dataList, Object requestCode, Object remark) {

    }

    @Override
    public void launchDataError(ErrorInfo info) {
        Log.e(TAG, "launchDataError: " + info.toString());
        // String.valueOf turns a null message into the text "null", which the next check treats
        // like an empty message and replaces with the network failure string.
        String errorMsg = String.valueOf(info.getErrorMsg());

        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(SrcAndTypeActivity.this, errorMsg, AppMsg.STYLE_ALERT);

    }

    /**
     * Binds each row from the option's name and check flag only; all selection rules live in the
     * activity's click handler.
     */
    private class OptionAdapter extends BaseQuickAdapter<CodeListsEntire.Option, BaseViewHolder> {
        public OptionAdapter(List<CodeListsEntire.Option> data) {
            super(R.layout.activity_src_tpye_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CodeListsEntire.Option item) {
            helper.setText(R.id.dep_name, item.getName());
            if (item.isCheck()) {
                helper.setVisible(R.id.check_img, true);
            } else {
                helper.setVisible(R.id.check_img, false);
            }
        }
    }
}
