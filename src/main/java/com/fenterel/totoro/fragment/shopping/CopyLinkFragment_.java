/*
 * Gives CopyLinkFragment its layout, its views and the clipboard service, and moves some of its
 * calls onto the right threads. onCreate registers this fragment with its own
 * OnViewChangedNotifier. Once the view is created, the notifier calls onViewChanged, which looks
 * up the two views and calls bindListeners. handleClipboardText runs on a background executor,
 * while queryAlimama and fillInput are posted to the UI thread, so parsing happens off the main
 * thread and views are touched on it. onDestroyView clears every view reference.
 */
package com.fenterel.totoro.fragment.shopping;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 用户粘贴推广
 */
public final class CopyLinkFragment_
    extends CopyLinkFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * A notifier for each instance. onCreate makes it the current notifier only while injectViews
     * registers the listener, then restores the previous one.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        // Runs before super.onCreate, so the clipboard service is set before the parent's creation
        // code; getActivity must be non-null here.
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class supplies no view of its own.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_copy_link, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Nulling the views lets a pending fillInput see editText as null and return.
        editText = null;
        nextStepTv = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clipboardManager = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that rootView is set, so the views can be found.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editText = ((EditText) hasViews.internalFindViewById(R.id.copy_link_edit));
        nextStepTv = ((TextView) hasViews.internalFindViewById(R.id.next_step_tv));
        bindListeners();
    }

    @Override
    void queryAlimama(final String url) {
        // Posted with an empty id and zero delay, so the call runs on the UI thread even when made
        // from the background task in handleClipboardText.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CopyLinkFragment_.super.queryAlimama(url);
            }
        }, 0L);
    }

    @Override
    void fillInput(final String clipData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CopyLinkFragment_.super.fillInput(clipData);
            }
        }, 0L);
    }

    @Override
    void handleClipboardText(final String clipData, final boolean auto) {
        // Runs the parsing on a background thread; a Throwable escaping it goes to the default
        // uncaught exception handler rather than being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CopyLinkFragment_. super.handleClipboardText(clipData, auto);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
