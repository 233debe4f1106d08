package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.item.agent.ShareTaskStatItemView;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclass that wires the stat views, the search box and the taskNo argument onto
 * ShareTaskResultFragment.
 */
public final class ShareTaskResultFragment_
  extends ShareTaskResultFragment
  implements HasViews, OnViewChangedListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Per-instance notifier swapped in during onCreate.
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
    Factory localFactory = new Factory("ShareTaskResultFragment_.java", ShareTaskResultFragment_.class);
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.ShareTaskResultFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }

  public static ShareTaskResultBuilder_ builder()
  {
    return new ShareTaskResultBuilder_();
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // taskNo is read during onCreate, before refresh in onViewChanged uses it.
    readArguments();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Lookups return null until onCreateView and again after onDestroyView.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(paramInt);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Any missing id leaves its field null, and showStat then throws.
    submitStatView = ((ShareTaskStatItemView)paramHasViews.internalFindViewById(R.id.submit_stat_item_view));
    successStatView = ((ShareTaskStatItemView)paramHasViews.internalFindViewById(R.id.success_stat_item_view));
    failStatView = ((ShareTaskStatItemView)paramHasViews.internalFindViewById(R.id.fail_stat_item_view));
    searchEt = ((EditText)paramHasViews.internalFindViewById(R.id.search_et));
    View localView = paramHasViews.internalFindViewById(R.id.search_iv);
    // The search handler is attached only when search_iv exists.
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory localFactory = new Factory("ShareTaskResultFragment_.java", ShareTaskResultFragment_.class);
          ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareTaskResultFragment_$1", "android.view.View", "view", "", "void"), 89);
        }

        @Override
        public void onClick(View paramAnonymousView)
        {
          try
          {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramAnonymousView);
            try
            {
              ShareTaskResultFragment_.this.search();
            }
            finally
            {
              // The click is reported even when search throws.
              ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(localJoinPoint);
            }
          }
          catch (Throwable localThrowable)
          {
            throw rethrow$(localThrowable);
          }
        }

        private <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
        {
          throw (T) paramThrowable;
        }
      });
    }
    // Loads the counts each time the view is created, after the stat views are bound.
    refresh();
  }

  // The actual onCreateView body, run through the analytics aspect.
  static final View onCreateView_aroundBody0(ShareTaskResultFragment_ paramShareTaskResultFragment_, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle, JoinPoint paramJoinPoint)
  {
    paramShareTaskResultFragment_.rootView = paramShareTaskResultFragment_.super$onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (paramShareTaskResultFragment_.rootView == null) {
      // fragment_share_result is inflated only when the superclass gives no view.
      paramShareTaskResultFragment_.rootView = paramLayoutInflater.inflate(R.layout.fragment_share_result, paramViewGroup, false);
    }
    return paramShareTaskResultFragment_.rootView;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { paramLayoutInflater, paramViewGroup, paramBundle });
      FragmentAspectj localFragmentAspectj = FragmentAspectj.aspectOf();
      Object[] arrayOfObject = { this, paramLayoutInflater, paramViewGroup, paramBundle, localJoinPoint };
      // The aspect runs the real body held in onCreateView_aroundBody0.
      return (View)localFragmentAspectj.fragmentOnCreateViewMethod(new ShareTaskResultFragmentClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The old notifier is saved and restored around init_ and super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public void onDestroyView()
  {
    // Nulling these fields releases the destroyed views; a late network callback would then meet
    // nulls.
    super.onDestroyView();
    rootView = null;
    submitStatView = null;
    successStatView = null;
    failStatView = null;
    searchEt = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Views are bound and counts loaded only after rootView is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void readArguments()
  {
    Bundle localBundle = getArguments();
    if (localBundle != null) {
      if (localBundle.containsKey("taskNo")) {
        // If the key is missing taskNo stays 0 and requests are made for "0".
        taskNo = localBundle.getLong("taskNo");
      }
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }

  public static class ShareTaskResultBuilder_
    extends FragmentBuilder<ShareTaskResultBuilder_, ShareTaskResultFragment>
  {
    public ShareTaskResultFragment build()
    {
      ShareTaskResultFragment_ localShareTaskResultFragment_ = new ShareTaskResultFragment_();
      // Passes the builder's args bundle on as the fragment arguments.
      localShareTaskResultFragment_.setArguments(args);
      return localShareTaskResultFragment_;
    }

    public ShareTaskResultBuilder_ withTaskNo(long paramLong)
    {
      args.putLong("taskNo", paramLong);
      return this;
    }

      public ShareTaskResultBuilder_ setTaskNo(long taskNo) {
          return withTaskNo(taskNo);
      }
  }

  private View super$onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

    public static ShareTaskResultBuilder_ loadStat() {
        return builder();
    }
}
