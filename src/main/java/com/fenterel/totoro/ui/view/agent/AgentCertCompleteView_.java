/*
 * Adds layout inflation and view binding to AgentCertCompleteView. Construction registers the
 * instance on its own notifier; the first onFinishInflate inflates the layout into the view and
 * fires that notifier, which calls onViewChanged to look up the progress bar and label by id and
 * store them in the parent's fields. Views created in code use build, which calls onFinishInflate
 * directly.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgentCertCompleteView_ extends AgentCertCompleteView implements HasViews, OnViewChangedListener
{

    private boolean initialized = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public AgentCertCompleteView_(Context context) { super(context); init_(); }

    public AgentCertCompleteView_(Context context, AttributeSet attrs) { super(context, attrs); init_(); }

    public AgentCertCompleteView_(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init_(); }

    private void init_()
    {
        // The global notifier is swapped for this one only while registering, then the previous
        // notifier is restored so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate()
    {
        // The flag makes inflation and binding happen once even if onFinishInflate is called
        // again.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_agent_cert_complete, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static AgentCertCompleteView build(Context context) { AgentCertCompleteView_ instance = new AgentCertCompleteView_(context); instance.onFinishInflate(); return instance; }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View>
    T internalFindViewById(int id) { return (T) findViewById(id); }

    @Override
    public void onViewChanged(HasViews hasViews) { progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.cert_complete_pb); numText = (TextView) hasViews.internalFindViewById(R.id.num_tv); }
}
