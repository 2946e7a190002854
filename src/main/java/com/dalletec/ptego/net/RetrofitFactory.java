/*
 * Builds API clients: each createService call assembles a new OkHttpClient and Retrofit pointed at
 * baseUrl(), decodes JSON with Gson, and returns Flowables that subscribe on a new thread. With
 * withToken set, every request gets an Authorization header read from shared preferences at send
 * time, so a token saved after login is used without rebuilding the client. Logging prints headers
 * only, with Authorization masked.
 */
package com.dalletec.ptego.net;

import android.content.Context;

import com.dalletec.ptego.DalletecApplication;
import com.dalletec.ptego.util.LogUtils;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static final String TAG = "RetrofitFactory";

    private Context mContext;

    /**
     * The API's address: the system property "ptego.server" where it is set (runs and tests point it at
     * the stand-in server), else the address the app was built with.
     */
    public static String baseUrl() {
        return System.getProperty("ptego.server", "http://api.sample.example/");
    }

    /**
     * createWithScheduler makes each call subscribe on Schedulers.newThread(), so every request
     * runs on its own fresh thread, and switching back to the main thread is left to the caller.
     */
    public final <T> T createService(Class<T> service, boolean withToken, Context context) {
        mContext = context;
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(createClient(withToken))
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()))
                .build().create(service);
    }

    private final OkHttpClient createClient(final boolean withToken) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            LogUtils.logLarge(RetrofitFactory.TAG, message);
        });
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        logging.redactHeader("Authorization");

        return new OkHttpClient.Builder()
                .connectTimeout(200000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder build = request.newBuilder();
                    // Only headers added to build reach the request that proceeds.
                    build.addHeader("Accept-Charset", "utf-8");
                    request.newBuilder().addHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.newBuilder().addHeader("contentType", "utf-8");
                    // token_type + access_token from stored login
                    if(withToken) {
                        // token_type and access_token are joined with no separator, so a stored
                        // "Bearer " and "abc" give "Bearer abc"; any space has to be part of
                        // token_type already.
                        build.addHeader("Authorization", SharedPreferencesHelper.getInstance(DalletecApplication.getContext()).getStringValue("token_type") +
                                SharedPreferencesHelper.getInstance(DalletecApplication.getContext()).getStringValue("access_token"));
                    }
                    return chain.proceed(build.build());
                })

                .addInterceptor(logging)
                .build();
    }
}
