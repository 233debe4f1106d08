/*
 * Shows the details of one app package. It reads the AppPackage from the fragment arguments,
 * requests detail info for its package name, and fills text fields, an icon and a
 * sideways-scrolling screenshot list. The request runs inside LoadingHelper with the reloadable
 * frame and is cut off when the fragment's view is destroyed. bindDetail and setupViews are
 * package-visible entry points for filling the views once data is available. They read the fields
 * bound by the ViewBinder and the screenshotUrls list.
 */
package com.fenterel.totoro.fragment.agent;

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
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.ChannelApkDetailInfo;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.ChannelDetailScreenshotItemView;
import com.fenterel.totoro.ui.view.AppPackageButton;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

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
     * The screenshot adapter reads this list directly with no null check. It must be assigned
     * before the RecyclerView asks for item counts.
     */
    List<String> screenshotUrls;

    private AppPackage appPackage;


    /**
     * Stores the package under "app_package", the same key onViewCreated reads back. Renaming one
     * key without the other leaves appPackage null and skips loading.
     */
    public static Bundle newArguments(AppPackage appPackage) {
        Bundle args = new Bundle();
        args.putSerializable("app_package", appPackage);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This assumes the fragment was created with arguments. If no package was stored, nothing
        // is requested and the views stay empty.
        appPackage = (AppPackage) getArguments().getSerializable("app_package");
        if(appPackage != null){
            // bindUntilEvent(DESTROY_VIEW) ends the subscription when the view is destroyed. This
            // stops the result from reaching views the binder has already cleared.
            LoadingHelper.load(reloadableFrameLayout, ApiRequests.getAppDetail(appPackage.packageName)
                            .compose(this.<ChannelApkDetailInfo>bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                    new LoadDetailCallback(this));

        }
    }

    /**
     * Builds the screenshot list and binds the package button. Because the adapter reads
     * screenshotUrls live, that list must be set before layout.
     */
    final void setupViews(){
        //rycScreenCutList
        ScreenshotAdapter adapter = new ScreenshotAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the screenshots scroll sideways. setHasFixedSize tells the
        // RecyclerView that item changes do not resize the list itself.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rycScreenCutList.setHasFixedSize(true);
        rycScreenCutList.setLayoutManager(layoutManager);
        rycScreenCutList.setAdapter(adapter);
        // appPackageButton
        appPackageButton.bindPackage(appPackage, getString(R.string.detail_button_normal_text),appPackageButton);
    }

    void bindDetail(ChannelApkDetailInfo detail){
        // Only the exact "<br />" form is turned into a newline for plain setText; other break
        // tags stay as text. The rewritten string is also stored back into detail.
        detail.description = detail.description.replace("<br />","\n");
        tvAppDesc.setText(detail.description);
        tvTagLineDesc.setText(detail.tagline);
        tvAppName.setText(detail.title);

        // Converts the first APK's byte count to megabytes, for example 5,242,880 bytes gives 5.0.
        // At least one APK entry must be present.
        float size = detail.apks.get(0).bytes / ((float) 1024 * 1024);
        // Integer division counts installs in units of ten thousand and truncates, so 123,456
        // installs gives 12.
        long downloadCount = detail.installedCount / 10000;
        tvAppInstallData.setText(String.format(getResources().getString(R.string.detail_install_data),
                size,downloadCount));
        // Float division of likes by downloads: 30 likes over 1,000 downloads gives 0.03 and a
        // rate of 95. With zero downloads the ratio is Infinity or NaN. These give 100 and 0
        // respectively after computeRate.
        int rate = computeRate(((float) detail.likesCount)/detail.downloadCount);
        tvAppRate.setText(Html.fromHtml(String.format(getResources().getString(R.string.detail_rate_text), rate)));
        imgAppIcon.setImageURI(Uri.parse(detail.icons.px100));
    }

    /**
     * Maps a like ratio to a score of 500 times the ratio plus 80, capped at 100. A ratio of 0.02
     * gives 90, and 0.05 gives 105, which is capped to 100. Any non-negative ratio yields at least
     * 80.
     */
    private int computeRate(float rate){
        int result = (int)(500 * rate + 80);
        return result <= 100? result: 100;
    }

    /**
     * As a non-static inner class, the adapter reads the fragment's current screenshotUrls on
     * every count and bind. Replacing the list and notifying the adapter updates the display.
     */
    private class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotHolder>{


        public ScreenshotAdapter(){
        }

        @Override
        public ScreenshotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only so layout params are resolved; attach is false because the
            // RecyclerView attaches rows itself. The layout's root must be a
            // ChannelDetailScreenshotItemView or the cast fails.
            ChannelDetailScreenshotItemView itemView = (ChannelDetailScreenshotItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_channel_detail_screenshot, rycScreenCutList, false);
            return new ScreenshotHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ScreenshotHolder holder, int position) {
            holder.setImageUrl(screenshotUrls.get(position));
        }

        @Override
        public int getItemCount() {
            return screenshotUrls.size();
        }
    }

    /**
     * Keeps a typed reference to the row view so that binding does not need to cast itemView each
     * time.
     */
    private class ScreenshotHolder extends RecyclerView.ViewHolder {
        private ChannelDetailScreenshotItemView screenshotView;

        public ScreenshotHolder(ChannelDetailScreenshotItemView itemView) {
            super(itemView);
            this.screenshotView = itemView;
        }

        public void setImageUrl(String url) {
            screenshotView.setScreenshot(url);
        }
    }
}
