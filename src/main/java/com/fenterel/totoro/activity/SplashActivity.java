/*
 * Launch screen that sends the user on to MainActivity if the intro has been seen, or to
 * AppIntroActivity otherwise, and then closes itself. onCreate sets up the views and navigates
 * straight away. The ad callbacks, the delayed jumpRunnable and onRestart are other routes into
 * the same navigateNext. The paused flag is set in onPause and cleared in onRestart, and it stops
 * an ad dismissal from navigating while the screen is in the background.
 */
package com.fenterel.totoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.utils.AppPrefs;

public class SplashActivity extends BaseActivity implements SplashADListener {

    private ViewGroup splashContainer;
    private TextView skipView;
    private Handler handler;
    /**
     * True between onPause and onRestart; only onADDismissed reads it.
     */
    private boolean paused;
    private RelativeLayout contentLayout;
    // Leaves the splash screen once the delay has passed
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            navigateNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
        skipView = (TextView) findViewById(R.id.skip_view);
        handler = new Handler();
        initWindow();
        setTitle(getString(R.string.splash_activity_label));
        setActionBarVisible(false);
        navigateNext();
    }

    /**
     * finish() takes the splash off the back stack, so pressing Back on the next screen never
     * returns here.
     */
    private void navigateNext() {
        startActivity(new Intent(this, AppPrefs.isIntroShown() ? MainActivity.class : AppIntroActivity.class));
        finish();
    }


    @Override
    public void onADDismissed() {
        if (!paused) {
            navigateNext();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        contentLayout.setVisibility(View.GONE);
        // Waits 2000 ms on this activity's Handler before jumpRunnable calls navigateNext.
        handler.postDelayed(jumpRunnable, 2000);
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Adds one to the whole seconds left, so 2500 ms shows 3 and 900 ms shows 1, and the count
        // never reads 0 while the ad is ticking.
        skipView.setText(Html.fromHtml(getString(R.string.click_to_skip_time, millisUntilFinished / 1000 + 1)));
    }

    @Override
    public void onADExposure() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        paused = false;
        navigateNext();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
}
