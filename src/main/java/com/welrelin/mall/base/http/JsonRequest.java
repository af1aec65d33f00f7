/*
 * Sends GET, POST and PUT JSON requests and multipart file uploads through OkGo, adds a "token"
 * header taken from PreferenceHelper's last user id, and tags each call with a new task id. Every
 * response goes to setResoult, which parses the body with Gson into the caller's class and reads
 * it as a BaseModel. A code of -100 posts a logout event on EventBus; any other code is passed to
 * showResult. Failures pass through handleError, which shortens the exception text before calling
 * showError. When the application's networkAvailable flag is false, each public request method
 * posts a network-check event and returns without sending anything.
 */
package com.welrelin.mall.base.http;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.tools.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class JsonRequest<T> {
    /**
     * Receives results and errors. It stays null after the no-argument constructor; setResoult and
     * handleError then return silently, so requests still go out but their outcomes are dropped.
     */
    private JsonRequestCallBack mCallBack;
    /**
     * Static, so ids keep rising across every JsonRequest in the process. The first id handed out
     * is "1".
     */
    private static long mTaskId = 0;



    public JsonRequest(JsonRequestCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public JsonRequest() {
    }

    /**
     * isPost true sends a POST; false sends a PUT with the same body and header. clazz must be a
     * BaseModel subclass for setResoult's cast to succeed.
     */
    public void postJson(String url, boolean isPost, String json, Class clazz) {
        // With networkAvailable off, only a network-check event is posted; nothing is sent and the
        // callback is never called.
        if (!ATCMallApplication.getInstance().networkAvailable) {
            NotConnect();
            return;
        }
        final String taskId = generateRequestId();
        // The stored last user id is what goes out as the "token" header.
        String token = PreferenceHelper.getInstance().getLastUserId();
        if (isPost) {
            postJson(taskId, url, json, token, clazz);
        }else {
            putJson(taskId, url, json, token, clazz);
        }
    }


    public void getJson(String url, Class clazz) {
        if (!ATCMallApplication.getInstance().networkAvailable) {
            NotConnect();
            return;
        }
        final String taskId = generateRequestId();
        getJson(url, clazz, PreferenceHelper.getInstance().getLastUserId(), taskId);
    }


    /**
     * Tagging the call with taskId lets the same id that is logged here be reported back to the
     * callback.
     */
    private void postJson(final String taskId, String url, String json, String token, final Class clazz) {
        LogUtil.w("url=" + url + "，表单：" + json + ",taskId=" + taskId);
        OkGo.<String>post(url)
                .tag(taskId)
                .headers("token", token)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        setResoult(clazz, taskId, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        handleError(response, taskId);
                    }
                });

    }

    /**
     * Identical to the POST path except for the HTTP method, so both end in the same result and
     * error handling.
     */
    private void putJson(final String taskId, String url, String json, String token, final Class clazz) {
        LogUtil.w("url=" + url + "，表单：" + json + ",taskId=" + taskId);
        OkGo.<String>put(url)
                .tag(taskId)
                .headers("token", token)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        setResoult(clazz, taskId, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        handleError(response, taskId);
                    }
                });

    }


    /**
     * Parameter order differs from the public getJson and from postJson: url, clazz, token, then
     * taskId.
     */
    private void getJson(String url, final Class clazz, String token, final String taskId) {
        LogUtil.w("url=" + url + ",taskId=" + taskId);
        OkGo.<String>get(url)
                .tag(taskId)
                .headers("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        setResoult(clazz, taskId, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        handleError(response, taskId);
                    }
                });
    }

    public void getJsonBitmap(String url) {
    }

    /**
     * 文件上传
     */
    public void uploadFile(final String url, final String filekey, final File loadFile, final Class clazz, Consumer<Disposable> subscribeConsumer, Observer<Progress> observer) {
        // Nothing is sent until the Observable is subscribed; the request is built inside
        // subscribe. Progress reaches the observer, but the parsed result still goes to mCallBack
        // through setResoult.
        if (!ATCMallApplication.getInstance().networkAvailable) {
            NotConnect();
            return;
        }

        Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(final ObservableEmitter<Progress> emitter) throws Exception {
                // The id is generated per subscription, so subscribing twice sends two uploads
                // with different ids.
                final String taskId = generateRequestId();
                String token = PreferenceHelper.getInstance().getLastUserId();
                OkGo.<String>post(url)
                        .tag(taskId)
                        .headers("token", token)
                        .params(filekey, loadFile)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                setResoult(clazz, taskId, response);
                            }
                            @Override
                            public void onError(Response<String> response) {
                                handleError(response, taskId);
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                // Each progress update is pushed to the stream; observeOn delivers
                                // it to the observer on the Android main thread.
                                emitter.onNext(progress);
                            }

                            @Override
                            public void onFinish() {
                                // onFinish closes the stream after success and after error alike,
                                // so the observer sees completion rather than an error; failures
                                // reach mCallBack instead.
                                emitter.onComplete();
                            }
                        });
            }

        }).doOnSubscribe(subscribeConsumer).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }



    /**
     * Checks run in this order: no callback, null response, blank body, then parsing. Each failure
     * before parsing ends in showError with its own message.
     */
    private void setResoult(Class clazz, String taskId, Response<String> response) {
        if (mCallBack == null)
            return;
        try {
            if (response == null) {
                mCallBack.showError("Json为null", taskId);
                return;
            }
            String json = response.body();
            if (json == null || json.trim().isEmpty()) {
                mCallBack.showError("数据为null", taskId);
                return;
            }
            try {
                LogUtil.logLongMessage("线程:" + taskId + "," + "请求结果：" + json);
                Gson gson = new Gson();
                // clazz must name a BaseModel subclass. Otherwise the cast on the next line
                // throws, and only JsonSyntaxException is caught here.
                Object object = gson.fromJson(json, clazz);
                BaseModel model = (BaseModel) object;
                // Code -100 posts a logout event carrying the server message and skips showResult,
                // so the caller gets no callback for that taskId.
                if (model.getCode() == -100) {
                    EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_LOGOUT, model.getMsg()));
                } else {
                    if (mCallBack != null) {
                        mCallBack.showResult(object, taskId);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Malformed JSON reaches the caller as "数据解析异常" with the taskId.
                mCallBack.showError("数据解析异常", taskId);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private <T> void handleError(Response<T> response, String taskId) {
        // A null response ends the request with no callback at all.
        if (response == null) {
            return;
        }
        if (mCallBack == null) {
            return;
        }
        // Kept as the message when the response holds no exception.
        String message = "网络请求失败，请检查网络";
        try {
            Throwable throwable = response.getException();
            if (throwable != null) {
                String exString = throwable.getMessage();
                LogUtil.e("taskId=" + taskId + ",handleError:" + exString);
                // Example: "java.net.SocketTimeoutException: timeout" contains neither test
                // string, so the text after the first colon, " timeout", is used with its leading
                // space. Any message containing "80", such as one mentioning port 8080, becomes
                // "failed to connect". With no colon, indexOf returns -1 and the whole message is
                // kept. A null message throws in contains; the catch below then leaves the default
                // message.
                message = (exString.contains("failed to connect") || exString.contains("80")) ? "failed to connect" : exString.substring(exString.indexOf(":") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCallBack.showError(message, taskId);
    }

    /**
     * 没联网
     */
    private void NotConnect() {
        // The event has no payload; a subscriber to EVENT_CHECKNETWORK decides how to react.
        EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_CHECKNETWORK));
    }


    private String generateRequestId() {
        // Pre-increment, so the counter is raised before it is turned into the string id.
        return "" + (++mTaskId);
    }

}
