/*
 * Sets up the same kind of client as RetrofitFactory, but the Authorization header is the exact
 * token string the caller passes in, added to every request, rather than the stored token pair. No
 * timeouts are set, so OkHttp's defaults apply, and log lines go to Android's Log at debug level.
 */
package com.dalletec.ptego.net;

import android.content.Context;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitPasswordFactory {
    public static final String TAG = "RetrofitPasswordFactory";

    private Context mContext;

    /**
     * The token is fixed when the client is built; a different token needs another createService
     * call.
     */
    public final <T> T createService(Class<T> service, String token, Context context) {
        mContext = context;
        return new Retrofit.Builder()
                .baseUrl(RetrofitFactory.baseUrl())
                .client(createClient(token))
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()))
                .build().create(service);
    }

    private final OkHttpClient createClient(final String token) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            Log.d(RetrofitPasswordFactory.TAG, message);
        });
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        logging.redactHeader("Authorization");

        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder build = request.newBuilder();
                    build.addHeader("Accept-Charset", "utf-8");
                    request.newBuilder().addHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.newBuilder().addHeader("contentType", "utf-8");

                    // OkHttp throws on a null header value, so a null token makes every request
                    // fail here.
                    build.addHeader("Authorization", token);
                    return chain.proceed(build.build());
                })

                .addInterceptor(logging)
                .build();
    }
}
