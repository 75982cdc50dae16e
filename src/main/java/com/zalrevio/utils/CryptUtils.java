package com.zalrevio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request parameters sealed for the feedback server: AES under the MD5 of the app's secret key,
 * in Base64. Null when it can't be done.
 */
public class CryptUtils {

    public static String encrypt(String text, String secretKey) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
