/*
 * Drives one recording-status dialog: showRecordingDialog inflates dialog_recorder and keeps its
 * three views, and the state methods swap icons and label text while recording, when about to
 * cancel, or when the recording was too short. Every update method does nothing unless the dialog
 * exists and is showing, so showRecordingDialog must come first. dismissDialog drops the dialog,
 * so later updates are ignored until it is shown again.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

public class DialogManager {

    private ImageView ivCenter;
    private ImageView ivVoice;
    private TextView tvLable;

    private Context mContext;
    private Dialog mDialog;

    public DialogManager(Context context){
        mContext=context;
    }

    /**
     * 显示正在录音对话框
     */
    public void showRecordingDialog(){

        // Each call builds a new dialog and replaces the held dialog and view references; a dialog
        // that is already showing is not dismissed here.
        mDialog=new Dialog(mContext,R.style.Theme_AudioDialog);

        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder,null);
        mDialog.setContentView(view);

        ivVoice=(ImageView)mDialog.findViewById(R.id.iv_voice);
        ivCenter=(ImageView) mDialog.findViewById(R.id.iv_center);
        tvLable=(TextView)mDialog.findViewById(R.id.tv_dialog_flag);

        mDialog.show();
    }

    /**
     * 录音中
     */
    public void recoding(){
        if(mDialog!=null&&mDialog.isShowing()){
            ivVoice.setVisibility(View.VISIBLE);
            ivCenter.setVisibility(View.VISIBLE);
            tvLable.setVisibility(View.VISIBLE);

            ivVoice.setImageResource(R.drawable.voice1);
            ivCenter.setImageResource(R.drawable.record_icon);
            tvLable.setText(R.string.chat_voice_cancel);
        }
    }

    /**
     * 想要取消录音
     */
    public void wantToCancel(){
        if(mDialog!=null&&mDialog.isShowing()){
            // Hides the level image so that only the cancel icon and its prompt remain.
            ivVoice.setVisibility(View.INVISIBLE);
            ivCenter.setVisibility(View.VISIBLE);
            tvLable.setVisibility(View.VISIBLE);

            ivCenter.setImageResource(R.drawable.record_cancel_icon);
            tvLable.setText(R.string.chat_voice_finger_cancel);
        }
    }

    /**
     * 录制时间太短
     */
    public void tooShort(){
        if(mDialog!=null&&mDialog.isShowing()){
            ivVoice.setVisibility(View.INVISIBLE);
            ivCenter.setVisibility(View.VISIBLE);
            tvLable.setVisibility(View.VISIBLE);

            ivCenter.setImageResource(R.drawable.record_short_icon);
            tvLable.setText(R.string.chat_voice_time_limit);
        }
    }

    /**
     * 取消对话框
     */
    public void dismissDialog(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }

    /**
     * 更新音量图标
     * @param level
     */
    public void updateVoiceLevel(int level){
        if(mDialog!=null&&mDialog.isShowing()){
            // Looks the drawable up by name at runtime, e.g. level 3 gives voice3; getIdentifier
            // returns 0 when no drawable has that name.
            int resId=mContext.getResources().getIdentifier("voice"+level,
                    "drawable",mContext.getPackageName());

            ivVoice.setImageResource(resId);
        }
    }

    /**
     * 更新时间
     * @param recordTime
     */
    public void updateRecordTime(double recordTime){
        // From 50 onward the centre icon counts down: n is the whole part of recordTime minus 50,
        // so 52.7 gives n = 2 and drawable chat_time8, and 60 gives chat_time0.
        if(recordTime>=50){
            if(mDialog!=null&&mDialog.isShowing()){
                int n= (int) (recordTime-50);
                int resId=mContext.getResources().getIdentifier("chat_time"+(10-n),
                        "drawable",mContext.getPackageName());

                ivCenter.setImageResource(resId);
            }

        }
    }

}
