/*
 * Reads a task number from the fragment arguments and prepares ShareTaskResultFragment's views and
 * search button. onCreate copies the taskNo argument into the parent's field and registers this
 * fragment with its own notifier. onCreateView runs through the analytics aspect and stores the
 * root. onViewCreated then fires onViewChanged, which finds the three stat views, the search field
 * and the search button, binds the button to search, and starts a refresh. The builder writes
 * taskNo under the same key readArguments reads.
 */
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

public final class ShareTaskResultFragment_
  extends ShareTaskResultFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Join point for onCreateView, built once in the static initializer.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Per-instance notifier, so only this fragment's onViewChanged is fired from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Set by onCreateView and cleared in onDestroyView; internalFindViewById searches only below it.
   */
  private View rootView;

  static
  {
    ajc$preClinit();
  }

  // Builds the static join point used by the analytics aspect around onCreateView.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ShareTaskResultFragment_.java", ShareTaskResultFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.ShareTaskResultFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
  }

  /**
   * Example: builder().withTaskNo(42).build() yields a fragment whose taskNo is 42 after onCreate.
   */
  public static ShareTaskResultBuilder_ builder()
  {
    return new ShareTaskResultBuilder_();
  }

  private void init_(Bundle savedInstanceState)
  {
    // Runs while onViewChangedNotifier_ is current, so this fragment registers with its own
    // notifier; taskNo is read before super.onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Without a root every lookup returns null, which leaves the stat views and searchEt null and
    // the search button unbound.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    submitStatView = ((ShareTaskStatItemView)hasViews.internalFindViewById(R.id.submit_stat_item_view));
    successStatView = ((ShareTaskStatItemView)hasViews.internalFindViewById(R.id.success_stat_item_view));
    failStatView = ((ShareTaskStatItemView)hasViews.internalFindViewById(R.id.fail_stat_item_view));
    searchEt = ((EditText)hasViews.internalFindViewById(R.id.search_et));
    View searchView = hasViews.internalFindViewById(R.id.search_iv);
    // The search button is optional; without search_iv no click reaches search.
    if (searchView != null) {
      searchView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareTaskResultFragment_.java", ShareTaskResultFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareTaskResultFragment_$1", "android.view.View", "view", "", "void"), 89);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              // search reads searchEt, which was assigned just above in this same onViewChanged.
              ShareTaskResultFragment_.this.search();
            }
            finally
            {
              // Reported in finally, so the analytics aspect sees the click even when search
              // throws.
              ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
          }
          catch (Throwable throwable)
          {
            throw rethrow$(throwable);
          }
        }

        private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T
        {
          throw (T) throwable;
        }
      });
    }
    // Loads the counts each time the view is created, after the stat views are assigned, because
    // showStat writes to them.
    refresh();
  }

  // The actual onCreateView body, run through the analytics aspect.
  static final View onCreateView_aroundBody0(ShareTaskResultFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    fragment.rootView = fragment.super$onCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      // Inflated only when the parent returns no view; attachToRoot false leaves attaching to the
      // fragment machinery.
      fragment.rootView = inflater.inflate(R.layout.fragment_share_result, container, false);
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
      // The view comes back from the aspect's fragmentOnCreateViewMethod and is cast to View.
      return (View)fragmentAspectj.fragmentOnCreateViewMethod(new ShareTaskResultFragmentClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Restored after super.onCreate, so any notifier active before this call is current again.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // All view references are dropped along with the view; onViewChanged looks them up again when
    // the view is recreated.
    rootView = null;
    submitStatView = null;
    successStatView = null;
    failStatView = null;
    searchEt = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Must follow onCreateView, which sets rootView; onViewChanged then binds the views and calls
    // refresh.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void readArguments()
  {
    Bundle args = getArguments();
    if (args != null) {
      // If the key is absent, taskNo keeps its default of 0 and both requests are sent for "0".
      if (args.containsKey("taskNo")) {
        taskNo = args.getLong("taskNo");
      }
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T
  {
    // Throws any throwable as an unchecked T; it never returns normally.
    throw (T) throwable;
  }

  public static class ShareTaskResultBuilder_
    extends FragmentBuilder<ShareTaskResultBuilder_, ShareTaskResultFragment>
  {
    public ShareTaskResultFragment build()
    {
      // A new fragment per build, carrying the builder's args.
      ShareTaskResultFragment_ fragment_ = new ShareTaskResultFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public ShareTaskResultBuilder_ withTaskNo(long taskNo)
    {
      args.putLong("taskNo", taskNo);
      return this;
    }

      /**
       * Delegates to withTaskNo; both store the value under taskNo.
       */
      public ShareTaskResultBuilder_ setTaskNo(long taskNo) {
          return withTaskNo(taskNo);
      }
  }

  private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
