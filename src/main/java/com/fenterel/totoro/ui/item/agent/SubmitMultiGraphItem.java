/*
 * Shows one multi-photo component as a captioned two-column grid of its filled cert slots, with an
 * add-photo footer while any slot is still empty. bind wires in the host fragment, the component
 * and a shared preview view. It then calls setData to rebuild the certs list from component.certs,
 * and addAddPhotoView to decide on the footer. Picking photos fills empty slots in
 * component.certs, records each slot's status through StepCertRepository and inserts the new grid
 * items; a Cert event marked DELETE does the reverse. Both paths post CHANGE_CERT on EventBus, and
 * the view receives events only while attached to a window.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.view.agent.UploadPhotoView;
import com.fenterel.totoro.ui.view.agent.UploadPhotoView_;
import com.fenterel.totoro.utils.ImageChooser;
import com.fenterel.totoro.utils.ImageCompressor;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.recycler.SuitRecyclerView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 主功能：多图
 */
public class SubmitMultiGraphItem extends LinearLayout {

    private TextView descText;
    private TextView tipsText;
    private ImageView exampleImage;
    private SuitRecyclerView certRecycler;
    private RelativeLayout exampleLayout;

    /**
     * Holds every slot, filled or empty, in its certs list; the picker callback and the delete
     * handler both edit that list in place.
     */
    Component component;

    /**
     * Only the slots with a non-empty url, in component.certs order. Adapter positions index this
     * list, so setData must rebuild it whenever component.certs changes.
     */
    private List<Cert> certs = new ArrayList<>();
    private Fragment fragment;
    private PreviewPicturesView previewView;

    /**
     * Two columns with vertical scrolling turned off, so the grid does not scroll by itself inside
     * this item.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };

    public SubmitMultiGraphItem(Context context) {
        super(context);
    }

    public SubmitMultiGraphItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitMultiGraphItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipsText = (TextView) this.findViewById(R.id.image_tips_tv);
        exampleImage = (ImageView) this.findViewById(R.id.example_iv);
        certRecycler = (SuitRecyclerView) this.findViewById(R.id.cert_rv);
        descText = (TextView)findViewById(R.id.image_desc_tv);
        exampleLayout = (RelativeLayout) findViewById(R.id.example_rl);
    }

    /**
     * Needs onFinishInflate to have run first. The amount is appended after the title, so the
     * caption reads title then amount.
     */
    public void bind(Fragment fragment, Component component, PreviewPicturesView previewView) {
        this.fragment = fragment;
        this.component = component;
        this.previewView = previewView;
        if (!TextUtils.isEmpty(this.component.title_name)) {
            TextViewUtils.setTitle(this.descText, this.component.title_name);
        }
        if (this.component.amount > 0) {
            this.descText.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), this.component.amount)));
        }
        if (TextUtils.isEmpty(component.tips_text)) {
            this.tipsText.setVisibility(GONE);
        } else {
            this.tipsText.setVisibility(VISIBLE);
            TextViewUtils.setTips(this.tipsText, component.tips_text);
        }

        if (!TextUtils.isEmpty(component.tips_image)) {
            GlideImageHelper.loadExampleImage(getContext(), component.tips_image, this.exampleImage);
            // Tapping the example opens the shared preview with that single image.
            ClickBinder.bindClick(this.exampleImage, view -> {
                List<String> pictures = new ArrayList<>();
                pictures.add(this.component.tips_image);
                previewView.showPicturesAt(pictures, this.component.tips_image);
                previewView.setVisibility(VISIBLE);
            });
        }

        // setData must run before addAddPhotoView, because the footer check compares the freshly
        // counted filled slots with the slot total.
        setData(component);
        addAddPhotoView();
        // The adapter is created on the first bind only; later binds just refresh it against the
        // rebuilt certs list.
        if (certRecycler.getAdapter() == null) {
            certRecycler.setLayoutManager(layoutManager);
            certRecycler.setAdapter(new CertAdapter());
        } else {
            certRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    private void addAddPhotoView() {
        // Adds at most one footer. None is added when a footer is already present or every slot is
        // filled, e.g. 3 of 3 slots with a url.
        if (certRecycler.getFooterViewsCount() == 0 && certs.size() < component.certs.size()) {
            // Inflated without a parent, so it has no layout params yet; applyItemMargins supplies
            // them.
            View addPhoto = LayoutInflater.from(getContext()).inflate(R.layout.view_cert_add_photo, null);
            applyItemMargins(addPhoto);
            ClickBinder.bindClick(addPhoto, new Action1<View>() {
                @Override
                public void call(View view) {
                    onAddPhotoClick(view);
                }

                public void onAddPhotoClick(View view) {
                    ((AgentStepFragment) fragment).setCurrentComponent(component);
                    // The chooser is limited to the number of empty slots, component.certs.size()
                    // minus certs.size(). With 4 slots and 1 filled, up to 3 images can be picked.
                    ImageChooser.chooseImage(fragment, component.type, new Action() {
                        @Override
                        public void onAction(int requestCode, @NonNull Object result) {
                            onAlbumsPicked(requestCode, (ArrayList<AlbumFile>) result);
                        }

                        public void onAlbumsPicked(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                            // An empty or null pick changes nothing.
                            if (!CollectionUtils.isEmpty(result)) {
                                ImageCompressor.newInstance(getContext()).compressAlbumFiles(result, component, new ImageCompressor.AlbumCallback() {
                                    @Override
                                    public void onAlbumSelected(List<AlbumFile> compressedAlbums) {
                                        int startIndex = 0;
                                        int addCount = 0;
                                        // Fills empty slots in order with the compressed paths,
                                        // stopping when either the slots or the images run out.
                                        // Example: 4 slots with slot 0 filled and 2 images picked,
                                        // so slots 1 and 2 get the paths, startIndex becomes 1 and
                                        // addCount becomes 2.
                                        for (int i = 0; i < component.certs.size() && addCount < compressedAlbums.size(); i++) {
                                            if (TextUtils.isEmpty(component.certs.get(i).url)) {
                                                component.certs.get(i).url = compressedAlbums.get(addCount).getPath();
                                                // Marks the slot as not yet saved to the service.
                                                component.certs.get(i).isSaveService = false;
                                                // Images the compressor flags as failing the rules
                                                // are stored with the PHOTO_RESOLUTION status; the
                                                // rest are stored as PHOTO_NOT_UPLOADED with an
                                                // unchecked state.
                                                if (compressedAlbums.get(addCount).isFailregulation()) {
                                                    component.certs.get(i).checkState = Cert.CheckState.FAILREGULATION;
                                                    StepCertRepository.saveCertStatus(component.certs.get(i).id, component.certs.get(i).url, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.PHOTO_RESOLUTION);
                                                } else {
                                                    component.certs.get(i).checkState = Cert.CheckState.DIDNOTCHECK;
                                                    StepCertRepository.saveCertStatus(component.certs.get(i).id, component.certs.get(i).url, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.PHOTO_NOT_UPLOADED);
                                                }
                                                if (addCount == 0) {
                                                    startIndex = i;
                                                }
                                                addCount++;
                                            }
                                        }
                                        // certs is rebuilt before the insert notification, so the
                                        // adapter count already includes the new items. setData
                                        // also drops the footer if this pick filled the last slot.
                                        setData(component);
                                        // Uses the first filled slot's index in component.certs as
                                        // the adapter position. The two line up when filled certs
                                        // come before empty ones, the order the delete handler
                                        // keeps by moving cleared certs to the end.
                                        certRecycler.getAdapter().notifyItemRangeInserted(startIndex, addCount);
                                        EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                                    }
                                });
                            }
                        }
                    }, certs == null ? 0 : (component.certs.size() - certs.size()), component.ext_pro);
                }
            });
            certRecycler.addFooterView(addPhoto);
        }
    }

    /**
     * Gives the item a full-width, wrap-content RecyclerView layout with the dp_10 dimension as
     * the margin on every side. It creates the params when the view has none.
     */
    private void applyItemMargins(View convertView) {
        int margin = (int) getResources().getDimension(R.dimen.dp_10);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.setMargins(margin, margin, margin, margin);
        convertView.setLayoutParams(layoutParams);
    }

    /**
     * Does not notify the adapter, so callers must do that themselves. The footer is removed here
     * once every slot has a url.
     */
    public void setData(Component component) {
        certs.clear();
        for (Cert cert : component.certs) {
            if (!TextUtils.isEmpty(cert.url)) {
                certs.add(cert);
            }
        }
        if (certs.size() == component.certs.size()) {
            certRecycler.removeFooterViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying registration to the window means only attached items get Cert events, and the bus
        // stops holding the view once it is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Cert cert) {
        // Only deletes of certs shown in this item are handled, matched with equals against certs.
        if (cert.uploadStatus == Cert.UPLOAD_STATUS.DELETE) {
            if (!CollectionUtils.isEmpty(certs) && certs.contains(cert)) {
                // The position must be read before the removal from certs, since indexOf returns
                // -1 afterwards.
                certRecycler.getAdapter().notifyItemRemoved(certs.indexOf(cert));
                certs.remove(cert);
                // Clearing url makes the slot count as empty in the next setData and in the footer
                // check.
                cert.url = "";
                cert.localUrl = "";
                // move the cleared cert to the end so the filled ones stay in front
                component.certs.remove(cert);
                component.certs.add(cert);
                // certs is now smaller than the slot total, so the footer comes back if setData
                // had removed it.
                addAddPhotoView();
                EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
            }
        }
    }

    class CertViewHolder extends RecyclerView.ViewHolder {

        public CertViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Item views are only created by UploadPhotoView_.build in CertAdapter, which is what the
         * cast relies on.
         */
        public void bind(Cert cert) {
            ((UploadPhotoView) itemView).bindCert(cert, previewView);
        }
    }

    class CertAdapter extends RecyclerView.Adapter<CertViewHolder> {

        @Override
        public CertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CertViewHolder(UploadPhotoView_.build(getContext()));
        }

        @Override
        public void onBindViewHolder(CertViewHolder holder, int position) {
            // Positions index certs, which holds the filled slots only.
            holder.bind(certs.get(position));
        }

        @Override
        public int getItemCount() {
            return certs == null ? 0 : certs.size();
        }
    }

}
