/*
 * Holds four on/off preferences for new-message alerts and voice playback, each read and written
 * through a plain getter and setter.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 个人设置
 */
public class PersonalSettingVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All four switches start true, so a new object has every alert and mode on until a setter
     * turns one off.
     */
    private boolean acceptNewMsgNotification = true;
    private boolean acceptNewMsgSound = true;
    private boolean acceptNewMsgVibrate = true;
    /**
     * modeVoicePlaySpaker is only stored here as a flag; how playback uses it is decided by
     * callers.
     */
    private boolean modeVoicePlaySpaker = true;

    public boolean isAcceptNewMsgNotification() {
        return acceptNewMsgNotification;
    }

    public void setAcceptNewMsgNotification(boolean acceptNewMsgNotification) {
        this.acceptNewMsgNotification = acceptNewMsgNotification;
    }

    public boolean isAcceptNewMsgSound() {
        return acceptNewMsgSound;
    }

    public void setAcceptNewMsgSound(boolean acceptNewMsgSound) {
        this.acceptNewMsgSound = acceptNewMsgSound;
    }

    public boolean isAcceptNewMsgVibrate() {
        return acceptNewMsgVibrate;
    }

    public void setAcceptNewMsgVibrate(boolean acceptNewMsgVibrate) {
        this.acceptNewMsgVibrate = acceptNewMsgVibrate;
    }

    public boolean isModeVoicePlaySpaker() {
        return modeVoicePlaySpaker;
    }

    public void setModeVoicePlaySpaker(boolean modeVoicePlaySpaker) {
        this.modeVoicePlaySpaker = modeVoicePlaySpaker;
    }
}
