/*
 * Adds view binding and an aspect hook to the forward fragment. During onCreate the fragment
 * registers itself on its own notifier, and onCreateView passes through FragmentAspectj and keeps
 * the resulting content view. onViewCreated fires the notifier, so onViewChanged finds the refresh
 * layout, forward_rv and the reload layout and then calls afterViews. onDestroyView drops those
 * references again. Create instances through builder(), since the base class on its own never
 * binds views or runs afterViews.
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

public final class SquareForwardFragment_
    extends SquareForwardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Describes the public onCreateView signature; created once when the class loads.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * One notifier per fragment instance, holding this fragment as its listener after onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints(){
        Factory factory = new Factory("SquareForwardFragment_.java", SquareForwardFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onCreateView","com.fenterel.totoro.fragment.square.SquareForwardFragment_","android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle","inflater:container:savedInstanceState","","android.view.View"),42);
    }

    public static SquareForwardFragment_.FragmentBuilder_ builder() {
        return new SquareForwardFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration is static and goes to the current notifier, which is why this
        // instance's notifier is installed around registerBinder and the earlier one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no content view, so onViewChanged would store null fields if
        // it ran then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    static final View createView(SquareForwardFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Falls back to inflating fragment_square_forward only when the superclass returns no
        // view; attachToRoot is false, so the fragment manager adds the view itself.
        fragment.contentView_ = fragment.super$onCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_square_forward, container, false);
        }
        return fragment.contentView_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Bundles inflater, container and saved state into a join point; the closure also gets
            // this fragment, and the aspect's return value becomes the fragment's view.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            return (View) fragmentAspectj.fragmentOnCreateViewMethod(new SquareForwardFragmentInvocation(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // The throw keyword here only ends the path for the compiler; rethrow$ never returns.
            throw rethrow$(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset after super.onDestroyView; internalFindViewById then returns null and the response
        // callback returns early.
        contentView_ = null;
        refreshLayout = null;
        recyclerView = null;
        reloadLayout = null;
    }

    private void registerBinder(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers binding, and therefore afterViews, each time a view is created.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views are looked up before afterViews uses them.
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        recyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.forward_rv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        afterViews();
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the erased T is unchecked, so checked exceptions pass through without a
        // throws clause on the caller.
        throw (T) thrown;
    }

    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A static method has no super, so createView calls the superclass onCreateView through
        // this helper.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SquareForwardFragment_.FragmentBuilder_, SquareForwardFragment>
    {


        @Override
        public SquareForwardFragment build() {
            // Returns the binding subclass typed as the base class, with the builder's arguments
            // set.
            SquareForwardFragment_ fragment_ = new SquareForwardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
