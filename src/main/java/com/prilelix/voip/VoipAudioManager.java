/*
 * Wraps Android's AudioManager to share audio focus among several users and to set the audio mode
 * and output route. requestAudioFocus and abandonAudioFocus keep a shared counter under a lock.
 * Only the first request and the last release reach the system, and the release is delayed by two
 * seconds. storeAudioModeAndRoute and restoreAudioModeAndRoute save and restore mode, speakerphone
 * and SCO state around a session. setAudioModeAndRoute picks a mode from the stream type and route
 * choice.
 */
package com.prilelix.voip;

import android.media.AudioManager;

import com.prilelix.voip.VoipAudioIO.AUDIO_IO_TYPE;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class VoipAudioManager {
    AudioManager audioManager;
    ReentrantLock lock = new ReentrantLock();
    /**
     * Number of current focus holders. Every change to it happens while lock is held.
     */
    AtomicInteger focusCount = new AtomicInteger(0);

    OnAudioFocusChangeListener focusListener;
    private VoipAudioFocusChangeCallback callback;

    public VoipAudioManager(VoipAudioFocusChangeCallback cb, AudioManager am) {
        callback = cb;
        audioManager = am;
        focusListener = new OnAudioFocusChangeListener(callback, "processListener", audioManager);
    }

    /**
     * Forwards system focus changes to the callback. Loss, transient loss and gain trigger the
     * callback; ducking and other values are only logged.
     */
    class OnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private String listenerName;
        private VoipAudioFocusChangeCallback callback;
        private AudioManager audioManager;

        OnAudioFocusChangeListener(VoipAudioFocusChangeCallback cb, String name, AudioManager am) {
            this.callback = cb;
            this.listenerName = name;
            this.audioManager = am;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                VoipLog.logDebug("[VoipAudioManager][OnAudioFocusChangeListener] AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : " + listenerName);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                VoipLog.logDebug("[VoipAudioManager][OnAudioFocusChangeListener] AUDIOFOCUS_LOSS_TRANSIENT : " + listenerName);
                if (callback != null) {
                    callback.audioFocusLossTransientProcess();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				VoipLog.logDebug("[VoipAudioManager][OnAudioFocusChangeListener] AUDIOFOCUS_LOSS : " + listenerName);
                if (callback != null) {
                    callback.audioFocusLossProcess();
                }
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				VoipLog.logDebug("[VoipAudioManager][OnAudioFocusChangeListener] AUDIOFOCUS_GAIN : " + listenerName);
                if (callback != null) {
                    callback.audioFocusGainProcess();
                }
				return;
			} else {
                VoipLog.logDebug("[VoipAudioManager][OnAudioFocusChangeListener] AUDIOFOCUS: " + focusChange);
            }
        }
    }

    private int storedAudioMode;
    private boolean storedSpeakerphoneOn;
    private boolean storedBluetoothScoOn;

    /**
     * Forces speakerphone off for Bluetooth and sets it to the opposite of earpiece otherwise. If
     * SCO is then off, the method returns; if it is on, SCO is stopped and its flag cleared.
     */
    private void applyRoute(boolean earpiece, boolean bluetoothScoOn) {
        if (bluetoothScoOn) {
            audioManager.setSpeakerphoneOn(false);
            if (!audioManager.isBluetoothScoOn())
                return;

        } else {
                audioManager.setSpeakerphoneOn(!earpiece);
                if (!audioManager.isBluetoothScoOn())
                    return;
        }

        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
    }

    /**
     * Restores the saved speakerphone flag, stops any running SCO link, then sets the SCO flag to
     * its saved value.
     */
    private void restoreRoute(){
        audioManager.setSpeakerphoneOn(storedSpeakerphoneOn);
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
        }
        audioManager.setBluetoothScoOn(storedBluetoothScoOn);

    }

    public void setAudioModeAndRoute(AUDIO_IO_TYPE type, VoipConfig config, boolean earpiece, boolean bluetoothScoOn) {
        VoipLog.logDebug("[VoipAudioManager][setAudioModeAndRoute] try set: audio mode = " + config.audioMode +
                ", earpiece = " + earpiece + ", bluetooth = " + bluetoothScoOn);

        // Bluetooth SCO takes priority and uses MODE_NORMAL. Earpiece uses MODE_IN_COMMUNICATION.
        // Otherwise messages and ringtones use MODE_NORMAL and other types use config.audioMode.
        // Example: a VOIP stream with both flags false and the default config gets
        // MODE_IN_COMMUNICATION.
        int audioMode = AudioManager.MODE_NORMAL;

        if (bluetoothScoOn) {
            audioMode = AudioManager.MODE_NORMAL;
        } else if (earpiece) {
            audioMode = AudioManager.MODE_IN_COMMUNICATION;
        } else {

            if (type == AUDIO_IO_TYPE.AUDIO_MESSAGE || type == AUDIO_IO_TYPE.RINGTONE) {
                audioMode = AudioManager.MODE_NORMAL;
            } else {
                audioMode = config.audioMode;
            }
        }

        // setMode is called only when the mode actually changes.
        if (audioMode != audioManager.getMode()) {
            audioManager.setMode(audioMode);
        }

        // The route is applied after the mode.
        applyRoute(earpiece, bluetoothScoOn);

        VoipLog.logDebug("[VoipAudioManager][setAudioModeAndRoute] set result: audio mode = " + audioManager.getMode() +
                ", speakerphone = " + audioManager.isSpeakerphoneOn() + ", bluetooth sco = " + audioManager.isBluetoothScoOn());
    }
    /**
     * Returns true at once; the count goes down on a separate thread.
     */
    public boolean abandonAudioFocus() {

       // Focus is released with a delay on a background thread
       new Thread(new Runnable() {
           @Override
           public void run() {

               try {
                   // The two-second delay lets a new request keep focus. If a ringtone releases at
                   // count 1 and a call requests within two seconds, the request sees 1, skips the
                   // system, and raises the count to 2. The delayed release then lowers it to 1,
                   // so focus is never abandoned. An interrupted sleep still goes on to release.
                   Thread.sleep(2000);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }

               lock.lock();

               int count = focusCount.decrementAndGet();
               VoipLog.logDebug("[VoipAudioManager][abandonAudioFocus] [ " + Thread.currentThread().getId() + "] count = " + count);

               // Focus goes back to the system only when the last holder has released it.
               if (focusCount.get() == 0) {
                   int result = audioManager.abandonAudioFocus(focusListener);
                   if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                       VoipLog.logDebug("[VoipAudioManager][aboundAudioFocus] abandon audio focus.");
                   } else {
                       VoipLog.logDebug("[VoipAudioManager][aboundAudioFocus] failed.");
                   }

               }
               lock.unlock();

           }
       }).start();

        return true;
    }

    /**
     * Only the first holder, at count 0, asks the system for focus. Later callers just raise the
     * count.
     */
    public boolean requestAudioFocus(AUDIO_IO_TYPE type) {
        lock.lock();

        if (focusCount.get() == 0) {
            // A VOIP stream asks for lasting focus; every other type asks for transient focus.
            int hint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            if (type == AUDIO_IO_TYPE.VOIP) {
                hint = AudioManager.AUDIOFOCUS_GAIN;
            }
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, hint);
            // When the system refuses, the lock is released and false is returned without changing
            // the count.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                VoipLog.logDebug("[VoipAudioManager][requestAudioFocus] failed.");
                lock.unlock();
                return false;
            }
            VoipLog.logDebug("[VoipAudioManager][requestAudioFocus] got audio focus");

        }

        // The count is raised only after focus is held, either from an earlier holder or from this
        // grant.
        VoipLog.logDebug("[VoipAudioManager][requestAudioFocus] [ " + Thread.currentThread().getId() + "] count = " + focusCount.incrementAndGet());

        lock.unlock();

        return true;
    }

    /**
     * Read without the lock. It stays true for up to two seconds after the last abandonAudioFocus
     * call.
     */
    public boolean isAudioFocusHeld() {
        return focusCount.get() > 0;
    }

    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    public boolean isBluetoothA2dpOn() {
        return audioManager.isBluetoothA2dpOn();
    }

    public int getAudioMode() {
        return audioManager.getMode();
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public boolean isBluetoothScoOn() {
        return audioManager.isBluetoothScoOn();
    }

    /**
     * Must run before restoreAudioModeAndRoute. Otherwise restore applies the field defaults: mode
     * 0, which is MODE_NORMAL, and both flags false.
     */
    public void storeAudioModeAndRoute(){
        storedAudioMode = audioManager.getMode();
        storedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        storedBluetoothScoOn = audioManager.isBluetoothScoOn();
        VoipLog.logDebug("[VoipAudioManager][storeAudioModeAndRoute] store audio setting mode = " +storedAudioMode + ", speakerphone = " +storedSpeakerphoneOn + ", bluetooth = " +storedBluetoothScoOn);


    }
    /**
     * The mode is set before the route, the same order setAudioModeAndRoute uses.
     */
    public void restoreAudioModeAndRoute(){
        audioManager.setMode(storedAudioMode);
        restoreRoute();
        VoipLog.logDebug("[VoipAudioManager][storeAudioModeAndRoute] restore audio setting mode = " +audioManager.getMode() + ", speakerphone = " +audioManager.isSpeakerphoneOn() + ", bluetooth = " +audioManager.isBluetoothScoOn());

    }

    /**
     * Receives the three focus events that OnAudioFocusChangeListener forwards.
     */
    public interface VoipAudioFocusChangeCallback {
        void audioFocusLossProcess();
        void audioFocusLossTransientProcess();
        void audioFocusGainProcess();
    }

}
