/*
 * Wires UserHomePostFragment to its layout and arguments using AndroidAnnotations and sends
 * onCreateView through an AspectJ aspect. In onCreate the fragment registers with a notifier of
 * its own and reads homeUid. onCreateView builds a join point and a closure for the aspect, and
 * createViewAdvice produces the content view. onViewCreated triggers the notifier, whose
 * onViewChanged binds the list, refresh layout and reload frame before calling afterViews.
 * onDestroyView drops those references, and the nested builder writes homeUid to the key
 * readArguments expects.
 */
package com.fenterel.totoro.fragment.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class UserHomePostFragment_ extends UserHomePostFragment implements HasViews, OnViewChangedListener {

    /**
     * Created once by the static initializer and shared as the static part of every onCreateView
     * join point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        initStaticParts();
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Content view kept for internalFindViewById; null until onCreateView runs and again after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, so a lookup made too early or too late leaves
        // the field null.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers with it; the earlier notifier
        // is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // homeUid is read here, before super.onCreate, so it is in place when afterViews later
        // builds the request and the adapter.
        readArguments();
    }

    // Builds the static join point describing onCreateView for the analytics aspect.
    private static void initStaticParts() {
        Factory factory = new Factory("UserHomePostFragment_.java", UserHomePostFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.square.UserHomePostFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    // Original onCreateView body, invoked through the aspect's closure.
    static final View createViewAdvice(UserHomePostFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint thisJoinPoint) {
        // The base class's onCreateView is tried first; when it returns null, the post layout is
        // inflated here and not attached, leaving that to the fragment manager.
        fragment.contentView_ = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_user_home_post, container, false);
        }
        return fragment.contentView_;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Packs the three call arguments into a join point; the closure gets the same
            // arguments plus this join point.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new UserHomePostFragmentInvocation(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws, checked or unchecked, leaves this method as the same
            // object; the throw keyword is only there so the compiler sees the method end.
            throw rethrow(throwable);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes internalFindViewById return null and lets the base class callback
        // recognise a destroyed view.
        contentView_ = null;
        refreshLayout = null;
        recyclerView = null;
        reloadFrame = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists; a view recreated later runs the binding and
        // afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostFragmentBuilder builder() {
        return new PostFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = (MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.post_rv);
        // The layout must contain all three ids, because afterViews uses the fields without null
        // checks.
        reloadFrame = (ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout);
        afterViews();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // When there are no arguments or no homeUid key, homeUid stays null and both the request
        // body and the adapter receive null.
        if (arguments != null && arguments.containsKey("homeUid")) {
            homeUid = (Long) arguments.getSerializable("homeUid");
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic T is inferred at the call site, so no checked exception has to be declared,
        // while the object itself is thrown unchanged.
        throw (T) thrown;
    }

    public static class PostFragmentBuilder extends FragmentBuilder<UserHomePostFragment_.PostFragmentBuilder, UserHomePostFragment> {

        public UserHomePostFragment build() {
            UserHomePostFragment_ userHomePostFragment_ = new UserHomePostFragment_();
            userHomePostFragment_.setArguments(args);
            return userHomePostFragment_;
        }

        public UserHomePostFragment_.PostFragmentBuilder homeUid(Long homeUid) {
            // Written as a Serializable under the same key readArguments reads; changing one
            // string without the other loses the value.
            args.putSerializable("homeUid", homeUid);
            return this;
        }

    }

    /**
     * Lets the static createViewAdvice reach super.onCreateView, which it has no way to call
     * itself.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
