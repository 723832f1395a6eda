/*
 * Builds one shared OkHttpClient, lazily, and hands it to Retrofit builders. The client retries
 * connection failures, signs requests through CommonSignParamsInterceptor, logs full bodies only
 * in debug builds and sends and keeps no cookies. While the HTTPS switch is on, it trusts only the
 * certificates held by CertificateManager. Certificates must be loaded before the first client is
 * built, because the cached client is not rebuilt later.
 */
package com.galbera.yqcallkit.http;

import android.util.Log;

import com.galbera.yqcallkit.BuildConfig;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 作用：配置网络请求公共封装层
 */
public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * 是否开启 https 验证
     */
    private static boolean isHttpsSwitch = true;

    private static OkHttpClient sDefaultOkHttpClient;

    public static void addInterceptors(Retrofit.Builder builder) {
        builder.client(getDefaultOkHttpClient());
    }

    /**
     * 获取公共的 OkHttpClient 对象
     * @return okHttpClient
     */
    public static OkHttpClient getDefaultOkHttpClient() {
        // Double-checked locking: the outer check avoids taking the lock after creation, and the
        // inner check stops a second thread from building a second client.
        if (sDefaultOkHttpClient == null) {
            synchronized (HttpUtils.class) {
                if (sDefaultOkHttpClient == null) {
                    // Application interceptors run in the order they are added, so signing happens
                    // before logging and logged bodies include the signature fields.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            // 错误时重连
                            .retryOnConnectionFailure(true)
                            .addInterceptor(new CommonSignParamsInterceptor())//添加通用参数
                            // 设置日志拦截器，只在调试版打印请求与响应
                            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    Log.i(TAG, message);
                                    if (message.length() > 3000) {
                                        Log.i(TAG, message);
                                    }
                                    else {
                                        Log.i(TAG, message);
                                    }
                                }
                            }).setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                            .cookieJar(CookieJar.NO_COOKIES);
                    // 是否开启 HTTPS 校验
                    if (isHttpsSwitch) {
                        // 添加信任证书
                        CertificateManager.getInstance().apply(builder);
                    }
                    sDefaultOkHttpClient = builder.build();
                }
            }
        }
        return sDefaultOkHttpClient;
    }
}
