/*
 * Completes a PlayAudioAgentTitle after XML inflation. The first onFinishInflate builds the child
 * layout and assigns the parent's view fields. It then routes seek bar changes to onSeekProgress
 * and finally calls setupControls. Every updateSeekBar call is redirected to the UI thread before
 * the parent's version runs.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.fenterel.totoro.R;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Subclass that inflates view_play_audio_agent_title into this view, binds its child views into
 * the parent's fields and its seek bar to onSeekProgress, sets the controls up, and runs
 * updateSeekBar on the UI thread; instances come from XML inflation.
 */
public final class PlayAudioAgentTitle_ extends PlayAudioAgentTitle {
    /**
     * Guards onFinishInflate so the layout is inflated and bound only once; a second pass would
     * add a second copy of the children.
     */
    private boolean inflated = false;

    public PlayAudioAgentTitle_(Context context) {
        super(context);
    }

    public PlayAudioAgentTitle_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayAudioAgentTitle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this view as the root puts the layout's children inside it, so the
            // lookups below find them.
            inflate(getContext(), R.layout.view_play_audio_agent_title, this);
            container = (android.widget.LinearLayout) findViewById(R.id.audio_container_ll);
            playButton = (android.widget.ImageView) findViewById(R.id.play_iv);
            positionText = (android.widget.TextView) findViewById(R.id.audio_position_tv);
            durationText = (android.widget.TextView) findViewById(R.id.audio_duration_tv);
            seekBar = (SeekBar) findViewById(R.id.audio_sb);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Every progress change, whether from the user or from code, is forwarded with
                    // its fromUser flag; the start and end of touch tracking are ignored.
                    onSeekProgress(bar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            // Runs only after every field above is assigned, so setupControls sees bound views
            // rather than null.
            setupControls();
        }
        // The parent's onFinishInflate is called last, once the children exist.
        super.onFinishInflate();
    }

    @Override
    void updateSeekBar() {
        // With a zero delay, the parent's update runs as soon as the UI thread can take it, so
        // callers on other threads never touch the seek bar directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlayAudioAgentTitle_.super.updateSeekBar();
            }
        }, 0L);
    }
}
