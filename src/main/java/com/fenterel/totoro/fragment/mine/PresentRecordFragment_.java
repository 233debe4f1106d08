/*
 * Subclass of PresentRecordFragment that inflates fragment_present_record, binds the reload frame
 * and record list into the parent's fields, and reads the limit argument. onCreate installs this
 * fragment's notifier, registers the fragment and copies arguments, onCreateView passes inflation
 * through FragmentAspectj around advice, and onViewCreated triggers onViewChanged, which binds
 * views and calls afterViews. Builder creates instances whose arguments bundle carries the limit
 * value that initArguments reads back.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PresentRecordFragment_
  extends PresentRecordFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Join point description for onCreateView, set once by the static initializer and shared by all
   * instances.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  private View rootView;
  /**
   * Notifier owned by this fragment; onCreate makes it current so init's registration targets it.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("PresentRecordFragment_.java", PresentRecordFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.PresentRecordFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping the notifier around init routes the registration to this fragment's helper;
    // restoring it afterwards leaves the previous notifier in place for others.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // No root yet, or already released in onDestroyView, means lookups return null.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  // Original onCreateView body, run through the around-advice closure.
  static final View inflateFragmentView(PresentRecordFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    // The superclass view is used if it provides one; otherwise the record layout is inflated
    // without attaching it to container.
    fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      fragment.rootView = inflater.inflate(R.layout.fragment_present_record, container, false);
    }
    return fragment.rootView;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      // Captures this fragment and the call arguments as the runtime join point for the advice.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      // The closure carries the same values; when the advice proceeds it runs inflateFragmentView,
      // which stores rootView.
      return (View)FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new PresentRecordFragmentViewAction(new Object[] { this, inflater, container, savedInstanceState, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // rethrow always throws, so control never reaches a return from here.
      throw rethrow(throwable);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the root and both view fields keeps the fragment from holding the destroyed views.
    this.rootView = null;
    this.reloadFrameLayout = null;
    this.recyclerView = null;
  }
  
  private void init(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are copied during onCreate, so limit is set before any view work or afterViews.
    initArguments();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only now, once rootView exists, so lookups find the views.
    this.viewHelper.notifyViewChanged(this);
  }
  
  public static PresentRecordFragment_.Builder builder()
  {
    // A new builder on each call; FragmentBuilder supplies the args bundle that its methods write
    // into.
    return new PresentRecordFragment_.Builder();
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.reloadFrameLayout = ((ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout));
    this.recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.record_rv));
    // afterViews runs only after both view fields are assigned, since it may use them.
    afterViews();
  }
  
  private void initArguments()
  {
    Bundle args = getArguments();
    // A missing bundle or missing key leaves limit at its existing value.
    if (args != null) {
      if (args.containsKey("limit")) {
        this.limit = args.getString("limit");
      }
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Creates the fragment with an arguments bundle; type stores the value that initArguments
   * reads back under the same "limit" key.
   */
  public static class Builder
    extends FragmentBuilder<PresentRecordFragment_.Builder, PresentRecordFragment>
  {
    @Override
    public PresentRecordFragment build()
    {
      PresentRecordFragment_ fragment_ = new PresentRecordFragment_();
      // The bundle is attached before the fragment is returned, so initArguments finds it during
      // onCreate.
      fragment_.setArguments(this.args);
      return fragment_;
    }
    
    public PresentRecordFragment_.Builder type(String limit)
    {
      this.args.putString("limit", limit);
      // Returns the builder so calls can be chained before build.
      return this;
    }
  }
  
  private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Gives the static inflateFragmentView access to the superclass onCreateView.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
