/*
 * Shows one user's square home page: a collapsing header with nickname, avatar and id, plus a
 * tabbed pager of post, topic and group fragments for homeUid. Views, labels and homeUid must be
 * set before initViews runs. initViews builds the three fragments and the toolbar, then fetches
 * the profile; the response fills the header and creates the pager adapter with counted tab
 * titles. While resumed, the app bar offset switches the back icon between white and black, and a
 * PostImgEvent of type 2 opens a picture preview that Back closes first.
 */
package com.fenterel.totoro.activity.square;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.activity.mine.MyAccountActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.square.SquareMineDataBean;
import com.fenterel.totoro.event.model.PostImgEvent;
import com.fenterel.totoro.fragment.square.UserHomeGroupFragment_;
import com.fenterel.totoro.fragment.square.UserHomePostFragment_;
import com.fenterel.totoro.fragment.square.UserHomeTopicFragment_;
import com.fenterel.totoro.ui.TabPagerAdapter;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class SquareUserHomeActivity extends BaseBusActivity implements AppBarLayout.OnOffsetChangedListener
{
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView avatarBackground;
    SimpleDraweeView avatarView;

    TextView userIdView;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView accountView;
    PreviewPicturesView previewView;
    ReloadableFrameLayout reloadFrameLayout;

    /**
     * Id of the user whose home is shown. It is passed to the profile request and to all three tab
     * fragments.
     */
    Long homeUid;

    String postLabel, groupsLabel, topicLabel;


    /**
     * Parallel lists: titles[i] labels fragments[i] in the pager adapter, so both must keep the
     * same order (post, topic, group).
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    void openAccount()
    {
        // Bound to accountView's click in SquareUserHomeActivity_.
        MyAccountActivity_.intent(this).start();
    }

    void initViews()
    {
        // setupContent must run before loadUserInfo, because the adapter built in the profile
        // callback uses the fragments list it fills.
        setTintEnabled(false);
        setupContent();
        loadUserInfo();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The layout root is the first child of android.R.id.content.
        ViewGroup contentViewGroup = ((ViewGroup) findViewById(android.R.id.content));
        View rootView = contentViewGroup.getChildAt(0);

        // setFitsSystemWindows needs API 14, hence the version check. A content view with no child
        // is skipped.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            rootView.setFitsSystemWindows(false);
        }

        // Added on every setContentView call, whatever the root, so the window gets a translucent
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void loadUserInfo() {
        // Only a success action is supplied here; reloadFrameLayout is handed to the helper
        // together with the request.
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrameLayout, RemoteDataApi.fetchSquareMineData(homeUid), new Action1<BaseResponse<SquareMineDataBean>>() {
            @Override
            public void call(BaseResponse<SquareMineDataBean> response) {
                SquareMineDataBean data = response.result;
                collapsingToolbar.setTitle(data.nick_name);
                avatarView.setImageURI(Uri.parse(data.head_img));
                userIdView.setText(getString(R.string.mine_id_string, String.valueOf(data.uid)));
                // The account entry shows only when is_myself is true for the loaded profile.
                if (data.is_myself) {
                    accountView.setVisibility(View.VISIBLE);
                } else {
                    accountView.setVisibility(View.GONE);
                }
                // Each tab title is a label with its count appended; for example, a post_count of
                // 12 gives the post label followed by 12. Titles are added in the same order as
                // the fragments.
                titles.add(postLabel + data.post_count);
                titles.add(topicLabel + data.topic_count);
                titles.add(groupsLabel + data.circle_count);

                // The adapter is created only here, so the pager has no pages until the profile
                // request succeeds.
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                viewPager.setAdapter(adapter);
            }
        });
    }

    private void setupContent() {
        // This order must match the title order in loadUserInfo: posts, topics, groups.
        fragments.add(new UserHomePostFragment_().builder().homeUid(homeUid).build());
        fragments.add(new UserHomeTopicFragment_().builder().homeUid(homeUid).build());
        fragments.add(new UserHomeGroupFragment_().builder().homeUid(homeUid).build());

        setSupportActionBar(toolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER);
        collapsingToolbar.setExpandedTitleColor(0xFFFFFFFF);
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.square_toolbar_title);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.square_toolbar_title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Tabs are linked to the pager now, before its adapter is set in the profile callback.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // Offset 0 is the fully expanded app bar and gets the white icon. Any other offset, even a
        // partly collapsed bar, gets the black one.
        if (verticalOffset == 0)
        {
            toolbar.setNavigationIcon(R.drawable.square_topic_white_back);
        }
        else
            toolbar.setNavigationIcon(R.drawable.square_topic_black_back);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed and removed in onPause, so offset changes are not handled
        // in the background.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open picture preview instead of leaving the activity.
        if (previewView.getVisibility() == View.VISIBLE)
        {
            previewView.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes this subscriber from the default EventBus, so PostImgEvent no longer reaches it
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostImgEvent event)
    {
        // Only events of type 2 are handled; all other types are ignored. This preview hides its
        // save button.
        if (event.type == 2)
        {
            previewView.showPicturesIndex(event.imgList, event.position);
            previewView.hideSaveButton();
            previewView.setVisibility(View.VISIBLE);
        }
    }
}
