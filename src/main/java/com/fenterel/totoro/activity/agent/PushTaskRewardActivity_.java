/*
 * Supplies view binding, extras and click handling for PushTaskRewardActivity. onCreate reads the
 * "amount" extra, and inflating the layout then fires onViewChanged. That callback finds
 * amountView, attaches click listeners to the close and option views, and finally calls
 * showRewardText. Each listener runs its handler inside a try whose finally reports the click to
 * the analytics aspect through a prebuilt join point, and any exception still propagates
 * unchanged. The builder lets callers pass the amount and launch the screen.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.math.BigDecimal;

public final class PushTaskRewardActivity_
    extends PushTaskRewardActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * setContentView uses this notifier to run onViewChanged after each inflation.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier current while initAnnotations registers this activity, and restores
        // the previous notifier after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Reads amount before super.onCreate, so it is set before showRewardText runs.
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged; amountView is null until then.
        setContentView(R.layout.activity_push_task_reward);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a wrong view class throws
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void initAnnotations(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static PushTaskRewardActivityBuilder createBuilder(Context context) {
        return new PushTaskRewardActivityBuilder(context);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        amountView = ((TextView) hasViews.internalFindViewById(R.id.amount_tv));
        // Looked up as locals, because only their click listeners need them.
        View closeView = hasViews.internalFindViewById(R.id.close_iv);
        View optionView = hasViews.internalFindViewById(R.id.option_tv);
        // A layout without this id yields null, and that view simply gets no listener.
        if (closeView!= null) {
            closeView.setOnClickListener(new View.OnClickListener() {

                // Describes this onClick for the aspect; the static block builds it once and every
                // click on this listener shares it.
                private static JoinPoint.StaticPart onClickStaticPart = null;

                static {
                    Factory factory = new Factory("PushTaskRewardActivity_.java", PushTaskRewardActivity_.class);
                    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.PushTaskRewardActivity_$1", "android.view.View", "view", "", "void"), 94);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // A fresh join point per click carries the listener and the clicked view
                        // to the aspect.
                        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                        try {
                            closeActivity();
                        } finally {
                            // Click tracking runs after the handler, even when it fails
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        // Failures from the handler and from the click reporter both end up here
                        // and propagate to onClick's caller with their original type.
                        throw rethrow(thrown);
                    }
                }

                // Rethrows any throwable unchanged without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

            }
            );
        }
        // Same null guard as for the close view.
        if (optionView!= null) {
            optionView.setOnClickListener(new View.OnClickListener() {

                // This listener is a separate class, so it builds its own static part naming its
                // own onClick.
                private static JoinPoint.StaticPart onClickStaticPart = null;

                static {
                    Factory factory = new Factory("PushTaskRewardActivity_.java", PushTaskRewardActivity_.class);
                    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.PushTaskRewardActivity_$2", "android.view.View", "view", "", "void"), 104);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                        try {
                            openWithdrawDetail();
                        } finally {
                            // Click tracking runs after the handler, even when it fails
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Rethrows any throwable unchanged without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

            }
            );
        }
        // Called last, once amountView is bound and amount has been read from the extras.
        showRewardText();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("amount")) {
                // Cast back from the Serializable stored by withAmount; an absent key leaves
                // amount unchanged.
                amount = ((BigDecimal) extras_.getSerializable("amount"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads amount for the new Intent; text already shown on amountView is not redrawn.
        readIntentExtras();
    }

    public static class PushTaskRewardActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PushTaskRewardActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PushTaskRewardActivityBuilder(Context context) {
            super(context, PushTaskRewardActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, platform fragment, Activity context, then
            // plain startActivity, where requestCode is dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public PushTaskRewardActivityBuilder withAmount(BigDecimal amount) {
            // Stored under "amount", the key readIntentExtras casts back to BigDecimal.
            return super.extra("amount", amount);
        }


        public PushTaskRewardActivityBuilder taskAmount(BigDecimal amount) {
            // Alias for withAmount.
            return withAmount(amount);
        }
    }

}
