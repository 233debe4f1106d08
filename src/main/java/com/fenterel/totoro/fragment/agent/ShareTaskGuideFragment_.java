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

/**
 * Subclass that wires the content view and the taskDetail argument onto ShareTaskGuideFragment;
 * build instances through builder() so the arguments are set.
 */
public final class ShareTaskGuideFragment_
  extends ShareTaskGuideFragment
  implements HasViews, OnViewChangedListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Per-instance notifier swapped in during onCreate so that registration goes to this fragment.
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
    Factory localFactory = new Factory("ShareTaskGuideFragment_.java", ShareTaskGuideFragment_.class);
    // The join point is created once when the class loads, before any onCreateView call.
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.ShareTaskGuideFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }

  public static ShareTaskGuideBuilder_ builder()
  {
    return new ShareTaskGuideBuilder_();
  }

  private void init_(Bundle paramBundle)
  {
    // Has to run while onCreate has this fragment's notifier installed.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs during onCreate, so taskDetail is set before bindShareDesc uses it.
    readArguments();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // With no view tree every lookup returns null.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(paramInt);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Null if the layout has no content_tv, in which case bindShareDesc throws.
    contentTv = ((TextView)paramHasViews.internalFindViewById(R.id.content_tv));
    // Rebinds on every view creation, so the text is set again after the view is recreated.
    bindShareDesc();
  }

  // The actual onCreateView body, run through the analytics aspect.
  static final View onCreateView_aroundBody0(ShareTaskGuideFragment_ paramShareTaskGuideFragment_, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle, JoinPoint paramJoinPoint)
  {
    // The superclass view is used if it returns one; otherwise fragment_share_task_guide is
    // inflated.
    paramShareTaskGuideFragment_.rootView = paramShareTaskGuideFragment_.super$onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (paramShareTaskGuideFragment_.rootView == null) {
      paramShareTaskGuideFragment_.rootView = paramLayoutInflater.inflate(R.layout.fragment_share_task_guide, paramViewGroup, false);
    }
    return paramShareTaskGuideFragment_.rootView;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { paramLayoutInflater, paramViewGroup, paramBundle });
      FragmentAspectj localFragmentAspectj = FragmentAspectj.aspectOf();
      Object[] arrayOfObject = { this, paramLayoutInflater, paramViewGroup, paramBundle, localJoinPoint };
      // The aspect wraps the real body held in onCreateView_aroundBody0.
      return (View)localFragmentAspectj.fragmentOnCreateViewMethod(new ShareTaskGuideFragmentClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The previous notifier is kept and restored after super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public void onDestroyView()
  {
    // Clearing these fields drops references to the destroyed views.
    super.onDestroyView();
    rootView = null;
    contentTv = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Binding happens here, once rootView is available.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void readArguments()
  {
    Bundle localBundle = getArguments();
    if (localBundle != null) {
      if (localBundle.containsKey("taskDetail")) {
        // If the key is missing taskDetail stays null and bindShareDesc fails later.
        taskDetail = ((TaskDetail)localBundle.getSerializable("taskDetail"));
      }
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }

  public static class ShareTaskGuideBuilder_
    extends FragmentBuilder<ShareTaskGuideBuilder_, ShareTaskGuideFragment>
  {
    public ShareTaskGuideFragment build()
    {
      ShareTaskGuideFragment_ localShareTaskGuideFragment_ = new ShareTaskGuideFragment_();
      // args is the builder's bundle; a fragment built without withTaskDetail gets no taskDetail.
      localShareTaskGuideFragment_.setArguments(args);
      return localShareTaskGuideFragment_;
    }

    public ShareTaskGuideBuilder_ withTaskDetail(TaskDetail paramTaskDetail)
    {
      args.putSerializable("taskDetail", paramTaskDetail);
      return this;
    }

      public ShareTaskGuideBuilder_ setTaskDetail(TaskDetail taskDetail) {
          return withTaskDetail(taskDetail);
      }
  }

  private View super$onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }
}
