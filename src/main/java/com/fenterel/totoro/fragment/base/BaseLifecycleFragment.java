/*
 * Base for fragments built from getLayoutId, with ButterKnife binding in onCreateView and
 * unbinding in onDestroyView. Each lifecycle callback pushes its FragmentEvent into a
 * BehaviorSubject, which backs the RxLifecycle transformers so that subscriptions end at a chosen
 * event. It also keeps the initialized and firstLoadPending flags for subclasses.
 */
package com.fenterel.totoro.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Fragment with a fixed layout (getLayoutId) bound by ButterKnife, which also publishes its
 * lifecycle so requests can be cut off with bindUntilEvent (e.g. at DESTROY_VIEW).
 */
public abstract class BaseLifecycleFragment extends BaseFragment implements FragmentLifecycleProvider {

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a transformer created
     * mid-lifecycle knows the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Cleared in onDestroyView, so a recreated view is set up again.
     */
    private boolean initialized;
    /**
     * Starts true for a new instance and is changed only through its setter.
     */
    private boolean firstLoadPending = true;

    public abstract int getLayoutId();

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers cannot push events into it.
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilFragmentEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle picks the end event from the latest one: a subscription made after RESUME
        // ends at PAUSE, and one made after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycle.bindFragment(lifecycleSubject);
    }

    /**
     * Inflates the layout and binds the annotated views to this fragment.
     */
    protected View inflateContent(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContent(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted only after the view exists, so work bound to DESTROY_VIEW can
        // touch views.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are emitted before super, so bound subscriptions end before the fragment
        // actually pauses, stops or loses its view.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The event goes out before unbind, so subscriptions ending at DESTROY_VIEW stop before
        // the bound view fields are cleared.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        initialized = false;
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Marks the page's one-time set-up as done (or to be done again); cleared with the view.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Whether the first load of the page is still to come.
     */
    public void setFirstLoadPending(boolean firstLoadPending) {
        this.firstLoadPending = firstLoadPending;
    }
}
