/*
 * Decrypts Base64 text that was RSA-encrypted with PKCS#1 padding. The Base64 PKCS#8 key is turned
 * into a PrivateKey, which starts a cipher in decrypt mode. The ciphertext is decoded and
 * decrypted block by block, and the joined plaintext bytes are read in the caller's charset.
 */
package com.quamerio.base.utilities;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption of values the server sends encrypted with the app's public key. The content
 * is Base64 text; the private key is a Base64 PKCS#8 key.
 */
public class RSA {

	private static final String ALGORITHM = "RSA";
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	/**
	 * Decrypts Base64 content with the private key, block by block, and reads the result in
	 * the given charset.
	 */
	public static String decrypt(String content, String privateKey,
			String inputCharset) throws Exception {
		PrivateKey key = getPrivateKey(privateKey);
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] data = Base64.decode(content, Base64.DEFAULT);
		// Each RSA block is as long as the modulus in bytes, rounded up. For example, a 2048-bit
		// key gives (2048+7)/8 = 256 bytes, so 512 bytes of data make two blocks.
		int blockSize = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			int length = Math.min(blockSize, data.length - offset);
			// doFinal finishes each block on its own and leaves the cipher ready for the next
			// block, so one cipher serves the whole loop.
			out.write(cipher.doFinal(data, offset, length));
		}
		// Empty content gives an empty string, because the loop never runs.
		return new String(out.toByteArray(), inputCharset);
	}

	/**
	 * Same as decrypt, for callers that name it so.
	 */
	public static String RSADecrypt(String content, String privateKey,
			String inputCharset) throws Exception {
		return decrypt(content, privateKey, inputCharset);
	}

	/**
	 * Any failure here in Base64 decoding or key parsing reaches the caller as an exception.
	 */
	private static PrivateKey getPrivateKey(String key) throws Exception {
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		return keyFactory.generatePrivate(keySpec);
	}
}
