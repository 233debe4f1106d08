/*
 * Extends ShareTaskGuideFragment so that it reads a task detail from its arguments and shows its
 * share description once the view exists. onCreate reads the taskDetail argument and registers
 * this fragment with its own notifier. onCreateView runs through the analytics aspect and stores
 * the root. onViewCreated then fires onViewChanged, which finds content_tv and calls
 * bindShareDesc. The nested builder places the task detail under the same argument key that
 * readArguments reads.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskDetail;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ShareTaskGuideFragment_
  extends ShareTaskGuideFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Join point for onCreateView, set once by the static initializer.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Per-instance notifier: registered with in onCreate, fired in onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView;

  static
  {
    ajc$preClinit();
  }

  // Builds the static join point used by the analytics aspect around onCreateView.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ShareTaskGuideFragment_.java", ShareTaskGuideFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.ShareTaskGuideFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }

  /**
   * Usage example: builder().withTaskDetail(detail).build().
   */
  public static ShareTaskGuideBuilder_ builder()
  {
    return new ShareTaskGuideBuilder_();
  }

  /**
   * Called while onViewChangedNotifier_ is current, so the registration lands on this fragment's
   * own notifier.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Null before onCreateView and after onDestroyView, so content_tv cannot be found then.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // bindShareDesc needs both contentTv from this line and taskDetail from readArguments, which
    // ran earlier in onCreate.
    contentTv = ((TextView)hasViews.internalFindViewById(R.id.content_tv));
    bindShareDesc();
  }

  // The actual onCreateView body, run through the analytics aspect.
  static final View onCreateView_aroundBody0(ShareTaskGuideFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    fragment.rootView = fragment.super$onCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      // Inflated only when the parent's onCreateView returns null; attachToRoot false leaves
      // adding the view to the fragment machinery.
      fragment.rootView = inflater.inflate(R.layout.fragment_share_task_guide, container, false);
    }
    return fragment.rootView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
      Object[] state = { this, inflater, container, savedInstanceState, joinPoint };
      return (View)fragmentAspectj.fragmentOnCreateViewMethod(new ShareTaskGuideFragmentClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is restored after super.onCreate, so the registration in init_ goes
    // only to this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    rootView = null;
    // Releasing contentTv and the root lets the destroyed views be collected; the next
    // onViewChanged looks content_tv up again.
    contentTv = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after rootView is stored, so onViewChanged can find content_tv and bind the text each
    // time the view is created.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void readArguments()
  {
    // A missing Bundle or a missing key leaves taskDetail unchanged.
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("taskDetail")) {
        taskDetail = ((TaskDetail)args.getSerializable("taskDetail"));
      }
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T
  {
    throw (T) throwable;
  }

  public static class ShareTaskGuideBuilder_
    extends FragmentBuilder<ShareTaskGuideBuilder_, ShareTaskGuideFragment>
  {
    public ShareTaskGuideFragment build()
    {
      // Each build makes a fresh fragment carrying the builder's args Bundle.
      ShareTaskGuideFragment_ fragment_ = new ShareTaskGuideFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public ShareTaskGuideBuilder_ withTaskDetail(TaskDetail taskDetail)
    {
      args.putSerializable("taskDetail", taskDetail);
      return this;
    }

      /**
       * Same effect as withTaskDetail; both return this builder for chaining.
       */
      public ShareTaskGuideBuilder_ setTaskDetail(TaskDetail taskDetail) {
          return withTaskDetail(taskDetail);
      }
  }

  private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
