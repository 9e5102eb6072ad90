/*
 * Encrypts passwords with a built-in RSA public key for sending to the server, and can also
 * decrypt data with a key supplied as PEM text. encryptPwd prefixes the password with the current
 * Unix time in seconds, and encrypt runs RSA with PKCS#1 padding and Base64-encodes the result.
 * getPublicKey parses PEM text into a key for both directions. Failures are logged and come back
 * as null instead of being thrown.
 */
package com.jalmerio.storybox.model.api;

import android.text.TextUtils;
import android.util.Base64;

import com.obdeno.common.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
    /**
     * PKCS#1 v1.5 padding limits one block of input to the key's byte length minus 11; longer
     * input makes doFinal throw, which encrypt turns into a null result.
     */
    private static final String CIPHER_MODE = "RSA/NONE/PKCS1Padding";

    private static final String PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----\n" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvQwXZwuyR0RawUe7PybF\n" +
            "2iJOaTVLsaWoIVv7KVsq7e3AD/IRUgh8Ff/wGs9SdPEhNH8chxp2XqYgHTRMCXsa\n" +
            "0dGcNsURCB5wTu5WDqanq/etvWxLD8oD4K897L9xsK56UKnc73icrCrYPPol+wko\n" +
            "yA9pawHPur+P1CImgFcGS1PQuOB00tch3N5MtXUDHtXE4cKocEuqQ1mbJylY3ybs\n" +
            "gRhkUW7/k9fjWdOvmuHToiq6767x3wKzPVMX62b4XUzG1eT2zZarlQPsMuCkoKFA\n" +
            "Jg3mkzlIr4JdrWhXR+Nunme5fKxCw4r4zcJ0vR5dShy3KZAcBEEL81GelyKwOJAr\n" +
            "eQIDAQAB\n" +
            "-----END PUBLIC KEY-----";

    /**
     * 加密字符串数据
     *
     * @param contentToEncrypt 要加密的内容
     * @param publicKeyContent 公钥内容
     * @return 返回经过Base64处理后的字符串
     */
    private static String encrypt(String contentToEncrypt, String publicKeyContent) {
        if (contentToEncrypt == null || TextUtils.isEmpty(publicKeyContent)) {
            return null;
        }
        String encryptedRetString = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKeyContent));
            byte[] encryptedBytes = cipher.doFinal(contentToEncrypt.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            encryptedRetString = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Throwable ex) {
            Logger.e(ex.getMessage());
        }

        return encryptedRetString;
    }

    public static String encryptPwd(String rawPwd) {
        if (rawPwd == null) {
            return null;
        }
        // The plaintext is seconds since the epoch, a pipe, then the password, so the plaintext
        // carries its send time. For example, a clock reading of 123 seconds and the password "pw"
        // give "123|pw".
        String strTmp = System.currentTimeMillis() / 1000 + "|" + rawPwd;
        return encrypt(strTmp, PUBLIC_KEY);
    }


    /**
     * 解密字符串数据
     *
     * @param contentToDecrypt   要解密的内容
     * @param privateKeyContent  公钥内容
     * @return 返回字符串
     */
    public static String decrypt(String contentToDecrypt, String privateKeyContent) {
        if (contentToDecrypt == null || TextUtils.isEmpty(privateKeyContent)) {
            return null;
        }
        String decryptedRetString = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            // The key text is parsed as a PEM public key whatever the parameter is called; a null
            // key skips decryption and leaves the result null.
            PublicKey pr = getPublicKey(privateKeyContent);
            if (pr != null) {
                cipher.init(Cipher.DECRYPT_MODE, pr);
                // Input is Base64-decoded with DEFAULT flags, which also accept text broken across
                // lines.
                byte[] encryptedBytes = Base64.decode(contentToDecrypt.getBytes(), Base64.DEFAULT);
                byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
                decryptedRetString = new String(decryptedBytes, "UTF8");
            }
        } catch (Throwable ex) {
            Logger.e(ex.getMessage());
        }
        return decryptedRetString;
    }

    /**
     * 将字符串内容转换成为{@link java.security.PublicKey}
     * @param publicKeyContent 公钥字符串
     * @return 返回将字符串转换之后的公钥
     */
    private static PublicKey getPublicKey(String publicKeyContent) {
        if (TextUtils.isEmpty(publicKeyContent)) {
            return null;
        }
        PublicKey publicKey = null;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(publicKeyContent.getBytes("UTF-8"))));
            String readLine = null;
            StringBuilder sb = new StringBuilder();
            // Only lines strictly between the BEGIN and END markers are collected, trimmed and
            // joined; lines before BEGIN are skipped.
            while ((readLine = br.readLine()) != null) {
                if (readLine.contains("-----BEGIN PUBLIC KEY-----")) {
                    while ((readLine = br.readLine()) != null) {
                        if (readLine.contains("-----END PUBLIC KEY-----")) {
                            break;
                        }
                        sb.append(readLine.trim());
                    }
                    break;
                }
            }
            br.close();
            // After the loops, readLine holds the END marker line when both markers were found. It
            // is null when either marker is missing, so incomplete PEM text returns null without
            // any decoding.
            if (TextUtils.isEmpty(readLine)) {
                return null;
            }
            byte[] buffer = Base64.decode(sb.toString().getBytes(), Base64.DEFAULT);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // The joined body is decoded as an X.509 SubjectPublicKeyInfo; malformed content
            // throws, is logged, and null is returned.
            publicKey = kf.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (Throwable ex) {
            Logger.e(ex.getMessage());
        }
        return publicKey;
    }
}
