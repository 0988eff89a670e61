/*
 * Push-to-talk voice recording button with a progress dialog and a 60-second cap. A long press
 * sets mReady and asks the shared AudioManager to prepare. Its wellPrepared callback posts to
 * mHandler, which shows the dialog and starts a ticker thread that adds 0.1 to mTime every 100 ms.
 * Dragging out of bounds switches to a cancel state. Lifting the finger, onPause or the 60-second
 * count-down then cancels, rejects the take as too short, or measures the file and passes it to
 * the listener if one is set.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.neusoft.snap.R;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.AudioManager;
import com.neusoft.snap.utils.DialogManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AudioRecorderButton extends Button implements AudioManager.AudioStateListene {

  /**
   * Pixels the finger may move above or below the button before a drag counts as cancel; the
   * ticker also uses it as the second at which count-down messages begin.
   */
  private static final int DISTANCE_Y_CANCEL = 50;

  private DialogManager mDialogManager;

  private AudioManager mAudioManager;

  private static final int STATE_NORMAL = 1;

  private static final int STATE_RECORDING = 2;

  private static final int STATE_WANT_TO_CANCEL = 3;

  private int mCurState = STATE_NORMAL;

  private boolean isRecoding = false;

  private String path = FilePathConstant.getVoicePath();

  private MediaPlayer mPlayer;
  
  public static final int MAX_RECORD_TIME = 60;

  private AudioFinshRecoderListener mListener;

  private static final int MSG_AUDIO_PREPARED = 0x110;

  private static final int MSG_VOICE_CHANGED = 0x111;

  private static final int MSG_DIALOG_DIMISS = 0x112;

  private static final int MSG_COUNT_DOWN = 0x113;

  public static long startTime = 0;

  private boolean mReady;

  /**
   * Written by the ticker thread and read on the UI thread; reset zeroes it.
   */
  private volatile double mTime = 0;

  /**
   * Locale.US keeps the decimal separator a dot, so the formatted text parses back with
   * Double.parseDouble.
   */
  private DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));// 计时用到的
  
  private String targetUserId = "";

  private String groupId = "";

  public AudioRecorderButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    mDialogManager = new DialogManager(context);
    mAudioManager = AudioManager.getInstance(path);
    mAudioManager.setOnAudioStateListene(this);

    setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        mReady = true;
        mAudioManager.prepareAudio((Activity)context, targetUserId);
        return false;
      }
    });
  }

  public AudioRecorderButton(Context context) {
    this(context, null);
  }

  public static interface AudioFinshRecoderListener {
    void onFinish(double seconds, String filePath);
  }

  public void setAudioFinshRecoderListener(AudioFinshRecoderListener listener) {
    this.mListener = listener;
  }

  /**
   * Runs the same finish, cancel or too-short decision as ACTION_UP, then resets, so a recording
   * under way when the host pauses is resolved.
   */
  public void onPause() {
    if (!mReady) {
      reset();
      return;
    }
    if (mCurState == STATE_WANT_TO_CANCEL) {
      mDialogManager.dismissDialog();
      mAudioManager.cancel();
    } else if (!isRecoding || mTime < 1) {
      mDialogManager.tooShort();
      mAudioManager.cancel();
      mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);
    } else if (mCurState == STATE_RECORDING) {
      if (mTime < 60) {
        mDialogManager.dismissDialog();
        mAudioManager.release();
        if (mListener != null) {
          try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mAudioManager.getCurrentFilePath());
            mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mPlayer.prepare();
            // prepare reads the file and getDuration's milliseconds become seconds, e.g. 2350 ms
            // gives 2.35; any failure leaves 0, which then counts as too short.
            fileTime = mPlayer.getDuration() / (double)1000;
          } catch (Exception ex) {
            ex.printStackTrace();
            fileTime = 0;
          } finally {
            if (mPlayer != null) {
              mPlayer.release();
              mPlayer = null;
            }
          }
          if (fileTime > 1) {
            mListener.onFinish(fileTime, mAudioManager.getCurrentFilePath());
          } else {
            mDialogManager.tooShort();
            mAudioManager.cancel();
            mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);
          }
        }
      }
    }
    reset();
  }

  private Runnable mGetVoiceLevelRunnable = new Runnable() {

    @Override
    public void run() {
      // The loop ends once reset sets isUp false or replaces mVoiceThread, so an old ticker cannot
      // keep running alongside a new one.
      while (isUp && Thread.currentThread() == mVoiceThread) {
        try {
          Thread.sleep(100);
          // Checked again after the sleep so a thread retired during those 100 ms posts no further
          // tick.
          if (Thread.currentThread() != mVoiceThread) {
            break;
          }
          mTime += 0.1f;
          mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
          // Repeated 0.1 additions drift from exact tenths, so the sum is rounded to one decimal
          // first; from 50 s on, every tick posts a count-down message.
          if (Double.parseDouble(df.format((mTime))) >= DISTANCE_Y_CANCEL) {
            // 添加一个计时的功能结束录音发送数据
            mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      }
    }
  };

  /**
   * Created without a Looper, so it runs on the thread that builds the view; the ticker and the
   * audio callback reach the dialog only through it.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case MSG_AUDIO_PREPARED:
          mDialogManager.showRecordingDialog();
          isRecoding = true;
          // isRecoding becomes true only here, once audio is prepared; until then ACTION_MOVE is
          // ignored and a release counts as too short.
          mVoiceThread = new Thread(mGetVoiceLevelRunnable);
          mVoiceThread.start();
          break;

        case MSG_VOICE_CHANGED:
          mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(10));
          break;

        case MSG_DIALOG_DIMISS:
          mDialogManager.dismissDialog();
          break;
        case MSG_COUNT_DOWN:
          // Below 60 s the message only refreshes the time shown; at 60 s recording stops and is
          // delivered here without waiting for the finger to lift.
          if (mTime >= 60) {
            mDialogManager.dismissDialog();
            mAudioManager.release();
            // reset clears mReady, so a later ACTION_UP only resets again.
            reset();
            if (mListener != null) {
              try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mAudioManager.getCurrentFilePath());
                mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                mPlayer.prepare();
                fileTime = mPlayer.getDuration() / (double)1000;
              } catch (Exception ex) {
                ex.printStackTrace();
                fileTime = 0;
              } finally {
                if (mPlayer != null) {
                  mPlayer.release();
                  mPlayer = null;
                }
              }
              // Unlike the release path, any positive duration is accepted here, and a zero result
              // is dropped without a too-short notice.
              if (fileTime > 0) {
                mListener.onFinish(fileTime, mAudioManager.getCurrentFilePath());
              }
            }
            setPressed(false);
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                setClickable(true);
                changeState(STATE_NORMAL);
              }
            }, 1000);
          } else {
            mDialogManager.updateRecordTime(mTime);
          }
          break;
      }
      super.handleMessage(msg);
    };

  };

  private boolean isUp = true;

  private volatile Thread mVoiceThread;

  @Override
  public void wellPrepared() {
    mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
  }

  private double fileTime = 0;

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    int action = event.getAction();
    int x = (int) event.getX();
    int y = (int) event.getY();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The recording look appears at once, before the long press has prepared any audio;
        // lifting early finds mReady false and just resets.
        startTime = System.currentTimeMillis();
        isUp = true;
        changeState(STATE_RECORDING);
        break;
      case MotionEvent.ACTION_MOVE:

        if (isRecoding) {
          if (wantToCancel(x, y)) {
            changeState(STATE_WANT_TO_CANCEL);
          } else {
            changeState(STATE_RECORDING);
          }
        }

        break;
      case MotionEvent.ACTION_UP:
        if (!mReady) {
          reset();
          // super.onTouchEvent must still see every event, since the Button's long-press
          // detection, which starts recording, runs there.
          return super.onTouchEvent(event);
        }
        if (mCurState == STATE_WANT_TO_CANCEL) {
          mDialogManager.dismissDialog();
          mAudioManager.cancel();
        } else if (!isRecoding || mTime < 1) {
          mDialogManager.tooShort();
          mAudioManager.cancel();
          mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);

        } else if (mCurState == STATE_RECORDING) {
          // From 60 s the MSG_COUNT_DOWN handler finishes the recording itself, so this path only
          // resets.
          if(mTime < 60){
            mDialogManager.dismissDialog();
            mAudioManager.release();
            // callBack to Activity
            if (mListener != null) {
              try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mAudioManager.getCurrentFilePath());
                mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                mPlayer.prepare();
                fileTime = mPlayer.getDuration() / (double)1000;
              } catch (Exception ex) {
                ex.printStackTrace();
                fileTime = 0;
              } finally {
                if (mPlayer != null) {
                  mPlayer.release();
                  mPlayer = null;
                }
              }
              // A take must last more than one second by the file's own duration; e.g. 0.8 s is
              // cancelled and the too-short notice is dismissed after 500 ms.
              if (fileTime > 1) {
                mListener.onFinish(fileTime, mAudioManager.getCurrentFilePath());
              } else {
                mDialogManager.tooShort();
                mAudioManager.cancel();
                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);
              }
            }
          }
        }
        reset();

        break;

      case MotionEvent.ACTION_CANCEL:
        if (mReady) {
          mDialogManager.dismissDialog();
          mAudioManager.cancel();
        }
        reset();
        break;

      default:
        break;
    }

    return super.onTouchEvent(event);
  }

  private void reset() {
    isRecoding = false;
    mReady = false;
    isUp = false;
    mVoiceThread = null;
    changeState(STATE_NORMAL);

    mTime = 0;
  }

  /**
   * Cancel zone is any x outside 0..width, or y more than 50 px beyond either edge; with height
   * 120, y of -51 or 171 cancels, while -50 and 170 do not.
   */
  private boolean wantToCancel(int x, int y) {
    if (x < 0 || x > getWidth()) {// 触摸到了控件之外的位置 x轴的位置的限制
      return true;
    }

    if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
      return true;
    }

    return false;
  }

  private void changeState(int state) {
    // Only a real change redraws, so repeated ACTION_MOVE events with the same result do nothing.
    if (mCurState != state) {
      mCurState = state;
      switch (state) {
        case STATE_NORMAL:
          setBackgroundResource(R.drawable.btn_recoder_normal);
          setText(R.string.str_recoder_normal);
          break;
        case STATE_RECORDING:
          // Starting to record stops any voice clip currently playing through
          // RecordPlayClickListener.
          if (RecordPlayClickListener.isPlaying) {
            RecordPlayClickListener.currentPlayListener.stopPlayRecord();
          }
          setBackgroundResource(R.drawable.btn_recoding);
          setText(R.string.str_recoder_recoding);
          mDialogManager.recoding();
          break;
        case STATE_WANT_TO_CANCEL:
          setBackgroundResource(R.drawable.btn_recoding);
          setText(R.string.str_recoder_recoding);
          mDialogManager.wantToCancel();
          break;
      }
    }
  }

  private int from = 0;
  private int flag = 0;

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setFrom(int from) {
    this.from = from;
  }
  
  public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
