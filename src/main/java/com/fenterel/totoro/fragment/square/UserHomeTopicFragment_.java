/*
 * Subclass of UserHomeTopicFragment that wires argument injection, view lookup and an analytics
 * aspect around view creation. onCreate makes injectionHelper the active notifier, registers this
 * fragment and copies homeUid from the arguments, all before the parent's onCreate runs.
 * onCreateView packs its arguments into a UserHomeTopicFragmentInvocation closure for
 * FragmentAspectj, and the closure's run leads back to createView, which stores rootView.
 * onViewCreated then triggers onViewChanged, which finds three views under rootView and calls
 * afterViews. onDestroyView drops those references again, and the nested builder creates instances
 * that carry arguments.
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

public final class UserHomeTopicFragment_ extends UserHomeTopicFragment implements HasViews, OnViewChangedListener {

    /**
     * Describes the onCreateView execution join point. It is filled once by initStaticParts from
     * the static block and shared by every instance when onCreateView builds a join point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static
    {
        initStaticParts();
    }

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private View rootView;

    private static void initStaticParts()
    {
        // makeSJP records the onCreateView signature (parameter types, parameter names and the
        // View return type) as a method-execution static part tied to this class.
        Factory factory = new Factory("UserHomeTopicFragment_.java", UserHomeTopicFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.square.UserHomeTopicFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    /**
     * Reached through the closure's run. It asks the parent's onCreateView first, via
     * superOnCreateView. Only when the parent returns null does it inflate
     * fragment_user_home_topic, without attaching it to the container. The view is kept in
     * rootView because internalFindViewById and onViewChanged search under it.
     */
    static final View createView(UserHomeTopicFragment_ userHomeTopicFragment_, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceBundle, JoinPoint joinPoint)
    {
        userHomeTopicFragment_.rootView = userHomeTopicFragment_.superOnCreateView(layoutInflater, viewGroup, savedInstanceBundle);
        if(userHomeTopicFragment_.rootView == null)
            userHomeTopicFragment_.rootView = layoutInflater.inflate(R.layout.fragment_user_home_topic, viewGroup, false);
        return userHomeTopicFragment_.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored afterwards, so the swap covers only initInjections and
        // the parent's onCreate. The registration inside initInjections therefore lands on
        // injectionHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before super.onCreate so that homeUid is already set from the arguments when the
        // parent's onCreate executes.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before createView has set rootView and after onDestroyView clears it. For
        // example, a lookup of R.id.group_rv at either point gives null.
        return rootView != null ? (T)rootView.findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceBundle)
    {
        // view creation runs through the analytics aspect
        try {
            // The join point carries this fragment as both this and target, plus the three call
            // arguments in their declared order.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[] {
                    layoutInflater, viewGroup, savedInstanceBundle
            });
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            // The order must match the indices UserHomeTopicFragmentInvocation.run reads: fragment
            // 0, inflater 1, container 2, bundle 3, join point 4. Swapping two entries makes a
            // cast fail there.
            Object closureState[] = new Object[] {
                    this, layoutInflater, viewGroup, savedInstanceBundle, joinPoint
            };
            return (View)aspect.fragmentOnCreateViewMethod(new UserHomeTopicFragmentInvocation(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable unchanged, whether checked or not. Its
            // RuntimeException return type only lets this line be written as a throw.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared after the parent's teardown, so no field keeps the destroyed hierarchy.
        // internalFindViewById then returns null until createView runs again and onViewChanged
        // reassigns the views.
        rootView = null;
        refreshLayout = null;
        recyclerView = null;
        reloadFrame = null;
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Registers with whichever notifier is current, which onCreate has just set to
        // injectionHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Calls back onViewChanged on the listeners registered with injectionHelper (this
        // fragment), passing this fragment as the HasViews source. rootView must already be set by
        // createView for the lookups to succeed.
        injectionHelper.notifyViewChanged(this);
    }

    public static UserHomeTopicFragmentBuilder builder()
    {
        return new UserHomeTopicFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup goes through internalFindViewById, so an id not found leaves its field null.
        // afterViews runs only after all three fields are assigned.
        refreshLayout = (MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.group_rv);
        reloadFrame = (ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout);
        afterViews();
    }

    private void injectExtras()
    {
        // With no arguments, or no homeUid key, homeUid keeps its existing value. A key stored
        // with a null value sets homeUid to null.
        Bundle extras_ = getArguments();
        if(extras_ != null)
        {
            if(extras_.containsKey("homeUid"))
                homeUid = (Long)extras_.getSerializable("homeUid");
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static class UserHomeTopicFragmentBuilder extends FragmentBuilder<UserHomeTopicFragmentBuilder, UserHomeTopicFragment>
    {

        /**
         * Stores the id as a Serializable under the same homeUid key that injectExtras reads back.
         */
        public UserHomeTopicFragmentBuilder setHomeUid(Long _homeUid)
        {
            args.putSerializable("homeUid", _homeUid);
            return this;
        }

        public UserHomeTopicFragment build()
        {
            // Instantiates the generated subclass so that the injection and view binding above
            // apply, even though the declared return type is the parent.
            UserHomeTopicFragment_ fragment_ = new UserHomeTopicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Alias that delegates to setHomeUid.
         */
        public UserHomeTopicFragmentBuilder homeUid(Long homeUid) {
            return setHomeUid(homeUid);
        }
    }

}
