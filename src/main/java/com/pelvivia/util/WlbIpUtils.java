/*
 * Finds the device's current IP from the active cellular or Wi-Fi network, saves it in the global
 * preferences, and resolves it to a province, city and county. Resolution goes to a local SQLite
 * table first, then to the server, and successful answers are stored in that table, which is
 * capped at ten rows. getLocalAddress does the detection and fetching, and getIpLocation only
 * reads what an earlier getLocalAddress run stored. getIpLocation therefore returns null until
 * that has happened, and after its first success it keeps returning the same cached object.
 */
package com.pelvivia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.model.DBOpenHelper;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.response.LocationResponse;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class WlbIpUtils {
    private final static String TAG = "WlbIpUtils";
    /**
     * Set only by getIpLocation after a successful lookup and never cleared, so a later IP change
     * is not reflected for the life of the process.
     */
    private static WlbIpLocation mWlbIpLocation;
    /**
     * Written by getIp and read back by getLocalIpAddress(Context).
     */
    private static final String KEY_DEVICE_IP = "key_device_ip";
    /**
     * insertDb evicts before inserting once the table holds this many rows, which keeps it at
     * about ten entries.
     */
    private static final int MAX_IP_LOCATION_COUNT = 10;

    private static void deleteOldest(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        try {
            WlbLogger.t(TAG).d("delete the oldest one");
            // Removes every row whose use_time equals the minimum, so rows that share the oldest
            // timestamp are all deleted together.
            String sql = "DELETE FROM " + DBOpenHelper.DATABASE_TABLE_NAME + " WHERE use_time = " +
                    "(SELECT " +
                    "" +
                    "min(use_time)" +
                    " FROM " +
                    DBOpenHelper.DATABASE_TABLE_NAME + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机网络IP:
     * 1.获取手机当前的活动网络，获取到才继续判断
     * 2.判断是否是移动网络，若为移动网络，包括了2G 3G 4G流量时，具体逻辑可参考getLocalIpAddress()
     * 3.不是移动网络，判断是否是wifi，若为wifi，具体逻辑可参考getWifiIp()
     */
    private static String getIp(Context context) {
        if (context == null) {
            return "";
        }
        // System services are taken from the application context rather than the caller's.
        Context mContext = context.getApplicationContext();
        String ip = "";

        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Up to Android P the deprecated NetworkInfo type is checked; later versions ask
        // NetworkCapabilities for the transport. Any other transport, or no active network, leaves
        // ip as "".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ip = getLocalIpAddress();
                    WlbLogger.t(TAG).d("本地ip-----" + ip);
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    ip = getWifiIp(mContext);
                }
            }
        } else {
            Network network = connManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities =
                        connManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        ip = getLocalIpAddress();
                        WlbLogger.t(TAG).d("本地ip-----" + ip);
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities
                            .TRANSPORT_WIFI)) {
                        ip = getWifiIp(mContext);
                    }
                }
            }
        }

        // The result is stored even when it is empty, replacing the previously saved address.
        SdkUsages.getGlobalPref(context).putString(KEY_DEVICE_IP, ip);
        WlbLogger.t(TAG).d("requestLocalIpAddress is: %s", ip);
        return ip;
    }

    public static WlbIpLocation getIpLocation(Context context) {
        if (context ==  null) {
            return null;
        }

        if (mWlbIpLocation != null) {
            return mWlbIpLocation;
        }

        // Reads the address last saved by getIp; no network detection happens here.
        String localIp = getLocalIpAddress(context);
        // Null when no stored row matches, in which case nothing is cached and the next call tries
        // again.
        String[] tmpArray = queryIpLocation(context, localIp);
        if (tmpArray == null) {
            return null;
        }
        if (tmpArray.length < 3) {
            return null;
        }
        mWlbIpLocation = new WlbIpLocation();
        mWlbIpLocation.setProvince(tmpArray[0]);
        mWlbIpLocation.setCity(tmpArray[1]);
        mWlbIpLocation.setCounty(tmpArray[2]);
        return mWlbIpLocation;
    }

    /**
     * 从服务端拉取ip定位
     */
    public static void getLocalAddress(Context context) {
        if (context == null) {
            return;
        }
        WlbLogger.t(TAG).d("getLocalAddress start ");
        String localIp = getLocalIpAddress(context);
        // getIp detects the current address and saves it, and this deviceIp is the key for both
        // the local lookup and the server request.
        String deviceIp = getIp(context);
        ip2Region(context, localIp, deviceIp);
    }

    /**
     * 获取本机内网IP:
     * 1.遍历网络接口，获取接口中IP地址集合；
     * 2.在判断遍历是否是回环地址，若不是（即排除127.0.0.1）则返回；一台设备（包括回环地址）可以有
     * 多个地址且又存在默认的IPV4和IPV6地址的情况，由于这儿我们存入的只是IPV4，所以用isIPv4Address判断后存入
     */
    public static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, which is not
        // necessarily the cellular interface; null when there is none or enumeration fails.
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces
                    ())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr == null) {
                        continue;
                    }
                    String strIp = addr.getHostAddress();
                    if (!addr.isLoopbackAddress() && isIPv4Address(strIp)) {
                        return strIp;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getLocalIpAddress(Context context) {
        if (context == null) {
            return "";
        }
        // An empty string means getIp has never stored an address.
        return SdkUsages.getGlobalPref(context).getString(KEY_DEVICE_IP, "");
    }

    /**
     * 获取手机内wifi的IP地址
     * 获取到WifiManager和WifiInfo后，调用intToIp(）将获取到的int型的ip解析成字符串类型
     */
    private static String getWifiIp(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // The address comes packed in an int that intToIp unpacks.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        WlbLogger.t(TAG).d("wifi_ip地址为------" + ip);
        return ip;

    }

    /**
     * 插入一条数据
     */
    public static void insertDb(SQLiteDatabase db, String ip, String province, String city,
                                String county) {
        if (db == null) {
            return;
        }
        try {
            WlbLogger.t(TAG).d("insert ip = %s location = %s %s %s",ip,province,city,county);
            // The oldest rows are evicted first, so after the insert the table is back at the cap.
            if (DBOpenHelper.getTableCount(db, DBOpenHelper.DATABASE_TABLE_NAME) >=
                    MAX_IP_LOCATION_COUNT) {
                deleteOldest(db);
            }

            // use_time is concatenated as the current milliseconds. The other values go through
            // String.valueOf, so a null argument is stored as the text "null" rather than SQL
            // NULL.
            db.execSQL("INSERT INTO " + DBOpenHelper.DATABASE_TABLE_NAME + "(user_ip, " +
                    "user_province, " +
                    "user_city," +
                    "user_county, " +
                    "use_time)  " +
                    "VALUES" +
                    " (?,?,?,?," +
                    System.currentTimeMillis() + ")",
                    new Object[]{String.valueOf(ip), String.valueOf(province),
                            String.valueOf(city), String.valueOf(county)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将获取到的int型的ip解析成字符串类型并且返回
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 &
                0xFF);
    }

    /**
     * 根据ip从本地或者服务端获取ip对应的地址
     */
    private static void ip2Region(Context context, String localIp, String deviceIp) {
        if (context == null) {
            return;
        }
        DBOpenHelper openHelper = DBOpenHelper.getInstance(context);
        if (openHelper == null) {
            return;
        }
        // Opening the writable database creates the file and runs DBOpenHelper.onCreate on first
        // use.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }

        // A stored IP gets its use_time refreshed and no request is made, so each address is
        // fetched from the server at most once while it stays in the table.
        if (localContainsIp(db, deviceIp)) {
            return;
        }

        LocationResponse response = HttpRequestHelper.getLocation(
                WlbClientManager.getMainClient(context), deviceIp);
        // Failed or empty responses store nothing, so the next getLocalAddress call asks the
        // server again.
        if (response != null && response.isSuccess() && response.data != null) {
            saveIpLocation(db, deviceIp, response.data.province, response.data.city,
                    response.data.county);
        }

    }

    /**
     * 验证已经得到的内网ip地址是否为ipv4类型的
     * 根据规则：判断是否包含":"以及"."并且以"."分割后为4块，若满足则是IPV4类型；
     */
    public static boolean isIPv4Address(String input) {
        return !input.contains(":") && input.contains(".") && input.split("\\.").length == 4;
    }

    /**
     * 根据本地存储判断是否存在此ip
     * 存在则更新使用时间并返回true
     * 不存在则返回false
     */
    private static boolean localContainsIp(SQLiteDatabase db, String ip) {

        boolean localExist;
        //这儿思路是查询到一条数据之后就返回布尔值，不用设置多个flag;
        if (queryDbIp(db, ip)) {
            localExist = true;
            // Refreshing use_time makes recently seen addresses the last ones deleteOldest
            // removes.
            updateUseIpTime(db, ip);
        } else {
            localExist = false;
        }
        WlbLogger.t(TAG).d("localContainsIp %s ", localExist);
        return localExist;
    }

    /**
     * 根据传入IP,遍历表中ip，有相同IP返回true，没有则为false
     */
    public static boolean queryDbIp(SQLiteDatabase db, String ip) {
        WlbLogger.t(TAG).d("query ip = %s ",ip);
        if (db == null) {
            return false;
        }
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        Cursor cursor = null;
        String selection =
                "SELECT " + DBOpenHelper.DATABASE_TABLE_NAME + ".user_ip FROM " + DBOpenHelper
                        .DATABASE_TABLE_NAME + " WHERE user_ip = ?";

        try {
            cursor = db.rawQuery(selection, new String[]{ip});
            // True when at least one row matches; the finally block still closes the cursor after
            // this return.
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBOpenHelper.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Looks up the stored province, city and county for ip, without touching use_time. The loop
     * returns on its first row, so only one match is read, and null means no match, empty input or
     * a query error.
     */
    public static String[] queryIpLocation(Context context,String ip){
        WlbLogger.t(TAG).d("queryIpLocation ip = %s ",ip);

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(ip)) {
            return null;
        }

        DBOpenHelper openHelper = DBOpenHelper.getInstance(context);
        if (openHelper == null) {
            return null;
        }
        // A writable handle is requested even for this read, so the database is created if it does
        // not exist yet.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        String selection =
                "SELECT * FROM " + DBOpenHelper.DATABASE_TABLE_NAME + " WHERE user_ip = ?";

        try {
            cursor = db.rawQuery(selection, new String[]{ip});
            while (cursor.moveToNext()) {
                String province = cursor.getString(cursor.getColumnIndex("user_province"));
                String city = cursor.getString(cursor.getColumnIndex("user_city"));
                String county = cursor.getString(cursor.getColumnIndex("user_county"));
                WlbLogger.t(TAG).d("queryIpLocation ip = %s  location is %s %s %s",ip,province,city,county);
                return new String[]{province,city,county};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBOpenHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 将网络获取的IP和地址相关内容存入数据库
     */
    private static void saveIpLocation(SQLiteDatabase db, String ip, String province, String
            city, String county) {
        WlbLogger.t(TAG).d("saveIpLocation ip is: %s   location is: %s %s %s", ip, province,
                city, county);
        // Goes through insertDb, so the ten-row cap applies here too.
        insertDb(db, ip, province, city, county);
    }

    /**
     * 更新使用的表中的IP时间
     */
    private static void updateUseIpTime(SQLiteDatabase db, String ip) {
        if (db == null) {
            return;
        }
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        try {
            WlbLogger.t(TAG).d("updateUseIpTime ip = %s   time:%s", ip, System.currentTimeMillis());
            // Every row with this IP gets the same new timestamp.
            String updateSqls = "UPDATE " + DBOpenHelper.DATABASE_TABLE_NAME + " SET use_time = " +
                    System.currentTimeMillis() + " WHERE user_ip = ?";
            db.execSQL(updateSqls, new Object[]{ip});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Province, city and county start as "" and keep that value until the setters replace it,
     * possibly with null read from the table.
     */
    public static class WlbIpLocation {
        private String province = "";
        private String city = "";
        private String county = "";

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
