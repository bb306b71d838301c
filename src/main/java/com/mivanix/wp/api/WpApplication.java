/*
 * Sets up process-wide services when the app launches: crash reporting and multidex before
 * onCreate, then the stored site base URL, tracking of the resumed screen, push messaging, English
 * locale and layout directions, TLS provider setup on old Android versions, download timeouts and
 * tracing. Its static fields are shared state read elsewhere: baseUrl holds the site address, and
 * onView holds the resumed Activity that ApiLoader uses for its update prompt. getConfig builds
 * one AppConfig lazily and caches it on the application object.
 */
package com.mivanix.wp.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mivanix.wp.custome.LocaleHelper;
import com.valreria.player.VideoCacheDir;
import com.pushpole.sdk.PushPole;

import prefs.PrefManager;

import e.TraceConfig;
import e.Tracer;
import h.AppConfig;
import l1.DownloadManager;
import m1.HttpConfig;
import v1.TraceNames;

import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * ACRA posts crash reports as JSON to the given form URI and does not send them at shutdown.
 */
@ReportsCrashes(formUri = "http://crash-reports.example/acra/acra.php",
        reportType = HttpSender.Type.JSON, sendReportsAtShutdown = false)
public class WpApplication extends Application {

    /**
     * Default site address. onCreate replaces it with the "base_url" preference when one is
     * stored, so code that reads it before onCreate sees this default.
     */
    public static String baseUrl = "https://site.example";
    public static String logTag = "Place";
    Context instance;
    /** The screen on view (resumed), null while none is: prompts that come later show over it. */
    public static Activity onView;
    private AppConfig config;

    /**
     * The application context must be a WpApplication, or the cast throws. The first call builds
     * the config with the video cache directory, and later calls return that same instance.
     */
    public static AppConfig getConfig(Context context) {
        WpApplication app = (WpApplication) context.getApplicationContext();
        if (app.config == null) {
            app.config = app.createConfig();
        }
        return app.config;
    }

    private AppConfig createConfig() {
        return new AppConfig.Builder(this)
                .setVideoCacheDir(VideoCacheDir.getVideoCacheDir(this))
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs before other setup so that classes in secondary dex files can
        // load; ACRA.init follows so that crashes during onCreate are reported.
        super.attachBaseContext(base);
        MultiDex.install(this);
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.instance = this;
        // the site this build talks to: the base URL setting, when one is stored
        baseUrl = PrefManager.getString(this, "base_url", baseUrl);
        // Keeps onView current. When one screen opens another, the first is paused (onView becomes
        // null) before the second is resumed (onView becomes it), so for that moment no screen is
        // recorded.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { onView = activity; }
            @Override public void onActivityPaused(Activity activity) { onView = null; }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        PushPole.initialize(this, true);
        // Sets English with the helper's default layout and text directions on every launch.
        LocaleHelper localeHelper = new LocaleHelper(this);
        localeHelper.setLocale("en");
        localeHelper.setLayoutDirection(LocaleHelper.defaultLayoutDirection);
        localeHelper.setTextDirection(LocaleHelper.defaultTextDirection);
        localeHelper.applyLocale();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Only on API 21 and below: ProviderInstaller updates the security provider through Google
        // Play services, and a TLSv1.2 context is then created. Each failure is printed and launch
        // continues.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }


        // Downloads use 15-second connect and read timeouts and bypass any system proxy.
        DownloadManager.getInstance(this)
                .setConfig(new HttpConfig.Provider(new HttpConfig.Builder()
                        .setConnectTimeout(15000)
                        .setReadTimeout(15000)
                        .setProxy(Proxy.NO_PROXY)))
                .init();

        // Tracer is given three ignore rules, five rename rules and a listener that overrides no
        // method.
        Tracer.install(
                TraceConfig.builder()
                        .ignore("OkHttp")
                        .ignore("okio")
                        .ignore("Binder")
                        .rename(TraceNames.tag("Network"), "Network")
                        .rename(TraceNames.tag("Flow"), "FlowSingle")
                        .rename(TraceNames.tag("EventPool"), "Event")
                        .rename(TraceNames.tag("LauncherTask"), "LauncherTask")
                        .rename(TraceNames.tag("BlockCompleted"), "BlockCompleted"),
                2000,
                new Tracer.Listener() {
                });
    }
}
