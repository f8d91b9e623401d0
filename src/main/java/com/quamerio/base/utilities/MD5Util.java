/*
 * createSign joins the map's entries in its iteration order into "k=v" pairs and passes that text
 * to the private MD5Encode, which returns lower-case hex; createSign then upper-cases it. The
 * SortedMap's own comparator decides the order of the pairs, so the map's ordering shapes the
 * sign.
 */
package com.quamerio.base.utilities;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

/**
 * MD5 digests and the sign of signed requests.
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Lower-case hex MD5 of the text's bytes in the given charset (the platform's when null).
	 */
	private static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = charsetname == null ? origin.getBytes() : origin
					.getBytes(charsetname);
			byte[] digest = md.digest(bytes);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// A byte is signed, so the shift sign-extends, and masking with 0x0f keeps only
				// the high nibble: -85 (0xab) >> 4 is -6, -6 & 0x0f is 10, which gives 'a'; then
				// 0xab & 0x0f gives 'b'.
				sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
				sb.append(HEX_DIGITS[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sign of the parameters: "k1=v1&k2=v2..." in key order, leaving out empty values and the
	 * keys "sign" and "key", digested with MD5 in UTF-8 and given in upper case.
	 */
	public static String createSign(SortedMap<String, String> packageParams) {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = packageParams.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String k = entry.getKey();
			String v = entry.getValue();
			// Null and empty values are skipped along with the sign and key entries: {a=1, b=2,
			// c=, sign=x} gives "a=1&b=2".
			if (v != null && v.length() > 0 && !"sign".equals(k)
					&& !"key".equals(k)) {
				// The '&' goes only between pairs and never before the first one.
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(k).append("=").append(v);
			}
		}
		return MD5Encode(sb.toString(), "UTF-8").toUpperCase();
	}
}
