/*
 * Drives a native OpenSL engine in which one native init serves both playback and capture.
 * Whichever start runs first calls OpenSLInit and marks both isPlayerInit and isRecorderInit. The
 * engine is uninitialized only when the direction being stopped finds the other one inactive. All
 * four start and stop methods are synchronized on the device, so these shared flags change
 * together. A failed init reports -2 through audioCallback, but the start method still returns 0.
 */
package com.prilelix.voip;

public class VoipAudioDeviceOpenSL extends VoipAudioDevice {

    private native boolean OpenSLInit(int isCDN_alityHW, int streamType);
    private native void OpenSLUninit();
    private native void OpenSLStartPlaying();
    private native void OpenSLStopPlaying();
    private native void OpenSLStartRecording();
    private native void OpenSLStopRecording();

    @Override
    public synchronized int doStartPlay(VoipAudioDeviceCallback callback){
        if( !isPlayerInit ){
            // Success marks both directions initialized, so a later doStartRecord skips a second
            // init.
            if(OpenSLInit(recorderAudioSource, playerStreamType)) {
                isPlayerInit = true ;
                isRecorderInit = true ;
            }else {
                // On failure isPlayerInit stays false, so the check below skips starting playback.
                stopPlay(false);
                VoipLog.logError("[AudioIO] OpenSL init failed when startPlay");
                if (audioCallback != null) {
                    audioCallback.audioNotification(-2);
                }
            }
        }

        if( isPlayerInit ) {
            OpenSLStartPlaying();
            isPlaying = true ;
        }

        return 0;
    }

    @Override
    public synchronized int doStopPlay(boolean isPause){
        if(isPlaying){
            OpenSLStopPlaying();
            isPlaying = false;
        }

        // Keeps the shared engine alive while capture is still running; only the last active
        // direction tears it down.
        if( !isRecording ){
            OpenSLUninit();
            isRecorderInit = false ;
            isPlayerInit = false ;
        }
        return 0;
    }

    @Override
    public VoipAudioIO.AUDIO_DEVICE_TYPE getDeviceType() {
        return VoipAudioIO.AUDIO_DEVICE_TYPE.OPENSL;
    }

    @Override
    public synchronized int doStartRecord(){
        if( !isRecorderInit ){
            if(OpenSLInit(recorderAudioSource, playerStreamType)) {
                isRecorderInit = true ;
                isPlayerInit = true ;
            } else {
                // On failure isRecorderInit stays false, so the check below skips starting
                // capture.
                stopRecord();
                VoipLog.logError("[AudioIO] OpenSL init failed when startRecord");
                if (audioCallback != null) {
                    audioCallback.audioNotification(-2);
                }
            }
        }

        if( isRecorderInit ) {
            OpenSLStartRecording() ;
            isRecording = true ;
        }

        return 0;
    }

    @Override
    public synchronized int doStopRecord(){
        if(isRecording){
            OpenSLStopRecording();
            isRecording = false ;
        }
        // Same rule as doStopPlay: uninit only when playback is also off.
        if( !isPlaying) {
            OpenSLUninit();
            isRecorderInit = false ;
            isPlayerInit = false ;
        }
        return 0;
    }
}
