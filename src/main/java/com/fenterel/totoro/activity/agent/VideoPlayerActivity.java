/*
 * Full-screen video player. The AndroidAnnotations subclass reads playUrl and title, then calls
 * setupPlayer once the views are bound. setupPlayer loads the URL, makes the back icon and the
 * title finish the activity, and shows the title bar only while the player's controller is
 * visible. The lifecycle callbacks forward pause, resume, stop and destroy to the player.
 */
package com.fenterel.totoro.activity.agent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.ui.view.agent.PlayerView;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class VideoPlayerActivity extends BaseAnnoActovity {

    String  playUrl;

    String  title;

    PlayerView player;

    LinearLayout  titleLayout;

    ImageView backView;

    TextView titleView;

    void setupPlayer() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player.setVideoUrl(playUrl);
        // An empty or missing title leaves the layout's own text in place.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        ClickBinder.bindClick(backView, new Action1() {
            @Override
            public void call(Object view) {
                finishOnClick((View) view);
            }

            public void finishOnClick(View v) {
                finish();
            }
        });

        ClickBinder.bindClick(titleView, new Action1() {
            @Override
            public void call(Object view) {
                finishOnClick((View) view);
            }

            public void finishOnClick(View v) {
                finish();
            }
        });

        // The title bar follows the controller: it is visible while the controller shows and GONE
        // while it is hidden.
        player.setOnControllerDismissListener(new PlayerView.ControllerListener() {
            @Override
            public void onShow() {
                titleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                titleLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the subclass the layout is set only after this method returns, so player is still
        // null here.
        setTintEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.destroy();
    }

}
