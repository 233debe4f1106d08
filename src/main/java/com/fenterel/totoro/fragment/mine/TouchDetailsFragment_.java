/*
 * Subclass of TouchDetailsFragment that inflates fragment_touch_details, loads the empty-state
 * text and drawable, and binds the refresh layout, list and reload frame into the parent's fields
 * before calling afterViews. onCreate installs this fragment's notifier around init so the
 * registration lands there, onCreateView passes inflation through FragmentAspectj around advice,
 * and onViewCreated fires the notifier. onDestroyView nulls the root and bound views;
 * handlePageResponse and onEvent in the parent check refreshLayout for null and then ignore late
 * work.
 */
package com.fenterel.totoro.fragment.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class TouchDetailsFragment_
  extends TouchDetailsFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Created once by the static initializer and shared by every onCreateView call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  private View rootView;
  /**
   * Notifier made current in onCreate, so this fragment's listener registration is stored here.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("TouchDetailsFragment_.java", TouchDetailsFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.TouchDetailsFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is restored after super.onCreate, keeping this swap local to this
    // fragment's setup.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Lookups before onCreateView or after onDestroyView return null.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  // Original onCreateView body, run through the around-advice closure.
  static final View inflateFragmentView(TouchDetailsFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    // A superclass-provided view is kept; only a null result leads to inflating the layout,
    // unattached to container.
    fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      fragment.rootView = inflater.inflate(R.layout.fragment_touch_details, container, false);
    }
    return fragment.rootView;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      // Join point carrying this fragment as target and the three call arguments.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      // The advice may proceed through the closure, which runs inflateFragmentView and sets
      // rootView.
      return (View)FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new TouchDetailsFragmentViewAction(new Object[] { this, inflater, container, savedInstanceState, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // rethrow always throws, so this line never yields a value.
      throw rethrow(throwable);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Nulling refreshLayout here is what makes the parent drop late responses and events.
    this.rootView = null;
    this.refreshLayout = null;
    this.recyclerView = null;
    this.reloadFrameLayout = null;
  }
  
  private void init(Bundle savedInstanceState)
  {
    // init runs inside onCreate, so the fragment is attached and getActivity is usable.
    Resources resources = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Supplies the empty message and drawable that handlePageResponse passes to showEmpty.
    this.emptyMessage = resources.getString(R.string.sds_base_empty_message);
    this.emptyDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.withdraw_content_nomore);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged now that rootView is set, so the lookups find the views.
    this.viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.refreshLayout = ((MaterialRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout));
    this.recyclerView = ((HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.details_rv));
    this.reloadFrameLayout = ((ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout));
    // afterViews needs all three views, since setupList and requestPage use them.
    afterViews();
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Lets the static inflateFragmentView call the superclass onCreateView.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
