/*
 * Extends InviteFragment with view lookup, click wiring, analytics join points and thread
 * dispatch. onCreate registers the fragment on its own OnViewChangedNotifier, onCreateView routes
 * inflation through FragmentAspectj and stores the root view, and onViewCreated fires the notifier
 * so onViewChanged can fill the inherited view fields from that root and attach the click
 * listeners. showCoverFlow is posted to the UI thread and generatePosters to a background
 * executor, and each runs the superclass body there. onDestroyView clears the root and the view
 * fields, after which internalFindViewById returns null.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.ui.CoverFlowView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class InviteFragment_ extends InviteFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout, set in inflateFragmentView and cleared in onDestroyView; every
     * id lookup in internalFindViewById searches under it.
     */
    private View rootView;
    /**
     * Per-instance notifier: the listener registered in onCreate is held here, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Built once when the class loads and reused for the join point of every onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("InviteFragment_.java", InviteFragment_.class);
        // Describes onCreateView by modifiers, name, declaring type, parameter types, parameter
        // names, exceptions and return type, in that order.
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.InviteFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 46);
    }

    public InviteFragment_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Make this fragment's notifier current while listeners register, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView has stored a root and after onDestroyView, so
        // onViewChanged then finds no views and attaches nothing.
        if(rootView == null)
            return null;
        else
            return (T)rootView.findViewById(i);
    }

    /**
     * Prefers any view the superclass returns, and inflates fragment_invite only when that is
     * null, without attaching it to container. Either way the view is kept in rootView before it
     * is returned.
     */
    static final View inflateFragmentView(InviteFragment_ inviteFragment_, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        inviteFragment_.rootView = inviteFragment_.superOnCreateView(inflater, container, savedInstanceState);
        if(inviteFragment_.rootView == null)
            inviteFragment_.rootView = inflater.inflate(com.fenterel.totoro.R.layout.fragment_invite, container, false);
        return inviteFragment_.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // View creation runs through the analytics fragment aspect.
        try {
			// Packs the three arguments into a join point so the aspect can see both the fragment
			// and the call.
			JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[] {
				inflater, container, savedInstanceState
			});
			FragmentAspectj aspect = FragmentAspectj.aspectOf();
			// The aspect gets a closure over the fragment, the arguments and the join point, and
			// whatever it returns becomes the fragment's view.
			return (android.view.View)aspect.fragmentOnCreateViewMethod((new InviteFragmentOnCreateView(new Object[] {
				this, inflater, container, savedInstanceState, joinPoint
			})).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable leaves unchanged, checked ones included.
			throw rethrow(throwable);
		}
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the references after super keeps the fragment from holding views of a destroyed
        // layout until the next onCreateView.
        rootView = null;
        coverFlow = null;
        inviteText = null;
        rollPager = null;
        popLayout = null;
        popImage = null;
        popAction = null;
    }

    private void registerViewChangedListener(Bundle bundle)
    {
        // The bundle is ignored, and the listener goes onto the notifier that onCreate made
        // current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the lookup source; it has to follow
        // onCreateView, because lookups read rootView.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // An id missing from the layout leaves its field null; each cast assumes the id names a
        // view of that type.
        coverFlow = (CoverFlowView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.cover_flow_view);
        inviteText = (TextView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.invite_desc_tv);
        rollPager = (RollPagerView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.banner_vp);
        popLayout = (RelativeLayout)hasViews.internalFindViewById(com.fenterel.totoro.R.id.pop_rl);
        popImage = (ImageView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.pop_iv);
        popAction = (TextView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.pop_tv);
        View protegeView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.protege_tv);
        View shareView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.share_rl);
        if(protegeView != null)
            protegeView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteFragment_.java", InviteFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteFragment_$1", "android.view.View", "view", "", "void"), 95);
                }

                @Override
                public void onClick(View view)
                {
                    try {
						// The join point is made before the action, so the hook in finally reports
						// the tap even if openProtege throws.
						JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							openProtege();
						} finally {
							ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
						}
						return;
                    } catch (Throwable throwable) {
						throw rethrow(throwable);
                    }
                }

                static {
                    initClickStaticPart();
                }
            });
        if(shareView != null)
            shareView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteFragment_.java", InviteFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteFragment_$2", "android.view.View", "view", "", "void"), 105);
                }

                @Override
                public void onClick(View view)
                {
                    try {
						JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							// The analytics hook still runs after updateShareTarget through
							// finally, whether it succeeds or throws.
							updateShareTarget();
						} finally {
							ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
						}
						return;
                    } catch (Throwable throwable) {
						throw rethrow(throwable);
                    }
                }

                static
                {
                    initClickStaticPart();
                }
            });
        // Runs on every view change, after the listeners are attached, with no tap needed.
        shareToWeibo();
    }

    @Override
    void showCoverFlow()
    {
        // Posts the superclass body to the main thread with no delay, so it runs later rather than
        // inline, whatever thread called.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                InviteFragment_.super.showCoverFlow();
            }

        }, 0L);
    }

    @Override
    void generatePosters(com.fenterel.totoro.fragment.main.InviteFragment.PosterDataWrapper posterDataWrapper, Long orderId)
    {
        // Runs the superclass body on a background thread, and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    InviteFragment_.super.generatePosters(posterDataWrapper, orderId);
                } catch (Throwable throwable) {
                    // Errors go to the default uncaught-exception handler instead of vanishing
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

	/**
	 * Lets the static inflateFragmentView reach the superclass onCreateView, which it cannot call
	 * through super itself.
	 */
	private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased, so the throwable leaves as it is; the RuntimeException return
        // type is never produced and only lets callers write throw rethrow(...).
        throw (T) throwable;
    }
}
