/*
 * Runs RxJava observables on the io scheduler and delivers their events on the Android main
 * thread, adding one of three kinds of feedback. The first is a ReloadableFrameLayout that moves
 * between loading, error and content and subscribes again on reload. The second is a
 * ProgressDialog wrapped around the stream by attachProgressDialog. The third is nothing but an
 * optional error toast. The many short overloads only fill in defaults and forward to
 * subscribeWithReload, subscribeWithDialog or subscribeQuietly. Errors can go to reportError,
 * which toasts short messages and hands long ones to uploadErrorLogConditionally, whose upload
 * count lives in AppPrefs and is shared by every caller.
 */
package com.fenterel.totoro.data.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.avos.avoscloud.AVObject;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubscriptionHelper {

    /**
     * A null layout returns at once, so nothing is subscribed and no callback runs. Each call puts
     * the layout in loading state and replaces its reload listener with one that calls this method
     * again with the same arguments. A retry therefore shows loading again and makes a new
     * subscription, which repeats the work only if the observable redoes it on each subscribe.
     */
    public static <T> void subscribeWithReload(final ReloadableFrameLayout reloadableFrameLayout, final Observable<T> observable, final Action1<T> onNext, final Action1<Throwable> onError, final Action0 onComplete, final boolean showReloadableViewAfterOnNext) {
        if (reloadableFrameLayout == null) {
            return;
        }

        reloadableFrameLayout.showLoading();
        reloadableFrameLayout.setOnReloadListener(new ReloadableFrameLayout.OnReloadListener() {
            @Override
            public void onReload(ReloadableFrameLayout layout) {
                subscribeWithReload(layout, observable, onNext, onError, onComplete, showReloadableViewAfterOnNext);
            }
        });

        // A one-element array lets the anonymous callbacks share a mutable flag. It is set only
        // when showReloadableViewAfterOnNext is true, at the first item. While it stays false, an
        // error shows the error view and completion shows content, even if items already arrived.
        final boolean[] hasOnNext = new boolean[]{false};

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (onNext != null) {
                            onNext.call(t);
                        }

                        // With the flag on, content appears at the first item instead of at
                        // completion, and later items and the terminal event leave the layout
                        // alone.
                        if (showReloadableViewAfterOnNext && !hasOnNext[0]) {
                            reloadableFrameLayout.showContent();
                            hasOnNext[0] = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onError != null) {
                            onError.call(throwable);
                        }

                        // Example: with the flag on, one item followed by an error keeps the
                        // content already shown. With the flag off, the same sequence replaces the
                        // content with the error view.
                        if (!hasOnNext[0]) {
                            // Passing truncate as true caps the text at 500 characters before it
                            // reaches the layout.
                            reloadableFrameLayout.showError(extractMessage(throwable, true));
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (onComplete != null) {
                            onComplete.call();
                        }

                        if (!hasOnNext[0]) {
                            reloadableFrameLayout.showContent();
                        }
                    }
                });
    }

    /**
     * No completion callback, and content is shown only at completion.
     */
    public static <T> void subscribeWithReloadAndError(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        subscribeWithReload(reloadableFrameLayout, observable, onNext, onError, null, false);
    }

    public static <T> void subscribeWithReloadOnly(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext) {
        subscribeWithReload(reloadableFrameLayout, observable, onNext, null, null, false);
    }

    /**
     * The callers choose the flag; there is no error or completion callback.
     */
    public static <T> void subscribeWithReloadFlag(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext, boolean showReloadableViewAfterOnNext) {
        subscribeWithReload(reloadableFrameLayout, observable, onNext, null, null, showReloadableViewAfterOnNext);
    }

    //------------------------ Dialog ----------------------------------------

    public static <T> void subscribeWithDialog(final ProgressDialog progressDialog, Observable<T> observable, final Action1<T> onNext, final Action1<Throwable> onError, final Action0 onComplete, final boolean showErrorToast, final boolean cleanOnComplete) {
        // The dialog operator sits before subscribeOn, so its onStart runs on the io thread. The
        // dialog is passed as not cancelable. On error it is always dismissed, and on completion
        // only when cleanOnComplete is true. With showErrorToast set, reportError runs after the
        // caller's onError.
        attachProgressDialog(progressDialog, observable, false, cleanOnComplete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (onNext != null) {
                            onNext.call(t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onError != null) {
                            onError.call(throwable);
                        }
                        if (showErrorToast) {
                            reportError(throwable);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (onComplete != null) {
                            onComplete.call();
                        }
                    }
                });
    }

    public static <T> void subscribeWithDialogFlag(ProgressDialog progressDialog, Observable<T> observable, Action1<T> onNext, boolean cleanOnComplete) {
        // Errors are always reported through reportError here.
        subscribeWithDialog(progressDialog, observable, onNext, null, null, true, cleanOnComplete);
    }

    /**
     * Same as subscribeWithDialogFlag.
     */
    public static <T> void subscribeWithDialog(ProgressDialog progressDialog, Observable<T> observable, Action1<T> onNext, boolean cleanOnComplete) {
        subscribeWithDialogFlag(progressDialog, observable, onNext, cleanOnComplete);
    }

    public static <T> void subscribeWithMessage(Context context, Observable<T> observable, Action1<T> onNext, String message) {
        // A new dialog with the caller's message, error toasts on, dismissed on completion.
        subscribeWithDialog(createProgressDialog(context, message), observable, onNext, null, null, true, true);
    }

    public static <T> void subscribeWithContextError(Context context, Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        // Toasts are off, so the caller's onError is the only error handling.
        subscribeWithDialog(createDefaultDialog(context), observable, onNext, onError, null, false, true);
    }

    public static <T> void subscribeWithContextFlag(Context context, Observable<T> observable, Action1<T> onNext, boolean showErrorToast) {
        subscribeWithDialog(createDefaultDialog(context), observable, onNext, null, null, showErrorToast, true);
    }

    public static <T> void subscribeWithContext(Context context, Observable<T> observable, Action1<T> onNext) {
        subscribeWithDialog(createDefaultDialog(context), observable, onNext, null, null, true, true);
    }

    private static ProgressDialog createDefaultDialog(Context context) {
        // Uses the default progress message from string resources.
        return createProgressDialog(context, context.getString(R.string.sds_base_progress_dialog_message));
    }

    private static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("");
        dialog.setMessage(message);
        // Not cancelable, and attachProgressDialog is called with false, so the user cannot close
        // the dialog while the request runs.
        dialog.setCancelable(false);
        return dialog;
    }

    //--------------------------- Quietly -------------------------------------------

    public static <T> void subscribeQuietly(Observable<T> observable, final Action1<T> onNext, final Action1<Throwable> onError, final Action0 onComplete, final boolean showErrorToast) {
        // Adds no UI beyond the optional toast. Each callback may be null and is then skipped.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (onNext != null) {
                            onNext.call(t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onError != null) {
                            onError.call(throwable);
                        }

                        if (showErrorToast) {
                            reportError(throwable);
                        }

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (onComplete != null) {
                            onComplete.call();
                        }
                    }
                });
    }

    public static <T> void subscribeQuietlyOnError(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        // No toast, so errors reach only the caller's onError.
        subscribeQuietly(observable, onNext, onError, null, false);
    }

    public static <T> void subscribeQuietlyFlag(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError, boolean showErrorToast) {
        subscribeQuietly(observable, onNext, onError, null, showErrorToast);
    }

    /**
     * Same as subscribeSimple. The request and subscribe overloads below are aliases chosen by the
     * type of their first argument.
     */
    public static <T> void request(Observable<T> observable, Action1<T> onNext) {
        subscribeSimple(observable, onNext);
    }

    public static <T> void request(Context context, Observable<T> observable, Action1<T> onNext) {
        subscribeWithContext(context, observable, onNext);
    }

    public static <T> void requestWithReload(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext) {
        subscribeWithReloadOnly(reloadableFrameLayout, observable, onNext);
    }

    public static <T> void subscribe(Observable<T> observable, Action1<T> onNext) {
        subscribeSimple(observable, onNext);
    }

    public static <T> void subscribe(Context context, Observable<T> observable, Action1<T> onNext) {
        subscribeWithContext(context, observable, onNext);
    }

    public static <T> void subscribe(ReloadableFrameLayout reloadableFrameLayout, Observable<T> observable, Action1<T> onNext) {
        subscribeWithReloadOnly(reloadableFrameLayout, observable, onNext);
    }

    /**
     * Errors are always toasted or uploaded by reportError.
     */
    public static <T> void subscribeSimple(Observable<T> observable, Action1<T> onNext) {
        subscribeQuietly(observable, onNext, null, null, true);
    }

    public static <T> void subscribeWithFlag(Observable<T> observable, Action1<T> onNext, boolean showErrorToast) {
        subscribeQuietly(observable, onNext, null, null, showErrorToast);
    }

    /**
     * Subscribes only for side effects: items are dropped, and errors go to reportError.
     */
    public static <T> void subscribeSilently(Observable<T> observable) {
        subscribeQuietly(observable, null, null, null, true);
    }

    public static <T> void subscribeSilentlyFlag(Observable<T> observable, boolean showToastIfFail) {
        subscribeQuietly(observable, null, null, null, showToastIfFail);
    }

    //------------------------ utility methods ---------------------------------------

    public static <T> Observable<T> attachProgressDialog(final ProgressDialog progressDialog, Observable<T> source,
                                                         final boolean cancelable, final boolean cleanOnComplete) {
        // A null dialog returns the source unchanged, so the stream runs with no progress UI.
        if (progressDialog == null) {
            return source;
        }
        // lift places a subscriber between the source and the downstream subscriber. It passes
        // every event through and shows or hides the dialog around them.
        return source.lift(new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(final Subscriber<? super T> downstream) {
                return new Subscriber<T>() {
                    @Override
                    public void onStart() {
                        // onStart runs on the subscribing thread, which is an io thread when
                        // subscribeOn comes after this operator, so showing the dialog is posted
                        // to the UI thread.
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.show(progressDialog);
                            }
                        });

                        // Cancelling the dialog unsubscribes this subscriber, so no later items or
                        // terminal events reach downstream.
                        if (cancelable) {
                            progressDialog.setCancelable(true);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    unsubscribe();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {

                        if (cleanOnComplete) {
                            // The dialog closes 200 ms later and only when cleanOnComplete is
                            // true. Otherwise it stays visible after completion for the caller to
                            // dismiss.
                            ToastUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.dismiss(progressDialog);
                                }
                            }, 200);
                        }
                        // Downstream completes at once, without waiting for the delayed dismissal.
                        downstream.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors dismiss the dialog right away, whatever cleanOnComplete is.
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismiss(progressDialog);
                            }
                        });
                        downstream.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        downstream.onNext(t);
                    }
                };
            }
        });
    }

    private static void reportError(Throwable throwable) {
        // truncate is false here, so a RuntimeException yields its full message plus stack trace.
        // A null message falls back to the throwable's toString.
        String errorMsg = extractMessage(throwable, false);
        if (errorMsg == null) {
            errorMsg = throwable.toString();
        }

        // Text of 500 characters or more is uploaded and never toasted. Example: 499 characters
        // are shown as a toast, while 500 are uploaded under the shared upload limit.
        if (errorMsg.length() >= 500) {
            uploadErrorLog(errorMsg);
        } else {
            // Short messages containing ENETUNREACH are uploaded regardless of network state or
            // count, and are still toasted.
            if (errorMsg.contains("ENETUNREACH")) {
                uploadErrorLogConditionally(errorMsg, true);
            }
            ToastUtils.show(errorMsg);
        }
    }

    /**
     * Only RuntimeException gets message plus stack trace; other throwables give getMessage, which
     * may be null. reportError replaces a null with the throwable's string form.
     */
    private static String extractMessage(Throwable throwable, boolean truncate) {
        return throwable instanceof RuntimeException ? buildErrorText(throwable, truncate) : throwable.getMessage();
    }

    private static String buildErrorText(Throwable throwable, boolean truncate) {
        // String concatenation turns a null message into the word null, so the text is never null.
        String text = throwable.getMessage() + ":" + Log.getStackTraceString(throwable);
        // Only the layout error path truncates. Example: 800 characters become the first 500.
        if (truncate && text.length() > 500) {
            text = text.substring(0, 500);
        }
        return text;
    }

    public static void uploadErrorLog(String errorLog) {
        // Subject to the network check and the limit of 10 uploads.
        uploadErrorLogConditionally(errorLog, false);
    }

    public static void uploadErrorLogConditionally(String errorLog, boolean alwaysUpload) {
        // Logged before the upload check, so it is logged even when no upload happens.
        LogUtils.d("uploadLeanCloud",errorLog);

        // With alwaysUpload false, an upload needs an available network and fewer than 10 prior
        // uploads, counted in AppPrefs.
        if (alwaysUpload || (NetworkUtils.isNetworkAvailable() && AppPrefs.getErrorLog() < 10)) {
            // The count also rises on forced uploads, so those use up the limit as well.
            AppPrefs.setErrorLog(AppPrefs.getErrorLog() + 1);
            // Saved in the background as an AVObject of class AppErrorLog with the text in its
            // error field.
            AVObject appErrorLog = new AVObject("AppErrorLog");
            appErrorLog.put("error", errorLog);
            appErrorLog.saveInBackground();
        }
    }
}
