/*
 * Static helpers for three jobs: cutting mixed Chinese and Latin text to a display width, parsing,
 * formatting and describing timestamps, and AES encryption of strings. The AES key is the first 16
 * bytes of a double SHA-1 of a key string. encrypt turns ciphertext into uppercase hex, and
 * decrypt reverses that when given the same key string. The Safe variants fix the key string and
 * turn any failure into an empty string.
 */
package com.tellera.liangpingou.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.tellera.liangpingou.app.Logger;

public class ApiUtils {
	/**
	 * A char counts 1 width unit if its default-charset encoding is one byte, else 2, and chars
	 * are copied until the total reaches length*2. Example: length 2 and "ab中文x" copies a (1), b
	 * (2) and 中 (4), then stops with "ab中"; the GBK size of the whole string is 7, which exceeds
	 * 4, so tail is appended.
	 */
	public static String truncate(String str,int length,String tail) {
		int realLen = 0;//中英文转换长度
		StringBuffer sb = new StringBuffer();
		int strlen = str.length();
		for(int i=0; i<strlen; i++) {
			// The check runs before appending, so the last char can overshoot: at 3 units a wide
			// char with limit 4 ends at 5.
			if(realLen >= length*2) {
				break;
			}
			String currentCharStr = str.substring(i, i + 1);
			int len = currentCharStr.getBytes().length;
			if(len==1) {
				realLen ++;
			}else {
				realLen +=2;
			}
			sb.append(currentCharStr);
		}
		try {
			// If GBK is unsupported, the text is returned without the tail.
			if(realLen < str.getBytes("GBK").length) {
				sb.append(tail);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Uses the default time zone; unparseable text yields the current time, not null, so callers
	 * cannot tell a bad string from now.
	 */
	public static Date parseDate(String str) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = df.parse(str);
		} catch (ParseException e) {
			Logger.logException(e);
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * Same pattern as parseDate, so values round-trip at second precision.
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * Example: 90,000 ms old gives s=90 and m=ceil(1500/1000F)=2, while h and d each come to 1.
	 * Their branches fail, m-1>0 holds, and the result is "2分钟前".
	 */
	public static String timeAgo(Date d1) {
		long t1 = d1.getTime();

		StringBuffer sb = new StringBuffer();
		long t2 = System.currentTimeMillis();
		long lt = t2 - t1;
		// s uses integer division, so ceil changes nothing; m, h and d divide the long first, then
		// by a float, and round up.
		long s = (long) Math.ceil(lt / 1000);
		long m = (long) Math.ceil(lt / 60 / 1000F);
		long h = (long) Math.ceil(lt / 60 / 60/ 1000F);
		long d = (long) Math.ceil(lt / 24 / 60 / 60/ 1000F);
		// Days round up: a d of 3 gives "前天", 4 to 6 give "一周内", and 2 or 7 and more give the
		// yyyy-MM-dd date.
		if (d - 1 > 0) {
			if (d > 3 && d < 7) {
				sb.append("一周内");
			} else if (d == 3) {
				sb.append("前天");
			} else {
				sb.append(new SimpleDateFormat("yyyy-MM-dd").format(d1));
			}

		} else if (h - 1 > 0) {
			// Reached only when d is at most 1, so h tops out at 24.
			if (h >= 24) {
				sb.append("昨天");
			} else {
				sb.append(h + "小时前");
			}

		} else if (m - 1 > 0) {
			if (m == 60) {
				sb.append("1小时前");
			} else {
				sb.append(m + "分钟前");
			}
		} else if (s - 1 > 0) {
			if (s == 60) {
				sb.append("1分钟前");
			} else {
				sb.append(s + "秒前");
			}
		}
		// Two seconds or less, or a future date, matches no branch and yields "".
		return sb.toString();
	}

	/**
	 * A bad hex string, wrong key or bad padding all end up as "".
	 */
	public static String decryptSafe(String src) {
		String result = "";
		try {
			result = ApiUtils.decrypt( "AES_KEY_PLACEHOLDER", src );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Any cipher failure returns "" instead of throwing.
	 */
	public static String encryptSafe(String src) {
		String result = "";
		try {
			result = ApiUtils.encrypt("AES_KEY_PLACEHOLDER", src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both the key string and the plaintext are encoded with the default charset; the result has
	 * two uppercase hex chars per ciphertext byte.
	 */
	public static String encrypt(String pKey, String pClear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return bytesToHex(encryptBytes(generateKey(pKey.getBytes()),
				pClear.getBytes()));
	}

	/**
	 * Expects hex made by encrypt with the same key string; the plaintext bytes are decoded with
	 * the default charset.
	 */
	public static String decrypt(String pKey, String pCipherHex)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] aData = decryptBytes(generateKey(pKey.getBytes()),
				hexToBytes(pCipherHex));

		return new String(aData);
	}

	// The 128-bit key that a SHA1PRNG seeded with pSeed gives: the first 16 bytes of
	// SHA-1(SHA-1(seed)). Worked out here, as newer platforms' SHA1PRNG ignores the seed.
	private static byte[] generateKey(byte[] pSeed)
			throws NoSuchAlgorithmException {
		MessageDigest aSha = MessageDigest.getInstance("SHA-1");
		byte[] aState = aSha.digest(pSeed);

		return Arrays.copyOf(aSha.digest(aState), 16);
	}

	private static byte[] encryptBytes(byte[] pKey, byte[] pClear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec aSecKey = new SecretKeySpec(pKey, "AES");
		// A bare "AES" leaves mode and padding to the provider default, so decryptBytes must use
		// the same transformation string.
		Cipher aCipher = Cipher.getInstance("AES");
		aCipher.init(Cipher.ENCRYPT_MODE, aSecKey);

		return aCipher.doFinal(pClear);
	}

	private static byte[] decryptBytes(byte[] pKey, byte[] pCiphered)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec aSecKey = new SecretKeySpec(pKey, "AES");
		Cipher aCipher = Cipher.getInstance("AES");
		aCipher.init(Cipher.DECRYPT_MODE, aSecKey);

		return aCipher.doFinal(pCiphered);
	}

	/**
	 * Reads two hex digits per byte and ignores an odd trailing char; values above 7F wrap, so
	 * "FF" gives 255, then -1. A non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (Integer.valueOf(str.substring(2 * i, 2 * i + 2),
					16).byteValue());
		}
		return bytes;
	}

	public static String bytesToHex(byte[] pBuff) {
		// A null array gives "".
		if (pBuff != null) {
			StringBuffer aBUff = new StringBuffer(2 * pBuff.length);

			for (int i = 0; i < pBuff.length; i++) {
				appendHex(aBUff, pBuff[i]);
			}
			return aBUff.toString();
		}
		return "";
	}

	private static void appendHex(StringBuffer pSB, byte pByte) {
		String HEX = "0123456789ABCDEF";
		// >> binds before &, and the mask drops the sign-extended bits: byte -1 gives 15 for both
		// nibbles, so "FF".
		pSB.append(HEX.charAt(pByte >> 4 & 0xF)).append(HEX.charAt(pByte & 0xF));
	}

}
