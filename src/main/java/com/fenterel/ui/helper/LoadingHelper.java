/*
 * Static overloads with no state of their own; each passes its arguments unchanged to one
 * SubscriptionHelper method. The overload chosen decides what UI the request drives, from none to
 * a progress dialog or a reloadable layout.
 */
package com.fenterel.ui.helper;

import android.content.Context;

import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import rx.Observable;
import rx.functions.Action1;

/**
 * The names the older screens use for the request helpers of {@link SubscriptionHelper}; each
 * method hands over to the SubscriptionHelper method that does the same job.
 */
public final class LoadingHelper {

    private LoadingHelper() {
    }

    /** Subscribes without UI; a failure is toasted. */
    public static <T> void load(Observable<T> observable, Action1<T> onNext) {
        SubscriptionHelper.subscribeSimple(observable, onNext);
    }

    /** Subscribes under a progress dialog on the given context; a failure is toasted. */
    public static <T> void load(Context context, Observable<T> observable, Action1<T> onNext) {
        SubscriptionHelper.subscribeWithContext(context, observable, onNext);
    }

    /** Drives the layout: loading first, then content, or the error view with reload. */
    public static <T> void load(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext) {
        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, observable, onNext);
    }

    /** Subscribes without UI; onError is told of a failure, which is also toasted if asked. */
    public static <T> void load(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError, boolean showErrorToast) {
        SubscriptionHelper.subscribeQuietlyFlag(observable, onNext, onError, showErrorToast);
    }

    /** Subscribes without UI; a failure is toasted. */
    public static <T> void subscribe(Observable<T> observable, Action1<T> onNext) {
        // Makes the same call as the two-argument load, so either name behaves the same.
        SubscriptionHelper.subscribeSimple(observable, onNext);
    }
}
