/*
 * Builds and wires ShareAndGetFragment: Builder stores posterUrl and qrCodeUrl in the argument
 * bundle, and onCreate copies them back into the fields before the base onCreate runs.
 * onCreateView routes view creation through FragmentAspectj with an AspectJ join point, and
 * inflateFragmentView supplies fragment_share_and_get when the superclass returns no view. After
 * the view is created, viewNotifier calls onViewChanged, which looks up shareButton and
 * aliPayInput and then runs bindViews. onDestroyView drops the root view and both widget
 * references.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ShareAndGetFragment_
    extends ShareAndGetFragment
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
        // Lookups return null while no view exists, that is, before inflation and after
        // onDestroyView.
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
        // initArgs registers this listener on whichever notifier is current, so viewNotifier is
        // swapped in first and the previous one is restored last; moving initArgs outside this
        // pair would register on the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareAndGetFragment_.java", ShareAndGetFragment_.class);
        // The static part describes onCreateView with its parameter types, names and View return
        // type; onCreateView combines it with the live arguments on each call.
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.ShareAndGetFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    static final View inflateFragmentView(ShareAndGetFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The superclass view wins if present; otherwise the layout is inflated without attaching,
        // since the fragment manager attaches it.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_share_and_get, container, false);
        }
        return fragment.rootView;
    }

    // View creation is routed through the analytics aspect.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The state array order is this, inflater, container, savedInstanceState, then the
            // join point; the view the aspect returns is cast and becomes this fragment's view.
            JoinPoint jp = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[] {
                inflater, container, savedInstanceState
            });
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            Object[] state = {
                this, inflater, container, savedInstanceState, jp
            };
            return (View)aspect.fragmentOnCreateViewMethod((new ShareAndGetFragmentViewInvoker(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unchanged instead of being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing the widget fields lets the old hierarchy be collected; onViewChanged sets them
        // again for the next view.
        shareButton = null;
        aliPayInput = null;
    }

    private void initArgs(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading arguments here, inside onCreate, means the URLs are set before any view exists
        // or a share is started.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static ShareAndGetFragment_.Builder builder() {
        return new ShareAndGetFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups happen before bindViews, so the click listener and receiver are attached
        // with the current widgets.
        shareButton = ((ImageButton) hasViews.internalFindViewById(R.id.share_and_get_ib));
        aliPayInput = ((EditText) hasViews.internalFindViewById(R.id.alipay_et));
        bindViews();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // A missing bundle or key leaves the field at its previous value, which is null for a new
        // fragment.
        if (arguments != null) {
            if (arguments.containsKey("posterUrl")) {
                posterUrl = arguments.getString("posterUrl");
            }
            if (arguments.containsKey("qrCodeUrl")) {
                qrCodeUrl = arguments.getString("qrCodeUrl");
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Builder
        extends FragmentBuilder<ShareAndGetFragment_.Builder, ShareAndGetFragment>
    {

        public ShareAndGetFragment build() {
            ShareAndGetFragment_ fragment_ = new ShareAndGetFragment_();
            // The new fragment is returned as the base type but is a ShareAndGetFragment_, so its
            // onCreate reads these arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShareAndGetFragment_.Builder setPosterUrl(String posterUrl) {
            args.putString("posterUrl", posterUrl);
            return this;
        }

        public ShareAndGetFragment_.Builder setQrCodeUrl(String qrCodeUrl) {
            args.putString("qrCodeUrl", qrCodeUrl);
            return this;
        }

        /**
         * Alias for setPosterUrl: the value is stored under the posterUrl key.
         */
        public ShareAndGetFragment_.Builder shareUrl(String shareUrl) {
            return setPosterUrl(shareUrl);
        }

        /**
         * Alias for setQrCodeUrl, stored under the qrCodeUrl key.
         */
        public ShareAndGetFragment_.Builder qrcodeUrl(String qrcodeUrl) {
            return setQrCodeUrl(qrcodeUrl);
        }
    }
}
