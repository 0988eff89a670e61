/*
 * Records audio from the microphone or cuts a time range out of an existing file, building its
 * small UI in code. Without an audioPath extra the screen shows a record toggle; with one it shows
 * two seek bars, in milliseconds, for the start and end of the cut. The done button stops any
 * running recording and trims only when the range is narrower than the whole file. It then returns
 * the resulting path. mAudioPath is shared by recording, trimming and the result.
 */
package com.neusoft.audioview.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 录音或裁剪音频：不带 audioPath 时录音，带 audioPath 时按选择的起止时间裁剪（输出 m4a）；
 * 完成后以 RESULT_OK 返回 INTENT_AUDIO_FILE
 */
public class AudioTrimmerActivity extends Activity implements View.OnClickListener {

    /**
     * Path of the input file, then of the latest recording; null after a stop that failed.
     */
    private String mAudioPath;
    /**
     * Non-null only while a recording runs; onClick uses this to toggle between start and stop.
     */
    private MediaRecorder mRecorder;
    private Button mRecordBtn, mDoneBtn;
    private SeekBar mStartBar, mEndBar;
    private TextView mInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        mInfoView = new TextView(this);
        root.addView(mInfoView);
        mAudioPath = getIntent().getStringExtra("audioPath");
        // Record mode leaves both seek bars null, which is what the done handler checks to skip
        // trimming.
        if (mAudioPath == null) {
            mRecordBtn = new Button(this);
            mRecordBtn.setText("开始录音");
            mRecordBtn.setOnClickListener(this);
            root.addView(mRecordBtn);
        } else {
            // Duration in milliseconds; 0 when the metadata cannot be read, which gives both bars
            // a range of zero.
            int duration = getDuration(mAudioPath);
            mStartBar = new SeekBar(this);
            mEndBar = new SeekBar(this);
            mStartBar.setMax(duration);
            mEndBar.setMax(duration);
            // The end bar starts at the full length, so an untouched pair of bars selects the
            // whole file.
            mEndBar.setProgress(duration);
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    showRange();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            mStartBar.setOnSeekBarChangeListener(listener);
            mEndBar.setOnSeekBarChangeListener(listener);
            root.addView(mStartBar);
            root.addView(mEndBar);
            // Fills the label once up front, since the listener fires only when a bar changes.
            showRange();
        }
        mDoneBtn = new Button(this);
        mDoneBtn.setText("完成");
        mDoneBtn.setOnClickListener(this);
        root.addView(mDoneBtn);
        setContentView(root);
    }

    /**
     * Integer division drops the fraction, so a 12,500 ms end shows as 12s and 1999 ms as 1s.
     */
    private void showRange() {
        mInfoView.setText((mStartBar.getProgress() / 1000) + "s - " + (mEndBar.getProgress() / 1000) + "s");
    }

    /**
     * Reads the duration tag; a missing tag or unparsable value ends in the catch and yields 0.
     * The retriever is released in every case, and a failed release is ignored.
     */
    private static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Recordings and trimmed results both go to the app-specific music directory, named with the
     * current time in milliseconds.
     */
    private File newAudioFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return new File(dir, "audio_" + System.currentTimeMillis() + ".m4a");
    }

    @Override
    public void onClick(View v) {
        if (v == mRecordBtn) {
            if (mRecorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        } else if (v == mDoneBtn) {
            if (mRecorder != null) {
                stopRecord();
            }
            String result = mAudioPath;
            // Trims only in trim mode and only when the range was narrowed. Bar values are
            // milliseconds and MediaExtractor wants microseconds, so a start of 2500 becomes
            // 2,500,000.
            if (mStartBar != null && (mStartBar.getProgress() > 0 || mEndBar.getProgress() < mEndBar.getMax())) {
                result = trim(mAudioPath, mStartBar.getProgress() * 1000L, mEndBar.getProgress() * 1000L);
            }
            // Null here comes from a failed trim or from a recording that is missing or failed;
            // the screen stays open.
            if (result == null) {
                Toast.makeText(this, "音频处理失败", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("INTENT_AUDIO_FILE", result));
            finish();
        }
    }

    /**
     * Sets up the recorder in the order MediaRecorder requires: source, output format, encoder,
     * file, then prepare and start. The path is stored only once start succeeds.
     */
    private void startRecord() {
        File file = newAudioFile();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mAudioPath = file.getAbsolutePath();
            mRecordBtn.setText("停止录音");
            mInfoView.setText("录音中...");
        } catch (Exception e) {
            // A failed setup releases and clears the recorder, so the next click tries a fresh
            // start.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        try {
            // stop throws when no valid data was captured, such as right after start; the path is
            // then cleared so that file is not returned.
            mRecorder.stop();
        } catch (RuntimeException e) {
            mAudioPath = null;
        }
        // Releasing and nulling on both paths keeps the start/stop toggle in onClick in step.
        mRecorder.release();
        mRecorder = null;
        mRecordBtn.setText("开始录音");
        mInfoView.setText(mAudioPath);
    }

    // 复制起止时间之间的音频帧，不重新编码
    private String trim(String path, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(path);
            // Uses the first track whose MIME type starts with audio/; the method returns null
            // when there is none or when any step throws.
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            File out = newAudioFile();
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            // Seeking to the closest sync sample may land before the requested start, so the real
            // sample time becomes the new zero and output timestamps begin at 0.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            startUs = extractor.getSampleTime();
            // Every sample must fit in this 1 MiB buffer.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Ends when readSampleData returns -1 at the end of the track or when the current
            // sample lies past endUs; a sample exactly at endUs is still copied.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
                info.offset = 0;
                // Shifts timestamps: a sample at 3,020,000 µs with a start of 3,000,000 µs is
                // written at 20,000 µs.
                info.presentationTimeUs = extractor.getSampleTime() - startUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Both native objects are released whether the copy succeeded or not; errors from
            // releasing the muxer are ignored.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still running when the screen closes, which lets go of the microphone
        // and the file.
        if (mRecorder != null) {
            stopRecord();
        }
        super.onDestroy();
    }
}
