/*
 * Checks MD5Util.createSign and RSA.RSADecrypt. The sign test builds a sorted map holding one null
 * value that must be left out of the signed string. The cipher test encrypts one text as two
 * separate RSA PKCS#1 blocks under a fresh 1024-bit key, and expects RSADecrypt to decrypt both
 * blocks and join the plaintexts.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignAndCipherTest {

	@Test
	public void signIsTheUpperCaseMd5OfTheSortedNonEmptyParams() {
		// The TreeMap keeps the keys in alphabetical order, which is the order the signed string
		// follows. The null memberId is dropped from it.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("time", "1700000000000");
		params.put("memberId", null);
		params.put("action", "Sign");
		params.put("appId", "app1");

		// MD5 of "action=Sign&appId=app1&time=1700000000000"
		assertEquals("CB2CAD6E0726E8B349A1E8D26EF9FD13", MD5Util.createSign(params));
	}

	@Test
	public void decryptsContentLongerThanOneBlock() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String text = "partner-1234567890-partner-1234567890-partner-1234567890-partner-1234567890-"
				+ "partner-1234567890-partner-1234567890";
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
		// With a 1024-bit key each doFinal gives a 128-byte block, so the joined ciphertext is 256
		// bytes and has to be decrypted block by block.
		byte[] head = cipher.doFinal(text.substring(0, 100).getBytes("UTF-8"));
		byte[] tail = cipher.doFinal(text.substring(100).getBytes("UTF-8"));
		byte[] all = new byte[head.length + tail.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		// The private key is passed as Base64 of its encoded PKCS#8 form, without line breaks.
		String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

		// The ciphertext is passed as unwrapped Base64 too, and the plaintext bytes are read as
		// UTF-8.
		assertEquals(text, RSA.RSADecrypt(Base64.encodeToString(all, Base64.NO_WRAP), privateKey, "UTF-8"));
	}
}
