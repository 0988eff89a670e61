/*
 * Form for a link story with a title and a link address. initCreate asks mCompoLogic for the
 * default resource. On the GET_ITEM_DEFAULT reply, launchData keeps the entity, fills the fields
 * and passes the entity to mMaterialConsole.reload. The reply and onCreateView may arrive in
 * either order, so both call loadMaterialHref, which fills the fields only once the entity and the
 * views both exist. The host reads the input back through verification and setManuscriptEntity.
 */
package com.neusoft.sxzm.materialbank.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.util.HashMap;

/**
 * 资源中心链接稿：标题与链接地址
 */
public class MaterialHrefFragment extends MaterialBaseFragment implements View.OnClickListener {

    private EditText mTitleEditText;
    private EditText mLinkUrlEditText;
    private MaterialStoryContentEntity mMaterialContentEntity;

    /**
     * Argument keys are the inherited constants; type and status go in as Serializable enums.
     */
    public static MaterialHrefFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        MaterialHrefFragment fragment = new MaterialHrefFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID, libraryId);
        args.putString(STORY_ID, storyId);
        args.putSerializable(MANUSCRIPT_TYPE, manuscriptType);
        args.putSerializable(ACTION_STATUS, actionStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, libraryId);
        params.put(Constant.STORY_ID, storyId);
        // Of the replies, only launchData's GET_ITEM_DEFAULT branch is handled here.
        mCompoLogic.getResourceDefault(params, libraryId, storyId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_href_fragment, container, false);
        mTitleEditText = view.findViewById(R.id.edit_title);
        // Replaces any filters from the layout with a single 255-char limit.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        mLinkUrlEditText = view.findViewById(R.id.edit_link_url);
        view.findViewById(R.id.open_link).setOnClickListener(this);
        // Status is applied first; loadMaterialHref then fills the fields if launchData ran before
        // the view existed.
        refreshWin();
        loadMaterialHref();
        return view;
    }

    /**
     * 只有编辑状态可以修改标题和链接
     */
    private void refreshWin() {
        // Checking only the title field is enough, because both fields are set together in
        // onCreateView.
        if (mTitleEditText != null) {
            // Any status other than edit, null included, makes both fields read-only.
            boolean editable = mActionStatus == UrlConstant.ActionStatus.edit;
            mTitleEditText.setEnabled(editable);
            mLinkUrlEditText.setEnabled(editable);
        }
    }

    private void loadMaterialHref() {
        if (mMaterialContentEntity != null && mTitleEditText != null) {
            mTitleEditText.setText(mMaterialContentEntity.getTitle());
            mLinkUrlEditText.setText(mMaterialContentEntity.getLinkUrl());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_link) {
            String url = mLinkUrlEditText.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "无法打开链接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void launchData(Object data, Object viewTag, Object returnObject) {
        if (viewTag == MaterialStoryLogic.GET_STORY.GET_ITEM_DEFAULT) {
            mMaterialContentEntity = (MaterialStoryContentEntity) data;
            loadMaterialHref();
            if (mMaterialContentEntity != null) {
                // The console is updated only when a non-null entity comes back; a null reply
                // leaves the fields as they were.
                mMaterialConsole.reload(mMaterialContentEntity);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Skips the toast once the fragment is detached, when getActivity could be null.
        if (isAdded()) {
            // String.valueOf shows a null message as the text 'null' instead of throwing.
            Toast.makeText(getActivity(), String.valueOf(errorInfo.getErrorMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity manuscriptEntity) {
        if (manuscriptEntity != null && mTitleEditText != null) {
            // The title is copied as typed while the link is trimmed; nothing is copied before the
            // view exists.
            manuscriptEntity.setTitle(mTitleEditText.getText().toString());
            manuscriptEntity.setLinkUrl(mLinkUrlEditText.getText().toString().trim());
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void reload(MaterialStoryContentEntity newMaterialEntity) {
    }

    @Override
    public boolean verification() {
        if (mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        // WEB_URL accepts addresses with or without a scheme; an empty field fails here.
        if (!Patterns.WEB_URL.matcher(mLinkUrlEditText.getText().toString().trim()).matches()) {
            Toast.makeText(getActivity(), "请输入正确的链接地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
