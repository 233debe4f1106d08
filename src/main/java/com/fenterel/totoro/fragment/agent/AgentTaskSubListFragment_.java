/*
 * Completes AgentTaskSubListFragment by supplying its views, resources and arguments. onCreate
 * loads the empty text and drawable and reads curType and source from the arguments. onCreateView
 * inflates the list layout through the analytics aspect and keeps it as rootView. onViewCreated
 * then fires onViewChanged, which looks up the RecyclerView, the reloadable layout and the refresh
 * layout and calls setupRecyclerView. onDestroyView drops those views again, and TaskDetailBuilder
 * creates instances with curType stored in their arguments.
 */
package com.fenterel.totoro.fragment.agent;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

public final class AgentTaskSubListFragment_
  extends AgentTaskSubListFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier whose listener list receives this fragment during onCreate; onViewCreated fires it.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  private View rootView;
  /**
   * Static description of onCreateView, built once in the static block and used for every join
   * point made in onCreateView.
   */
  private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory builder = new Factory("AgentTaskSubListFragment_.java", AgentTaskSubListFragment_.class);
    onCreateViewJoinPoint = builder.makeSJP("method-execution", builder.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.AgentTaskSubListFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 46);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // viewHelper is made current only while initResources registers this fragment, then the
    // previous notifier is restored, so the registration lands in viewHelper.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Before the view exists, or after onDestroyView, lookups return null.
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(viewId);
  }

    // Body of onCreateView, run through the analytics aspect.
    static final android.view.View createView(AgentTaskSubListFragment_ fragment, android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState, JoinPoint joinPoint) {
        // The base class view is used when it returns one; only otherwise is
        // fragment_agent_task_list inflated.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_agent_task_list, container, false);
        }
        return fragment.rootView;

    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        try {
            // The fragment, the arguments and the join point are packed into state for the
            // closure, and the aspect's fragmentOnCreateViewMethod runs view creation through it.
            // Any throwable is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = new Object[]{this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new AgentTaskSubListFragmentClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    recyclerView = null;
    reloadableLayout = null;
    refreshLayout = null;
  }

  private void initResources(Bundle savedInstanceState) {
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    emptyText = resources_.getString(R.string.base_empty_text);
    emptyDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.task_list_empty);
    readArguments();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying here, after super, means onViewChanged, and with it setupRecyclerView, runs once
    // for each created view.
    viewHelper.notifyViewChanged(this);
  }

  public static AgentTaskSubListFragment_.TaskDetailBuilder newBuilder() {
    return new AgentTaskSubListFragment_.TaskDetailBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.swipe_target));
    reloadableLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reloadable_frame_layout));
    refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    setupRecyclerView();
  }

  private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * A field is set only when its key is present, so a missing curType stays 0 and a missing source
   * stays null.
   */
  private void readArguments() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_ .containsKey("curType")) {
        curType = args_ .getInt("curType");
      }
      if (args_ .containsKey("source")) {
        source = args_ .getString("source");
      }
    }
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static class TaskDetailBuilder
    extends FragmentBuilder<AgentTaskSubListFragment_.TaskDetailBuilder, AgentTaskSubListFragment>
  {


    @Override
    public AgentTaskSubListFragment build() {
      AgentTaskSubListFragment_ fragment_ = new AgentTaskSubListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public AgentTaskSubListFragment_.TaskDetailBuilder withCurType(int curType) {
      args.putInt("curType", curType);
      return this;
    }


      /**
       * Does the same as withCurType under another name.
       */
      public AgentTaskSubListFragment_.TaskDetailBuilder taskStatus(int curType) {
          return withCurType(curType);
      }
  }

}
