/*
 * Extends the list fragment with the view binding and argument handling it depends on. onCreate
 * makes its own notifier the current one, registers itself as listener and reads tagId and
 * category from the arguments, then restores the previous notifier. onViewCreated fires the
 * notifier, so onViewChanged binds the three views by id and calls refreshList. onDestroyView
 * clears the view references, and FragmentBuilder_ puts tagId and category into the argument
 * Bundle of a new instance.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgentIgnoreFragment_ extends AgentIgnoreFragment implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
   private View rootView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       // The registration in injectAll happens while viewNotifier is the current notifier, so this
       // fragment is registered there; the previous notifier is put back afterwards so other
       // registrations are not affected.
       OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
       injectAll(savedInstanceState);
       super.onCreate(savedInstanceState);
       OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }
   
   @Override
   public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
       // View lookups must wait until onCreateView has stored rootView, which is why binding
       // starts here and not in onCreate.
       viewNotifier.notifyViewChanged(this);
   }

   @Override
   public <T extends android.view.View> T internalFindViewById(int viewId) {
       // Returns null before onCreateView or after onDestroyView, so any view bound at those times
       // is null.
       if (rootView == null) {
           return null;
       }
       return (T) rootView.findViewById(viewId);
   }

   public static AgentIgnoreFragment_.FragmentBuilder_ builder() {
       return new AgentIgnoreFragment_.FragmentBuilder_();
   }

   @Override
   public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
       // The superclass view is used if it gives one; otherwise fragment_agent_list is inflated
       // without attaching it to the container.
       rootView = super.onCreateView(inflater, container, savedInstanceState);
       if (rootView == null) {
           rootView = inflater.inflate(R.layout.fragment_agent_list, container, false);
       }
       return rootView;
   }

   @Override
   public void onDestroyView() {
       super.onDestroyView();
       rootView = null;
       // The bound views are cleared together with rootView; until the next onViewChanged, list
       // code that touches them would throw.
       recyclerView = null;
       reloadLayout = null;
       refreshLayout = null;
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
       recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.agent_list_rv));
       reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
       refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
       // Runs only after all three views are bound, because refreshList depends on them.
       refreshList();
   }

   private void injectAll(Bundle savedInstanceState) {
       OnViewChangedNotifier.registerOnViewChangedListener(this);
       readArguments();
   }

   private void readArguments() {
       Bundle args_ = getArguments();
       // Keys that are missing leave the field at its default, e.g. tagId stays 0.
       if (args_!= null) {
           if (args_.containsKey("tagId")) {
               tagId = args_.getInt("tagId");
           }
           if (args_.containsKey("category")) {
               category = args_.getString("category");
           }
       }
   }

   public static class FragmentBuilder_
       extends FragmentBuilder<AgentIgnoreFragment_.FragmentBuilder_, AgentIgnoreFragment>
   {


       @Override
       public AgentIgnoreFragment build() {
           AgentIgnoreFragment_ fragment_ = new AgentIgnoreFragment_();
           // The arguments are attached before the fragment is returned, so readArguments in
           // onCreate can see them.
           fragment_.setArguments(args);
           return fragment_;
       }

       public AgentIgnoreFragment_.FragmentBuilder_ tagId(int tagId) {
           args.putInt("tagId", tagId);
           return this;
       }

       public AgentIgnoreFragment_.FragmentBuilder_ category(String category) {
           args.putString("category", category);
           return this;
       }

   }

}
