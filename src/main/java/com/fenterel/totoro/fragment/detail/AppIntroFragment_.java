/*
 * Subclass of AppIntroFragment that supplies its views and arguments. In onCreate it installs its
 * own notifier, loads the login and "experience now" strings, copies the "imageRes" argument into
 * pageType and registers itself as a view listener. Once the view exists, onViewCreated fires
 * onViewChanged, which binds the logo, bottom layout and action text and then calls setupLayout.
 * onDestroyView drops these references. The nested builder stores "imageRes" in the arguments and
 * always builds this subclass.
 */
package com.fenterel.totoro.fragment.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppIntroFragment_ extends AppIntroFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as a listener during onCreate and later calls onViewChanged once the
     * view has been created.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    public AppIntroFragment_()
    {
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // rootView is null before onCreateView and after onDestroyView, so lookups at those times
        // return null instead of throwing.
        if(rootView == null)
            return null;
        else
            return (T) rootView.findViewById(id);
    }

    public static AppIntroFragmentBuilder newBuilder()
    {
        return new AppIntroFragmentBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the superclass takes precedence, and the layout is inflated only when it
        // returns null; attachToRoot is false because the fragment manager attaches the view
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_app_intro, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping these references keeps the destroyed hierarchy from staying reachable, and
        // onViewChanged assigns them again when a new view is created.
        rootView = null;
        logoImage = null;
        bottomLayout = null;
        actionText = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // loadStrings registers with whichever notifier is current at that moment, so
        // annotationHelper must be installed before that call and the previous notifier restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This must come after super and after onCreateView has set rootView, because the lookups
        // in onViewChanged go through internalFindViewById.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        logoImage = (ImageView)hasViews.internalFindViewById(R.id.intro_iv);
        bottomLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.login_rl);
        actionText = (TextView)hasViews.internalFindViewById(R.id.login_tv);
        // setupLayout runs only after all three fields are assigned; if an id is missing from the
        // layout, its field stays null.
        setupLayout();
    }

    private void readImageResArg()
    {
        Bundle bundle = getArguments();
        // pageType keeps its current value when there are no arguments or the key is absent.
        if(bundle != null && bundle.containsKey("imageRes"))
            pageType = bundle.getInt("imageRes");
    }

    private void loadStrings(Bundle bundle)
    {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginText = resources.getString(R.string.wechat_login_btn);
        logoutText = resources.getString(R.string.immediately_experience);
        readImageResArg();
    }

    public static class AppIntroFragmentBuilder extends FragmentBuilder<AppIntroFragmentBuilder, AppIntroFragment>
    {

        public AppIntroFragmentBuilder()
        {
        }

        @Override
        public AppIntroFragment build()
        {
            AppIntroFragment_ fragment_ = new AppIntroFragment_();
            // args holds the values added by the setters; creating the subclass ensures the wiring
            // above runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AppIntroFragmentBuilder setImageRes(int i)
        {
            args.putInt("imageRes", i);
            return this;
        }

        /**
         * Same as setImageRes, so both names write the same "imageRes" key.
         */
        public AppIntroFragmentBuilder setImageResource(int imageRes) {
            return setImageRes(imageRes);
        }
    }


    /**
     * Equivalent to newBuilder; each call returns a fresh builder with empty arguments.
     */
    public static AppIntroFragmentBuilder getInstance() {
        return newBuilder();
    }
}
