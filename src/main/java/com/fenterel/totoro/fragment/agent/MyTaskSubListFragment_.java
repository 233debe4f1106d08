/*
 * Subclass of MyTaskSubListFragment that wires views, resources and arguments through the
 * androidannotations API. onCreate installs its own OnViewChangedNotifier while it loads resources
 * and arguments. onCreateView inflates fragment_my_task_sub_list when the parent returns no view,
 * and onViewCreated fires onViewChanged, which looks up recyclerView and loadingLayout and calls
 * loadTasks. FragmentBuilder_ stores the JSON list under the "listString" key that readArguments
 * reads back.
 */
package com.fenterel.totoro.fragment.agent;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

public final class MyTaskSubListFragment_ extends MyTaskSubListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();
    private View rootView;

    public MyTaskSubListFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in initResources attach this fragment to
        // annotationState; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationState);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // yield null views.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class is kept; only a null result leads to inflating the
        // layout, with attachToRoot false.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_task_sub_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // From here until the next onViewChanged, both bound views are null.
        recyclerView = ((RecyclerView) null);
        loadingLayout = ((ReloadableFrameLayout) null);
    }

    private void initResources(Bundle savedInstanceState) {
        // getActivity is dereferenced, so onCreate must run while the fragment is attached;
        // arguments are read here, before any view exists.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyText = resources_.getString(R.string.base_empty_text);
        emptyDrawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.task_list_empty);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listener registered in onCreate, which is where loadTasks
        // runs.
        annotationState.notifyViewChanged(((HasViews) this));
    }

    public static MyTaskSubListFragment_.FragmentBuilder_ builder() {
        return new MyTaskSubListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.target_rv));
        loadingLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reloadable_frame_layout));
        loadTasks();
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        // An absent key leaves its field at the previous value, null by default; a null listJson
        // sends loadTasks to the empty state.
        if (args!= null) {
            if (args.containsKey("source")) {
                source = args.getString("source");
            }
            if (args.containsKey("listString")) {
                listJson = args.getString("listString");
            }
        }
    }

    /**
     * build always creates the concrete subclass, so the wiring above runs; tasksJson is an alias
     * of setListString.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyTaskSubListFragment_.FragmentBuilder_, MyTaskSubListFragment>
    {


        public MyTaskSubListFragment build() {
            MyTaskSubListFragment_ fragment_ = new MyTaskSubListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyTaskSubListFragment_.FragmentBuilder_ setListString(String listString) {
            args.putString("listString", listString);
            return this;
        }


        public MyTaskSubListFragment_.FragmentBuilder_ tasksJson(String listString) {
            return setListString(listString);
        }
    }

}
