/*
 * Coordinates audio focus, audio mode and routing, and the active VoipAudioDevice for playback and
 * capture. startPlaying requests focus, stores the current mode and route, applies new ones, gets
 * a device from VoipAudioDevice.getInstance and starts it. stopPlaying stops the device, restores
 * the stored mode and abandons focus. startRecording follows the same pattern, but for VOIP it
 * requires playback to be running already. The start, stop, route and callback methods share one
 * ReentrantLock, which also covers route changes from the headset and Bluetooth receivers and
 * focus events from VoipAudioManager. Only RINGTONE passes this object to the device as its
 * callback.
 */
package com.prilelix.voip;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.locks.ReentrantLock;

public class VoipAudioIO implements VoipAudioDevice.VoipAudioDeviceCallback, VoipAudioManager.VoipAudioFocusChangeCallback {

    /**
     * Called by startPlaying after the device is obtained and before startPlay, so the caller can
     * set what the device will play.
     */
    public interface VoipAudioDataSourceSetter {
        void doSetDataSource( VoipAudioDevice audioDevice ) ;
    }

    public enum AUDIO_IO_TYPE{
        NONE("none"),
        VOIP("voip"),
        AUDIO_MESSAGE("audio message"),
        RINGTONE("ring tone");

        private String type = "none";
        AUDIO_IO_TYPE(String type) {
            this.type = type;
        }

        @Override
        public String toString(){
            return type;
        }
    }

    public enum  AUDIO_DEVICE_TYPE{
        NONE("none"),
        JAVA( "java"),
        OPENSL( "opensl"),
        MEDIA_PLAYER("media player");

        private String type = "none";
        AUDIO_DEVICE_TYPE(String type) {
            this.type = type;
        }

        @Override
        public String toString(){
            return type;
        }
    }

    interface ClearAudioCacheCallback{
        public void onClearAudioCache();
    }

    /**
     * Null until a start completes; set only after a successful start. setAudioRoute and the
     * focus-gain handler branch on it.
     */
    private volatile AUDIO_IO_TYPE audioIoType;

    private VoipAudioManager audioManager;

    /**
     * True only after the matching start method completes, and cleared by the matching stop. Both
     * are read and changed under lock.
     */
    private volatile boolean playing = false;
    private volatile boolean recording = false;

    /**
     * The last route that was applied. Requests equal to these are skipped, and useEarpiece also
     * selects the value returned by getAudioGain.
     */
    private volatile boolean useEarpiece = false ;
    private volatile boolean useBluetooth = false;

    private VoipConfig config;
    private VoipAudioDevice audioDevice;

    private TYVoipAndroid.AudioCallback audioCallback = null;
    private VoipAudioIO.ClearAudioCacheCallback clearAudioCacheCallback = null;

    /**
     * Being reentrant, a thread that already holds this lock can take it again without deadlocking
     * itself.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Built with the object and holding it; they take effect only after registerReceivers.
     */
    private BroadcastReceiver headsetReceiver = new VoipAudioIOHeadsetReceiver(this);
    private BroadcastReceiver bluetoothReceiver = new VoipAudioIOBluetoothReceiver(this);

    public VoipAudioIO(AudioManager audioManager, VoipConfig config) {
        // The wrapper receives this object as its focus-change callback, which is how the focus
        // handlers below are invoked.
        this.audioManager = new VoipAudioManager( this,audioManager );
        this.config = config;
    }

    /**
     * Caller must hold the lock. Returns false and changes nothing unless focus is held and the
     * device is playing. Otherwise it pauses the current device, applies the new mode and route,
     * takes the device getInstance returns for that route, and resumes it, passing this only for
     * RINGTONE.
     */
    private boolean setAudioRoute(boolean earpiece, boolean bluetooth){
        if(!audioManager.isAudioFocusHeld() || !audioDevice.isPlaying ){
            VoipLog.logWarn("[VoipAudioIO][setAudioRouteProcess] not got audio focus or not playing.");
            return false;
        }

        VoipLog.logDebug("[VoipAudioIO][setAudioRouteProcess] start set audio route...");
        audioDevice.pause(false);

        audioManager.setAudioModeAndRoute(audioIoType,  config,  earpiece, bluetooth);

        audioDevice = VoipAudioDevice.getInstance(audioIoType, config, earpiece, bluetooth);
        if( audioIoType == AUDIO_IO_TYPE.RINGTONE ) {
            audioDevice.resume(this);
        } else {
            audioDevice.resume(null);
        }
        // Flags change only after a successful switch, so a failed attempt leaves the old values
        // and a retry is not skipped.
        useEarpiece = earpiece;
        useBluetooth = bluetooth;
        VoipLog.logDebug("[VoipAudioIO][setAudioRouteProcess] start set audio route finished.");
        return true;
    }

    private void lockAudio(){
        lock.lock();
    }
    private void unlockAudio(){
        lock.unlock();
    }

    /**
     * Returns audioIoType only when the route actually changed, otherwise NONE. The Bluetooth
     * argument is the current A2DP state. The do/while(false) lets each break fall through to
     * unlockAudio.
     */
    public AUDIO_IO_TYPE setUseEarpiece(boolean isEarpiece) {
        AUDIO_IO_TYPE currentAudioIoType = AUDIO_IO_TYPE.NONE;

        lockAudio();

        do {
            if (useEarpiece == isEarpiece) {
                VoipLog.logWarn("[VoipAudioIO][setUseEarpiece] not need set earpiece.");
                break;
            }

            VoipLog.logDebug("[VoipAudioIO][setUseEarpiece] start");

            if (setAudioRoute(isEarpiece, audioManager.isBluetoothA2dpOn())) {
                currentAudioIoType = audioIoType;
            }

            VoipLog.logDebug("[VoipAudioIO][setUseEarpiece] finished");
        } while (false);
        unlockAudio();

        return currentAudioIoType;
    }



    public void stopPlaying() {
        lockAudio();

        do{
            if(!playing){
                VoipLog.logWarn("[VoipAudioIO][stopPlaying] is stopped.");
                break;
            }

            VoipLog.logDebug("[VoipAudioIO][stopPlaying] stop playing....");
            // The device is stopped before the mode is restored and focus abandoned, so it does
            // not keep playing on the restored route.
            audioDevice.stopPlay(false);

            audioManager.restoreAudioModeAndRoute();
            audioManager.abandonAudioFocus();

            playing = false ;
            useEarpiece = false ;
            useBluetooth = false ;

            // Only logged: playback is torn down even while capture is still running.
            if( recording ){
                VoipLog.logError("[VoipAudioIO][stopPlaying] call stop playing must after stop recording");
            }

            VoipLog.logDebug("[VoipAudioIO][stopPlaying] stop playing finished.");
        }while(false);

        unlockAudio();
    }

    /**
     * Listens for headset plug and Bluetooth ACL connect and disconnect. Each call must be paired
     * with unregisterReceivers on the same context, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void registerReceivers(Context context){
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, headsetFilter);

        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(bluetoothReceiver, bluetoothFilter);
    }

    /**
     * Stored so that devices obtained later get it, and pushed to the current device at once.
     */
    public void setAudioCallback(TYVoipAndroid.AudioCallback callback) {
        lockAudio();
        this.audioCallback = callback;
        if(audioDevice != null){
            audioDevice.setAudioCallback(callback);
        }

        unlockAudio();
    }

    /**
     * Skips the start if already recording, if VOIP playback is not running, or if focus is
     * refused. For each skip it only logs a warning.
     */
    public void startRecording(AUDIO_IO_TYPE ioType) {
        lockAudio();

        do{
            if(recording){
                VoipLog.logWarn("[VoipAudioIO][startRecording] is recording...");
                break;
            }

            // startPlaying is what sets the audio mode and route, so VOIP capture must come after
            // it.
            if(ioType == AUDIO_IO_TYPE.VOIP && !playing){
                VoipLog.logWarn("[VoipAudioIO][startRecording] voip must start playing to set audio mode and get device.");
                break;
            }

            if(!audioManager.requestAudioFocus(ioType)){
                VoipLog.logWarn("[VoipAudioIO][startRecording] not got audio focus.");
                break;
            }

            VoipLog.logDebug("[VoipAudioIO][startRecording] start recording...");
            // Uses the same inputs as startPlaying: wired-headset state as the earpiece flag, and
            // A2DP state for Bluetooth.
            audioDevice = VoipAudioDevice.getInstance(ioType, config,audioManager.isWiredHeadsetOn(),audioManager.isBluetoothA2dpOn());
            audioDevice.setAudioCallback( audioCallback );

            audioDevice.startRecord();

            recording = true;
            // Overwrites any type set by startPlaying, so later route changes and focus gains
            // follow the recording type.
            audioIoType = ioType;

            VoipLog.logDebug("[VoipAudioIO][startRecording] start recording finished.");
        }while (false);

        unlockAudio();
    }

    public void startPlaying(AUDIO_IO_TYPE ioType, VoipAudioDataSourceSetter setSourceCallback){
        lockAudio();

        do{
            if( playing ){
                VoipLog.logWarn("[VoipAudioIO][startPlaying] is playing...");
                break;
            }

            // Without focus nothing is stored or changed, and playing stays false.
            if(!audioManager.requestAudioFocus(ioType)){
                VoipLog.logWarn("[VoipAudioIO][startPlaying] not got audio focus.");
                break;
            }

            VoipLog.logDebug("[VoipAudioIO][startPlaying] start playing....");
            // Saved before anything is changed, so stopPlaying can restore it.
            audioManager.storeAudioModeAndRoute();
            useEarpiece = audioManager.isWiredHeadsetOn();
            useBluetooth = audioManager.isBluetoothA2dpOn();
            audioManager.setAudioModeAndRoute(ioType,config,useEarpiece, useBluetooth);
            audioDevice = VoipAudioDevice.getInstance(ioType,config,useEarpiece, useBluetooth);
            audioDevice.setAudioCallback( audioCallback );

            // The data source is set before startPlay so the device has something to play when it
            // starts.
            if(setSourceCallback != null) {
                setSourceCallback.doSetDataSource(audioDevice);
            }

            if( ioType == AUDIO_IO_TYPE.RINGTONE ) {
                audioDevice.startPlay(this);
            } else {
                audioDevice.startPlay(null);
            }

            playing = true;
            audioIoType = ioType;

            VoipLog.logDebug( "[VoipAudioIO][startPlaying] start playing finished: mode = " + audioManager.getAudioMode()  + " , speaker = " + audioManager.isSpeakerphoneOn() + " , bluetooth = " + audioManager.isBluetoothScoOn() );
        }while(false);

        unlockAudio();

    }

    /**
     * Resumes the current device when focus returns; a RINGTONE device again gets this as its
     * callback.
     */
    @Override
    public void audioFocusGainProcess() {
        lockAudio();

        VoipLog.logDebug("[VoipAudioIO][audioFocusGainProcess] start audio focus gain processing...");

        if( audioIoType == AUDIO_IO_TYPE.RINGTONE ) {
            if(audioDevice != null){
                audioDevice.resume(this);
            }
            else{
                VoipLog.logWarn("[VoipAudioIO][audioFocusGainProcess] audioDevice is null ");
            }
        }else {
            if(audioDevice != null){
                audioDevice.resume(null);
            }
            else{
                VoipLog.logWarn("[VoipAudioIO][audioFocusGainProcess] audioDevice is null ");
            }

        }

        VoipLog.logDebug("[VoipAudioIO][audioFocusGainProcess] start audio focus gain processing finished.");
        unlockAudio();
    }

    @Override
    public void audioFocusLossProcess() {
        lockAudio();
        VoipLog.logDebug("[VoipAudioIO][audioFocusLossProcess] start audio focus loss processing...");

        // Pauses rather than stops, keeping the device so a later focus gain can resume it.
        if(audioDevice != null){
            audioDevice.pause(true);
        }
        else{
            VoipLog.logWarn("[VoipAudioIO][audioFocusLossProcess] audioDevice is null ");
        }


        VoipLog.logDebug("[VoipAudioIO][audioFocusLossProcess] start audio focus loss processing finished.");
        unlockAudio();
    }

    @Override
    public void audioFocusLossTransientProcess() {
        lockAudio();
        VoipLog.logDebug("[VoipAudioIO][audioFocusLossTransientProcess] start audio focus loss processing...("+config.vendor+")");

        // Handled the same way as a permanent loss: the device is paused and kept.
        if(audioDevice != null){
            audioDevice.pause(true);
        }
        else{
            VoipLog.logWarn("[VoipAudioIO][audioFocusLossTransientProcess] audioDevice is null ");
        }

        VoipLog.logDebug("[VoipAudioIO][audioFocusLossTransientProcess] start audio focus loss processing finished.");
        unlockAudio();
    }

    public void stopRecording() {
        lockAudio();

        do{
            if( !recording ){
                VoipLog.logWarn("[VoipAudioIO][stopRecording] is stopped.");
                break;
            }
            VoipLog.logDebug("[VoipAudioIO][stopRecording] stop recording...");
            audioDevice.stopRecord();
            // Focus is abandoned here as well as in stopPlaying, whether or not playback is still
            // running.
            audioManager.abandonAudioFocus();

            recording = false ;
            VoipLog.logDebug("[VoipAudioIO][stopRecording] stop recording finished.");
        }while(false);

        unlockAudio();
    }

    public void unregisterReceivers(Context context){
        context.unregisterReceiver(headsetReceiver);
        context.unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Unlike setUseEarpiece, the earpiece argument is the wired-headset state, and the result of
     * setAudioRoute is ignored.
     */
    public void setBluetooth(boolean isBluetooth){
        lockAudio();
        do{
            if(useBluetooth == isBluetooth){
                VoipLog.logWarn("[VoipAudioIO][setUseEarpiece] not need set bluetooth.");
                break;
            }
            VoipLog.logDebug("[VoipAudioIO][setBluetooth] start");

            setAudioRoute(audioManager.isWiredHeadsetOn(), isBluetooth);

            VoipLog.logDebug("[VoipAudioIO][setBluetooth] finished");

        }while(false);
        unlockAudio();
    }

    /**
     * Clears the callback on the current device and here, so devices obtained later get null.
     */
    public void clearAudioCallback() {
        lockAudio();

        do{
            if(audioDevice != null) {
                audioDevice.clearAudioCallback();
            }
            audioCallback = null ;
        }while (false);

        unlockAudio();
    }

    /**
     * Picks the gain for the current route without taking the lock. Example: on the speaker it
     * returns audioAecOutGain; with useEarpiece and a wired headset it returns audioHeadsetGain;
     * with useEarpiece and no headset it returns audioReceiverGain.
     */
    public float getAudioGain(){
        float res = config.audioAecOutGain;

        if( useEarpiece ){
            if(audioManager.isWiredHeadsetOn()){
                res = config.audioHeadsetGain;
            }else {
                res = config.audioReceiverGain;
            }
        }

        return res;
    }

    // called by the audio device when playback has finished
    @Override
    public void onPlayFinished() {
        VoipLog.logDebug("[VoipAudioIO][onPlayFinished] start");
        // stopPlaying takes the lock itself, so this may be called without holding it.
        stopPlaying();
        VoipLog.logDebug("[VoipAudioIO][onPlayFinished] finished");
    }
}
