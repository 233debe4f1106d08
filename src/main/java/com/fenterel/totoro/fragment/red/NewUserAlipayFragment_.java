/*
 * Subclass of NewUserAlipayFragment that reads redNumber from the arguments during onCreate and
 * inflates fragment_new_user_alipay when the superclass returns no view. After onViewCreated it
 * looks up the submit, account and hint views and calls submit. Because submit binds click
 * handlers to those fields, it must run only after the lookups; each new view hierarchy repeats
 * both the lookups and the bindings. Builder stores redNumber under the key that
 * injectFragmentArguments_ reads.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewUserAlipayFragment_
    extends NewUserAlipayFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public NewUserAlipayFragment_() {
    }

    public static NewUserAlipayFragment_.Builder builder() {
        return new NewUserAlipayFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener on whichever notifier is current, so this fragment's
        // notifier is installed first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation, used only when the superclass provides no view.
            contentView_ = inflater.inflate(R.layout.fragment_new_user_alipay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        submitTv = null;
        accountEt = null;
        // Cleared so the destroyed hierarchy is not retained; onViewChanged fills them again for
        // the next view.
        notFoundHintTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key redNumber stays null, and that null is what RedPackageBody receives
            // when the user submits.
            if (args_.containsKey("redNumber")) {
                redNumber = args_.getString("redNumber");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        submitTv = ((TextView) hasViews.internalFindViewById(R.id.submit_tv));
        accountEt = ((TextView) hasViews.internalFindViewById(R.id.ailpay_account_et));
        notFoundHintTv = ((TextView) hasViews.internalFindViewById(R.id.alipay_not_found_hint_tv));
        // Must follow the lookups, because the bindings made in submit use submitTv, accountEt and
        // notFoundHintTv.
        submit();
    }

    public static class Builder
        extends FragmentBuilder<NewUserAlipayFragment_.Builder, NewUserAlipayFragment>
    {


        @Override
        public NewUserAlipayFragment build() {
            // Returns this subclass so that arguments are injected and views are bound.
            NewUserAlipayFragment_ fragment_ = new NewUserAlipayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewUserAlipayFragment_.Builder setRedNumber(String redNumber) {
            args.putString("redNumber", redNumber);
            return this;
        }


        public NewUserAlipayFragment_.Builder redNumber(String redNumber) {
            return setRedNumber(redNumber);
        }
    }

}
