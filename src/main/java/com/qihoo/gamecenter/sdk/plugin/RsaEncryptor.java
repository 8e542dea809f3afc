/*
 * Wraps an RSA public key and encrypts byte arrays with PKCS#1 v1.5 padding. The constructor
 * accepts either a full 162-byte X.509 encoding or a 140-byte key body, which it prefixes with the
 * fixed 22-byte keyHeader to rebuild that encoding; any other length throws. encrypt then uses the
 * parsed key for each call.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor {
    private RSAPublicKey publicKey;

    // ASN.1 DER编码的PublicKey文件中取出的固定头部
    private static final byte[] keyHeader = new byte[]{
            0x30, (byte) 0x81, (byte) 0x9f, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x81,
            (byte) 0x8d, 0x00}; // 头部22个字节

    public RsaEncryptor(byte[] encodedKey) throws Exception {
        byte[] input = encodedKey;
        if (input.length == 140) {
            input = new byte[162];
            int i = 0;
            for (; i < keyHeader.length; i++) {
                input[i] = keyHeader[i];
            }
            // i continues from 22 after the header loop, so the 140 key bytes fill indices 22 to
            // 161 (22 + 140 = 162).
            for (int j = 0; i < input.length; i++, j++) {
                input[i] = encodedKey[j];
            }
        } else if (input.length != 162) {
            throw new Exception("Invalid Buffer Length: " + input.length + " of Public Key");
        }
        publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(input));
    }

    public final byte[] encrypt(byte[] input) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A fresh Cipher per call means no cipher state is shared between calls; input too long
        // for the key makes doFinal throw IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(input);
    }

}
