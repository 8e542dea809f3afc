/*
 * Turns stored Base64 cipher text back into a string in one static call, undoing the Base64 first
 * and then the 3DES encryption.
 */
package com.teltavik.crypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Decrypts values the SDK keeps in its preferences: Base64 text of DESede (3DES, ECB, PKCS5)
 * cipher text.
 */
public class CryptUtil {

	/**
	 * Returns the plain text, or "" when the data or the key (24 bytes or more, UTF-8) is unusable.
	 */
	public static String decryptBy3DesAndBase64(String data, String key) {
		try {
			byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			// DESedeKeySpec uses only the first 24 key bytes, so two keys that share that prefix
			// decrypt alike.
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
			return new String(cipher.doFinal(encrypted), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
