/*
 * Wires LuckyActivity to the activity_lucky layout. onCreate loads the string resources into the
 * parent's fields and then sets the content view. Each setContentView override fires
 * onViewChanged, which binds the views, hooks the start button to drawLucky and calls
 * initShareHelper. The nested IntentBuilder starts the screen from a Context or a support
 * Fragment.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.LuckPanLayout;
import com.fenterel.totoro.ui.view.RotatePan;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LuckyActivity_ extends LuckyActivity implements HasViews, OnViewChangedListener {

    /**
     * The notifier for this activity. init_ registers the activity on it, and every setContentView
     * overload fires it, so views are rebound after each content change.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectHelper is made the current notifier so that the registration in init_ lands on
        // this activity's notifier. The previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        // Runs before super.onCreate so the format strings are set before anything else touches
        // the parent's fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content last fires onViewChanged, which starts the draw-amount request, so
        // that request only begins once every view field is bound.
        setContentView(R.layout.activity_lucky);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is chosen by the caller, so a view of another type at the id fails with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        currentIntegralFormat = resources.getString(
        	    R.string.current_integral_string);
        luckyMoneyText = resources.getString(
        	    R.string.lucky_money_string);
        notEnoughIntegralText = resources.getString(
        	    R.string.current_integral_not_enough);
        luckyPanFormat = resources.getString(
        	    R.string.lucky_pan_string);
        tipsFormat = resources.getString(
        	    R.string.lucky_tips_string);
        thanksJoinText = resources.getString(
        	    R.string.thanks_join);
        rewardIntegralText = resources.getString(
        	    R.string.reward_integral);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    public static LuckyActivity_.IntentBuilder intentBuilder(Context context) {
        return new LuckyActivity_.IntentBuilder(context);
    }


    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id, and an id absent from the layout leaves its field null.
        luckyPan = ((RotatePan) hasViews.internalFindViewById(R.id.lucky_rp));
        integralText = ((TextView) hasViews.internalFindViewById(R.id.available_tv));
        luckPanLayout = ((LuckPanLayout) hasViews.internalFindViewById(R.id.lucky_lp));
        integralGrowText = ((TextView) hasViews.internalFindViewById(R.id.integral_grow_tv));
        ruleText = ((TextView) hasViews.internalFindViewById(R.id.lucky_rule_tv));
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.tips_tv));
        // The click hook is added only if the start button exists in the layout.
        View view = hasViews.internalFindViewById(R.id.start_lucky_tv);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LuckyActivity_.this.drawLucky();
                }
            });
        }
        // Called last so the views exist when the fetched draw amount is shown. It runs again on
        // each content change, creating a new ShareDialog and fetching again.
        initShareHelper();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>{

        private android.app.Fragment fragment;

        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LuckyActivity_.class);
        }

        /**
         * The Activity comes from the fragment, and the fragment is kept so a result goes back to
         * it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LuckyActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);

        }
    }


    /**
     * Same as intentBuilder(fragment).
     */
    public static IntentBuilder intent(Fragment fragment) {
        return intentBuilder(fragment);
    }
}
