/*
 * Subclass that fills AgentFragment's arguments and views and routes view creation through the
 * analytics aspect. onCreate briefly installs this instance's notifier so that registering itself
 * as view listener lands there, and reads tagId and category from the arguments. onCreateView
 * wraps inflateRootView in an around closure; onViewCreated then fires the notifier, whose
 * onViewChanged looks up the three views and calls refresh. onDestroyView drops every view
 * reference, and instances come from builder().
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class AgentFragment_
  extends AgentFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Static join point for onCreateView, made once in ajc$preClinit; each call builds a join point
   * from it for the aspect.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("AgentFragment_.java", AgentFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.home.AgentFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's notifier so the registration in injectState goes to it, then
    // restores the previous one so other registrations are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    // Runs before super.onCreate, so tagId and category are already set when the base class's
    // onCreate runs.
    injectState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before inflation or after onDestroyView clears rootView.
    return rootView == null ? null : rootView.findViewById(id);
  }
  
  /**
   * Reached when the aspect proceeds; the layout is inflated only if the superclass supplies no
   * view, and the result is kept in rootView for view lookups.
   */
  static final View inflateRootView(AgentFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    fragment.rootView = fragment.callSuperOnCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      fragment.rootView = inflater.inflate(R.layout.fragment_agent_list, container, false);
    }
    return fragment.rootView;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      FragmentAspectj aspect = FragmentAspectj.aspectOf();
      Object[] state = { this, inflater, container, savedInstanceState, joinPoint };
      // 69648 are the flags AspectJ links the around closure with
      return (View)aspect.fragmentOnCreateViewMethod(new AgentFragmentCall(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the root and all three views so they are not held past the view's lifetime; lookups
    // then return null.
    rootView = null;
    recyclerView = null;
    reloadLayout = null;
    refreshLayout = null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires after super so the view exists; onViewChanged then binds fields and calls refresh for
    // each new view.
    viewChangedNotifier.notifyViewChanged(this);
  }
  
  public static AgentFragmentBuilder builder()
  {
    return new AgentFragmentBuilder();
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // A lookup returns null if the id is absent from the layout and throws ClassCastException if
    // it names another view type.
    recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.agent_list_rv));
    reloadLayout = ((ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout));
    refreshLayout = ((MaterialRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout));
    // Loads with type 2 now that the views it uses are assigned.
    refresh();
  }
  
  private void injectState(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments();
  }
  
  private void injectFragmentArguments()
  {
    // Without arguments tagId stays 0 and category null; each key is read only when present.
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      if (arguments.containsKey("tagId")) {
        tagId = arguments.getInt("tagId");
      }
      if (arguments.containsKey("category")) {
        category = arguments.getString("category");
      }
    }
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Collects arguments in the builder's bundle under the same keys injectFragmentArguments reads.
   */
  public static class AgentFragmentBuilder
    extends FragmentBuilder<AgentFragmentBuilder, AgentFragment>
  {
    @Override
    public AgentFragment build()
    {
      AgentFragment_ fragment = new AgentFragment_();
      // Sets the builder's bundle as arguments, where onCreate later reads tagId and category.
      fragment.setArguments(args);
      return fragment;
    }
    
    public AgentFragmentBuilder setCategory(String category)
    {
      args.putString("category", category);
      return this;
    }
    
    public AgentFragmentBuilder setTagId(int tagId)
    {
      args.putInt("tagId", tagId);
      return this;
    }
  }
  
  /**
   * Lets the static inflateRootView reach the superclass onCreateView, which a static method
   * cannot call through super.
   */
  private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
