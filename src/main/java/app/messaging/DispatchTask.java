/*
 * Packs one of seven deferred jobs into a single Runnable. Each constructor fixes kind and spreads
 * its arguments over the generic owner, first, second, third and flag fields. run() switches on
 * kind and casts those fields back to the types that constructor took. The jobs are: finishing a
 * cloud-messaging broadcast, reading a WebView's page text through JavaScript, and queueing r1_2
 * requests on an analytics ServiceClient. The rest parse campaign data from an activity's referrer
 * and intent data, and send an event or conditional property to a bound AnalyticsService.
 */
package app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.cloudmessaging.CloudMessagingReceiver;
import com.google.android.gms.internal.ads.r1_2;
import com.google.android.gms.internal.ads.rd_2;
import com.google.android.gms.internal.ads.wd_2;
import com.google.android.gms.internal.ads.xd_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.f_2;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzat;
import com.google.android.gms.measurement.internal.zzp;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import bridge.ResultListener;

import analytics.AnalyticsService;
import analytics.EventLogger;
import analytics.FeatureFlags;
import analytics.LifecycleCallbacks;
import analytics.ServiceClient;

public final class DispatchTask implements Runnable {
    // Selects which task run() performs; set by each constructor.
    public final int kind;
    /**
     * Meaning depends on kind: whether to set the result code (0), whether intent data is parsed
     * (3), whether null replaces second (5, 6), or a value forwarded to r1_2 (2, 4).
     */
    public final boolean flag;
    /**
     * The layout of owner, first, second and third differs per kind; run() casts each one to the
     * exact type its kind's constructor stored.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind 0: the PendingResult goes in owner, and run() finishes it after dispatching the intent.
     */
    public DispatchTask(CloudMessagingReceiver receiver, Intent intent, Context context, boolean z, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 0;
        this.first = receiver;
        this.second = intent;
        this.third = context;
        this.flag = z;
        this.owner = pendingResult;
    }

    /**
     * Kind 1: first is a wd_2 wrapping this task and later serves as the ValueCallback for
     * evaluateJavascript. It is created after the other fields are assigned, so they are already
     * set when this is handed over.
     */
    public DispatchTask(xd_2 parent, rd_2 entry, WebView webView, boolean z) {
        this.kind = 1;
        this.owner = parent;
        this.second = entry;
        this.third = webView;
        this.flag = z;
        this.first = new wd_2(this);
    }

    /**
     * Kind 2: run() queues an r1_2 request carrying the AtomicReference, origin, prefix and flag.
     */
    public DispatchTask(EventLogger logger, AtomicReference atomicReference, String origin, String prefix, boolean z) {
        this.kind = 2;
        this.owner = logger;
        this.first = atomicReference;
        this.second = origin;
        this.third = prefix;
        this.flag = z;
    }

    /**
     * Kind 3: flag tells run() whether uri is parsed for campaign data alongside the referrer
     * string.
     */
    public DispatchTask(LifecycleCallbacks callbacks, boolean z, Uri uri, String origin, String referrer) {
        this.kind = 3;
        this.owner = callbacks;
        this.flag = z;
        this.first = uri;
        this.second = origin;
        this.third = referrer;
    }

    /**
     * Kind 4: same flow as kind 2, but the request carries a ResultListener instead of an
     * AtomicReference, and the client comes from the service's a.x().
     */
    public DispatchTask(AppMeasurementDynamiteService appMeasurementDynamiteService, ResultListener listener, String origin, String prefix, boolean z) {
        this.kind = 4;
        this.owner = appMeasurementDynamiteService;
        this.first = listener;
        this.second = origin;
        this.third = prefix;
        this.flag = z;
    }

    /**
     * Kind 5: the event goes in second; run() sends it, or null in its place when flag is set.
     */
    public DispatchTask(ServiceClient client, zzp appInfo, boolean z, zzat event, String name) {
        this.kind = 5;
        this.owner = client;
        this.first = appInfo;
        this.flag = z;
        this.second = event;
        this.third = name;
    }

    /**
     * Kind 6: the property goes in second and run() sends it, or null in its place when flag is
     * set.
     */
    public DispatchTask(ServiceClient client, zzp appInfo, boolean z, zzab property, zzab otherProperty) {
        this.kind = 6;
        this.owner = client;
        this.first = appInfo;
        this.flag = z;
        this.second = property;
        this.third = otherProperty;
    }

    /**
     * Every case returns on its own, so none falls through; any kind other than 0 to 5 takes the
     * default branch, which is kind 6's conditional-property send.
     */
    @Override
    public final void run() {
        ServiceClient client;
        switch (this.kind) {
            case 0:
                CloudMessagingReceiver cloudMessagingReceiver = (CloudMessagingReceiver) this.first;
                Intent intent = (Intent) this.second;
                Context context = (Context) this.third;
                boolean reportResult = this.flag;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.owner;
                Objects.requireNonNull(cloudMessagingReceiver);
                // The finally block finishes the pending broadcast on every exit from the try,
                // including when d or c throws.
                try {
                    Parcelable parcelableExtra = intent.getParcelableExtra("wrapped_intent");
                    int resultCode;
                    Intent wrapped = null;
                    // A wrapped_intent extra that is an Intent goes to d. A missing extra, or one
                    // of another Parcelable type, falls back to c with the outer intent.
                    if (parcelableExtra instanceof Intent) {
                        wrapped = (Intent) parcelableExtra;
                    }
                    if (wrapped != null) {
                        resultCode = cloudMessagingReceiver.d(context, wrapped);
                    } else {
                        resultCode = cloudMessagingReceiver.c(context, intent);
                    }
                    // The result code is always computed but is stored only when flag was set.
                    if (reportResult) {
                        pendingResult.setResultCode(resultCode);
                        return;
                    }
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 1:
                // With JavaScript disabled the script is not run and the callback is never
                // invoked.
                if (((WebView) this.third).getSettings().getJavaScriptEnabled()) {
                    // The script yields an object holding the body's innerText; any Throwable from
                    // the call reports an empty string to the same callback instead.
                    try {
                        ((WebView) this.third).evaluateJavascript("(function() { return  {text:document.body.innerText}})();", (ValueCallback) this.first);
                    } catch (Throwable t) {
                        ((wd_2) this.first).onReceiveValue("");
                    }
                }
                return;
            case 2:
                client = ((d_2) ((EventLogger) this.owner).appState).x();
                AtomicReference atomicReference = (AtomicReference) this.first;
                String origin = (String) this.second;
                String prefix = (String) this.third;
                boolean include = this.flag;
                // Kinds 2 and 4 both require the worker thread and an initialized client, then
                // pass the request to runOrQueue with app info from getAppInfo(false).
                client.checkOnWorkerThread();
                client.checkInitialized();
                client.runOrQueue(new r1_2(client, atomicReference, origin, prefix, client.getAppInfo(false), include));
                return;
            case 3:
                LifecycleCallbacks callbacks = (LifecycleCallbacks) this.owner;
                boolean hasIntentData = this.flag;
                Uri uri = (Uri) this.first;
                String eventOrigin = (String) this.second;
                String referrer = (String) this.third;
                callbacks.logger.checkOnWorkerThread();
                Bundle bundle = null;
                try {
                    f_2 utils = ((d_2) callbacks.logger.appState).z();
                    // Parsing needs gclid, utm_campaign, utm_source or utm_medium. For example,
                    // utm_source=news is parsed here, while ref=home only produces the
                    // required-params log.
                    if (!TextUtils.isEmpty(referrer)) {
                        if (referrer.contains("gclid") || referrer.contains("utm_campaign") || referrer.contains("utm_source") || referrer.contains("utm_medium")) {
                            // The referrer is appended to a fixed search URL prefix to form a Uri
                            // for q0. The length test always takes the concat branch, because
                            // empty referrers were rejected just above.
                            bundle = utils.q0(Uri.parse(referrer.length() != 0 ? "https://google.com/search?".concat(referrer) : new String("https://google.com/search?")));
                            if (bundle != null) {
                                bundle.putString("_cis", "referrer");
                            }
                        } else {
                            d_2 state = (d_2) utils.a_5;
                            state.f().m.c("Activity created with data 'referrer' without required params");
                        }
                    }
                    // Intent data is parsed only when flag was set. A non-null bundle is tagged
                    // _cis=intent, logged as a _cmp event and passed to campaignTracker.
                    if (hasIntentData) {
                        Bundle intentBundle = ((d_2) callbacks.logger.appState).z().q0(uri);
                        if (intentBundle != null) {
                            intentBundle.putString("_cis", "intent");
                            // A gclid present only in the referrer bundle is copied as _cer: with
                            // referrer gclid value abc and none in the intent bundle, _cer becomes
                            // gclid=abc.
                            if (!intentBundle.containsKey("gclid") && bundle != null && bundle.containsKey("gclid")) {
                                intentBundle.putString("_cer", String.format("gclid=%s", new Object[]{bundle.getString("gclid")}));
                            }
                            callbacks.logger.logEvent(eventOrigin, "_cmp", intentBundle);
                            callbacks.logger.campaignTracker.track(eventOrigin, intentBundle);
                        }
                    }
                    if (!TextUtils.isEmpty(referrer)) {
                        ((d_2) callbacks.logger.appState).f().m.d("Activity created with referrer", referrer);
                        // With logReferrerBundle enabled, the parsed referrer bundle is logged as
                        // _cmp when present, and the stored referrer is cleared whether or not
                        // parsing succeeded.
                        if (((d_2) callbacks.logger.appState).g.v(null, FeatureFlags.logReferrerBundle)) {
                            if (bundle != null) {
                                callbacks.logger.logEvent(eventOrigin, "_cmp", bundle);
                                callbacks.logger.campaignTracker.track(eventOrigin, bundle);
                            } else {
                                ((d_2) callbacks.logger.appState).f().m.d("Referrer does not contain valid parameters", referrer);
                            }
                            callbacks.logger.setReferrer(null);
                        } else if (referrer.contains("gclid") && (referrer.contains("utm_campaign") || referrer.contains("utm_source") || referrer.contains("utm_medium") || referrer.contains("utm_term") || referrer.contains("utm_content"))) {
                            if (!TextUtils.isEmpty(referrer)) {
                                callbacks.logger.setReferrer(referrer);
                            }
                        } else {
                            d_2 loggerState = (d_2) callbacks.logger.appState;
                            loggerState.f().m.c("Activity created with data 'referrer' without required params");
                        }
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException from parsing or logging is logged here, so referrer
                    // handling never throws out of run().
                    d_2 errorState = (d_2) callbacks.logger.appState;
                    errorState.f().f.d("Throwable caught in handleReferrerForOnActivityCreated", e);
                }
                return;
            case 4:
                client = ((AppMeasurementDynamiteService) this.owner).a.x();
                ResultListener listener = (ResultListener) this.first;
                String listenerOrigin = (String) this.second;
                String listenerPrefix = (String) this.third;
                boolean listenerInclude = this.flag;
                client.checkOnWorkerThread();
                client.checkInitialized();
                client.runOrQueue(new r1_2(client, listenerOrigin, listenerPrefix, client.getAppInfo(false), listenerInclude, listener));
                return;
            case 5:
                client = (ServiceClient) this.owner;
                AnalyticsService service = client.service;
                // With no bound service the event is dropped after an error log, and onDataSent is
                // not called.
                if (service == null) {
                    ((d_2) client.appState).f().f.c("Discarding data. Failed to send event to service");
                    return;
                }
                // The app info must be non-null even when flag makes the event null.
                Objects.requireNonNull((zzp) this.first, "null reference");
                zzat event = this.flag ? null : (zzat) this.second;
                client.sendEvent(service, event, (zzp) this.first);
                // onDataSent runs only after sendEvent returns normally.
                client.onDataSent();
                return;
            default:
                client = (ServiceClient) this.owner;
                AnalyticsService boundService = client.service;
                // Mirrors case 5: a missing service drops the property after logging, and flag
                // replaces it with null.
                if (boundService == null) {
                    ((d_2) client.appState).f().f.c("Discarding data. Failed to send conditional user property to service");
                    return;
                }
                Objects.requireNonNull((zzp) this.first, "null reference");
                zzab property = this.flag ? null : (zzab) this.second;
                client.sendConditionalProperty(boundService, property, (zzp) this.first);
                client.onDataSent();
                return;
        }
    }
}
