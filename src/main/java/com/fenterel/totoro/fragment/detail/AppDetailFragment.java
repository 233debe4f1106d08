/*
 * Shows the detail screen for an app package passed in the fragment arguments. Once the view
 * exists it fetches the package's detail remotely, tied to the view lifecycle and to a reloadable
 * container, and on success fills the text fields and icon. It then sets up a horizontal
 * screenshot list and the package button. The inner adapter reads screenshotUrls, so that list
 * must be set before the adapter is attached.
 */
package com.fenterel.totoro.fragment.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.ChannelApkDetailInfo;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.ChannelDetailScreenshotItemView;
import com.fenterel.totoro.ui.view.AppPackageButton;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class AppDetailFragment extends BaseLifecycleFragment {

  @Bind(R.id.rycAppScreenCutList)
  RecyclerView rycScreenCutList;
  @Bind(R.id.app_package_button)
  AppPackageButton appPackageButton;
  @Bind(R.id.tvAppDesc)
  TextView tvAppDesc;
  @Bind(R.id.tvAppRate)
  TextView tvAppRate;
  @Bind(R.id.tvTagLineDesc)
  TextView tvTagLineDesc;
  @Bind(R.id.tvAppInstallData)
  TextView tvAppInstallData;
  @Bind(R.id.tvAppName)
  TextView tvAppName;
  @Bind(R.id.imgAppIcon)
  SimpleDraweeView imgAppIcon;
  @Bind(R.id.reloadable_frame_layout)
  ReloadableFrameLayout reloadableFrameLayout;

  /**
   * Read from the arguments in onViewCreated; stays null when no "app_package" entry is present,
   * and then no request is made.
   */
  private AppPackage appPackage;
  /**
   * Null until the detail arrives; ScreenshotAdapter reads it for both the item count and binding.
   */
  private List<String> screenshotUrls;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_app_detail;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getArguments must not be null here; the cast requires the stored value to be an AppPackage.
    appPackage = (AppPackage) getArguments().getSerializable("app_package");
    if (appPackage != null) {
      // bindUntilEvent(DESTROY_VIEW) ends the stream when the view is destroyed, so the success
      // callback does not run against unbound views after that point.
      SubscriptionHelper.subscribeWithReloadOnly(
              reloadableFrameLayout,
              RemoteDataApi
                      .fetchChannelApkDetail(appPackage.packageName)
                      .compose(this.<ChannelApkDetailInfo>bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
              new Action1<ChannelApkDetailInfo>() {
                @Override
                public void call(ChannelApkDetailInfo apkDetailInfo) {
                  onDetailLoaded(apkDetailInfo);
                }

                public void onDetailLoaded(ChannelApkDetailInfo apkDetailInfo) {
                  // Must be assigned before setupScreenshotList attaches the adapter, because
                  // getItemCount reads this list.
                  screenshotUrls = Arrays.asList(apkDetailInfo.screenshots.small);
                  bindDetail(apkDetailInfo);
                  setupScreenshotList();
                }
              });
    }
  }

  /**
   * Runs only after the detail has loaded, because getItemCount calls screenshotUrls.size().
   */
  private void setupScreenshotList() {
    ScreenshotAdapter screenshotAdapter = new ScreenshotAdapter();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own size,
    // which saves layout passes.
    rycScreenCutList.setHasFixedSize(true);
    rycScreenCutList.setLayoutManager(linearLayoutManager);
    rycScreenCutList.setAdapter(screenshotAdapter);

    appPackageButton.bindPackage(this.appPackage, this.getString(R.string.detail_button_normal_text), appPackageButton);
  }

  private void bindDetail(ChannelApkDetailInfo apkDetailInfo) {
    // Changes the detail object itself, turning each literal "<br />" into a newline before the
    // text is shown.
    apkDetailInfo.description = apkDetailInfo.description.replace("<br />", "\n");
    tvAppDesc.setText(apkDetailInfo.description);

    tvTagLineDesc.setText(apkDetailInfo.tagline);
    tvAppName.setText(apkDetailInfo.title);
    // Needs at least one entry in apks. Dividing bytes by 1048576.0f gives mebibytes as a float,
    // e.g. 5242880 gives 5.0, and installedCount / 10000 yields a count of ten-thousands, e.g.
    // 123456 gives 12 if the field is integral.
    String installData = String.format(getResources().getString(R.string.detail_install_data),
            apkDetailInfo.apks.get(0).bytes / 1048576.0f,
            apkDetailInfo.installedCount / 10000);
    tvAppInstallData.setText(installData);
    // likesCount is cast to float so the ratio is not integer division; e.g. 30 likes over 1000
    // downloads gives 0.03, which calcScreenshotRate maps to 95.
    int rate = calcScreenshotRate((float) apkDetailInfo.likesCount / apkDetailInfo.downloadCount);
    tvAppRate.setText(Html.fromHtml(String.format(getResources().getString(R.string.detail_rate_text), rate)));
    imgAppIcon.setImageURI(Uri.parse(apkDetailInfo.icons.px100));
  }

  /**
   * Maps a like ratio to 80 + ratio × 500, truncated to int and capped at 100; e.g. 0.03 gives 95,
   * and 0.05 gives 105, which is capped to 100. There is no lower bound.
   */
  private int calcScreenshotRate(float likeRate) {
    int rate = (int) (80 + likeRate * 500);
    return rate <= 100 ? rate : 100;
  }

  /**
   * Backed by the outer screenshotUrls list, with one item for each URL in list order.
   */
  private class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotViewHolder> {

    @Override
    public void onBindViewHolder(ScreenshotViewHolder holder, int position) {
      bindScreenshot(holder, position);
    }

    @Override
    public ScreenshotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return inflateViewHolder(parent, viewType);
    }

    public ScreenshotViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches item views itself. The cast requires
      // the root of item_channel_detail_screenshot to be a ChannelDetailScreenshotItemView.
      ChannelDetailScreenshotItemView screenshotView = (ChannelDetailScreenshotItemView) LayoutInflater.from(getContext()).inflate(R.layout.item_channel_detail_screenshot, rycScreenCutList, false);
      return new ScreenshotViewHolder(screenshotView);
    }

    public void bindScreenshot(ScreenshotViewHolder holder, int position) {
      holder.bind(screenshotUrls.get(position));
    }

    @Override
    public int getItemCount() {
      return screenshotUrls.size();
    }
  }

  private class ScreenshotViewHolder extends RecyclerView.ViewHolder {
    private ChannelDetailScreenshotItemView channelDetailScreenCutItemView;

    public ScreenshotViewHolder(ChannelDetailScreenshotItemView itemView) {
      super(itemView);
      this.channelDetailScreenCutItemView = itemView;
    }

    public void bind(String screenShotUrl) {
      channelDetailScreenCutItemView.setScreenshot(screenShotUrl);
    }

  }
}
