package com.meta.android.mpg.mix.util;

import android.util.Base64;

import com.meta.android.mpg.mix.model.CipherType;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what is sent to the server: AES-GCM with the key of the settings (cipher.key),
 * Base64 of the 12-byte IV followed by the cipher text.
 */
public class Encryptor {

    public static String encrypt(CipherType type, String text) throws Exception {
        byte[] key = SdkConfig.getInstance().get("cipher.key", "").getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
