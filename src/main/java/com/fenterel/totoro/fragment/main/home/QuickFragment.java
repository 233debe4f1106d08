package com.fenterel.totoro.fragment.main.home;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.Let;
import com.canelmas.let.LetAspect;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.CommonQuick;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.fragment.main.MailListUploader;
import com.fenterel.totoro.ui.item.CommonQuickItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * Home tab of quick entries: loads the common quick list (fetchCommonQuicks) into a vertical list
 * of CommonQuickItem rows, with loading and error states in the reload frame. Opening the tab
 * also syncs the contacts list, once READ_CONTACTS is granted.
 * Views are bound and reload is started by QuickFragment_.
 */
public class QuickFragment extends BaseFragment implements RuntimePermissionListener {

    private static JoinPoint.StaticPart syncMailListStaticPart = null;

    static {
        Factory factory = new Factory("QuickFragment.java", QuickFragment.class);
        syncMailListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "syncMailList", "com.fenterel.totoro.fragment.main.home.QuickFragment",
                        "", "", "", "void"), 96);
    }

    ReloadableFrameLayout reloadFrameLayout;
    RecyclerView quickRecyclerView;
    /**
     * Page name handed to each quick item; from the "category" argument.
     */
    String sourceTag;

    private final List<CommonQuick> quicks = new ArrayList<>();

    void reload() {
        quickRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        quickRecyclerView.setAdapter(new QuickListAdapter());
        loadQuicks();
        syncMailList();
    }

    private void loadQuicks() {
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrameLayout, RemoteDataApi.fetchCommonQuicks(),
                new Action1<BaseResponse<List<CommonQuick>>>() {
                    @Override
                    public void call(BaseResponse<List<CommonQuick>> response) {
                        showQuicks(response);
                    }
                });
    }

    private void showQuicks(BaseResponse<List<CommonQuick>> response) {
        if (quickRecyclerView == null) {
            return;
        }
        quicks.clear();
        if (ResponseUtils.isSuccess(response) && response.result != null) {
            quicks.addAll(response.result);
        }
        if (quicks.isEmpty()) {
            reloadFrameLayout.showEmpty();
        }
        quickRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Contacts upload; Let asks for READ_CONTACTS first and the body runs only once it is granted.
     */
    @AskPermission({Manifest.permission.READ_CONTACTS})
    public void syncMailList() {
        try {
            JoinPoint joinPoint = Factory.makeJP(syncMailListStaticPart, this, this);
            LetAspect.aspectOf().annotatedMethods(
                    new QuickFragmentSyncMailListCall(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), this);
        } catch (Throwable throwable) {
            throw QuickFragment.<RuntimeException>rethrow(throwable);
        }
    }

    /**
     * Body of syncMailList, run through QuickFragmentSyncMailListCall once the permission is there.
     */
    static final void syncMailListBody(QuickFragment fragment, JoinPoint joinPoint) {
        MailListUploader.syncIfExpired(fragment.getActivity());
    }

    @Override
    public void onShowPermissionRationale(List<String> permissions, RuntimePermissionRequest request) {
        // the contacts upload is optional: no rationale, the request is simply not repeated
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Let.handle(this, requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class QuickListAdapter extends RecyclerView.Adapter<QuickHolder> {

        @Override
        public QuickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuickHolder(createItem(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(QuickHolder holder, int position) {
            ((CommonQuickItem) holder.itemView).bind(quicks.get(position), position, quicks.size(), sourceTag);
        }

        @Override
        public int getItemCount() {
            return quicks.size();
        }
    }

    /**
     * A quick row is a CommonQuickItem holding one picture (id quick_iv).
     */
    private static CommonQuickItem createItem(Context context) {
        return new CommonQuickItem(context) {
            {
                ImageView image = new ImageView(context);
                image.setId(R.id.quick_iv);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                setOrientation(LinearLayout.VERTICAL);
                addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                onFinishInflate();
            }
        };
    }

    static class QuickHolder extends RecyclerView.ViewHolder {
        QuickHolder(CommonQuickItem itemView) {
            super(itemView);
        }
    }
}
