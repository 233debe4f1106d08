/*
 * Prepares the like fragment's view and binds it: onCreate registers the fragment on a private
 * notifier, onCreateView goes through the FragmentAspectj aspect and keeps the content view, and
 * onViewCreated fires the notifier. onViewChanged then looks up refresh_layout, like_rv and
 * reload_frame_layout and calls afterViews. onDestroyView nulls those fields, which the response
 * callback checks. builder() returns this subclass, the only shown type that performs the binding.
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

public final class SquareLikeFragment_
    extends SquareLikeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Assigned by createJoinPoints when the class is initialised and shared by all instances.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * Receives this fragment as its listener during onCreate; onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints(){
        Factory factory = new Factory("SquareLikeFragment_.java", SquareLikeFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onCreateView","com.fenterel.totoro.fragment.square.SquareLikeFragment_","android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle","inflater:container:savedInstanceState","","android.view.View"),42);
    }

    public static SquareLikeFragment_.FragmentBuilder_ builder() {
        return new SquareLikeFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is made on the current notifier, so this one is made current first and the
        // old one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    static final View createView(SquareLikeFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Keeps the superclass view if there is one, else inflates fragment_square_like without
        // attaching it to the container.
        fragment.contentView_ = fragment.super$onCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_square_like, container, false);
        }
        return fragment.contentView_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The arguments travel in the join point and in the closure's array, together with
            // this fragment; any exception is rethrown below.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            return (View) fragmentAspectj.fragmentOnCreateViewMethod(new SquareLikeFragmentInvocation(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Written as throw so the compiler sees the method end; rethrow$ already throws.
            throw rethrow$(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after super.onDestroyView makes the callback's null check drop responses for a
        // destroyed view.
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
        // Starts binding, so afterViews runs for every new view.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views must be bound before afterViews runs, because it uses them immediately.
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        recyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.like_rv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        afterViews();
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because T erases to Throwable, the cast does nothing at run time, so checked exceptions
        // escape without being declared.
        throw (T) thrown;
    }

    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the static createView access to the superclass onCreateView, which only an
        // instance method can reach with super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SquareLikeFragment_.FragmentBuilder_, SquareLikeFragment>
    {


        @Override
        public SquareLikeFragment build() {
            // The subclass is built so that binding runs; the builder's args become the fragment's
            // arguments.
            SquareLikeFragment_ fragment_ = new SquareLikeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
