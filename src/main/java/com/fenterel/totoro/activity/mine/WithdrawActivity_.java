/*
 * Binds the withdraw screen's string fields, views and click handlers onto WithdrawActivity, and
 * builds the intents that open it. On creation, init_ fills the string fields from resources and
 * reads the "source" extra into trackPage. Then super.onCreate runs and setContentView inflates
 * the layout. Each setContentView override fires the notifier, whose onViewChanged looks up every
 * view field, wires five click targets and calls refresh() last. Each click listener reports the
 * click to the analytics ViewOnClickListenerAspectj after its handler runs, even if the handler
 * throws. IntentBuilder_ puts the "source" extra that loadSourceExtra later reads.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class WithdrawActivity_
    extends WithdrawActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during init_ and belongs to this instance; setContentView
     * fires it so that onViewChanged runs against this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ lands on onViewChangedNotifier_ and not on whatever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the string fields and the trackPage extra are already set
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current on entry, so later registrations elsewhere do not
        // go to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means view binding and the refresh() call in
        // onViewChanged see a fully created base activity; the notify inside setContentView is
        // what starts that binding.
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so the caller's own cast fixes the type. An id whose view is
        // of another class fails with ClassCastException at the call site, and an id absent from
        // the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogTitle = resources_.getString(R.string.withdraw_verify_title);
        dialogPrefix = resources_.getString(R.string.safe_verify);
        dialogConfirm = resources_.getString(R.string.confirm);
        dialogCancel = resources_.getString(R.string.cancel);
        successTitle = resources_.getString(R.string.withdraw_to_wx_string);
        hintText = resources_.getString(R.string.yuan);
        noRealNameText = resources_.getString(R.string.un_real_name);
        serviceLinkText = resources_.getString(R.string.click_contact_service);
        realNameLinkText = resources_.getString(R.string.click_authentication);
        tipPrefix = resources_.getString(R.string.tax_info_desc);
        tipLink = resources_.getString(R.string.tax_info_desc_rule);
        realNameFormat = resources_.getString(R.string.real_name);
        mobileFormat = resources_.getString(R.string.bind_mobile);
        // Read after all the string fields; trackPage is the only field taken from the intent.
        loadSourceExtra();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Firing after super.setContentView lets onViewChanged find the newly inflated views. Any
        // later call to any of the three overloads binds every field again, attaches new listeners
        // and runs refresh() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification as the layout-id overload, so a view set directly is bound the same
        // way.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same notification again; without it a view set through this overload would leave every
        // view field unbound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers opening this screen; the builder targets WithdrawActivity_, so the
     * binding in this class's onCreate runs.
     */
    public static WithdrawActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new WithdrawActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field lookups are not null-checked: an id absent from the inflated layout leaves its
        // field null.
        availableCashView = ((TextView) hasViews.internalFindViewById(R.id.balance_tv));
        moneyList = ((RecyclerView) hasViews.internalFindViewById(R.id.amount_rv));
        redPacketCheck = ((CheckBox) hasViews.internalFindViewById(R.id.use_redpacket_cb));
        redPacketLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.redpacket_rl));
        insufficientLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.error_rl));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.real_name_tv));
        channelGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.withdraw_type_rg));
        detailLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tax_ll));
        amountView = ((TextView) hasViews.internalFindViewById(R.id.withdraw_amount_tv));
        taxView = ((TextView) hasViews.internalFindViewById(R.id.tax_tv));
        realAmountView = ((TextView) hasViews.internalFindViewById(R.id.real_amount_tv));
        sumView = ((TextView) hasViews.internalFindViewById(R.id.total_amount_tv));
        aliRadio = ((RadioButton) hasViews.internalFindViewById(R.id.withdraw_to_ali_rb));
        wxRadio = ((RadioButton) hasViews.internalFindViewById(R.id.withdraw_to_wx_rb));
        realNameIcon = ((ImageView) hasViews.internalFindViewById(R.id.icon_iv));
        limitTipView = ((TextView) hasViews.internalFindViewById(R.id.info_tv));
        withdrawButton = ((TextView) hasViews.internalFindViewById(R.id.option_tv));
        taxTipView = ((TextView) hasViews.internalFindViewById(R.id.tax_info_tv));
        amountTipView = ((TextView) hasViews.internalFindViewById(R.id.term_tv));
        supplierLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.supplier_tag_rl));
        {
            // Unlike the fields above, click targets are wired only when found, so a layout
            // without back_iv just skips this listener.
            View view = hasViews.internalFindViewById(R.id.back_iv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    // Built once per listener class by the static initializer and shared by every
                    // click on that listener.
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        // Describes onClick of this listener class as a method-execution join
                        // point for the AspectJ runtime. Each listener below repeats the same
                        // shape, changing only the class name and the trailing number.
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawActivity_$1",
                                "android.view.View", "view", "", "void"), 130);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            // The join point captures this listener as both this and target, plus
                            // the clicked view. It is built before the handler so the finally
                            // block always has it.
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                // Closing logic lives in the base class's onBackClick; this
                                // listener only forwards to it.
                                WithdrawActivity_.this.onBackClick();
                            } finally {
                                // Runs in finally, so the click is reported to the analytics
                                // aspect whether onBackClick returns or throws. If both throw, the
                                // aspect's exception replaces the handler's.
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                            }
                        } catch (Throwable throwable) {
                            // rethrow's type parameter is inferred as an unchecked exception, so
                            // any Throwable, checked or not, escapes without changing onClick's
                            // signature; rethrow always throws, so the outer throw only satisfies
                            // the compiler.
                            throw rethrow(throwable);
                        }
                    }

                    // rethrows any throwable without declaring it
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // The cast to T is erased, so the original Throwable object is thrown as
                        // it is.
                        throw (T) thrown;
                    }
                });
            }
        }
        {
            // ok_tv forwards to onWithdrawClick; click reporting and rethrowing work as in the
            // back listener.
            View view = hasViews.internalFindViewById(R.id.ok_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawActivity_$2",
                                "android.view.View", "view", "", "void"), 140);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                WithdrawActivity_.this.onWithdrawClick();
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
        {
            // withdraw_history_tv forwards to openPresentRecord, with the same reporting and
            // rethrow handling.
            View view = hasViews.internalFindViewById(R.id.withdraw_history_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawActivity_$3",
                                "android.view.View", "view", "", "void"), 150);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                WithdrawActivity_.this.openPresentRecord();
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
        {
            // got_it_tv forwards to hideInsufficient, with the same reporting and rethrow
            // handling.
            View view = hasViews.internalFindViewById(R.id.got_it_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawActivity_$4",
                                "android.view.View", "view", "", "void"), 160);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                WithdrawActivity_.this.hideInsufficient();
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
        {
            View view = hasViews.internalFindViewById(R.id.authentication_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    private static JoinPoint.StaticPart onClickStaticPart = null;

                    static {
                        initStaticPart();
                    }

                    private static void initStaticPart() {
                        // the anonymous object's enclosing class is this listener class
                        Factory factory = new Factory("WithdrawActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        onClickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WithdrawActivity_$5",
                                "android.view.View", "view", "", "void"), 170);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                            try {
                                // realNameDialog is read at click time, not when the listener is
                                // attached, so a dialog assigned after binding is still shown.
                                // While it is null, the click only reaches the analytics report.
                                if (realNameDialog != null) {
                                    realNameDialog.show();
                                }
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
        // Called only after every field and listener is bound, so refresh() can use all the views
        // above. Because onViewChanged runs on each setContentView call, refresh() runs on each
        // call too.
        refresh();
    }

    /**
     * Copies the "source" extra into trackPage; called from init_ before super.onCreate and again
     * from setIntent.
     */
    private void loadSourceExtra() {
        // With no extras at all, trackPage keeps its current value.
        final Bundle extras_ = getIntent().getExtras();
        // A missing "source" key also leaves trackPage unchanged.
        if (extras_!= null) {
            // If the key is present but mapped to null, trackPage becomes null.
            if (extras_.containsKey("source")) {
                // Bundle.getString returns null when the value stored under "source" is not a
                // String, so a wrongly typed extra also clears trackPage.
                trackPage = extras_.getString("source") ;
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Must come before the reload: loadSourceExtra reads getIntent(), which returns newIntent
        // only after this call.
        super.setIntent(newIntent);
        // Reloads extras so that trackPage follows the replacement intent. An intent handed to
        // onNewIntent does not reach here unless setIntent is called.
        loadSourceExtra();
    }

    /**
     * Fluent builder for the Intent that opens WithdrawActivity_; its extra setters return the
     * builder so calls can chain before start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: the support fragment, then the platform fragment, then
            // the context itself. The result comes back to whichever of those started the screen.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // Only an Activity context can receive a result; any other context starts the
                    // screen with startActivity, so requestCode is dropped in that branch.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            // The intent has already been sent at this point; the returned object wraps the same
            // context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores trackPage under "source", the key loadSourceExtra reads. A null value is stored
         * too and later makes trackPage null.
         */
        public WithdrawActivity_.IntentBuilder_ source(String trackPage) {
            return super.extra("source", trackPage);
        }


        /**
         * Writes the same "source" key as source, so accountLabel, fromPage and source overwrite
         * one another; for example, fromPage("a").source("b") leaves "b".
         */
        public WithdrawActivity_.IntentBuilder_ accountLabel(String trackPage) {
            return source(trackPage);
        }

        /**
         * Another alias for source; whichever of the three is called last decides the extra.
         */
        public WithdrawActivity_.IntentBuilder_ fromPage(String trackPage) {
            return source(trackPage);
        }
    }


    /**
     * Returns the same builder as intentBuilder, under a second name.
     */
    public static WithdrawActivity_.IntentBuilder_ intent(Context context) {
        return intentBuilder(context);
    }
}
