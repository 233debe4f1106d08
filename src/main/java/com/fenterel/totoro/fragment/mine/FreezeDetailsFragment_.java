/*
 * Subclass of FreezeDetailsFragment that inflates its layout, loads the empty-state text and
 * drawable, and binds views into the parent's fields. onCreate installs this fragment's notifier
 * while init registers the fragment as listener, onCreateView routes inflation through
 * FragmentAspectj around advice, and onViewCreated fires the notifier so onViewChanged looks up
 * the refresh layout, list and reload frame and then calls afterViews. onDestroyView clears the
 * root view and the bound view fields so no views from the torn-down hierarchy are kept.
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

public final class FreezeDetailsFragment_
  extends FreezeDetailsFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Static join point description for onCreateView, built once in the static initializer and
   * reused for every call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  private View rootView;
  /**
   * Per-fragment notifier; init's registration lands here because onCreate installs it as the
   * current notifier first.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("FreezeDetailsFragment_.java", FreezeDetailsFragment_.class);
    // Describes a public onCreateView on this class with its three parameter types and names and a
    // View return.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.FreezeDetailsFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Install this fragment's notifier before init so registerOnViewChangedListener adds the
    // fragment to it, then restore the previous one so other registrations are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Before inflation or after onDestroyView there is no root, so every lookup yields null.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  // Original onCreateView body, run through the around-advice closure.
  static final View inflateFragmentView(FreezeDetailsFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    // A view from the superclass wins; only when it returns null is fragment_freeze_details
    // inflated, not attached to container.
    fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      fragment.rootView = inflater.inflate(R.layout.fragment_freeze_details, container, false);
    }
    return fragment.rootView;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      // Builds the runtime join point with this as target and the three arguments, for the advice
      // to inspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      // If the advice runs the closure, inflateFragmentView executes and sets rootView.
      return (View)FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new FreezeDetailsFragmentViewAction(new Object[] { this, inflater, container, savedInstanceState, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // rethrow always throws; the throw statement only lets the method end without a return
      // value.
      throw rethrow(throwable);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Null the root and bound views so internalFindViewById returns null and no views of the
    // destroyed hierarchy stay referenced.
    this.rootView = null;
    this.refreshLayout = null;
    this.detailList = null;
    this.reloadLayout = null;
  }
  
  private void init(Bundle savedInstanceState)
  {
    // init runs inside onCreate, while the fragment is attached; with a null activity getResources
    // would fail.
    Resources resources = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.emptyText = resources.getString(R.string.sds_base_empty_message);
    this.emptyIcon = ContextCompat.getDrawable(getActivity(), R.drawable.withdraw_content_nomore);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs onViewChanged after onCreateView has set rootView, so the view lookups can succeed.
    this.viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup returns null if the id is absent from the inflated layout.
    this.refreshLayout = ((MaterialRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout));
    this.detailList = ((HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.details_rv));
    this.reloadLayout = ((ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout));
    // afterViews runs after every view field is set, since it uses them.
    afterViews();
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Lets the static inflateFragmentView reach the superclass onCreateView, which it cannot call
    // through super itself.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
