/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carrying ciphertext as
 * single-line Base64. The static encodeDES takes any key string, while the singleton's encrypt and
 * decrypt always use the app's package name as the key. Both paths build their Cipher through
 * cipher, which turns the key string into an eight-byte DES key.
 */
package com.neusoft.androidlib.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密(DES/ECB/PKCS5Padding，密文为 Base64)
 */
public class EncryptUtil {

    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    /**
     * Created lazily under the class lock, so the Context passed on the first call fixes the key
     * for every later call.
     */
    private static EncryptUtil instance;

    /** 本地加密用的密钥，由包名生成 */
    private final String localKey;

    private EncryptUtil(Context context) {
        localKey = context.getPackageName();
    }

    public static synchronized EncryptUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptUtil(context);
        }
        return instance;
    }

    /**
     * 用服务端下发的 key 加密 data
     */
    public static String encodeDES(String key, String data) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                    .doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from key setup to encryption, prints the stack trace and hands back the
            // input text itself.
            return data;
        }
    }

    /**
     * 解密 encodeDES 的结果，失败返回空串
     */
    private static String decodeDES(String key, String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key)
                    .doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong key or bad padding all end here as an empty string instead of an
            // exception.
            return "";
        }
    }

    public String encrypt(String data) {
        return encodeDES(localKey, data);
    }

    public String decrypt(String data) {
        return decodeDES(localKey, data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DES 密钥取前 8 字节，不足时补 0
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // Copies at most eight UTF-8 bytes: a six-byte key fills bytes 0 to 5 and leaves 6 and 7
        // zero, while a twenty-byte key keeps only its first eight.
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, secretKey);
        return cipher;
    }
}
