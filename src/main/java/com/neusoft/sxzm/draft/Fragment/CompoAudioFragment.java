/*
 * Edits an audio manuscript: a title of up to 255 characters plus the audio attached to it, which
 * can be picked from the material library, played or removed. The base onCreate stores the
 * arguments and calls initCreate, which asks StoryLogic for the story. The result returns through
 * launchData, fills the title and audio controls, and is forwarded to the host console via reload.
 * Picking audio runs showAudioSheet, then MaterialSelectActivity, then onActivityResult, which
 * replaces the audio list in mBusinessContentEntity. The host later calls verification and
 * setManuscriptEntity to collect title and audios, and setManuscriptStatus to switch between
 * editable and read-only modes.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.RichEditorActivity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.bean.BusinessAudioBean;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 编辑音频的组件
 */
public class CompoAudioFragment  extends CompoBaseFragment implements View.OnClickListener {
    private final String TAG = CompoAudioFragment.class.getName();
    /**
     * Stores the ids and the two enums under the keys that CompoBaseFragment.onCreate reads back
     * before it calls initCreate.
     */
    public static CompoAudioFragment newInstance(String libraryId,String storyId,UrlConstant.ManuscriptType manuscriptType,UrlConstant.ActionStatus actionStatus) {
        CompoAudioFragment f = new CompoAudioFragment();
        Bundle args = new Bundle();
        args.putString(LIBRARY_ID,libraryId);
        args.putString(STORY_ID,storyId);
        args.putSerializable(MANUSCRIPT_TYPE,manuscriptType);
        args.putSerializable(ACTION_STATUS,actionStatus);

        f.setArguments(args);
        return f;
    }

    private TextView titleSizeView;//最大标题数字提示
    private EditText mTitleEditText;
    private RelativeLayout mAudioLayout;
    private ImageView mAddAudio,mPlayAudio,mDelAudio;
    private RelativeLayout mFileEdit;
    private BusinessContentEntityNew  mBusinessContentEntity;
    /**
     * Request codes that tag activity results; onActivityResult acts only on SHOW_SELECT_AUDIO.
     */
    private final int SHOW_HTML_EDIT = 20;
    private final int SHOW_SELECT_AUDIO = 30;


    @Override
    public void initCreate() {
        super.initCreate();
        // Runs from the base onCreate after libraryId and storyId have been read from the
        // arguments, so the request carries them.
        loadDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compo_audio_fragmeng, container, false);
        titleSizeView = (TextView)view.findViewById(R.id.title_size_textView);
        mTitleEditText = (EditText) view.findViewById(R.id.edit_title);
        //设置最大标题输入数
        InputFilter[] titleFilters = new InputFilter[1];
        // The limit 255 also appears in the counter text here and in loadBusinesCompo, so all
        // three must change together.
        titleFilters[0] = new InputFilter.LengthFilter(255);
        mTitleEditText.setFilters(titleFilters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getString needs an attached fragment, so the counter updates only while isAdded;
                // typing a 12-character title shows 12 against 255.
                if(isAdded())
                titleSizeView.setText(getString(R.string.manuscript_title_size, editable.length(),255));
            }
        });
        mAudioLayout = view.findViewById(R.id.audio_layout);
        mAddAudio = view.findViewById(R.id.add_audio);
        mAddAudio.setOnClickListener(this);
        mPlayAudio = view.findViewById(R.id.play_audio);
        mPlayAudio.setOnClickListener(this);
        mDelAudio=view.findViewById(R.id.delete_audio);
        mDelAudio.setOnClickListener(this);

        // Runs before the story has loaded, so in edit or modify mode the delete button starts
        // hidden until loadBusinesCompo shows it.
        refreshWin();

        return view;
    }
    private void refreshWin(){
        // In create mode the title and add button are enabled. In edit or modify mode the same
        // holds, and delete is also shown when audios exist. Any other status disables the title
        // and the add button.
        switch (mActionStatus){
            case create:
                mDelAudio.setVisibility(View.GONE);
                mTitleEditText.setEnabled(true);
                mAddAudio.setClickable(true);
                break;
            case edit:
            case modify:
                if(mBusinessContentEntity!=null&&mBusinessContentEntity.getAudios()!=null&&mBusinessContentEntity.getAudios().size()>0)
                    mDelAudio.setVisibility(View.VISIBLE);
                else
                    mDelAudio.setVisibility(View.GONE);

                mTitleEditText.setEnabled(true);
                mAddAudio.setClickable(true);
                break;
                default:
                    mDelAudio.setVisibility(View.GONE);
                    mTitleEditText.setEnabled(false);
                    mAddAudio.setClickable(false);
                    break;

        }

    }
    /**
     * 获取稿件文件
     */
    private void loadDate(){
        // The reply arrives later in launchData with the GET_SINGLE_FILE flag, or in
        // launchDataError.
        HashMap<String, Object> map = new HashMap<String, Object>();
        //设置传递参数
        map.put(Constant.LIBRARY_ID, libraryId);
        map.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(map,libraryId,storyId);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void launchData(Object object, Object flag, Object time) {
        // The flag is compared by reference with the StoryLogic constant; replies with any other
        // flag are ignored.
        if (flag == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            //初始化布局
            mBusinessContentEntity = (BusinessContentEntityNew) object;
            loadBusinesCompo();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    private void loadBusinesCompo(){
        // When the request returned no entity, nothing changes and the controls keep the state
        // refreshWin gave them.
        if (mBusinessContentEntity!=null){
            mTitleEditText.setText(mBusinessContentEntity.getTitle());
            // A null title counts as length 0 in the counter.
            titleSizeView.setText(getString(R.string.manuscript_title_size, (mBusinessContentEntity.getTitle()!=null)?mBusinessContentEntity.getTitle().length():0, 255));
            if (mBusinessContentEntity.getAudios()!=null&&mBusinessContentEntity.getAudios().size()>0){
                mPlayAudio.setVisibility(View.VISIBLE);
                mAddAudio.setBackgroundResource(R.drawable.audio_play_background);
                if (mActionStatus== UrlConstant.ActionStatus.edit || mActionStatus== UrlConstant.ActionStatus.modify){
                    mDelAudio.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(mBusinessContentEntity.getAudios().get(0).getPublishUrl())){
                    mPlayAudio.setTag("https:"+mBusinessContentEntity.getAudios().get(0).getPublishUrl());
                }else{
                    mPlayAudio.setVisibility(View.GONE);
                    mDelAudio.setVisibility(View.GONE);
                    mAddAudio.setBackgroundResource(R.drawable.add_audio);
                }
            }
            // Hands the loaded entity to the host console after the controls are filled.
            mManauscriptConsole.reload(mBusinessContentEntity);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Error code -1 shows the generic network-failure text; any other code shows the server
        // message, so code 500 with message "x" toasts "x".
        String errMsg =  Integer.parseInt(String.valueOf(errorInfo.getErrorCode()))==-1? getResources().getString(R.string.common_msg_network_fail) :String.valueOf(errorInfo.getErrorMsg());
        Toast.makeText(getActivity(),errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        // Reapplies refreshWin so visibility and enabled state match the new status at once.
        mActionStatus=actionStatus;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew  manuscriptEntity) {
        // Copies the current title and the loaded audio list into the caller's entity. If the
        // story never loaded, the caller's audios are left as they were.
        if(manuscriptEntity!=null){
            manuscriptEntity.setTitle(mTitleEditText.getText().toString());
            if (mBusinessContentEntity!=null)
                manuscriptEntity.setAudios(mBusinessContentEntity.getAudios());
        }
    }

    @Override
    public boolean verification() {
        // A title of only spaces is rejected just like an empty one; a toast shows label_title and
        // false tells the caller to stop.
        if (mTitleEditText.getText()==null || mTitleEditText.getText().toString().trim().length()==0){
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_edit:
            case R.id.img_edit:
                Intent intent = new Intent(getActivity(), RichEditorActivity.class);
                intent.putExtra("htmlContent", mBusinessContentEntity.getHtmlContent());
                intent.putExtra("library", mBusinessContentEntity.getLibrary());
                intent.putExtra("accessory_function", false);
                intent.putExtra("BusinessContentEntity",mBusinessContentEntity);
                startActivityForResult(intent, SHOW_HTML_EDIT);
                break;
            case R.id.add_audio:
            case R.id.modify_audio:
                showAudioSheet();
                break;
            case R.id.play_audio:
                // The tag holds the https URL set in loadBusinesCompo or onActivityResult; with no
                // tag nothing is played.
                if (v.getTag()!=null){
                    Log.i(TAG, "onClick: "+v.getTag().toString());
                    ArrayList<String> videoArray = new ArrayList<>();
                    ArrayList<String> m3u8edArray = new ArrayList<>();
                    videoArray.add(v.getTag().toString());
                    // Builds a one-item playlist that starts at position 0, with isAudio true and
                    // isCanSelect false.
                    m3u8edArray.add("m3u8ed");//用来标识为多段视频
                    Intent intentVideo = new Intent();
                    intentVideo.setClass(getActivity(),
                            MultiVideoPlayerActivity.class);
                    intentVideo.putStringArrayListExtra("videoArray", videoArray);
                    intentVideo.putStringArrayListExtra("m3u8edArray", m3u8edArray);
                    intentVideo.putExtra("position", 0);
                    intentVideo.putExtra("isAudio",true);
                    intentVideo.putExtra("isCanSelect",false);
                    startActivity(intentVideo);
                }
                break;
            case R.id.delete_audio:
                // Clears the list in place, so a later setManuscriptEntity sends an empty audio
                // list; the buttons then return to the add state.
                if (mBusinessContentEntity!=null){
                    if (mBusinessContentEntity.getAudios()!=null){
                        mBusinessContentEntity.getAudios().clear();
                    }
                }
                mDelAudio.setVisibility(View.GONE);
                mPlayAudio.setVisibility(View.GONE);
                mAddAudio.setBackgroundResource(R.drawable.add_audio);
                break;

        }
    }

    @Override
    public void reload(BusinessContentEntityNew  msc) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if(requestCode==SHOW_SELECT_AUDIO&&resultCode==Activity.RESULT_OK){
            List<MaterialBankAudioEntity> audios= (List<MaterialBankAudioEntity>) data.getExtras().getSerializable("audioList");
            if (audios!=null&&audios.size()>0){
                Gson gson = new Gson();
                // Each qualifying item clears the list before adding its first audio, so when
                // several are picked only the last one with audios remains: picking X then Y
                // leaves only Y's audio.
                for (MaterialBankAudioEntity audioEntity:audios){
                    if (mBusinessContentEntity!=null && audioEntity.getAudios()!=null && audioEntity.getAudios().size()>0) {
                        if (mBusinessContentEntity.getAudios()==null) {
                            mBusinessContentEntity.setAudios(new ArrayList<>());
                        } else {
                            mBusinessContentEntity.getAudios().clear();
                        }
                        if (audioEntity.getAudios().get(0)!=null) {
                            // A Gson round trip copies the matching fields of the library audio
                            // into a BusinessAudioBean. The next lines map id to uuid and fileName
                            // to filename, and build url from sourceUrl and publishUrl from the
                            // library item's m3u8Url, both under the same scheme-less host.
                            BusinessAudioBean audio=gson.fromJson(gson.toJson(audioEntity.getAudios().get(0)),BusinessAudioBean.class);
                            audio.setDamsStoryId(audioEntity.getStoryId());
                            audio.setUuid(audio.getId());
                            audio.setFilename(audio.getFileName());
                            audio.setUrl("//edit.media.example" + audio.getSourceUrl());
                            audio.setPublishUrl("//edit.media.example" + audioEntity.getAudios().get(0).getM3u8Url());

                            mPlayAudio.setVisibility(View.VISIBLE);
                            mPlayAudio.setTag("https:" + audio.getPublishUrl());
                            mDelAudio.setVisibility(View.VISIBLE);
                            mAddAudio.setBackgroundResource(R.drawable.audio_play_background);

                            // The picked title fills the field only when it is empty, so a title
                            // the user typed is kept.
                            if(!TextUtils.isEmpty(audioEntity.getTitle())&& TextUtils.isEmpty(mTitleEditText.getText().toString())){
                                mBusinessContentEntity.setTitle(audioEntity.getTitle());
                                mTitleEditText.setText(mBusinessContentEntity.getTitle());
                            }

                            mBusinessContentEntity.getAudios().add(audio);
                        }
                    }
                }
                // Sends the host the comment of the first picked item, even when that item had no
                // audio and was skipped above.
                mManauscriptConsole.reloadZW(audios.get(0).getComment());
            }

        }
    }

    /**
     * Returns null until the story has loaded.
     */
    public String getContentText() {
        if(mBusinessContentEntity!=null)
        return mBusinessContentEntity.getContent();
        else
            return null;
    }



    /**
     * 创建Audio来源
     */
    private void showAudioSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.audio_menu_new, null);
        // A very large minimum width makes the sheet as wide as its window, and the negative y
        // with bottom gravity keeps it at the bottom edge.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        TextView takeAudio= (TextView)layout.findViewById(R.id.take_audio);
        TextView myAudio= (TextView)layout.findViewById(R.id.my_audio);
        TextView publicAudio= (TextView)layout.findViewById(R.id.public_audio);
        TextView cancel=(TextView)layout.findViewById(R.id.cancel);

        takeAudio.setOnClickListener(v -> {
            Toast.makeText(getActivity(),"功能实现中...",Toast.LENGTH_SHORT).show();
            dlg.dismiss();
        });
        myAudio.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
            if(mBusinessContentEntity!=null)
                intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
            // The two library options differ only in materialScope, 0 here and 1 below. Both pass
            // the current audio count as selectedAudioNum, or 0 when nothing is loaded.
            intent.putExtra("materialScope",0);
            if(mBusinessContentEntity!=null&&mBusinessContentEntity.getAudios()!=null){
                intent.putExtra("selectedAudioNum",mBusinessContentEntity.getAudios().size());
            }else{
                intent.putExtra("selectedAudioNum",0);
            }
            startActivityForResult(intent,
                    SHOW_SELECT_AUDIO);
            dlg.dismiss();
        });
        publicAudio.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
            if(mBusinessContentEntity!=null)
                intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
            intent.putExtra("materialScope",1);
            if(mBusinessContentEntity!=null&&mBusinessContentEntity.getAudios()!=null){
                intent.putExtra("selectedAudioNum",mBusinessContentEntity.getAudios().size());
            }else{
                intent.putExtra("selectedAudioNum",0);
            }
            startActivityForResult(
                    intent,
                    SHOW_SELECT_AUDIO);
            dlg.dismiss();
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancel.getPaint().setFakeBoldText(true);

        final Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside does not close the sheet; it closes through cancel or once an option is
        // chosen.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }



}
