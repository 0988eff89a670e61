/*
 * Edits a link-type manuscript (title, link address and link type) as one page of the manuscript
 * editor built on CompoBaseFragment. initCreate reads the arguments stored by newInstance and
 * starts two requests through mCompoLogic: one for the manuscript and one for the code lists.
 * launchData handles the manuscript under GET_SINGLE_FILE and the code list under GET_CODE_LIST,
 * and both paths redraw the type label, so the label is right whichever result comes last. The
 * host calls setManuscriptStatus to lock the inputs, verification to check them, and
 * setManuscriptEntity to copy them back into the entity.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 编辑链接稿的组件（标题、链接地址、链接类型）
 */
public class CompoHrefFragment extends CompoBaseFragment implements View.OnClickListener {
    /**
     * These are the argument keys for the two extra values; only the six-argument newInstance
     * fills them, and the four-argument one stores null for both.
     */
    static final String CHANNEL_ID = "channelId";
    static final String CONTENT_TYPE = "contentType";

    public static CompoHrefFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        // With a null channel, initCreate loads the unfiltered code list, and with a null content
        // type the label stays empty until the manuscript supplies a type.
        return newInstance(libraryId, storyId, null, null, manuscriptType, actionStatus);
    }

    /**
     * channelId 不为空时，链接类型取该渠道过滤后的字典；contentType 为稿件当前的链接类型
     */
    public static CompoHrefFragment newInstance(String libraryId, String storyId, String channelId, String contentType, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoHrefFragment f = new CompoHrefFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID, libraryId);
        args.putString(STORY_ID, storyId);
        args.putString(CHANNEL_ID, channelId);
        args.putString(CONTENT_TYPE, contentType);
        args.putSerializable(MANUSCRIPT_TYPE, manuscriptType);
        args.putSerializable(ACTION_STATUS, actionStatus);
        f.setArguments(args);
        return f;
    }

    private TextView titleSizeView;
    private EditText mTitleEditText;
    private EditText mLinkUrlEditText;
    private TextView mContentTypeText;
    private BusinessContentEntityNew mBusinessContentEntity;
    /**
     * The selected link type value. It is seeded from the arguments, replaced by the manuscript's
     * type when that type is non-empty, replaced again by a pick in the dialog, and written back
     * in setManuscriptEntity.
     */
    private String contentType;
    // 链接类型（字典 story_content_type）
    private final List<CodeListsEntire.Option> contentTypeOptions = new ArrayList<>();

    @Override
    public void initCreate() {
        super.initCreate();
        String channelId = null;
        if (getArguments() != null) {
            channelId = getArguments().getString(CHANNEL_ID);
            contentType = getArguments().getString(CONTENT_TYPE);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(Constant.LIBRARY_ID, libraryId);
        map.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(map, libraryId, storyId);
        // An empty or missing channel requests the general code list; any other value requests the
        // list filtered for that channel.
        if (TextUtils.isEmpty(channelId)) {
            mCompoLogic.getCodeLists();
        } else {
            mCompoLogic.getCodeLists(channelId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_href_fragment, container, false);
        titleSizeView = view.findViewById(R.id.title_size_textView);
        mTitleEditText = view.findViewById(R.id.edit_title);
        // Caps the title at 255 characters; the counter text uses the same 255 as its limit, so
        // the two values must change together.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getString needs the fragment to be attached and throws otherwise, so the counter
                // is updated only while isAdded is true.
                if (isAdded())
                    titleSizeView.setText(getString(R.string.manuscript_title_size, editable.length(), 255));
            }
        });
        mLinkUrlEditText = view.findViewById(R.id.edit_link_url);
        mContentTypeText = view.findViewById(R.id.link_type_text);
        mContentTypeText.setOnClickListener(this);
        // Applies the current action status and any manuscript that already arrived, because
        // launchData only stores the entity when the views do not exist yet.
        refreshWin();
        loadBusinesCompo();
        return view;
    }

    /**
     * Only create, edit and modify leave the title, URL and type inputs enabled; any other status,
     * including null, makes them read-only. It returns early until onCreateView has found the
     * widgets, and onCreateView then calls it again.
     */
    private void refreshWin() {
        if (mTitleEditText == null) {
            return;
        }
        boolean editable = mActionStatus == UrlConstant.ActionStatus.create
                || mActionStatus == UrlConstant.ActionStatus.edit
                || mActionStatus == UrlConstant.ActionStatus.modify;
        mTitleEditText.setEnabled(editable);
        mLinkUrlEditText.setEnabled(editable);
        mContentTypeText.setEnabled(editable);
    }

    /**
     * Fills the title, counter and URL only when a manuscript is loaded, but always refreshes the
     * type label, so a code list that arrives first still shows a name. A title of "News" passes
     * length 4 and limit 255 to the counter, and a null title counts as 0.
     */
    private void loadBusinesCompo() {
        if (mTitleEditText == null) {
            return;
        }
        if (mBusinessContentEntity != null) {
            String title = mBusinessContentEntity.getTitle();
            mTitleEditText.setText(title);
            titleSizeView.setText(getString(R.string.manuscript_title_size, title != null ? title.length() : 0, 255));
            mLinkUrlEditText.setText(mBusinessContentEntity.getLinkUrl());
        }
        mContentTypeText.setText(getContentTypeName());
    }

    /**
     * Finds the display name by a linear scan of the options. If no option matches, the raw value
     * is shown as it is; for example, contentType "2" with no option "2" shows "2". A null value
     * shows as an empty label.
     */
    private String getContentTypeName() {
        for (CodeListsEntire.Option option : contentTypeOptions) {
            if (option.getValue() != null && option.getValue().equals(contentType)) {
                return option.getName();
            }
        }
        return contentType == null ? "" : contentType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.link_type_text) {
            // The picker cannot open before the code list arrives, or when the list has no
            // options; a toast is shown instead.
            if (contentTypeOptions.isEmpty()) {
                Toast.makeText(getActivity(), "暂无链接类型", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] names = new String[contentTypeOptions.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = contentTypeOptions.get(i).getName();
            }
            // The dialog rows follow the order of contentTypeOptions, so which picks the option at
            // the same position. The choice changes only contentType and the label; it reaches the
            // manuscript in setManuscriptEntity.
            new AlertDialog.Builder(getActivity()).setTitle("链接类型").setItems(names, (dialog, which) -> {
                contentType = contentTypeOptions.get(which).getValue();
                mContentTypeText.setText(names[which]);
            }).show();
        }
    }

    @Override
    public void launchData(Object object, Object flag, Object time) {
        // Flags are compared by identity; any flag other than these two is ignored.
        if (flag == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            mBusinessContentEntity = (BusinessContentEntityNew) object;
            if (mBusinessContentEntity != null) {
                // The manuscript's type replaces the value from the arguments only when it is
                // non-empty, so an empty type keeps the one passed to newInstance.
                if (!TextUtils.isEmpty(mBusinessContentEntity.getContentType())) {
                    contentType = mBusinessContentEntity.getContentType();
                }
                loadBusinesCompo();
                mManauscriptConsole.reload(mBusinessContentEntity);
            }
        } else if (flag == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            CodeListsEntire codeLists = (CodeListsEntire) object;
            // The list is cleared first so a repeated response does not duplicate options. A null
            // or incomplete code list leaves it empty, and the picker then shows its toast.
            contentTypeOptions.clear();
            if (codeLists != null && codeLists.getStory_content_type() != null
                    && codeLists.getStory_content_type().getOption() != null) {
                contentTypeOptions.addAll(codeLists.getStory_content_type().getOption());
            }
            // The label may not exist yet; in that case loadBusinesCompo sets it once the view is
            // built.
            if (mContentTypeText != null) {
                mContentTypeText.setText(getContentTypeName());
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Error code -1 shows the generic network failure text; any other code shows the server
        // message, and String.valueOf turns a null message into "null".
        String errMsg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());
        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew manuscriptEntity) {
        // The inputs are copied only after the views exist; before that the entity is left
        // untouched.
        if (manuscriptEntity != null && mTitleEditText != null) {
            manuscriptEntity.setTitle(mTitleEditText.getText().toString());
            // The URL is stored trimmed while the title is stored as typed, and contentType may
            // still be null here.
            manuscriptEntity.setLinkUrl(mLinkUrlEditText.getText().toString().trim());
            manuscriptEntity.setContentType(contentType);
        }
    }

    @Override
    public boolean verification() {
        // A title that is empty or only spaces fails, and the toast reuses the title label string.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        // The trimmed address must match Android's WEB_URL pattern, so an empty field also fails
        // here.
        if (!Patterns.WEB_URL.matcher(mLinkUrlEditText.getText().toString().trim()).matches()) {
            Toast.makeText(getActivity(), "请输入正确的链接地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Nothing happens here; this page loads its own manuscript in initCreate.
     */
    @Override
    public void reload(BusinessContentEntityNew msc) {
    }
}
