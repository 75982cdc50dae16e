/*
 * Collects device identifiers and display details, and caches most of them in the preferences from
 * SharedPrefsHelper so that a successful system query is reused on later calls. getUID takes the
 * first non-empty value from the cached uid, the IMEI, the MAC and a random number, and stores
 * whichever it gets. getUuid joins the IMEI, IMSI, Android ID and MAC, encrypts them with
 * CipherUtil and keeps the result in DeviceStateCache. getMac reads the Wi-Fi API first and asks
 * the wlan0 network interface only when that API yields a fixed value. Most failures are caught
 * and become an empty string.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class TJDeviceInfoUtil {


	/**
	 * 获取imei
	 * 
	 * @param context
	 * @return String imei
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		if (context == null) {
			return imei;
		}
		SharedPreferences prefs = SharedPrefsHelper.getPreferences(context);
		if (prefs.contains("tj_imei")) {
			imei = prefs.getString("tj_imei", "");
		}
		// A non-empty cached value wins. Otherwise the telephony service is asked, and only a
		// non-empty answer is cached, so an empty or failed result is retried on every call.
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telManager.getDeviceId();
				if (!TextUtils.isEmpty(imei)) {
					prefs.edit().putString("tj_imei", imei).commit();
				} else {
					imei = "";
				}
			} catch (SecurityException se) {
				imei = "";
			} catch (Exception e) {
				imei = "";
			}
		}
		return imei;
	}

	/**
	 * 获取iccid 需要时才从缓存中取
	 * 
	 * @param context
	 * @return String iccid
	 */
	public static String getICCID(Context context) {
		String iccid = "";
		if (context == null) {
			return iccid;
		}

		SharedPreferences prefs = SharedPrefsHelper.getPreferences(context);
		if (prefs.contains("tj_sim_iccid")) {
			iccid = prefs.getString("tj_sim_iccid", "");
		}
		int simState = DeviceStateCache.getSimState(context);
		// The SIM serial is read again whenever the cached SIM state equals 3 or no serial is
		// cached, and a non-empty read replaces the cache. If the read throws, the cached value is
		// kept. If it returns null, the result becomes empty.
		if (simState == 3
				|| TextUtils.isEmpty(iccid)) {
			try {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				iccid = telManager.getSimSerialNumber();
				if (!TextUtils.isEmpty(iccid)) {
					prefs.edit().putString("tj_sim_iccid", iccid).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (iccid == null) {
			iccid = "";
		}
		return iccid;
	}

	/**
	 * 获取10位随机数
	 * 
	 * @return RandNumber
	 */
	public static String get10RandNumber() {
		return getRandNumber("#", 10);
	}

	/**
	 * 获取指定位数的随机数
	 * 
	 * @param pre
	 * @param count
	 * @return String prefix + RandNumber
	 */
	public static String getRandNumber(String pre, int count) {
		String RandNumber = "";
		// Takes the last count characters after the dot of Math.random(). For example,
		// 0.7318264059127743 with count 10 gives "4059127743". When that part is too short, it
		// recurses with an empty prefix until a value is long enough, so only the outer call adds
		// pre.
		String rand = String.valueOf(Math.random());
		if (rand.contains(".")) {
			String[] splits = rand.split("\\.");
			if (splits != null && splits.length >= 2 && splits[1] != null) {
				int length = splits[1].length();
				if (length > count) {
					RandNumber = splits[1].substring(length - count,
							splits[1].length());
				} else {
					RandNumber = getRandNumber("", count);
				}
			} else {
				RandNumber = getRandNumber("", count);
			}

		} else {
			int length = rand.length();
			if (length > count) {
				RandNumber = rand.substring(length - count, rand.length());
			} else {
				RandNumber = getRandNumber("", count);
			}
		}
		return pre + RandNumber;

	}

	/**
	 * 获取mac地址,直接访问系统的api
	 * 
	 * @param context
	 * @return String MAC
	 */
	public static String getMac(Context context) {
		String MAC = "";
		SharedPreferences prefs = SharedPrefsHelper.getPreferences(context);
		// The cache key "MAC" is shared with getWlanMacAddress. A non-empty cached value skips the
		// Wi-Fi query, and colons are stripped before caching.
		MAC = prefs.getString("MAC", "");
		try {
			if (TextUtils.isEmpty(MAC)) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					MAC = wifiInfo.getMacAddress();
				}
				if (MAC != null) {
					MAC = MAC.replaceAll(":", "");
					prefs.edit().putString("MAC", MAC).commit();
				} else {
					MAC = "";
				}
			}
		} catch (Exception e) {
			MAC = "";
		}
		// 系统api返回固定值020000000000时，改从wlan0网络接口读取
		if ("020000000000".equals(MAC)) {
			// If no wlan0 address is found this yields null, which becomes an empty string on
			// return. The cache still holds the fixed value, so the interface lookup repeats on
			// later calls.
			MAC = getWlanMacAddress(context);
		}
		return MAC == null ? "" : MAC.trim();
	}

	/**
	 * Returns null below API 21, or when no "wlan0" interface reports a hardware address. A 6-byte
	 * address yields 12 hex characters. The cache and this call both get it lowercased.
	 */
	private static String getWlanMacAddress(Context context) {
		// 低于 API 21 时不从网络接口读取
		if (Build.VERSION.SDK_INT < 21) {
			return null;
		}
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface nif = networkInterfaces.nextElement();
				if ("wlan0".equals(nif.getName())) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null || macBytes.length == 0) {
						// A missing or empty hardware address moves on to the next interface, so
						// another interface also named wlan0 can still answer.
						continue;
					}
					StringBuilder sb = new StringBuilder();
					for (byte b : macBytes) {

						// %02X prints a negative byte as its unsigned value, for example -1 as
						// "FF", so each byte adds exactly two characters.
						sb.append(String.format("%02X", b));
					}
					String mac = sb.toString();
					if (!TextUtils.isEmpty(mac)) {
						SharedPrefsHelper.getPreferences(context).edit()
								.putString("MAC", mac.toLowerCase()).commit();
					}
					return mac.toLowerCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 获取uid
	 * 
	 * @param context
	 * @return String uid
	 */
	public static String getUID(Context context) {
		String uid = "";
		if (context != null) {
			SharedPreferences prefs = SharedPrefsHelper
					.getPreferences(context);
			if (prefs != null && prefs.contains("uid")) {

				uid = prefs.getString("uid", "");
			}

			// The chosen value is cached as uid, so later calls return it even after the IMEI or
			// MAC becomes readable. The random fallback is 14 characters after a "#" prefix.
			if (TextUtils.isEmpty(uid)) {
				uid = getIMEI(context);
				if (TextUtils.isEmpty(uid)) {
					uid = getMac(context);
					if (TextUtils.isEmpty(uid)) {
						uid = getRandNumber("#", 14);
					}
				}

				if (!TextUtils.isEmpty(uid) && prefs != null) {

					prefs.edit().putString("uid", uid).commit();
				}
			}
		}

		return uid;
	}

	/**
	 * 获取设备唯一标识符
	 * 
	 * @param context
	 * @return
	 */
	public static String getUuid(Context context) {
		String uuid = null;
		String tmpCacheUuid = DeviceStateCache.getCachedUuid();
		if (!TextUtils.isEmpty(tmpCacheUuid)) {
			int len = tmpCacheUuid.length();
			// For example, a 20-character cached value returns its last 15 characters. A value of
			// six characters or fewer falls through and the uuid is computed again.
			if (len > 6) {
				// 截去缓存值的前5个字符
				return tmpCacheUuid.substring(5, len);
			}
		}

		String source = getIMEI(context) + getImsi(context)
				+ getAndroidID(context);

		// The MAC has colons and dots removed and is lowercased with Locale.US, so the source
		// string does not depend on the device locale.
		String sourceMac = getMac(context).replaceAll(":", "").replaceAll("\\.",
				"");
		source += sourceMac.toLowerCase(Locale.US);

		// The encrypted result, not the raw source, is cached and returned. A null result is not
		// cached and is returned as empty.
		uuid = CipherUtil.encrypt("REPLACE_WITH_KEY", source);
		try {
			if (uuid != null) {
				DeviceStateCache.saveUuid(uuid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		uuid = uuid == null ? "" : uuid;
		return uuid;
	}

	/**
	 * 获取SessionId 根据系统时间戳生成 可能会重复
	 * 
	 * @return
	 */
	public static String getSessionId() {
		// Two calls within the same millisecond return the same id.
		String sesId = String.valueOf(System.currentTimeMillis());
		if (TextUtils.isEmpty(sesId)) {
			sesId = get10RandNumber();
		}
		return sesId;
	}

	/**
	 * 获取AndroidID
	 * 
	 * @param context
	 * @return AndroidID
	 */
	public static String getAndroidID(Context context) {
		String androidID = "";
		try {
			// A null context yields an empty string. Otherwise the value from Settings.Secure is
			// returned as is.
			androidID = context == null ? "" : Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);

		} catch (Exception e) {
			androidID = "";
			e.printStackTrace();
		}
		return androidID;
	}

	/**
	 * 判断是否是系统应用
	 * @param context
	 * @return  系统应用：1 非系统应用：2 出错：3
	 */
	public static int isSystemApp(Context context) {
        if(context != null){
            String pkgName = context.getPackageName();
            try {
                PackageManager packageManager = context.getPackageManager();
                if(packageManager != null && pkgName != null){
                    PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                    // Returns 1 when FLAG_SYSTEM is set, and 2 otherwise, including when the
                    // package info or its applicationInfo is null. Returns 3 for a null context, a
                    // null package manager or package name, or an unknown package.
                    if (packageInfo != null && packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        return 1;  //系统应用
                    } else {
                        return 2;  //非系统应用
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 3; //出错时
            }
        }
        return 3; //出错时
	}

    /**
     * 获取IMSI
     * @param context
     * @return IMSI
     */
	public static String getImsi(Context context) {
		String imsi = "";
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null) {
				imsi = telManager.getSubscriberId();
				if (imsi == null || "".equals(imsi)) {
					// When no subscriber ID is readable, the SIM operator code is used instead, so
					// the result is not always an IMSI.
					imsi = telManager.getSimOperator();
				}
				if (imsi == null) {
					imsi = "";
				}
			}
		} catch (Exception e) {
			imsi = "";
			e.printStackTrace();
		}
		return imsi;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return String 屏幕分辨率
	 */
	public static String getDeviceResolution(Context context) {
		String resolution = null;
		if (context == null) {
			return "*";
		}

		SharedPreferences prefs = SharedPrefsHelper.getPreferences(context);
		if (prefs != null && prefs.contains("resolution")) {
			resolution = prefs.getString("resolution", null);
		}
		if (TextUtils.isEmpty(resolution)) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int pixelsWidth = dm.widthPixels;
			int pixelsHeight = dm.heightPixels;
			// For example, 1080 by 2340 pixels gives "1080*2340". This first value is cached and
			// reused, so later display changes are not reflected.
			resolution = pixelsWidth + "*" + pixelsHeight;
			prefs.edit().putString("resolution", resolution).commit();
		}
		if (resolution == null) {
			resolution = "*";
		}
		return resolution;
	}

}
