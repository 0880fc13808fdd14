/*
 * Turns a PEM public-key stream into a PublicKey and encrypts data of any length with it.
 * loadPublicKey drops the marker lines and decodes the Base64 body as X.509. encryptByPublicKey
 * runs one Cipher over successive plaintext blocks and concatenates the results.
 */
package com.telnenia.baisequality.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding）。
 */
public class RSAUtils {

    /** 1024 位密钥、PKCS1 填充时一块最多 117 字节明文。 */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** 读取 PEM（"-----BEGIN PUBLIC KEY-----"，X.509）格式的公钥。 */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Skips the BEGIN and END marker lines, so only the Base64 body is kept.
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        // Closing the reader also closes the InputStream passed in.
        reader.close();
        byte[] der = Base64.decode(sb.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** 按 117 字节分块加密，各块密文依次拼接。 */
    public static byte[] encryptByPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example 300 bytes become blocks of 117, 117 and 66; with a 1024-bit key each block
        // encrypts to 128 bytes, giving 384 bytes in total. Empty input skips the loop and returns
        // an empty array.
        for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
            // doFinal resets the cipher to its initialised state, so the same cipher encrypts the
            // next block.
            out.write(cipher.doFinal(data, offset, Math.min(MAX_ENCRYPT_BLOCK, data.length - offset)));
        }
        return out.toByteArray();
    }
}
