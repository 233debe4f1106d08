/*
 * Finishes setting up SearchActivity. It inflates activity_search, binds the five view fields the
 * parent uses, wires the clear icon and then calls initViews. During onCreate a per-instance
 * notifier is swapped in, so this activity registers as its own view-changed listener, and each
 * setContentView overload fires onViewChanged. SearchIntentBuilder builds the launching intent; no
 * extras are read.
 */
package com.fenterel.totoro.activity.guild;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ land on this instance's
        // notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChanged, and through it initViews, runs from here; before this line every view
        // field is null.
        setContentView(R.layout.activity_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers the listener; this screen reads no intent extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the views in the new content.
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

    public static SearchActivity_.SearchIntentBuilder intentBuilder(Context context) {
        return new SearchActivity_.SearchIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        refreshLayout = ((MaterialRefreshLayout) provider.internalFindViewById(R.id.refresh_layout));
        resultList = ((RecyclerView) provider.internalFindViewById(R.id.result_rv));
        optionText = ((TextView) provider.internalFindViewById(R.id.option_tv));
        searchInput = ((EditText) provider.internalFindViewById(R.id.search_et));
        reloadLayout = ((ReloadableFrameLayout) provider.internalFindViewById(R.id.reload_frame_layout));
        {
            // The clear icon is optional: if the layout has no clear_iv, no listener is set and
            // setup carries on.
            View view = provider.internalFindViewById(R.id.clear_iv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Routes the tap through clearSearchInput, which empties the field and so
                        // also resets keyword and the option label.
                        clearSearchInput();
                    }

                });
            }
        }
        // Called last because setupListeners dereferences refreshLayout, resultList, searchInput
        // and optionText, all of which are assigned above.
        initViews();
    }

    public static class SearchIntentBuilder
        extends ActivityIntentBuilder<SearchActivity_ .SearchIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SearchIntentBuilder(Context context) {
            super(context, SearchActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is chosen in this order: support fragment, then platform fragment, then
            // an Activity context. A plain Context falls back to startActivity and the requestCode
            // is dropped.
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
            // The returned starter wraps the same context the builder was created with.
            return new PostActivityStarter(context);
        }

    }

}
