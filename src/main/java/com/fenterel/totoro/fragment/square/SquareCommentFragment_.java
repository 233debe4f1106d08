/*
 * Binds the views of the comment layout and then calls afterViews, while onCreateView runs through
 * the FragmentAspectj aspect. onCreate registers this fragment on its own notifier, onCreateView
 * stores the content view, onViewCreated fires the notifier, and onViewChanged looks up the three
 * views before calling afterViews. onDestroyView clears the stored view and the bound fields.
 * Instances come from builder(); a plain SquareCommentFragment has no step that binds its views or
 * calls afterViews.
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

public final class SquareCommentFragment_
    extends SquareCommentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set once in the static initializer and reused by every onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints(){
        Factory factory = new Factory("SquareCommentFragment_.java", SquareCommentFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onCreateView","com.fenterel.totoro.fragment.square.SquareCommentFragment_","android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle","inflater:container:savedInstanceState","","android.view.View"),42);
    }

    public static SquareCommentFragment_.FragmentBuilder_ builder() {
        return new SquareCommentFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerBinder adds the listener to whichever notifier is current, so this fragment's
        // notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView stores a view and after onDestroyView clears it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    static final View createView(SquareCommentFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The superclass view is used when there is one; otherwise the layout is inflated with
        // attachToRoot false, so the container only supplies layout params.
        fragment.contentView_ = fragment.super$onCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_square_comment, container, false);
        }
        return fragment.contentView_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The join point holds the three arguments, and the closure also holds this fragment
            // and the join point; the aspect's result is cast to the returned View.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            return (View) fragmentAspectj.fragmentOnCreateViewMethod(new SquareCommentFragmentInvocation(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // rethrow$ itself throws e, checked or not; the throw here only tells the compiler
            // that the path ends.
            throw rethrow$(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so response callbacks that arrive later see null and
        // stop.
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
        // Binding starts here, once the view exists. As a result, afterViews runs once for each
        // view that is created.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views must be bound before afterViews runs, because setupViews and loadData use them
        // right away.
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        recyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.comment_rv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        afterViews();
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T erases to Throwable, so the cast is not checked at run time and the method always
        // throws.
        throw (T) thrown;
    }

    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the static createView reach the superclass onCreateView, which it cannot call
        // through super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SquareCommentFragment_.FragmentBuilder_, SquareCommentFragment>
    {


        @Override
        public SquareCommentFragment build() {
            // Builds the subclass so that view binding and afterViews take place, then applies the
            // arguments set on the builder.
            SquareCommentFragment_ fragment_ = new SquareCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
