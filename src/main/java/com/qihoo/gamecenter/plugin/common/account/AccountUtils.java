/*
 * Static helpers for account handling: they sort account strings into email, mobile or plain user
 * name, check user names and phone numbers, look up installed packages and their versions, read a
 * version line from an apk bundled in assets, and check a service package's signing keys. For the
 * key check, foundLegalPublicKey resolves the services for an intent. getAllPublicKey then finds
 * the wanted package among the apps that own those services and turns each signing certificate's
 * public key into an MD5 hex string through getHash and toHexString. The class keeps no mutable
 * state, and every version lookup returns -1 when the value cannot be found.
 */
package com.qihoo.gamecenter.plugin.common.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AccountUtils {
	private static final String TAG = "AccountUtils";
	/**
	 * getFormalPhoneNum strips this prefix before the length check, so "+8613912345678" becomes
	 * "13912345678".
	 */
	private static final String CHS_PREFIX = "+86";
	/**
	 * getAssetsAccountCenterVerCode looks for a configs line holding this key, such as
	 * "Version-Code: 57".
	 */
	private static final String ACCOUNT_CENTER_VERSION_CODE = "Version-Code";
	/**
	 * Pattern.matches tests the whole string, so only one or more ASCII letters and digits pass.
	 */
	private static final String USER_NAME_WITHOUT_CHINESE_REGEX = "[a-z0-9A-Z]+";
	private static final String QUC_USER_NAME_WITHOUT_CHINESE_REGEX = "[a-z0-9A-Z_.]+";
	private static final String USER_NAME_WHICH_ALLOW_CHINESE_REGEX = "^[0-9a-zA-Z\u4e00-\u9fa5_.]+$";

	private static final String EMAIL_REGEX = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
	private static final int PHONE_NUM_LEN = 11;
	/**
	 * Upper-case digits make getHash output upper-case; foundLegalPublicKey compares ignoring
	 * case.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Return values of getAccountType, which tests for email before mobile.
	 */
	public static final int ACCOUNT_TYPE_MOBILE = 2;
	public static final int ACCOUNT_TYPE_EMAIL = 1;
	public static final int ACCOUNT_TYPE_NORMAL = 4;

	/**
	 * Returns true only if onlinePublicKey matches, ignoring case, one of the key hashes of
	 * packageName. It returns false when no resolving service belongs to that package or its
	 * signatures cannot be read. onlinePublicKey must be non-null once any hash is found.
	 */
	public static boolean foundLegalPublicKey(Context cx, Intent serviceIntent, String packageName, String onlinePublicKey) {
		PackageManager pm = cx.getPackageManager();
		List list = pm.queryIntentServices(serviceIntent, 0);
		String[] pubKeys = getAllPublicKey(pm, list, packageName);
		if (pubKeys != null) {
			for (int i = pubKeys.length - 1; i >= 0; i--) {
				if (onlinePublicKey.equalsIgnoreCase(pubKeys[i])) {
					LogUtil.d(TAG, "foundLegalPublicKey=" + onlinePublicKey);
					return true;
				}
			}
		}
		return false;
	}

	// Returns the first line containing keyWord in the "configs" entry of the bundled account center apk.
	public static String getAccountCenterConfigsLine(Context cx, String keyWord) {
		// Only the first entry whose name ends in "configs" is scanned, and null is returned if
		// none of its lines holds keyWord. Closing zis in finally also closes the asset stream it
		// wraps.
		InputStream is = null;
		ZipInputStream zis = null;
		DataInputStream dis;
		try {
			is = cx.getAssets().open("360AccountCenter.apk");
			zis = new ZipInputStream(new BufferedInputStream(is));
			// dis reads through zis, so readLine stops at the end of the current entry.
			dis = new DataInputStream(zis);
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				LogUtil.d(TAG, "zipEntry.getName()=" + zipEntry.getName());
				if (zipEntry.getName().endsWith("configs")) {
					String content;
					while ((content = dis.readLine()) != null) {
						LogUtil.d(TAG, "content=" + content);
						if (content.contains(keyWord)) {
							return content;
						}
					}
					return null;
				} else {
					// Skips the bytes of entries that are not needed.
					zis.closeEntry();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * For example, "13912345678" is not an email but passes the phone check and gives 2, while
	 * "user_1" gives 4.
	 */
	public static int getAccountType(String account) {
		if (isEmail(account)) {
			return ACCOUNT_TYPE_EMAIL;
		} else if (isPhoneNumValid(account)) {
			return ACCOUNT_TYPE_MOBILE;
		} else {
			return ACCOUNT_TYPE_NORMAL;
		}
	}

	// MD5 hashes of the signing certificates' public keys of the matching service package.
	public static String[] getAllPublicKey(PackageManager pm, List list, String packageName) {
		// Resolved services are scanned from last to first. For each one, every package that
		// shares the service's uid is compared with packageName, ignoring case, and the first
		// match ends both loops. found_pkg keeps the caller's spelling of the name.
		String found_pkg = null;
		String[] pubKeys = null;
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				ResolveInfo ri = (ResolveInfo) list.get(i);
				ServiceInfo si = ri.serviceInfo;
				int uid = si.applicationInfo.uid;
				String[] pkgs = pm.getPackagesForUid(uid);
				if (pkgs != null) {
					for (int j = pkgs.length - 1; j >= 0; j--) {
						String pkg = pkgs[j];
						LogUtil.d(TAG, "package" + i + "|" + j + "=" + pkg);
						if (packageName.equalsIgnoreCase(pkg)) {
							LogUtil.d(TAG, "包名匹配:" + packageName);
							found_pkg = packageName;
							break;
						}
					}
				}

				if (found_pkg != null) {
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(found_pkg)) {
			try {
				// One hash is made per signature, in the order the signatures come. The method
				// returns null if no package matched or the lookup fails. If a certificate fails
				// to parse, the array is returned with the later entries left null.
				PackageInfo foundPkgInfo = pm.getPackageInfo(found_pkg, PackageManager.GET_SIGNATURES);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				byte[][] sigBytes = new byte[foundPkgInfo.signatures.length][];
				pubKeys = new String[foundPkgInfo.signatures.length];
				for (int i = 0; i < sigBytes.length; i++) {
					sigBytes[i] = foundPkgInfo.signatures[i].toByteArray();
					X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sigBytes[i]));
					PublicKey publicKey = cert.getPublicKey();
					byte[] encodedPublicKey = publicKey.getEncoded();
					pubKeys[i] = getHash(encodedPublicKey);
				}
			} catch (PackageManager.NameNotFoundException ex) {
				LogUtil.d(TAG, found_pkg + "包名找不到");
			} catch (CertificateException e) {
				e.printStackTrace();
			}
		}
		return pubKeys;
	}

	/**
	 * Reads the integer meta-data ACCOUNT_SERVICE_VERSION_CODE of the app-store package. If the
	 * PackageInfo carries no meta-data, it tries getApplicationInfo instead. It gives -1 when the
	 * package or key is missing or any exception is thrown.
	 */
	public static int getAppStoreAccountServiceVersion(Context cx) {
		PackageManager pm = cx.getPackageManager();
		int version = -1;
		try {
			PackageInfo pi = pm.getPackageInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
			if (pi != null && pi.applicationInfo != null && pi.applicationInfo.metaData != null) {
				version = pi.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
			} else {
				ApplicationInfo ai = pm.getApplicationInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null) {
					version = ai.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
				}
			}
		} catch (PackageManager.NameNotFoundException ex) {
			LogUtil.d(TAG, "com.qihoo.appstore包名找不到");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * For "Version-Code: 57", the colon is at index 12, the text after it trims to "57", and the
	 * result is 57. A colon at index 0, or a value that is not a number, leaves -1.
	 */
	public static int getAssetsAccountCenterVerCode(Context cx) {
		int verCode = -1;
		String line = getAccountCenterConfigsLine(cx, ACCOUNT_CENTER_VERSION_CODE);
		if (line != null) {
			LogUtil.d(TAG, "line=" + line);
			int idx = line.indexOf(":");
			if (idx > 0) {
				String strVerCode = line.substring(idx + 1).trim();
				LogUtil.d(TAG, "strVerCode=" + strVerCode);
				try {
					verCode = Integer.valueOf(strVerCode);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return verCode;
	}

	/**
	 * The input is trimmed and "+86" is removed, then the rest must be exactly 11 digits starting
	 * with '1'. " +8613912345678 " gives "13912345678", while "23912345678" and null both give
	 * null.
	 */
	public static String getFormalPhoneNum(String phoneNumber) {
		String result = null;
		if (null != phoneNumber) {
			phoneNumber = phoneNumber.trim();
			if (phoneNumber.startsWith(CHS_PREFIX)) {
				phoneNumber = phoneNumber.substring(3);
			}
			if (phoneNumber.length() == PHONE_NUM_LEN) {
				result = phoneNumber.charAt(0) == '1' && isDigitString(phoneNumber) ? phoneNumber : null;
			}
		}
		return result;
	}

	/**
	 * Returns the version code of the game-center package, or -1 if it is not installed.
	 */
	public static int getGameBoxServiceVersion(Context cx) {
		PackageManager pm = cx.getPackageManager();
		int version = -1;
		try {
			PackageInfo pi = pm.getPackageInfo("com.qihoo.gamecenter", 0);
			if (pi != null) {
				version = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * The string is turned into bytes with the platform's default charset before hashing.
	 */
	public static String getHash(String data) {
		return getHash(data.getBytes());
	}

	/**
	 * An MD5 digest is 16 bytes, so the result is 32 upper-case hex characters. It is null only if
	 * MD5 is not available.
	 */
	public static String getHash(byte[] digest) {
		String key = null;
		try {
			MessageDigest _algorithm = MessageDigest.getInstance("MD5");
			_algorithm.update(digest);
			key = toHexString(_algorithm.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Returns -1 when the package is not installed.
	 */
	public static int getInstalledAccountCenterVersion(Context cx) {
		PackageInfo pi = getPkgInfoFromInstalled(cx, "com.qihoo.accountcenter");
		if (pi != null) {
			return pi.versionCode;
		}
		return -1;
	}

	/**
	 * getPackageArchiveInfo returns null when the file cannot be parsed as a package.
	 */
	public static PackageInfo getPkgInfoFromApk(Context cx, String apkFile) {
		PackageManager pm = cx.getPackageManager();
		return pm.getPackageArchiveInfo(apkFile, PackageManager.GET_CONFIGURATIONS);
	}

	public static PackageInfo getPkgInfoFromInstalled(Context cx, String packageName) {
		PackageManager pm = cx.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException ex) {
			LogUtil.d(TAG, packageName + "包名找不到");
		}
		return pi;
	}

	/**
	 * Returns true at the first of = % < > ' " & ^ found; an empty string gives false.
	 */
	public static boolean hasSpecialChar(String param) {
		boolean flg = false;
		char[] chs = param.toCharArray();
		for (char c : chs) {
			switch (c) {
			case '=':
			case '%':
			case '<':
			case '>':
			case '\'':
			case '\"':
			case '&':
			case '^':
				flg = true;
				return flg;
			}
		}
		return flg;
	}

	public static boolean isAccountCenterInstalled(Context cx) {
		return isPkgInstalled(cx, "com.qihoo.accountcenter");
	}

	/**
	 * Null or empty gives false. Character.isDigit also accepts non-ASCII Unicode digits.
	 */
	public static boolean isDigitString(String str) {
		boolean allDigits = !TextUtils.isEmpty(str);
		if (allDigits) {
			for (int i = str.length() - 1; i >= 0; i--) {
				char c = str.charAt(i);
				if (!Character.isDigit(c)) {
					return false;
				}
			}
		}
		return allDigits;
	}

	public static boolean isEmail(String str) {
		return Pattern.matches(EMAIL_REGEX, str);
	}

	/**
	 * True exactly when getFormalPhoneNum returns a number, which always has 11 characters when it
	 * is not null.
	 */
	public static boolean isPhoneNumValid(String phoneNumber) {
		boolean result = false;
		String formalPhoneNumber = getFormalPhoneNum(phoneNumber);
		if (!TextUtils.isEmpty(formalPhoneNumber)) {
			result = true;
		}
		return result;
	}

	/**
	 * Flags 0 are enough here, since only whether the package exists matters.
	 */
	public static boolean isPkgInstalled(Context cx, String packageName) {
		PackageManager pm = cx.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			LogUtil.d(TAG, packageName + "包名找不到");
		}
		boolean flg = pi != null;
		if (flg) {
			LogUtil.d(TAG, packageName + "已安装!!");
		}
		return flg;
	}

	public static boolean isQihooAppStoreInstalled(Context cx) {
		return isPkgInstalled(cx, "com.qihoo.appstore");
	}

	/**
	 * Like isUserNameWithoutChinese, but underscore and dot are also allowed.
	 */
	public static boolean isQucUserNameWithoutChinese(String str) {
		return Pattern.matches(QUC_USER_NAME_WITHOUT_CHINESE_REGEX, str);
	}

	/**
	 * Also allows CJK ideographs in the range U+4E00 to U+9FA5, plus underscore and dot.
	 */
	public static boolean isUserNameWhichAllowChinese(String str) {
		return Pattern.matches(USER_NAME_WHICH_ALLOW_CHINESE_REGEX, str);
	}

	public static boolean isUserNameWithoutChinese(String str) {
		return Pattern.matches(USER_NAME_WITHOUT_CHINESE_REGEX, str);
	}

	/**
	 * Each byte gives its high nibble and then its low nibble, so 0x3C becomes "3C"; an empty
	 * array gives "".
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xF0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}
}
