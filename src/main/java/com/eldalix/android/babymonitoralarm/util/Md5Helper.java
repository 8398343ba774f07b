/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.eldalix.android.babymonitoralarm.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

	public final static String md5(String s) {
		String digest = "";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same text can hash differently on
			// platforms with different defaults.
			m.update(s.getBytes());
			byte[] hash = m.digest();

			// converting byte array to Hexadecimal String
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xFF turns a negative byte into 0 to 255; for example, -1 becomes
				// "ff" and 10 becomes "a", padded to "0a", giving 32 characters.
				String hex = Integer.toHexString(0xFF & hash[i]);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				sb.append(hex);
			}

			digest = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}

		// Returns an empty string when MD5 is unavailable.
		return digest;
	}

}
