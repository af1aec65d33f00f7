// Stand-in for OkGo 3.0.4 (com.lzy.okgo), not served by any registry: only the members this app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * One HTTP request, built fluently and sent with execute(callback) over OkGo's OkHttpClient.
 * R is the concrete request type, so the setters chain.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        retryCount = okGo.getRetryCount();
        cacheMode = okGo.getCacheMode();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A header with a null key or value is dropped (OkHttp would reject it). */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** The method and body part of the OkHttp request. */
    protected abstract void applyMethod(okhttp3.Request.Builder builder);

    protected okhttp3.Request buildRawRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        applyMethod(builder);
        return builder.build();
    }

    /**
     * Posts to the main thread, where onStart runs and the call is enqueued. Then, on the main
     * thread again: onSuccess or onError, then onFinish. A cancelled call gets neither.
     */
    public void execute(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        HttpUtils.runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(buildRawRequest());
            } catch (RuntimeException e) {
                // A malformed url never reaches the network; report it like any failure.
                callback.onError(Response.<T>error(e, null, null));
                callback.onFinish();
                return;
            }
            call.enqueue(new Dispatch<>(callback, retryCount));
        });
    }

    /** Bridges OkHttp's callback to the OkGo one: retries timeouts, converts, posts to main. */
    private static final class Dispatch<T> implements okhttp3.Callback {
        private final Callback<T> callback;
        private final int retryCount;
        private int retried;

        Dispatch(Callback<T> callback, int retryCount) {
            this.callback = callback;
            this.retryCount = retryCount;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) {
                return;
            }
            if (e instanceof SocketTimeoutException && retried < retryCount) {
                retried++;
                call.clone().enqueue(this);
                return;
            }
            deliver(call, Response.<T>error(e, call, null), false);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            int code = response.code();
            if (code == 404 || code >= 500) {
                response.close();
                deliver(call, Response.<T>error(HttpException.NET_ERROR(), call, response), false);
                return;
            }
            Response<T> result;
            try {
                result = Response.success(callback.convertResponse(response), call, response);
            } catch (Throwable t) {
                result = Response.error(t, call, response);
            } finally {
                response.close();
            }
            deliver(call, result, result.getException() == null);
        }

        private void deliver(final Call call, final Response<T> result, final boolean success) {
            HttpUtils.runOnUiThread(() -> {
                if (call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            });
        }
    }
}
