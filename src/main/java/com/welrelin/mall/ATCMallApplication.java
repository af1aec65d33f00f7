/*
 * Sets up process-wide state for the app. A static block installs default pull-to-refresh
 * behaviour and header before any layout is built. attachBaseContext records the system language
 * and wraps the base context with the chosen locale. onCreate publishes the singleton, applies the
 * language, builds the shared OkGo HTTP client and starts crash-handler setup on its own thread.
 * HTTPS connections check each server certificate's validity period, then defer to the platform's
 * default trust manager and hostname verifier.
 */
package com.welrelin.mall;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.welrelin.mall.base.crash.CrashApphandler;
import com.welrelin.mall.base.setLanguage.LocalManageUtil;
import com.welrelin.mall.tools.DynamicTimeFormat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.https.HttpsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class ATCMallApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null if it is called before the application's
     * onCreate has run.
     */
    private static ATCMallApplication instance;

    public boolean networkAvailable = true;
    public static int tokenType = 1;
    public static ATCMallApplication getInstance() {
        return instance;
    }

    static {
        // Vector drawables loaded from resources need the compat switch only below API 21, which
        // lacks native vector support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //启用矢量图兼容
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        // 全局默认的刷新设置
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                // Each new SmartRefreshLayout gets these flags: load-more fires automatically at
                // the bottom, even when the content does not fill the screen, and over-scroll drag
                // is off while bounce stays on.
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Creating the header also sets the layout's primary colour; the header shows its
                // last update time through DynamicTimeFormat.
                layout.setPrimaryColorsId(R.color.color_a1a1a1);
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                return classicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        //获取当前系统语言
        LocalManageUtil.saveSystemCurrentLanguage(base);
        // The system language is read from the unwrapped base first, and only then is the
        // locale-adjusted context passed to super.
        super.attachBaseContext(LocalManageUtil.setLocal(base));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.onConfigurationChanged(getApplicationContext());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and the crash thread below see a non-null instance.
        instance = this;

        // 修改Application的语言类型
        LocalManageUtil.setApplicationLanguage(this);

        initHttpClient();
        // Crash handler setup runs off the main thread; any exception is only printed, leaving the
        // app without the handler instead of stopping startup.
        Thread crashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CrashApphandler.getInstance().init(instance);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
        crashThread.start();
    }


    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 全局的超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);

        // The same SystemTrustManager is passed next to the socket factory so that OkHttp uses it
        // for certificate checks.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(new SystemTrustManager());
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        builder.hostnameVerifier(new SystemHostnameVerifier());
        // Installs the client in OkGo globally with response caching off and a retry count of 2
        // for failed requests.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE).setRetryCount(2);

    }

    /**
     * Checks server chains: each certificate's validity period first, then the platform's default
     * X509 trust manager.
     */
    private class SystemTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Any expired or not-yet-valid certificate fails first; then only the first
            // X509TrustManager from the default factory is consulted, because of the return. Every
            // exception, including factory setup errors, is rewrapped as CertificateException.
            try {
                for (X509Certificate cert : chain) {
                    cert.checkValidity();  //检查证书是否在有效期内
                }
                // 再交由系统默认的信任管理器校验证书链
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trusted CA set.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                        return;
                    }
                }
                // Reached only if the default factory yields no X509TrustManager; the catch below
                // wraps this too.
                throw new CertificateException("No system X509TrustManager");
            } catch (Exception e) {
                throw new CertificateException(e);
            }

        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Every check goes to the platform's default hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
