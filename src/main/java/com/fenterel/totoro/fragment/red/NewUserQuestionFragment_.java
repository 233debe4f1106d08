/*
 * Hosts a question list: the fragment inflates fragment_new_user_question, finds the questions_rv
 * list once the view exists and then hands control to initPage. View creation goes through
 * onCreateView, which wraps the call in an AspectJ join point and passes it to FragmentAspectj,
 * with inflateFragmentView supplying the view. onCreate registers this object on its own
 * OnViewChangedNotifier. onViewCreated fires that notifier, which calls back onViewChanged with
 * this as the HasViews source. rootView and questionList hold the current view hierarchy and are
 * cleared in onDestroyView.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class NewUserQuestionFragment_
    extends NewUserQuestionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is inflated and after onDestroyView, so lookups in those
        // windows yield null rather than throwing.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in initArgs land on
        // viewNotifier, and the previous notifier is put back afterwards, so initArgs must stay
        // between the two replaceNotifier calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        // Runs once at class load, so the static join point part exists before any onCreateView
        // call builds a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewUserQuestionFragment_.java", NewUserQuestionFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.NewUserQuestionFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    static final View inflateFragmentView(NewUserQuestionFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Prefers a view from the superclass; only when it returns null is the layout inflated,
        // with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_new_user_question, container, false);
        }
        return fragment.rootView;
    }

    // View creation is routed through the analytics aspect.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint jp = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[] {
                inflater, container, savedInstanceState
            });
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            Object[] state = {
                this, inflater, container, savedInstanceState, jp
            };
            return (View)aspect.fragmentOnCreateViewMethod((new NewUserQuestionFragmentViewInvoker(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        questionList = null;
    }

    private void initArgs(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass callback, so questionList is looked up only once the view has
        // been created; onViewChanged then calls initPage.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionList = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.questions_rv));
        initPage();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
