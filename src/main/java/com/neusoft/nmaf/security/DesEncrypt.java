/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, encoding ciphertext as
 * uppercase hex. The same key string supplies both the DES key (its first 8 bytes) and the IV (its
 * first 8 characters), so both methods need a key of at least 8 characters; getEncryptSecurityKey
 * builds such a key from the device token. On any failure both methods return their input
 * unchanged rather than throwing. decodeStr parses the hex produced by byte2String back into bytes
 * through byte2hex.
 */
package com.neusoft.nmaf.security;

import android.content.Context;

import com.neusoft.snap.utils.SnapUtils;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加解密
 */
public class DesEncrypt
{
    
    private static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    
    /**
     * Per-thread Cipher used by decodeStr; init is called on every use, so each decryption starts
     * fresh. A provider lookup failure surfaces as RuntimeException on first get.
     */
    private static final ThreadLocal<Cipher> localDigest = new ThreadLocal<Cipher>()
    {
        @Override
        protected Cipher initialValue()
        {
            try
            {
                return Cipher.getInstance(ALGORITHM_DES);
            } catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    };
    
    /**
     * @param key
     * @param sourceStr
     * @return 十六进制大写的密文，失败时返回原文
     */
    public static String encodeStr(String key, String sourceStr)
    {
        if (sourceStr == null)
            return null;
        try
        {
            // DESKeySpec reads the first 8 bytes of the default-charset encoding; fewer bytes, a
            // null key or a key shorter than 8 characters (substring) throws, and the catch
            // returns sourceStr unchanged.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // 加密
            byte[] encryptByte = cipher.doFinal(sourceStr.getBytes());
            // Each ciphertext byte becomes two hex digits, so a 16-byte result gives a
            // 32-character string.
            return byte2String(encryptByte);
        } catch (Exception e)
        {
            e.printStackTrace();
            return sourceStr;
        }
    }
    
    /**
     * 获取用来加解密的安全key值，基于设备token，不足8位时用"K"补位
     * 
     * @param context
     * @return
     */
    public static String getEncryptSecurityKey(Context context)
    {
        String signature = SnapUtils.getDeviceToken(context);
        if (signature == null)
        {
            signature = "";
        }
        // Negative when the token exceeds 8 characters, so the loop is skipped and the token is
        // returned whole; e.g. "abc" becomes "abcKKKKK" and a null token becomes "KKKKKKKK".
        int leftNum = 8 - signature.length();

        for (int i = 0; i < leftNum; i++)
        {
            signature = signature + "K";
        }
        return signature;
    }
    
    /**
     * @param key
     * @param decryptStr
     * @return 解密后的明文，失败时返回原文
     */
    public static synchronized String decodeStr(String key, String decryptStr)
    {
        if (decryptStr == null)
            return null;
        try
        {
            DESKeySpec desKey = new DESKeySpec(key.getBytes());

            // 创建密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            // 将DESKeySpec对象生成密钥
            SecretKey securekey = keyFactory.generateSecret(desKey);

            // 实例化Cipher
            Cipher cipher = localDigest.get();
            // 初始向量
            IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
            // 初始化Cipher为解密模式，指定密钥和向量
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            // 将密文解密
            byte[] clearByte = cipher.doFinal(byte2hex(decryptStr.getBytes()));

            // An odd-length or non-hex input makes byte2hex throw, and wrong key or padding makes
            // doFinal throw; either way decryptStr is returned as is.
            return new String(clearByte);
        } catch (Exception e)
        {
            e.printStackTrace();
            return decryptStr;
        }
    }
    
    private static String byte2String(byte[] b)
    {
        
        StringBuilder retStr = new StringBuilder();
        
        for (int i = 0; b != null && i < b.length; i++)
        {
            // Masking with 0xFF avoids the sign extension that would turn byte -1 into "ffffffff";
            // one-digit results such as "a" are padded to "0a" and later uppercased to "0A".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                retStr.append('0');
            }
            retStr.append(hex);
        }
        return retStr.toString().toUpperCase(Locale.CHINA);
        
    }
    
    private static byte[] byte2hex(byte[] b)
    {
        byte ret[] = null;
        if (b.length % 2 != 0)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            ret = new byte[b.length / 2];
            for (int i = 0; i < b.length; i += 2)
            {
                // Reads two bytes per step, so each hex character must be a single byte; "1F"
                // parses to 31 and "FF" to 255, which the cast stores as -1.
                String hex = new String(b, i, 2);
                ret[i / 2] = (byte) Integer.parseInt(hex, 16);
            }
        }
        return ret;
    }
    
}
