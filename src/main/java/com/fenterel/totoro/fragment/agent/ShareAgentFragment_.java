/*
 * Reads a task detail and task number from the fragment arguments into task and taskId, then
 * prepares ShareAgentFragment's screen once its view exists. onCreate reads the arguments and
 * registers this fragment with its own notifier. onCreateView runs through the analytics aspect
 * and keeps the root in rootView. onViewCreated then fires onViewChanged, which looks up
 * qrImageView and five clickable views by id, attaches a listener to each one present, and calls
 * requestShareInfo. Every click runs one parent method and then reports the click to the analytics
 * aspect. The nested builder packs both values into a Bundle under the keys readArguments expects.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.data.net.model.TaskDetail;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclass that wires views, click handlers and arguments onto ShareAgentFragment; qrImageView and
 * the click targets are valid only between onViewCreated and onDestroyView.
 */
public final class ShareAgentFragment_
  extends ShareAgentFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Static join point for onCreateView, filled once by the static initializer below and passed to
   * Factory.makeJP on every call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  /**
   * Per-instance notifier that this fragment registers with during onCreate and fires from
   * onViewCreated, so it reaches only this fragment's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root returned by onCreateView; internalFindViewById searches only inside it, and onDestroyView
   * clears it.
   */
  private View rootView;

  static
  {
    // Runs before any instance exists, so ajc$tjp_0 is set before the first onCreateView.
    ajc$preClinit();
  }

  // Builds the static join point used by the analytics aspect around onCreateView.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 46);
  }

  /**
   * Called inside onCreate while onViewChangedNotifier_ is the current notifier, so the static
   * register call attaches this fragment to its own notifier; arguments are read here, before
   * super.onCreate.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
  }

  /**
   * Returns null before onCreateView has stored a root or after onDestroyView has cleared it, so
   * in those windows every lookup in onViewChanged yields null and no listener is attached.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  /**
   * Reached through onViewChangedNotifier_ from onViewCreated, after rootView is set. Each of the
   * five click views is optional: a missing id just leaves that action unbound.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Left null when the layout has no poster_iv; code using qrImageView must allow for that.
    qrImageView = ((ImageView)hasViews.internalFindViewById(com.fenterel.totoro.R.id.poster_iv));
    View guideView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.share_task_guide_tv);
    View resultView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.share_task_result_tv);
    View wechatCircleView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.invite_share_to_wechat_circle_tv);
    View wechatFriendView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.invite_share_to_wechat_friend_tv);
    View savePosterView = hasViews.internalFindViewById(com.fenterel.totoro.R.id.invite_save_poster_tv);
    if (guideView != null) {
      guideView.setOnClickListener(new View.OnClickListener()
      {
        // Join point for this listener's onClick, built once per listener class by its static
        // initializer.
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_$1", "android.view.View", "view", "", "void"), 89);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            // The join point records this listener as this and target, and the clicked view as its
            // argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              ShareAgentFragment_.this.openTaskGuide();
            }
            finally
            {
              // Runs in finally, so the click is reported to the analytics aspect even when
              // openTaskGuide throws; the exception still propagates afterwards.
              ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
          }
          catch (Throwable throwable)
          {
            // Rethrows the original throwable unchanged, checked or not, rather than wrapping it.
            throw rethrow$(throwable);
          }
        }

        // Throws its argument typed as T so checked exceptions pass through undeclared; it never
        // returns, and the RuntimeException return type only lets callers write throw
        // rethrow$(...).
        private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T
        {
          throw (T) throwable;
        }
      });
    }
    if (resultView != null) {
      // Same pattern as the guide listener: the click runs openTaskResult, then the analytics
      // report runs in finally.
      resultView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_$2", "android.view.View", "view", "", "void"), 99);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              ShareAgentFragment_.this.openTaskResult();
            }
            finally
            {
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
    if (wechatCircleView != null) {
      // Attached only when invite_share_to_wechat_circle_tv exists in the layout.
      wechatCircleView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_$3", "android.view.View", "view", "", "void"), 109);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              // The view with id invite_share_to_wechat_circle_tv is bound to
              // shareToWeChatMoments.
              ShareAgentFragment_.this.shareToWeChatMoments();
            }
            finally
            {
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
    if (wechatFriendView != null) {
      // Attached only when invite_share_to_wechat_friend_tv exists in the layout.
      wechatFriendView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_$4", "android.view.View", "view", "", "void"), 119);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              // The view with id invite_share_to_wechat_friend_tv is bound to
              // shareToWeChatFriends.
              ShareAgentFragment_.this.shareToWeChatFriends();
            }
            finally
            {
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
    if (savePosterView != null) {
      // Bound to saveImage; as with the other listeners, the analytics report runs even if saving
      // throws.
      savePosterView.setOnClickListener(new View.OnClickListener()
      {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static
        {
          ajc$preClinit();
        }

        private static void ajc$preClinit()
        {
          Factory factory = new Factory("ShareAgentFragment_.java", ShareAgentFragment_.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.agent.ShareAgentFragment_$5", "android.view.View", "view", "", "void"), 129);
        }

        @Override
        public void onClick(View view)
        {
          try
          {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try
            {
              ShareAgentFragment_.this.saveImage();
            }
            finally
            {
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
    // Runs last, after qrImageView is assigned and all listeners are attached, and runs again each
    // time the view is recreated.
    requestShareInfo();
  }

  // The actual onCreateView body, run through the analytics aspect.
  static final View onCreateView_aroundBody0(ShareAgentFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint)
  {
    // The parent's onCreateView is tried first; the fragment_share_agent layout is inflated only
    // when it returns null.
    fragment.rootView = fragment.super$onCreateView(inflater, container, savedInstanceState);
    if (fragment.rootView == null) {
      // attachToRoot is false: container only supplies layout parameters, and the fragment
      // machinery adds the returned view itself.
      fragment.rootView = inflater.inflate(com.fenterel.totoro.R.layout.fragment_share_agent, container, false);
    }
    return fragment.rootView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      // Captures this fragment and the three arguments for the analytics aspect's record of the
      // call.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
      FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
      // The closure state holds the fragment, the three arguments and the join point, in that
      // order.
      Object[] state = { this, inflater, container, savedInstanceState, joinPoint };
      // The view returned is whatever the aspect's fragmentOnCreateViewMethod returns for the
      // closure linked to the join point, cast to View.
      return (View)fragmentAspectj.fragmentOnCreateViewMethod(new ShareAgentFragmentClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Any throwable, including checked ones from the aspect call, leaves this method unchanged.
      throw rethrow$(throwable);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
    // notifier after super.onCreate, leaving any enclosing notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // super.onCreate runs after the arguments are read, so it already sees task and taskId.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the root and qrImageView lets the destroyed view hierarchy be released while the
    // fragment lives on; onViewChanged sets them again if the view is recreated.
    rootView = null;
    qrImageView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires after super.onViewCreated, by which point onCreateView has stored rootView, so the
    // lookups in onViewChanged can succeed.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  // Reads the task detail and task number from the fragment arguments.
  private void readArguments()
  {
    // With no arguments Bundle, or with a key absent, the fields keep whatever value they already
    // had.
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("taskDetail")) {
        // A null stored through the builder's taskDetail method comes back as null here.
        task = ((TaskDetail)args.getSerializable("taskDetail"));
      }
      if (args.containsKey("taskNo")) {
        // Read under the key taskNo, which is also the key the builder's taskId method writes.
        taskId = args.getLong("taskNo");
      }
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T
  {
    throw (T) throwable;
  }

  private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

    /**
     * Entry point for creating this fragment with arguments, for example
     * builder().taskDetail(d).taskId(7).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Collects arguments in the args Bundle inherited from FragmentBuilder; each setter returns
     * the builder for chaining.
     */
    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, ShareAgentFragment>
    {

        @Override
        public ShareAgentFragment build() {
            // Makes a new fragment on each build call and sets the args Bundle as its arguments,
            // so readArguments finds the values when onCreate runs.
            ShareAgentFragment_ fragment_ = new ShareAgentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ taskDetail(TaskDetail taskDetail) {
            args.putSerializable("taskDetail", taskDetail);
            return this;
        }

        /**
         * Stored under taskNo: taskId(7) puts 7L there, and readArguments later copies it into
         * taskId.
         */
        public FragmentBuilder_ taskId(long taskNo) {
            args.putLong("taskNo", taskNo);
            return this;
        }
    }
}
