/*
 * Binds UserHomeGroupFragment to its layout and arguments using AndroidAnnotations. It also routes
 * onCreateView through an AspectJ aspect. onCreate registers this instance with its own
 * view-change notifier and reads homeUid. onCreateView hands the aspect a join point and a closure
 * that creates the content view. onViewCreated then fires the notifier, which binds the three view
 * fields and calls afterViews. onDestroyView nulls those fields so the base class can ignore late
 * responses, and the nested builder stores homeUid under the key that readArguments reads back.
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

public final class UserHomeGroupFragment_ extends UserHomeGroupFragment implements HasViews, OnViewChangedListener {

    /**
     * Built once in the static initializer and reused by every onCreateView call to make that
     * call's join point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        initStaticParts();
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by createViewAdvice and searched by internalFindViewById; it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null rather than throwing when no view exists yet, so any lookup made then leaves
        // its field null.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier so that the registration in init_
        // lands in it; the previous notifier is put back after super.onCreate so other fragments
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so homeUid is already set when the view is
        // later bound and afterViews copies it.
        readArguments();
    }

    // Builds the static join point describing onCreateView for the analytics aspect.
    private static void initStaticParts() {
        Factory factory = new Factory("UserHomeGroupFragment_.java", UserHomeGroupFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.square.UserHomeGroupFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    // Original onCreateView body, invoked through the aspect's closure.
    static final View createViewAdvice(UserHomeGroupFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint thisJoinPoint) {
        // The base class's onCreateView is tried first; only if it returns null is the layout
        // inflated here, with attachToRoot false so the fragment manager adds it to container
        // itself.
        fragment.contentView_ = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_user_home_group, container, false);
        }
        return fragment.contentView_;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point carries the same three arguments that the closure below receives,
            // together with this fragment as both this and target.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new UserHomeGroupFragmentInvocation(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, propagates unchanged; rethrow's
            // return type only lets this line be written as a throw statement.
            throw rethrow(throwable);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With contentView_ null, internalFindViewById returns null, and the nulled view fields
        // let the base class callback see that the view is gone.
        contentView_ = null;
        refreshLayout = null;
        recyclerView = null;
        reloadFrame = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the view fields are bound before
        // afterViews runs; a recreated view goes through the whole setup again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupFragmentBuilder builder() {
        return new GroupFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each of these ids must be in the layout, because afterViews uses all three fields
        // without checking them.
        refreshLayout = (MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.group_rv);
        reloadFrame = (ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout);
        afterViews();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments or the key, homeUid stays null and the request body is sent with a
        // null home_uid.
        if (arguments != null && arguments.containsKey("homeUid")) {
            homeUid = (Long) arguments.getSerializable("homeUid");
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the compiler accepts the throw without a
        // checked-exception declaration while the original object is thrown as is.
        throw (T) thrown;
    }

    public static class GroupFragmentBuilder extends FragmentBuilder<UserHomeGroupFragment_.GroupFragmentBuilder, UserHomeGroupFragment> {

        public UserHomeGroupFragment build() {
            UserHomeGroupFragment_ userHomeGroupFragment_ = new UserHomeGroupFragment_();
            userHomeGroupFragment_.setArguments(args);
            return userHomeGroupFragment_;
        }

        public UserHomeGroupFragment_.GroupFragmentBuilder homeUid(Long homeUid) {
            // Stored as a Serializable under the same key that readArguments looks up; the two
            // strings must stay identical.
            args.putSerializable("homeUid", homeUid);
            return this;
        }

    }

    /**
     * Gives the static createViewAdvice access to super.onCreateView, which it cannot call
     * directly.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
