package com.neusoft.snap.pingan.views;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码RSA加密（公钥加密后Base64），服务器用对应私钥解密
 */
public class RSAUtil {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtcOFnMs1JJyKti2a5BtT0YmQbE1xU6soBAhWfvXe5Q0G+bZfSJWVffspLVHP3CVEYWGrFYWHDy0vuVprv+DoZVvsVSnjrEsgMErlBQb9LR8+z/db5W+IntXcKJU/z0btVFfcdVMGykjH1U1XiVR3DV8CZGAleiovOb+xN6EQHVwIDAQAB";

    public static String getRsaStr(String str) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
