/*
 * Subclass of CheckInAppFragment that supplies its views and arguments. In onCreate it installs
 * its own notifier, registers itself and copies the "channel" argument into channel. After the
 * view is created, onViewChanged binds the list and the reload layout, wires the launch-task click
 * and starts the first load with reloadData. onDestroyView clears the view references, and the
 * builder stores "channel" in the arguments and always builds this subclass.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInAppFragment_ extends CheckInAppFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    public CheckInAppFragment_()
    {
    }

    /**
     * Registers with whichever notifier is current, which is annotationHelper while onCreate runs;
     * savedInstanceState is not used.
     */
    private void initFromArguments(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readChannelArg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass provides no view.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_check_in_app, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        packageList = null;
        reloadLayout = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in before registration and restored after super.onCreate, so
        // that this fragment ends up registered only with its own helper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initFromArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        if(rootView == null)
            return null;
        else
            return (T) rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged(this);
    }

    public static CheckInAppFragmentBuilder newBuilder()
    {
        return new CheckInAppFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        packageList = (RecyclerView)hasViews.internalFindViewById(R.id.check_in_app_rv);
        reloadLayout = (ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout);
        // The launch-task view is optional: when the id is absent from the layout, no click
        // handler is set.
        View view = hasViews.internalFindViewById(R.id.check_ic_cbv);
        if(view != null){
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openLaunchTask();
                }
            });
        }
        // Loading starts only after reloadLayout and packageList are assigned, because loadData
        // and showPackages use them.
        reloadData();
    }

    private void readChannelArg()
    {
        Bundle bundle = getArguments();
        // channel stays at 0 when there are no arguments or the key is absent.
        if(bundle != null && bundle.containsKey("channel"))
            channel = bundle.getInt("channel");
    }

    public static class CheckInAppFragmentBuilder extends FragmentBuilder<CheckInAppFragmentBuilder, CheckInAppFragment>
    {

        @Override
        public CheckInAppFragment build()
        {
            // Creating the subclass ensures the view and argument wiring runs; args holds the
            // values added by the setters.
            CheckInAppFragment_ fragment_ = new CheckInAppFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CheckInAppFragmentBuilder setChannel(int i)
        {
            args.putInt("channel", i);
            return this;
        }

        /**
         * Stores its argument under "channel", exactly as setChannel does.
         */
        public CheckInAppFragmentBuilder delayMillis(int channel) {
            return setChannel(channel);
        }
    }


    /**
     * Equivalent to newBuilder; each call returns a fresh builder.
     */
    public static CheckInAppFragmentBuilder builder() {
        return newBuilder();
    }
}
