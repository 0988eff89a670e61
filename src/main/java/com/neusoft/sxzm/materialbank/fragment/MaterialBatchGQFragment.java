/*
 * Concrete batch-marking fragment: when it is created, it asks MaterialStoryLogic for the mark
 * data of its manuscript type, and launchData refills this class's static mark list when the
 * GET_MARK_DATA result arrives. onCreateView inflates the layout, hides the soft keyboard while
 * the user scrolls, and sets the edit flag. reload and setManuscriptStatus rebuild the mark views
 * through the base class, and errors from the logic are shown as a toast. setManuscriptEntity here
 * only logs, so the base copy into the given entity does not run for this fragment.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.view.MaterialBatchMarkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: MaterialBatchGQFragment
 * @Description: 批量素材打标页面
 */
public class MaterialBatchGQFragment extends MaterialBatchBaseFragment implements IListLaunch {
    private String TAG = MaterialBatchGQFragment.class.getName();
    //data binding:
    public static List<MaterialMarkEntity> mManuscriptMarkList = new ArrayList<>(); // 打标分类
    private MaterialBatchMarkItem currentMaterialMarkItem;
    private MaterialMarkEntity currentMaterialMarkEntity;
    private String editFlag;

    //逻辑类:
    private MaterialStoryLogic storyLogic = new MaterialStoryLogic();

    //绑定的UI
    private LinearLayout linearLayout_content;
    private ScrollView scrollView;
    private int key;
    private boolean isInitFlag = false;
    private MaterialStoryContentEntity mMaterialStoryContentEntity;

    @Override
    protected void initCreate() {
        // Runs from the base onCreate after the arguments are read, so mManuscriptType must have
        // been passed in; the delegate is set before the request is sent so the result can reach
        // launchData.
        super.initCreate();
        storyLogic.setDelegate(this);
        getMarkData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_gaoqian_fragmeng, null);
        linearLayout_content = view.findViewById(R.id.linearLayout_content);
        scrollView = view.findViewById(R.id.scroll_view);
        // View scroll listeners need API 23; on older devices the keyboard is not hidden on
        // scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Scroll changes of 10 pixels or less are ignored, so small jitters do not close
                // the keyboard.
                if (Math.abs(scrollY - oldScrollY) > 10) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                }
            });
        }
        // Sets editFlag from the status read in onCreate before any view is built.
        refreshWin();
        return view;
    }

    /**
     * 获取打标数据
     */
    private void getMarkData() {
        HashMap<String, Object> queryParam = new HashMap<>();
        // The library of the first record stands for the whole batch; with no records, null is
        // sent.
        String library = null;
        if (asMaterialStoryContentEntity != null && asMaterialStoryContentEntity.size() > 0) {
            library = asMaterialStoryContentEntity.get(0).getLibrary();
        }
        //类型为GALLERY或HREF时，按COMPO类型获取打标数据
        if (mManuscriptType.getValue().equals("GALLERY") || mManuscriptType.getValue().equals("HREF")) {
            // GALLERY and HREF both use the COMPO mark data; every other type is requested by its
            // own value.
            storyLogic.getMarkData(queryParam, "COMPO", library);
        } else {
            storyLogic.getMarkData(queryParam, mManuscriptType.getValue(), library);
        }
    }


    /**
     * 创建实例并传入必要的参数
     */
    public static MaterialBatchGQFragment newInstance(ArrayList<MaterialStoryContentEntity> itemList, UrlConstant.ManuscriptType type, UrlConstant.ActionStatus actionStatus) {
        // The values go into the arguments bundle, which Android keeps across fragment recreation,
        // rather than into constructor parameters.
        MaterialBatchGQFragment mCompoGQFragment = new MaterialBatchGQFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITME_LIST, itemList);
        args.putSerializable(MANUSCRIPT_TYPE, type);
        args.putSerializable(ACTION_STATUS, actionStatus);
        mCompoGQFragment.setArguments(args);
        return mCompoGQFragment;
    }

    @Override
    public void launchData(Object data, Object method, Object argValue) {
        // Only GET_MARK_DATA results are handled, and a null result keeps the previous list
        // unchanged.
        if (method == MaterialStoryLogic.GET_STORY.GET_MARK_DATA) {
            //获取打标数据
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // The list is static, so refilling it replaces the marks seen by every instance of
                // this class.
                if (mManuscriptMarkList != null) {
                    mManuscriptMarkList.clear();
                }
                MaterialMarktDto markData = (MaterialMarktDto) data;
                if (markData != null) {
                    mManuscriptMarkList.addAll(markData.getData());
                }
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        String msg = "";
        // An error code of -1 selects the network-failure text, but a real message can still
        // override it below.
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            if (this.getContext() != null) {
                msg = this.getContext().getResources().getString(R.string.common_msg_network_fail);
            }

        } else {
            msg = String.valueOf(error.getErrorMsg());

        }
        // Any message that is not null, empty or the text "null" takes precedence over the code,
        // so code -1 with the message "timeout" shows "timeout".
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            msg = String.valueOf(error.getErrorMsg());
        }
        // An empty or "null" result falls back to the network-failure text, and without a context
        // no toast is shown.
        if (("".equals(msg) || "null".equals(msg.toLowerCase())) && this.getContext() != null) {
            msg = this.getContext().getResources().getString(R.string.common_msg_network_fail);
        }
        if (this.getContext() != null) {
            Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reload(MaterialStoryContentEntity reloadEntity) {
        // A null entity is ignored; otherwise it is kept and the mark views are rebuilt.
        if (reloadEntity != null) {
            this.mMaterialStoryContentEntity = reloadEntity;
            initManuscriptMarkControl();
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        this.mActionStatus = status;
        refreshWin();
        // When isInitFlag is set, the mark data is fetched again; otherwise the current list is
        // rebuilt into views.
        if (isInitFlag) {
            getMarkData();
        } else {
            initManuscriptMarkControl();
        }
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity mManuscriptEntity) {
        // Replaces the base copy with a log line, so no values are copied into the given entity.
        Log.i(TAG, "setManuscriptEntity: .........");
    }

    @Override
    public boolean verification() {
        // Always reports success, so no field is checked before saving.
        return true;
    }
}
