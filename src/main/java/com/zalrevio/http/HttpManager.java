/*
 * Wraps OkGo for the app: init must run first, since it sets the shared client and gives OkGo the
 * context that isNetWorkable reads. Each helper checks connectivity and a non-empty url, then
 * sends a GET or POST with the common parameters from getCommonParams followed by the caller's
 * parameters. Synchronous helpers return the Response, or null on any failure, and three GET forms
 * also pass the server Date header to HttpHelper. Callback helpers send asynchronously and can
 * carry a tag for cancelling.
 */
package com.zalrevio.http;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求
 */
public class HttpManager {

    /**
     * 在Application中调用此方法初始化网络引擎
     */
    public static void init(Application application){
        // Both stay empty, so the common headers and params registered with OkGo add nothing; the
        // version and device fields are added per request instead.
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        //----------------------- 以下是必要配置 -----------------------//
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");     //log打印输出
        // BODY logs headers and full request and response bodies.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);       //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);
        //默认时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        // Read, write and connect limits are each 60000 ms, that is 60 seconds.
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        //cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));
         // The client keeps cookies in OkGo's database-backed store, then goes to OkGo below with
         // caching off, a cache time of -1 and 3 retries.
         OkHttpClient okHttpClient = builder.build();
        try {
            // Caps concurrently running calls on this client at 16; a failure here is printed and
            // the client is still used.
            okHttpClient.dispatcher().setMaxRequests(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //----------------------- 以上是必要配置 -----------------------//

        //----------------------- 以下是可选配置 -----------------------//
        //可配置,缓存模式
        OkGo.getInstance().init(application)
                .setOkHttpClient(okHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    /**
     * Builds a new set on each call from AppUtils and the application context: app and internal
     * versions, OS release, a fixed os value, channel and package name.
     */
    public static HttpParams getCommonParams(){

        HttpParams params = new HttpParams();
        params.put("app_version", AppUtils.getAppVersion(), new boolean[0]);// 软件版本号
        params.put("user_version", AppUtils.getUserVersion(), new boolean[0]);// 内部版本号
        params.put("osv", ""+Build.VERSION.RELEASE, new boolean[0]);// 手机系统版本号
        params.put("os", "Android", new boolean[0]);// 固定参数
        params.put("cal_channel", AppUtils.getChannel(WeatherApplication.getAppContext()), new boolean[0]);//渠道信息
        params.put("pkgname", AppUtils.getPackageName(WeatherApplication.getAppContext()), new boolean[0]);//包名
        return params;
    }

    public static Response startHttpForGet(String url){

        // Returns null without sending when offline or when the url is empty, and also when
        // execute throws.
        if(!isNetWorkable()) return null;

        if(TextUtils.isEmpty(url)) return null;
        try {
            Response response = OkGo.get(url).params(getCommonParams()).execute();
            // A missing Date header gives null and HttpHelper then stores nothing, as it does for
            // the empty string used when there is no response.
            String dateStr = response == null ? "" : response.header("Date");
            HttpHelper.updateHttpRequestStamp(WeatherApplication.getAppContext(), dateStr);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Response startHttpForGet(String url, HttpParams params) {
        if(!isNetWorkable()) return null;

        if(TextUtils.isEmpty(url)) return null;
        try {
            // Common parameters are added before the caller's params.
            Response response = OkGo.get(url).params(getCommonParams()).params(params).execute();
            String dateStr = response == null ? "" : response.header("Date");
            HttpHelper.updateHttpRequestStamp(WeatherApplication.getAppContext(), dateStr);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Response startHttpForGetNoCommonParams(String url){
        if(!isNetWorkable()) return null;

        if(TextUtils.isEmpty(url)) return null;
        try {
            // Sends the url without common parameters but still records the server Date header.
            Response response = OkGo.get(url).execute();
            String dateStr = response == null ? "" : response.header("Date");
            HttpHelper.updateHttpRequestStamp(WeatherApplication.getAppContext(), dateStr);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Response startHttpForGet(String url, String userAgent) {
        if(!isNetWorkable()) return null;

        if(TextUtils.isEmpty(url)) return null;
        try {
            // Unlike the other synchronous GETs, this one sets User-Agent and does not record the
            // Date header.
            return OkGo.get(url).headers("User-Agent", userAgent).params(getCommonParams()).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void startHttpForGet(String url, com.lzy.okgo.callback.Callback callback){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        // When offline or given an empty url this returns without calling the callback, so the
        // caller gets neither a success nor an error signal.
        OkGo.get(url).params(getCommonParams()).execute(callback);
    }

    public static void startHttpForGet(String url, com.lzy.okgo.callback.Callback callback, Object tag){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        // The tag lets cancleRequestByTag cancel this request later.
        OkGo.get(url).params(getCommonParams()).tag(tag).execute(callback);
    }

    public static void startHttpForGet(String url, Map<String, String> params, com.lzy.okgo.callback.Callback callback){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.get(url).params(getCommonParams()).params(params).execute(callback);
    }


    public static void startHttpForGet(String url, HttpParams params, com.lzy.okgo.callback.Callback callback){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.get(url).params(getCommonParams()).params(params).execute(callback);
    }

    public static void startHttpForGet(String url, HttpParams params, com.lzy.okgo.callback.Callback callback, Object tag) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.get(url).tag(tag).params(getCommonParams()).params(params).execute(callback);
    }


    public static Response startHttpForPost(String url, Map<String, String> params) {
        if(!isNetWorkable()) return null;

        if(TextUtils.isEmpty(url)) return null;
        try {
            // Synchronous form POST; returns null when offline, on an empty url or on any
            // exception, and does not record the Date header.
            return OkGo.post(url).params(getCommonParams()).params(params).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void startHttpForPost(String url, Map<String, String> params, com.lzy.okgo.callback.Callback callback){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.post(url).params(getCommonParams()).params(params).execute(callback);
    }

    public static void startHttpForPost(String url, HttpParams params, com.lzy.okgo.callback.Callback callback) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.post(url).params(getCommonParams()).params(params).execute(callback);
    }

    public static void startHttpForPost(String url, HttpParams params, com.lzy.okgo.callback.Callback callback, Object tag) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.post(url).tag(tag).params(getCommonParams()).params(params).execute(callback);
    }

    public static void startHttpForPost(String url, HttpHeaders headers, HttpParams params, com.lzy.okgo.callback.Callback callback) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        OkGo.post(url).headers(headers).params(getCommonParams()).params(params).execute(callback);
    }

    public static void startHttpForPostWithJson(String url, String json, com.lzy.okgo.callback.Callback callback){
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        // The JSON text becomes the request body, and the common parameters are still passed
        // through params.
        OkGo.post(url).params(getCommonParams()).upJson(json).execute(callback);
    }

    public static void startHttpForPost(String url, HttpParams params, HttpHeaders headers, com.lzy.okgo.callback.Callback callback) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        // Headers are set after the parameters here, the reverse of the overload above; both end
        // up on the same request.
        OkGo.post(url).params(getCommonParams()).params(params).headers(headers).execute(callback);
    }

    public static void startHttpForGet(String url, HttpParams params, com.lzy.okgo.callback.Callback callback, String headerKey, String headerValue) {
        if(!isNetWorkable()) return;

        if(TextUtils.isEmpty(url)) return;
        // Adds one header pair on top of the common and caller parameters.
        OkGo.get(url).params(getCommonParams()).params(params).headers(headerKey, headerValue).execute(callback);
    }


    /**
     * 按tag取消请求
     */
    public static void cancleRequestByTag(Object tag) {
        // Asks OkGo to cancel the requests sent with this tag.
        OkGo.getInstance().cancelTag(tag);
    }

    public static void cancleAllRequest(){
        // Cancels requests through the OkGo singleton whatever their tag.
        OkGo.getInstance().cancelAll();
    }

    public static boolean isNetWorkable() {
        // The context comes from OkGo, so this check depends on init having been called.
        Context context = OkGo.getInstance().getContext();
        if(context == null) return false;

        if(!hasPermission(context, "android.permission.INTERNET")) return false;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) return false;
        // Returns true as soon as any network reports CONNECTED; a null array or no connected
        // network gives false.
        NetworkInfo[] netInfo = mConnectivityManager.getAllNetworkInfo();
        if (netInfo == null) return false;
        for (int i = 0; i < netInfo.length; i++) {
            if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) { return true; }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the permission for the calling process, or for this app when no IPC call is in
        // progress.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
