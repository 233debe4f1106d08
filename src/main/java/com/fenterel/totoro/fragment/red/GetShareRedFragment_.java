/*
 * Subclass of GetShareRedFragment that fills posterUrl and qrCodeUrl from the fragment arguments,
 * inflates fragment_get_share_red when the superclass has no view, and wires the Alipay field and
 * the get_red_tv click to submit. Arguments are read during onCreate through init_, before any
 * view exists. View lookups happen in onViewChanged, once onViewCreated fires the notifier.
 * Builder stores the two URLs in the arguments Bundle under the same keys that
 * injectFragmentArguments_ reads, so the two sides must stay in step.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetShareRedFragment_
    extends GetShareRedFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public GetShareRedFragment_() {
    }

    public static GetShareRedFragment_.Builder builder() {
        return new GetShareRedFragment_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, that is, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_get_share_red, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropped with the view; onViewChanged assigns it again for the next view.
        alipayEditText = null;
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
            // The containsKey guards keep the current field value when a key is absent; a key
            // stored with a null value still sets the field to null.
            if (args_.containsKey("posterUrl")) {
                posterUrl = args_.getString("posterUrl");
            }
            if (args_.containsKey("qrCodeUrl")) {
                qrCodeUrl = args_.getString("qrCodeUrl");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        alipayEditText = ((EditText) hasViews.internalFindViewById(R.id.alipay_et));
        View view_get_red_tv = hasViews.internalFindViewById(R.id.get_red_tv);
        // The click is bound only if the layout contains get_red_tv; without it, submit is never
        // reached from this view.
        if (view_get_red_tv!= null) {
            view_get_red_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GetShareRedFragment_.this.submit();
                }
            });
        }
    }

    public static class Builder
        extends FragmentBuilder<GetShareRedFragment_.Builder, GetShareRedFragment>
    {


        @Override
        public GetShareRedFragment build() {
            // Always creates the concrete subclass so argument injection and view binding run,
            // even though the declared return type is the base class.
            GetShareRedFragment_ fragment_ = new GetShareRedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GetShareRedFragment_.Builder setPosterUrl(String posterUrl) {
            // This key must match the one read in injectFragmentArguments_; renaming only one side
            // silently leaves the field unset.
            args.putString("posterUrl", posterUrl);
            return this;
        }

        public GetShareRedFragment_.Builder setQrCodeUrl(String qrCodeUrl) {
            args.putString("qrCodeUrl", qrCodeUrl);
            return this;
        }


        public GetShareRedFragment_.Builder posterUrl(String posterUrl) {
            return setPosterUrl(posterUrl);
        }

        public GetShareRedFragment_.Builder qrCodeUrl(String qrCodeUrl) {
            return setQrCodeUrl(qrCodeUrl);
        }
    }

}
