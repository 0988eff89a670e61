/*
 * Abstract base for audio playback and recording backends, kept as one shared instance built by
 * getInstance. getInstance maps the IO type and config to a Java, OpenSL or MediaPlayer device,
 * and it replaces the instance when that choice changes. It also rewrites the stream, source and
 * format settings on every call. The public start and stop methods wrap the subclass hooks with
 * logging. pause and resume stop and later restart only what was running, using isPlaying and
 * isRecording, which this class reads but never sets.
 */
package com.prilelix.voip;

public abstract class VoipAudioDevice {

    // methods
    public abstract int doStartPlay(VoipAudioDeviceCallback callback);

    public abstract int doStopPlay(boolean stopOpenslPlayer);

    public abstract VoipAudioIO.AUDIO_DEVICE_TYPE getDeviceType();

    public abstract int doStartRecord();

    public abstract int doStopRecord();

    public void clearAudioCallback() {
        this.audioCallback = null;
    }

    /**
     * Stored for subclasses, which read the protected field.
     */
    public void setAudioCallback(TYVoipAndroid.AudioCallback callback) {
        this.audioCallback = callback;
    }

    public int startPlay(VoipAudioDeviceCallback callback) {
        VoipLog.logDebug("[VoipAudioDevice][startPlay] start");
        int ret = this.doStartPlay(callback);
        VoipLog.logDebug("[VoipAudioDevice][startPlay] finished");
        return ret;
    }

    public int stopPlay(boolean stopOpenslPlayer) {
        VoipLog.logDebug("[VoipAudioDevice][stopPlay] start");
        int ret = this.doStopPlay(stopOpenslPlayer);
        VoipLog.logDebug("[VoipAudioDevice][stopPlay] finished");
        return ret;
    }

    /**
     * Remembers which sides were active, then stops recording before playback. A second pause
     * while already paused only warns, which keeps the remembered flags from being overwritten
     * with the stopped state.
     */
    public void pause(boolean stopOpenslPlayer) {
        if (!this.isPaused) {
            VoipLog.logDebug("[VoipAudioDevice][pause] start");
            this.playingBeforePause = this.isPlaying;
            this.recordingBeforePause = this.isRecording;
            this.doStopRecord();
            this.doStopPlay(stopOpenslPlayer);
            this.isPaused = true;
            VoipLog.logDebug("[VoipAudioDevice][pause] finished");
        } else {
            VoipLog.logWarn("[VoipAudioDevice][pause] is paused");
        }
    }

    /**
     * Restarts playback and then recording, only for the sides active before the pause, calling
     * the hooks directly without the wrapper logging. Return codes are ignored, and the remembered
     * flags are cleared whether or not the restarts succeed; a resume while not paused only warns.
     */
    public void resume(VoipAudioDeviceCallback callback) {
        if (this.isPaused) {
            VoipLog.logDebug("[VoipAudioDevice][resume] start");
            if (this.playingBeforePause) {
                doStartPlay(callback);
            }

            if (this.recordingBeforePause) {
                doStartRecord();
            }

            this.playingBeforePause = false;
            this.recordingBeforePause = false;
            this.isPaused = false;
            VoipLog.logDebug("[VoipAudioDevice][resume] finished");
        } else {
            VoipLog.logWarn("[VoipAudioDevice][resume] is resumed");
        }
    }

    public int startRecord() {
        VoipLog.logDebug("[VoipAudioDevice][startRecord] start");
        int ret = this.doStartRecord();
        VoipLog.logDebug("[VoipAudioDevice][startRecord] finished");
        return ret;
    }

    public int stopRecord() {
        VoipLog.logDebug("[VoipAudioDevice][stopRecord] start");
        int ret = this.doStopRecord();
        VoipLog.logDebug("[VoipAudioDevice][stopRecord] finished");
        return ret;
    }

    public interface VoipAudioDeviceCallback {
        void onPlayFinished();
    }

    // fields
    private static VoipAudioDevice instance;
    protected VoipAudioIO.AUDIO_IO_TYPE audioIoType = VoipAudioIO.AUDIO_IO_TYPE.NONE;
    protected boolean isEarpiece = false;
    protected boolean isBluetooth = false;
    protected volatile boolean isPlayerInit = false;
    protected volatile boolean isRecorderInit = false;
    protected volatile boolean isPlaying = false;
    protected volatile boolean isRecording = false;
    protected volatile boolean isPaused = false;
    /**
     * Snapshot taken by pause and consumed by resume.
     */
    protected volatile boolean playingBeforePause = false;
    protected volatile boolean recordingBeforePause = false;
    protected TYVoipAndroid.AudioCallback audioCallback = null;
    protected int recorderAudioSource;
    protected int recorderSampleRateInHz;
    protected int recorderFrameSize;
    protected int playerStreamType;
    protected int playerSampleRateInHz;
    protected int playerFrameSize;
    protected boolean isStarted = false;

    /**
     * Synchronized on the class, so concurrent callers share one instance. VOIP uses OpenSL when
     * config.audioDevice is 0 and Java otherwise, AUDIO_MESSAGE uses Java, and RINGTONE uses
     * MediaPlayer. An existing instance with a different IO or device type is stopped and
     * discarded before a new one is built: recording first, then playback without stopping the
     * OpenSL player. A matching instance is reused, and either way the settings below are
     * overwritten.
     */
    public static synchronized VoipAudioDevice getInstance(VoipAudioIO.AUDIO_IO_TYPE ioType, VoipConfig config, boolean isEarpiece, boolean isBluetooth) {
        VoipAudioIO.AUDIO_DEVICE_TYPE audioType = VoipAudioIO.AUDIO_DEVICE_TYPE.NONE;

        if (ioType == VoipAudioIO.AUDIO_IO_TYPE.VOIP) {
            if (config.audioDevice == 0) {
                audioType = VoipAudioIO.AUDIO_DEVICE_TYPE.OPENSL;
            } else {
                audioType = VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA;
            }
        } else if (ioType == VoipAudioIO.AUDIO_IO_TYPE.AUDIO_MESSAGE) {
            audioType = VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA;
        } else if (ioType == VoipAudioIO.AUDIO_IO_TYPE.RINGTONE) {
            audioType = VoipAudioIO.AUDIO_DEVICE_TYPE.MEDIA_PLAYER;
        }

        if (VoipAudioDevice.instance != null) {
            if (VoipAudioDevice.instance.audioIoType != ioType || VoipAudioDevice.instance.getDeviceType() != audioType) {
                VoipAudioDevice.instance.stopRecord();
                VoipAudioDevice.instance.stopPlay(false);
                VoipAudioDevice.instance = null;
                VoipLog.logDebug("[VoipAudioDevice][getInstance] release instance");
            }
        }

        if (VoipAudioDevice.instance == null) {
            if (audioType == VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA) {
                VoipAudioDevice.instance = new VoipAudioDeviceJava();
            } else if (audioType == VoipAudioIO.AUDIO_DEVICE_TYPE.OPENSL) {
                VoipAudioDevice.instance = new VoipAudioDeviceOpenSL();
            } else if (audioType == VoipAudioIO.AUDIO_DEVICE_TYPE.MEDIA_PLAYER) {
                VoipAudioDevice.instance = new VoipAudioDeviceMediaPlayer();
            }
        }

        VoipAudioDevice.instance.recorderAudioSource = selectRecorderSource(audioType, ioType, config, isEarpiece, isBluetooth);
        // Recorder and player formats are fixed at 16000 Hz with a frame size of 320, whatever the
        // config says.
        VoipAudioDevice.instance.recorderSampleRateInHz = 16000;
        VoipAudioDevice.instance.recorderFrameSize = 320;
        VoipAudioDevice.instance.playerStreamType = selectPlayerStreamType(audioType, ioType, config, isEarpiece, isBluetooth);
        VoipAudioDevice.instance.playerSampleRateInHz = 16000;
        VoipAudioDevice.instance.playerFrameSize = 320;
        VoipAudioDevice.instance.audioIoType = ioType;
        VoipAudioDevice.instance.isEarpiece = isEarpiece;
        VoipAudioDevice.instance.isBluetooth = isBluetooth;
        VoipLog.logDebug("[VoipAudioDevice] [getInstance] " + VoipAudioDevice.instance.toString());
        return VoipAudioDevice.instance;
    }

    /**
     * Only VOIP consults the config: Java and OpenSL devices resolve through their own rules, and
     * every other case, MediaPlayer included, gets 3.
     */
    private static int selectPlayerStreamType(VoipAudioIO.AUDIO_DEVICE_TYPE deviceType, VoipAudioIO.AUDIO_IO_TYPE ioType, VoipConfig config, boolean isEarpiece, boolean isBluetooth) {
        if (ioType == VoipAudioIO.AUDIO_IO_TYPE.VOIP) {
            if (deviceType == VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA) {
                return resolveJavaPlayerStreamType(ioType, config.audioStreamType, isEarpiece, isBluetooth);
            } else {
                return deviceType == VoipAudioIO.AUDIO_DEVICE_TYPE.OPENSL ? resolveOpenSlPlayerStreamType(ioType, config.audioStreamType, isEarpiece, isBluetooth) : 3;
            }
        } else {
            return 3;
        }
    }

    /**
     * Same shape for the recording source, with 0 outside VOIP and for MediaPlayer.
     */
    private static int selectRecorderSource(VoipAudioIO.AUDIO_DEVICE_TYPE deviceType, VoipAudioIO.AUDIO_IO_TYPE ioType, VoipConfig config, boolean isEarpiece, boolean isBluetooth) {
        if (ioType == VoipAudioIO.AUDIO_IO_TYPE.VOIP) {
            if (deviceType == VoipAudioIO.AUDIO_DEVICE_TYPE.JAVA) {
                return resolveJavaRecorderSource(ioType, config.audioRecordingPreset, isEarpiece, isBluetooth);
            } else {
                return deviceType == VoipAudioIO.AUDIO_DEVICE_TYPE.OPENSL ? resolveOpenSlRecorderSource(ioType, config.audioRecordingPreset, isEarpiece, isBluetooth) : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Bluetooth takes precedence over the earpiece, which takes precedence over the configured
     * stream type; for example, isBluetooth true with isEarpiece true still returns 3.
     */
    private static int resolveOpenSlPlayerStreamType(VoipAudioIO.AUDIO_IO_TYPE ioType, int streamType, boolean isEarpiece, boolean isBluetooth) {
        if (isBluetooth) {
            return 3;
        } else {
            return isEarpiece ? 0 : streamType;
        }
    }

    private static int resolveOpenSlRecorderSource(VoipAudioIO.AUDIO_IO_TYPE ioType, int recordingPreset, boolean isEarpiece, boolean isBluetooth) {
        if (isBluetooth) {
            return 1;
        } else {
            return isEarpiece ? 4 : recordingPreset;
        }
    }

    /**
     * ioType is always VOIP on the path from selectPlayerStreamType, so a Bluetooth route yields 0
     * on that path.
     */
    private static int resolveJavaPlayerStreamType(VoipAudioIO.AUDIO_IO_TYPE ioType, int streamType, boolean isEarpiece, boolean isBluetooth) {
        if (isBluetooth) {
            return VoipAudioIO.AUDIO_IO_TYPE.VOIP == ioType ? 0 : 3;
        } else {
            return isEarpiece ? 0 : streamType;
        }
    }

    /**
     * Same precedence as the OpenSL recorder rule, but with 0 for Bluetooth and 7 for the
     * earpiece.
     */
    private static int resolveJavaRecorderSource(VoipAudioIO.AUDIO_IO_TYPE ioType, int recordingPreset, boolean isEarpiece, boolean isBluetooth) {
        if (isBluetooth) {
            return 0;
        } else {
            return isEarpiece ? 7 : recordingPreset;
        }
    }

    /**
     * Lists the device type, routing, init, activity and format fields, but not the pause state.
     */
    @Override
    public String toString() {
        return "VoipAudioDevice{" +
                "audioDeviceType=" + getDeviceType() +
                ", audioIoType=" + audioIoType +
                ", isEarpiece=" + isEarpiece +
                ", isBluetooth=" + isBluetooth +
                ", isPlayerInit=" + isPlayerInit +
                ", isRecorderInit=" + isRecorderInit +
                ", isPlaying=" + isPlaying +
                ", isRecording=" + isRecording +
                ", recorderAudioSource=" + recorderAudioSource +
                ", recorderSampleRateInHz=" + recorderSampleRateInHz +
                ", recorderFrameSize=" + recorderFrameSize +
                ", playerStreamType=" + playerStreamType +
                ", playerSampleRateInHz=" + playerSampleRateInHz +
                ", playerFrameSize=" + playerFrameSize +
                '}';
    }
}
