/*
 * Shows a paged feed of share entries, each with an avatar, name, time, item name, text and a
 * three-column image grid, plus a picture preview view. Pages of ten are fetched by creation time:
 * the first request sends no cursor, and each later one sends the createTime of the last item
 * held. Each page is appended to shareList, which the list adapter reads directly. Every response
 * turns load-more on or off depending on whether a full page arrived, and key events passed in
 * close the preview before they finish the activity.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ShareList;
import com.fenterel.totoro.data.net.model.request.ShareListBody;
import com.fenterel.totoro.fragment.base.BaseBusFragment;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.cjj.MaterialRefreshListener;
import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LotterySunFragment extends BaseBusFragment implements DetailFragmentsActivity.KeyListener{

    /**
     * These fields are package-private so that LotterySunFragment$$ViewBinder can assign them;
     * they are null after unbind.
     */
    @Bind(R.id.lottery_sun_rv)
    RecyclerView lotterySunRv;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.preview_view)
    PreviewPicturesView picturesView;
    /**
     * Holds every share fetched so far, in arrival order. It is created on the first response and
     * is only ever appended to.
     */
    private List<ShareList> shareList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lottery_sun;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The preview is told to hide its save button once, when the view is created.
        hideSaveButton();

        // A null createTime requests the newest page; later pages pass the last loaded item's
        // time.
        loadShares(null);
    }


    private void hideSaveButton() {
        picturesView.hideSaveButton();
    }

    private void loadShares(final Long createTime) {
        // Requests ten shares with the stored lottery token. The 10 must match the page-size test
        // in showShares, or load-more would be switched on or off wrongly.
        SubscriptionHelper.subscribeSimple(LotteryService.shareList(new ShareListBody(AppPrefs.getLotteryToken(), createTime, 10)), new Action1() {
            @Override
            public void call(Object object) {
                // The callback receives an untyped Object, so it is cast here to the list response
                // type.
                handleResponse((BaseResponse<List<ShareList>>) object);
            }

            public void handleResponse(BaseResponse<List<ShareList>> response) {
                // The loading indicator is stopped before the status check, so a rejected response
                // does not leave it running.
                refreshLayout.finishLoading();
                if (ResponseUtils.checkResponseOk(response)) {
                        showShares(response.result);
                }
            }
        });
    }


    /**
     * Appends one page and updates the list. Example: a first response of 10 items leaves
     * shareList at 10 with load-more on; a later response of 4 makes it 14 and turns load-more
     * off. A null page adds nothing and turns load-more off.
     */
    private void showShares(List<ShareList> shares) {
        if (shareList == null){
            shareList = new ArrayList<>();
        }
        if (shares != null){
            shareList.addAll(shares);
        }
        refreshLayout.setLoadMore(shares != null && shares.size() >= 10);
        // The listener is replaced on every page. Pull-to-refresh does nothing, and load-more
        // passes the last held item's createTime as the cursor.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                loadShares(shareList == null ? null : shareList.get(shareList.size() -1).createTime);
            }
        });
        // The first page sets the layout manager and adapter; later pages only notify, since the
        // adapter reads shareList directly.
        if (lotterySunRv.getAdapter() == null){
            lotterySunRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            lotterySunRv.setAdapter(new ShareListAdapter());
        }
        else{
            lotterySunRv.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (picturesView != null && picturesView.getVisibility() == View.VISIBLE){
            picturesView.setVisibility(View.GONE);
        }else{
            getActivity().finish();
        }
        return false;
    }


    /**
     * Adapts shareList and shows no rows until the first page has arrived.
     */
    class ShareListAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_lottery_share, lotterySunRv, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row index is passed to the nested image adapter along with the share.
            holder.bind(shareList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return shareList == null ? 0 : shareList.size();
        }
    }


    /**
     * Holds one share row. ButterKnife.bind in the constructor fills the annotated fields through
     * the ViewHolder binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.header_icon_iv)
        ImageView headerIconIv;
        @Bind(R.id.user_name_tv)
        TextView userNameTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.good_name_tv)
        TextView goodNameTv;
        @Bind(R.id.share_desc_tv)
        TextView shareDescTv;
        @Bind(R.id.share_image_rv)
        RecyclerView shareImageRv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebinds every view, including a fresh grid layout manager and image adapter, because a
         * recycled holder may still show another share's images.
         */
        public void bind(ShareList shareList, int position) {
            GlideImageHelper.loadRoundedImage(LotterySunFragment.this, shareList.photo, headerIconIv);
            userNameTv.setText(shareList.userName);
            goodNameTv.setText(shareList.goodsName);
            timeTv.setText(DateUtils.formatDateTime(shareList.createTime));
            shareDescTv.setText(shareList.shareWords);
            shareImageRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            shareImageRv.setAdapter(new ShareImageAdapter(shareList.smallImages, position));
        }


        /**
         * Serves one share's small image URLs to the nested grid; a null list shows no images.
         */
        class ShareImageAdapter extends RecyclerView.Adapter<ShareImageHolder> {

            private List<String> imageUrls;
            private int position;

            public ShareImageAdapter(List<String> smallImages, int position) {
                this.imageUrls = smallImages;
                this.position = position;
            }

            @Override
            public ShareImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Cells are built in code as square ImageViews sized from
                // item_list_good_image_size, and FIT_XY stretches each image to fill its cell.
                ImageView imageView = new ImageView(getActivity());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.item_list_good_image_size);
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.item_list_good_image_size);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new ShareImageHolder(imageView);
            }

            @Override
            public void onBindViewHolder(ShareImageHolder holder, int position) {
                holder.loadImage(imageUrls.get(position), position, this.position);
            }

            @Override
            public int getItemCount() {
                return imageUrls == null ? 0 : imageUrls.size();
            }
        }

        class ShareImageHolder extends RecyclerView.ViewHolder{

            private ImageView imageView;

            public ShareImageHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;

            }

            public void loadImage(String url, final int position, final int mPosition) {
                GlideImageHelper.loadImageWithoutFade(LotterySunFragment.this, url, imageView);
            }
        }
    }
}
