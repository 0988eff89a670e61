/*
 * Moves 16-bit mono PCM between native code and Android's AudioTrack and AudioRecord. doStartPlay
 * builds a streaming AudioTrack and starts a ThreadPlaying loop. That loop pulls
 * playerFrameSize-byte frames, from ringBuffer when isStarted is set or from native getAudioData
 * otherwise, and writes them to the track. doStartRecord builds an AudioRecord and starts a
 * ThreadRecording loop that hands each full recorded frame to native setAudioData; while
 * playbackActive is false that loop also feeds the track. Each stop method sets its thread's
 * toStop flag, joins the thread unless called from it, then stops and releases the platform
 * object. Failures are reported through audioCallback as -2 (setup) or -4 (recording errors).
 */
package com.prilelix.voip;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.util.Arrays;

public class VoipAudioDeviceJava extends VoipAudioDevice {

    private AudioTrack audioTrack = null;
    private ThreadPlaying playThread = null;
    /**
     * Volatile because the recording thread reads it on every loop to decide whether it must play
     * a frame itself.
     */
    private volatile boolean playbackActive = false;
    private AudioRecord audioRecord = null;
    private ThreadRecording recordThread = null;

    private byte[] ringBuffer = null;
    private int readPosition = 0;
    private int bufferLimit = 0;

    /**
     * Copies length bytes from ringBuffer at readPosition, then advances. It wraps to 0 only once
     * the position passes bufferLimit, so the copy never wraps and readPosition + length must fit
     * in ringBuffer. Example with bufferLimit 960 and length 320: reads start at 0, 320, 640, then
     * 960; after that read the position is 1280 > 960 and resets to 0. It always returns length,
     * so the callers' short-frame check never fires for this source.
     */
    private int readFromBuffer(byte[] buffer, int length){
        System.arraycopy(ringBuffer, readPosition, buffer, 0, length);
        readPosition += length;
        if (readPosition > bufferLimit)
        {
            readPosition = 0;
        }
        return length;
    }

    /**
     * Callers compare the returned count with the requested frame size; any other value makes them
     * play a frame of silence instead.
     */
    private native int getAudioData( byte[] buff, int len);
    /**
     * Called from the recording thread once per complete recorded frame, with playerSampleRateInHz
     * as the third argument.
     */
    private native void setAudioData( byte[] buff, int len, int bps);

    @Override
    public int doStartPlay(VoipAudioDeviceCallback audioDeviceCallback){
        //init audio track
        if( !isPlayerInit ){
            // The track gets twice this minimum, which leaves headroom for the write loop.
            final int SIZE = AudioTrack.getMinBufferSize(playerSampleRateInHz,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
            try{
                // The AudioTrack constructor throws IllegalArgumentException on unsupported
                // parameters, which is turned into -2 below; MODE_STREAM means audio is pushed in
                // with write().
                audioTrack = new AudioTrack( playerStreamType,
                    playerSampleRateInHz, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, SIZE * 2,
                    AudioTrack.MODE_STREAM);
                // Set only after construction succeeds; a repeat call skips construction and just
                // logs.
                isPlayerInit = true ;
            } catch(IllegalArgumentException e) {
                VoipLog.logError("[AudioIO] create AudioTrack failed.");
                if(audioCallback != null){
                    audioCallback.audioNotification(-2);
                }
                return -2;
            }
        }
        else
        {
            VoipLog.logWarn("[AudioIO] AudioTrack is already init.");
        }

        //start playing
        if( !isPlaying ) {
            // Rejects a track that did not initialize or is already playing, and stops the device
            // before reporting -2.
            if (AudioTrack.STATE_INITIALIZED != audioTrack.getState() || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ) {
                stopPlay(false);
                VoipLog.logError("[AudioIO] AudioTrack start play failed");
                if (audioCallback != null)
                    audioCallback.audioNotification(-2);
                return -2;
            }
            // Tells the recording thread that playThread feeds the track, so the recording
            // loop skips its own playback step.
            playbackActive = true ;

            // The track is put into the playing state before the thread starts, so the thread's
            // first write goes to a playing track.
            audioTrack.play() ;

            // A new Thread object is needed for each start, because a Java Thread cannot be
            // restarted.
            playThread = new ThreadPlaying() ;
            playThread.start();

            isPlaying = true ;

        }
        else {
            VoipLog.logWarn("[AudioIO] AudioTrack is already playing.");
        }

        return 0;
    }

    @Override
    public int doStopPlay(boolean isPause){
        //stop playing
        if(isPlaying) {
            // playThread is only joined when it was started. A join from playThread itself would
            // wait forever on its own exit, so it is skipped when the caller is that thread.
            if (playbackActive){
                playThread.toStop = true ;
                if( Thread.currentThread() != playThread ){
                    try {
                        playThread.join() ;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            playThread = null ;

            // Stopped only after the writer thread has exited, so no write() runs concurrently
            // with stop().
            audioTrack.stop();
            isPlaying = false;
        }

        //release audio track
        if(isPlayerInit) {
            audioTrack.release();
            // Nulling the track makes the recording loop's null check skip writes once the track
            // is released.
            audioTrack = null;
            isPlayerInit = false;
        }
        // Cleared only once the track is released, so the recording loop never writes to it.
        playbackActive = false ;

        return 0;
    }

    @Override
    public VoipAudioIO.AUDIO_DEVICE_TYPE getDeviceType() {
        return VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA;
    }

    @Override
    public int doStartRecord(){
        //init audio record
        if(!isRecorderInit) {
            // The recorder buffer is five times the minimum, giving the capture loop slack between
            // reads.
            final int SIZE = AudioRecord.getMinBufferSize(recorderSampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                audioRecord = new AudioRecord(recorderAudioSource, recorderSampleRateInHz,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, SIZE * 5);
                isRecorderInit = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                VoipLog.logError("[AudioIO] create AudioRecord failed.");

                if (audioCallback != null)
                    audioCallback.audioNotification(-2);

                return -2;
            }
        }
        else
        {
            VoipLog.logWarn("[AudioIO] AudioRecord is already init.");
        }

        //start record
        if(!isRecording){
            // If construction succeeded but the recorder did not initialize, recording is stopped
            // and -2 is reported.
            if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()){
                stopRecord();
                VoipLog.logError("[AudioIO] AudioRecord start record failed");
                if (audioCallback != null)
                    audioCallback.audioNotification(-2);
                return -2;
            }

            // The thread is created before startRecording and started after it, so its first
            // read() happens on a recording source.
            recordThread = new ThreadRecording() ;
            audioRecord.startRecording() ;
            recordThread.start() ;

            isRecording = true ;
        }
        else {
            VoipLog.logWarn("[AudioIO] AudioRecord is already recording.");
        }
        return 0;
    }


    @Override
    public int doStopRecord(){
        if(isRecording){
            // toStop is volatile, so the loop sees it at its next check; join waits for the
            // current read() to return.
            recordThread.toStop = true ;
            if( Thread.currentThread() != recordThread ) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            recordThread = null ;
            // Stopped only after the capture thread has finished its last read.
            audioRecord.stop();
            isRecording = false ;
        }

        if(isRecorderInit) {
            audioRecord.release();
            audioRecord = null;
            isRecorderInit = false;
        }

        return 0;
    }


    /**
     * Capture loop. Per iteration it may play one frame (only while playbackActive is false), then
     * reads one recorded frame. It watches for silence and read failures and reports -4 through
     * audioCallback.
     */
    class ThreadRecording extends Thread
    {
        public volatile boolean toStop = false ;
        /**
         * Makes sure -4 is sent at most once for the life of this thread.
         */
        public boolean isSendError = false;

        public void run(){
            setName("Java ThreadRecording");

            int playSize = 0;
            int errorCount = 0;
            int ignoreEmptyFrame = 0;
            boolean isEmptyFrame = true;
            // silence detection stops once a frame with sound has been recorded
            boolean checkEmptyFrame = true;

            android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_URGENT_AUDIO) ;
            // This buffer is shared: a playback frame is written from it first, then the recorded
            // frame overwrites it.
            byte [] dataBuff = new byte[recorderFrameSize] ;

            while(!toStop) {
                // Without a playThread, playback is paced by capture, with one playback frame per
                // recorded frame.
                if( !playbackActive ) {
                    if (isStarted) {
                        playSize = readFromBuffer(dataBuff, playerFrameSize);
                    } else {
                        playSize = getAudioData(dataBuff, playerFrameSize);
                    }

                    // A short or failed fetch becomes a full frame of zeros, so the track still
                    // gets a full-length write.
                    if( playerFrameSize != playSize ) {
                        Arrays.fill(dataBuff, (byte) 0);
                        playSize = playerFrameSize;
                    }
                    // Writes only while the track exists and is playing, so nothing is written
                    // after doStopPlay releases it.
                    if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.write(dataBuff, 0, playSize);
                    }
                }

                int size = audioRecord.read(dataBuff, 0, recorderFrameSize);

                // Only full frames go to native code and silence detection; anything shorter
                // counts as an error below.
                if( recorderFrameSize == size )
                {
                    setAudioData(dataBuff, size, playerSampleRateInHz);

                    if( checkEmptyFrame ){
                        // The post-increment compares the old count. Frames 1 to 101 see values 0
                        // to 100 and are skipped, so silence checks begin at the 102nd full frame.
                        if( ignoreEmptyFrame++ > 100 ){
                            isEmptyFrame = true;

                            // Any non-zero byte ends silence detection for this thread and resets
                            // errorCount; this is the only place errorCount is reset.
                            for(int i = 0; i < size; i++){
                                if( dataBuff[i] != 0 ){
                                    isEmptyFrame = false;
                                    errorCount = 0;
                                    checkEmptyFrame = false;
                                    break;
                                }
                            }
                            // An all-zero frame adds to the same counter as failed reads, so three
                            // such events in any mix trigger -4.
                            if( isEmptyFrame){
                                errorCount++;
                            }
                        }
                    }

                }
                else
                {
                    // Short or failed reads always count, even after silence detection has ended.
                    errorCount++;
                }

                // -3 is AudioRecord.ERROR_INVALID_OPERATION and triggers -4 at once. The loop
                // keeps running after the notification.
                if( errorCount >= 3 || -3 == size ){
                    if( audioCallback != null && !isSendError ) {
                        isSendError = true;
                        audioCallback.audioNotification(-4);
                    }
                }
            }
        }
    }

    /**
     * Playback loop used while playbackActive is true. It pulls one playerFrameSize frame per
     * iteration and writes it to the track; in MODE_STREAM write() blocks until the data is
     * queued, which paces the loop.
     */
    class ThreadPlaying extends Thread
    {
        public volatile boolean toStop = false ;
        public void run(){
            setName("Java ThreadPlaying");

            int playSize = 0;

            android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_URGENT_AUDIO) ;
            byte [] dataBuff = new byte[playerFrameSize] ;

            while(!toStop) {
                if (isStarted) {
                    playSize = readFromBuffer(dataBuff, playerFrameSize);
                } else {
                    playSize = getAudioData(dataBuff, playerFrameSize);
                }

                // A wrong-sized fetch is replaced by a full frame of silence.
                if( playerFrameSize != playSize ) {
                    Arrays.fill(dataBuff, (byte) 0);
                    playSize = playerFrameSize;
                }
                audioTrack.write(dataBuff, 0, playSize);
            }
        }
    }


}
