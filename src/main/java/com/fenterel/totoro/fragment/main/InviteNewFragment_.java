/*
 * Extends InviteNewFragment with layout inflation, analytics join points and tap handling for six
 * views. onCreate registers the fragment on its own OnViewChangedNotifier, onCreateView sends
 * inflation through FragmentAspectj and keeps the root view, and onViewCreated fires the notifier
 * so onViewChanged can find the views under that root. Each tap builds a join point, runs one
 * navigation method from the superclass and then reports the click to ViewOnClickListenerAspectj.
 * No view fields are kept, so onDestroyView only clears the root.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class InviteNewFragment_
    extends InviteNewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout, set in inflateFragmentView and cleared in onDestroyView; it
     * bounds every id lookup made through internalFindViewById.
     */
    private View rootView;
    /**
     * This instance's notifier. It is made current during onCreate so the fragment registers on
     * it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Built once at class load and shared by the join point of each onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
        // Describes onCreateView by modifiers, name, declaring type, parameter types, parameter
        // names, exceptions and return type, in that order.
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.InviteNewFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    public InviteNewFragment_()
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
        // Null before inflation and after onDestroyView; onViewChanged then sees every view as
        // missing and attaches no listener.
        if(rootView == null)
            return null;
        else
            return (T)rootView.findViewById(i);
    }

    /**
     * Prefers any view the superclass returns, and inflates fragment_new_invite only when that is
     * null, without attaching it to container. Either way the result is stored in rootView before
     * it is returned.
     */
    static final View inflateFragmentView(InviteNewFragment_ inviteNewFragment_, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        inviteNewFragment_.rootView = inviteNewFragment_.superOnCreateView(inflater, container, savedInstanceState);
        if(inviteNewFragment_.rootView == null)
            inviteNewFragment_.rootView = inflater.inflate(R.layout.fragment_new_invite, container, false);
        return inviteNewFragment_.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // View creation runs through the analytics fragment aspect.
        try {
			// Packs the three arguments into the join point handed to the fragment aspect.
			JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[] {
				inflater, container, savedInstanceState
			});
			FragmentAspectj aspect = FragmentAspectj.aspectOf();
			// The aspect gets a closure over the fragment, the arguments and the join point, and
			// whatever it returns becomes the fragment's view.
			return (android.view.View)aspect.fragmentOnCreateViewMethod((new InviteNewFragmentOnCreateView(new Object[] {
				this, inflater, container, savedInstanceState, joinPoint
			})).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Passes any throwable on unchanged, whether checked or not.
			throw rethrow(throwable);
		}
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, internalFindViewById returns null until the view is created again.
        rootView = null;
    }

    private void registerViewChangedListener(Bundle bundle)
    {
        // The bundle is unused, and the listener goes onto the notifier that onCreate made
        // current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the lookup source; it has to come after
        // onCreateView, because lookups read rootView.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Six tappable views are looked up, and any absent id yields null, so that view gets no
        // listener.
        View apprenticeBannerView = hasViews.internalFindViewById(R.id.apprentice_banner_iv);
        View shareAppView = hasViews.internalFindViewById(R.id.share_app_ibv);
        View protegeView = hasViews.internalFindViewById(R.id.protege_ibv);
        View taskBannerView = hasViews.internalFindViewById(R.id.task_banner_iv);
        View shareMoneyView = hasViews.internalFindViewById(R.id.share_money_ibv);
        View commissionView = hasViews.internalFindViewById(R.id.commission_ibv);
        if(apprenticeBannerView != null)
            apprenticeBannerView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    // Each listener describes its own onClick, so the reported join point tells
                    // which of the six views was tapped.
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$1", "android.view.View", "view", "", "void"), 84);
                }

                @Override
                public void onClick(View view)
                {
                	JoinPoint joinPoint;
                    try {
                    	// The join point is built before the action, so the finally block can
                    	// report the tap even if opening the poster throws.
                    	joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							openInvitePoster();
						} finally {
							// Runs after the action whether it succeeds or throws, so each tap is
							// reported once.
							ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
						}
						return;
                    } catch (Throwable throwable) {
						throw rethrow(throwable);
                    }
                    
                }

                static 
                {
                    // Fills clickStaticPart when this listener class is initialised, before it
                    // handles any tap.
                    initClickStaticPart();
                }
            });
        if(shareAppView != null)
            shareAppView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$2", "android.view.View", "view", "", "void"), 94);
                }
                @Override
                public void onClick(View view)
                {

                    try {
						// Unlike the other handlers this one has no explicit return, but control
						// leaves onClick in the same way.
						JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try
						{
	                       	// The banner and the share-app view both open the poster screen
	                       	// through openInvitePoster.
	                       	openInvitePoster();
						}
	                	finally
						{
	                        ViewOnClickListenerAspectj aspect = ViewOnClickListenerAspectj.aspectOf();
	                        aspect.onViewClickAOP(joinPoint);
	                        
						}

                    } catch (Throwable throwable) {
						throw rethrow(throwable);
                    }
                }

                static
                {
                    initClickStaticPart();
                }
            });
        if(protegeView != null)
            protegeView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$3", "android.view.View", "view", "", "void"), 104);
                }
                @Override
                public void onClick(View view)
                {
                	JoinPoint joinPoint;
                    try {
                    	// Same pattern as the handlers above: build the join point, act, then
                    	// report in finally.
                    	joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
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

                static
                {
                    initClickStaticPart();
                }
            });
        if(taskBannerView != null)
            taskBannerView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;

               private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$4", "android.view.View", "view", "", "void"), 114);
                }
                @Override
                public void onClick(View view)
                {
                	JoinPoint joinPoint;
                    try {
                    	joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							// The task banner and the share-money view both open the task list.
							openShareTaskList();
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
        if(shareMoneyView != null)
            shareMoneyView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;


                private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$5", "android.view.View", "view", "", "void"), 124);
                }
                @Override
                public void onClick(View view)
                {
                	JoinPoint joinPoint;
                    try {
                    	joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							// Same target as the task banner; the two handlers differ only in the
							// join point they report.
							openShareTaskList();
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
        if(commissionView != null)
            commissionView.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart clickStaticPart = null;


               private static void initClickStaticPart() {
                    Factory factory = new Factory("InviteNewFragment_.java", InviteNewFragment_.class);
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.InviteNewFragment_$6", "android.view.View", "view", "", "void"), 134);
                }
                @Override
                public void onClick(View view)
                {
                	JoinPoint joinPoint;
                    try {
                    	joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
						try {
							// Only the commission view leads to the task result screen.
							openShareTaskResult();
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
    }
	
	/**
	 * Gives the static inflateFragmentView a way to run the superclass onCreateView.
	 */
	private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the declared
        // RuntimeException is never returned and its type only lets callers write throw
        // rethrow(...).
        throw (T)throwable;
    }	
}
