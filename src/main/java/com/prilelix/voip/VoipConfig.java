/*
 * Holds device details and audio, video and color tuning values for the VoIP engine. The
 * constructor fills safe defaults from Build and platform constants. When given a source, it
 * decrypts an AES-encrypted, Base64-encoded config entry and overwrites the values from its
 * audio_cfg, video_cfg and color_cfg sections. toString prints the result for logging.
 */
package com.prilelix.voip;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Base64;

import com.a.a.a_2;
import com.a.a.e_2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VoipConfig {

	/**
	 * Allowed values for audioDevice; OpenSL is the default.
	 */
	public static final int DEVICE_OPENSL = 0;
    public static final int DEVICE_JAVA = 1;

	public String product;
	public String vendor;
	public String device;
	public String model;

    public int audioMode;
    public int audioModeSpeakerphone;
    public int audioDevice;
    public boolean audioUseWebRTC;
    public int audioRecordingPreset;
    public int audioStreamType;
    public float audioAecOutGain;
    public float audioFarendGain;
    public float audioAecOutGainGame;
    public float audioFarendGainGame;
    public int audioAecAggressiveLevel;
    public int audioBubbleSpecialMode;
    public float audioHeadsetGain;
    public float audioReceiverGain;

    public int cpuLevel;

    public int videoWidth;
    public int videoHeight;
    public int videoAngle;
    public int videoAngleBack;

    public int colorAlgorithm;
    public float colorStreangth;
    public int colorFilterAlgorithm;
    public float colorFilterStrength;
    public int colorReserved;


    /**
     * Fields are set to defaults first, so they stay usable when the source is null or loading
     * fails.
     */
    public VoipConfig(e_2 voipConfigSource) {

        product = "default";
        vendor = Build.MANUFACTURER;
        device = Build.DEVICE;
        model = Build.MODEL;
        audioMode = AudioManager.MODE_IN_COMMUNICATION;
        audioModeSpeakerphone = AudioManager.MODE_IN_COMMUNICATION;
        audioDevice = DEVICE_OPENSL;
        audioUseWebRTC = true;
        audioRecordingPreset = MediaRecorder.AudioSource.VOICE_CALL;
        audioStreamType = AudioManager.STREAM_VOICE_CALL;
        audioAecOutGain = 1.0f;
        audioFarendGain = 1.0f;
        audioAecOutGainGame = 1.0f;
        audioFarendGainGame = 1.0f;
    audioAecAggressiveLevel = 0;
    audioBubbleSpecialMode = 0;
    audioHeadsetGain = 1.0f;
    audioReceiverGain = 2.0f;

        cpuLevel = 2;

        videoWidth = 640;
        videoHeight = 480;
        videoAngle = 3;
        videoAngleBack = 1;

        colorAlgorithm=0;
        colorStreangth=1.0f;
        colorFilterAlgorithm = 0;
        colorFilterStrength = 1.0f;
        colorReserved = -1;
        // With no source, only the defaults apply and an error is logged.
        if(null != voipConfigSource) {
            try {
                product = voipConfigSource.f("product");
                String config = voipConfigSource.f("config");
                // The value returned for "config" is Base64-decoded into ciphertext for the AES
                // step below.
                byte[] encodedBytes = Base64.decode(config, Base64.DEFAULT);
                byte[] keyBytes = "KEY_PLACEHOLDER0".getBytes();
                byte[] ivBytes = "IV_PLACEHOLDER00".getBytes();
                // CBC with NoPadding needs ciphertext whose length is a multiple of 16 bytes;
                // otherwise doFinal throws and the catch below keeps the defaults.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
                byte[] decry = cipher.doFinal(encodedBytes);
                // trim() drops trailing bytes at or below the space character, such as the zero
                // bytes that fill the last 16-byte block.
                String jsonbuf = new String(decry).trim();
                // Every value below comes from the three objects returned for audio_cfg, video_cfg
                // and color_cfg on the result of a_2.b.
                e_2 jsonConfig = a_2.b(jsonbuf);

                e_2 audioJsonConfig = jsonConfig.c("audio_cfg");
                audioMode = audioJsonConfig.d("mode");
                audioDevice = audioJsonConfig.d("device");
                // Only a stored value of exactly 1 turns WebRTC on; any other number turns it off.
                audioUseWebRTC = (audioJsonConfig.d("use_webrtc").intValue() == 1 ? true:false);
                audioRecordingPreset = audioJsonConfig.d("record_preset");
                audioStreamType = audioJsonConfig.d("stream_type");
                audioAecOutGain = audioJsonConfig.e("aecout_gain");
                audioFarendGain = audioJsonConfig.e("farend_gain");
                audioAecOutGainGame = audioJsonConfig.e("aecout_gain_game");
                audioFarendGainGame = audioJsonConfig.e("farend_gain_game");
                // One product string, matched without regard to case, turns on the special bubble
                // mode; every other product keeps 0.
                if (product.equalsIgnoreCase("MI 4")) {
                    audioBubbleSpecialMode = 1;
                }

                e_2 videoJsonConfig = jsonConfig.c("video_cfg");
                cpuLevel = videoJsonConfig.d("cpu_level");
                videoWidth = videoJsonConfig.d("video_width");
                videoHeight = videoJsonConfig.d("video_height");
                videoAngle = videoJsonConfig.d("video_angle");
                videoAngleBack = videoJsonConfig.d("video_angle_back");

                e_2 colorJsonConfig = jsonConfig.c("color_cfg");
                colorAlgorithm = colorJsonConfig.d("color_algorithm");
                colorStreangth = colorJsonConfig.e("color_strength");
                colorFilterAlgorithm = colorJsonConfig.d("filter_algorithm");
                colorFilterStrength = colorJsonConfig.e("filter_strength");
                colorReserved = colorJsonConfig.d("reserved");

                VoipLog.logDebug("[VoipConfig][VoipConfig] update:" + toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            VoipLog.logError("[VoipConfig][VoipConfig] jsonConfig is null.");

        }
    }




    @Override
    public String toString() {
        return "[VoipConfig] {" +
                "product='" + product + '\'' +
                ", vendor='" + vendor + '\'' +
                ", device='" + device + '\'' +
                ", model='" + model + '\'' +
                ", audioMode=" + audioMode +
                ", audioDevice=" + audioDevice +
                ", audioUseWebRTC=" + audioUseWebRTC +
                ", audioRecordingPreset=" + audioRecordingPreset +
                ", audioStreamType=" + audioStreamType +
                ", audioAecOutGain=" + audioAecOutGain +
                ", audioFarendGain=" + audioFarendGain +
                ", audioAecOutGainGame=" + audioAecOutGainGame +
                ", audioFarendGainGame=" + audioFarendGainGame +
                ", audioAecAggressiveLevel=" + audioAecAggressiveLevel +
                ", audioBubbleSpecialMode=" + audioBubbleSpecialMode +
                ", cpuLevel=" + cpuLevel +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoAngle=" + videoAngle +
                ", videoAngleBack=" + videoAngleBack +
                ", colorAlgorithm=" + colorAlgorithm +
                ", colorStreangth=" + colorStreangth +
                ", colorFilterAlgorithm=" + colorFilterAlgorithm +
                ", colorFilterStrength=" + colorFilterStrength +
                ", colorReserved=" + colorReserved +
                '}';
    }
}
