/*
 * Creates ShareRedBonusFragment with an amount: Builder stores a Double under the amount key, and
 * onCreate reads it back into the amount field through initialize before the base onCreate runs.
 * View creation goes through FragmentAspectj, with inflateFragmentView inflating
 * fragment_share_red_bonus when the superclass gives no view. This class implements only HasViews
 * and registers no listener, so the notifier call in onViewCreated binds no fields here.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ShareRedBonusFragment_
    extends ShareRedBonusFragment
    implements HasViews
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, either before inflation or after onDestroyView.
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
        // Swaps in this fragment's notifier only for the span of initialize and the base onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        // Fills onCreateViewJoinPoint once per class load, ahead of any onCreateView call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareRedBonusFragment_.java", ShareRedBonusFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.ShareRedBonusFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    static final View inflateFragmentView(ShareRedBonusFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A view from the superclass takes priority; the layout is inflated unattached only as a
        // fallback.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_share_red_bonus, container, false);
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
            // The aspect receives a closure over this, the three arguments and the join point, in
            // that order, and its result becomes the fragment's view.
            return (View)aspect.fragmentOnCreateViewMethod((new ShareRedBonusFragmentViewInvoker(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping rootView releases the destroyed hierarchy and makes internalFindViewById return
        // null until the next view exists.
        rootView = null;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments!= null) {
            if (arguments.containsKey("amount")) {
                // The value is read as a Serializable and cast, so a null stored by setAmount
                // yields a null amount, and a value of another type would throw ClassCastException
                // here.
                amount = ((Double) arguments.getSerializable("amount"));
            }
        }
    }

    private void initialize(Bundle savedInstanceState) {
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Each call returns a new Builder.
     */
    public static ShareRedBonusFragment_.Builder builder() {
        return new ShareRedBonusFragment_.Builder();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast lets the original throwable propagate as is; the
        // RuntimeException return type only allows callers to write throw rethrow(...).
        throw (T) thrown;
    }

    public static class Builder
        extends FragmentBuilder<ShareRedBonusFragment_.Builder, ShareRedBonusFragment>
    {


        public ShareRedBonusFragment build() {
            // Returned as the base type, but the instance is the subclass, so its onCreate reads
            // the amount argument.
            ShareRedBonusFragment_ fragment_ = new ShareRedBonusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShareRedBonusFragment_.Builder setAmount(Double amount) {
            args.putSerializable("amount", amount);
            return this;
        }
    }

}
