/*
 * Binds WithdrawDetailActivity's tab titles, starting tab, views and two click handlers, and
 * builds the intents that open it. onCreate swaps in this instance's notifier and runs init_,
 * which sets the three title strings and reads the "position" extra into initialTab. It then calls
 * super.onCreate, restores the notifier and inflates the layout. The notify in setContentView runs
 * onViewChanged, which binds tabLayout and viewPager, wires the back and filter clicks to report
 * to the analytics aspect, and calls initView last. IntentBuilder_.position writes the extra that
 * loadPositionExtra reads.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.NoScrollViewPager;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class WithdrawDetailActivity_
    extends WithdrawDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ reaches
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so initialTab and the titles exist before anything in the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged and so initView, which needs the titles and initialTab
        // set in init_.
        setContentView(R.layout.activity_withdraw_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An id absent from the layout yields null; a view of another class fails at the caller's
        // cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        touchTitle = resources_.getString(R.string.touch_details);
        acceptedTitle = resources_.getString(R.string.details_to_accepted);
        freezeTitle = resources_.getString(R.string.freeze_details);
        loadPositionExtra();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Any later setContentView call runs onViewChanged again, and with it initView, which
        // builds a new adapter and new fragments.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WithdrawDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new WithdrawDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound without null checks, yet setupPager dereferences both, so the layout must provide
        // tl_tab and content_nsvg.
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tl_tab));
        viewPager = ((NoScrollViewPager) hasViews.internalFindViewById(R.id.content_nsvg));
        {
            // Wired only when back_iv exists; its click calls close().
            View view = hasViews.internalFindViewById(R.id.back_iv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawDetailActivity_.java",
                                new Object() { }.getClass().getEnclosingClass());
                        // Records onClick of this listener class as a method-execution join point;
                        // the static initializer builds it once per class.
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawDetailActivity_$1",
                                "android.view.View", "view", "", "void"), 99);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                WithdrawDetailActivity_.this.close();
                            } finally {
                                // Runs in finally, so the click is reported even when close()
                                // throws.
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                            }
                        } catch (Throwable throwable) {
                            // Rethrows any Throwable unchanged without declaring a checked
                            // exception.
                            throw rethrow(throwable);
                        }
                    }

                    // rethrows any throwable without declaring it
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }
        }
        {
            // title_right opens the filter for the currently selected tab through showFilter.
            View view = hasViews.internalFindViewById(R.id.title_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawDetailActivity_.java",
                                new Object() { }.getClass().getEnclosingClass());
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawDetailActivity_$2",
                                "android.view.View", "view", "", "void"), 109);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                WithdrawDetailActivity_.this.showFilter();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }
        }
        // Runs after both views and both listeners are bound, since setupPager uses tabLayout and
        // viewPager.
        initView();
    }

    /**
     * Copies the "position" extra into initialTab. With no extras or no such key, initialTab keeps
     * its value, which is 0 on first creation.
     */
    private void loadPositionExtra() {
        final Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("position")) {
                // Bundle.getInt returns 0 when the stored value is not an int, which selects the
                // first tab.
                initialTab = extras_.getInt("position") ;
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Comes before the reload so getIntent() already returns newIntent. The pager is not reset
        // here, so a new position applies only when setupPager runs again.
        super.setIntent(newIntent);
        loadPositionExtra();
    }

    /**
     * Builder for the Intent that opens WithdrawDetailActivity_; position is its only extra
     * setter.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: the support fragment, then the platform fragment, then the context; a
            // context that is not an Activity drops requestCode.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public WithdrawDetailActivity_.IntentBuilder_ position(int position) {
            // Writes "position" as an int, the type loadPositionExtra reads; for example,
            // position(2) opens on the freeze tab.
            return super.extra("position", position);
        }

    }

}
