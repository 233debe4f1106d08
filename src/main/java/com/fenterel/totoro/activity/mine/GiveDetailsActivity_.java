/*
 * Sets up the details screen by filling GiveDetailsActivity's fields before and after its layout
 * exists. onCreate makes its own OnViewChangedNotifier current and reads the "id" extra into
 * giveId. It then runs the parent onCreate, restores the previous notifier and inflates
 * activity_give_details. Each setContentView override fires the notifier, which calls
 * onViewChanged to look up the six GiveDetailsView fields and call refresh.
 * GiveDetailsIntentBuilder builds an intent aimed at this class and can carry the id.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.GiveDetailsView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiveDetailsActivity_ extends GiveDetailsActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance; listeners registered while it is the current static notifier
     * (inside prepare) are the ones it calls later.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the library-wide current notifier and returns the old one, so the
        // registration in prepare lands on viewNotifier; putting the old one back keeps later
        // registrations from other objects out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate so giveId is already set when the parent's onCreate runs.
        prepare(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, which still works because the overrides below call
        // viewNotifier directly rather than the static one.
        setContentView(R.layout.activity_give_details);
    }

    private void prepare(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadDetails();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify call comes after super so the views exist when onViewChanged looks them up.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static GiveDetailsIntentBuilder intentBuilder(Context context) {
        return new GiveDetailsIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews __view) {
        // Any id missing from the layout gives null from findViewById and leaves that field null;
        // refresh runs only after all six lookups.
        createdTimeView = (GiveDetailsView) __view.internalFindViewById(R.id.time_gdv);
        typeView = (GiveDetailsView) __view.internalFindViewById(R.id.type_gdv);
        amountView = (GiveDetailsView) __view.internalFindViewById(R.id.amount_gdv);
        taxView = (GiveDetailsView) __view.internalFindViewById(R.id.tax_gdv);
        realAmountView = (GiveDetailsView) __view.internalFindViewById(R.id.transfer_gdv);
        withdrawView = (GiveDetailsView) __view.internalFindViewById(R.id.total_gdv);
        refresh();
    }

    private void loadDetails() {
        // giveId is left unchanged when there are no extras or no "id" key, so an intent without
        // an id keeps the earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("id")) {
                giveId = extras_.getLong("id");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so giveId follows the new intent; the views are not refreshed by
        // this call.
        loadDetails();
    }

    public static class GiveDetailsIntentBuilder
        extends ActivityIntentBuilder<GiveDetailsIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GiveDetailsIntentBuilder(Context context) {
            super(context, GiveDetailsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public GiveDetailsIntentBuilder setId(long id) {
            // Stores the value under "id", the same key loadDetails reads back.
            return ((GiveDetailsIntentBuilder) super.extra("id" , id));
        }

    }

}
