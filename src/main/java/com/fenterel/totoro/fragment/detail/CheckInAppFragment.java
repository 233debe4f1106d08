/*
 * Lists the app packages offered for a channel and lets the user open the launch-task screen.
 * loadData builds a request body from the activity and fetches the channel's packages, with the
 * READ_PHONE_STATE request tied to that call. Results pass through showPackages, which filters
 * them into the shared packages list that the inner adapter reads. The permission callbacks show
 * non-cancelable dialogs: the rationale dialog retries the request, and a denial sends the user to
 * this app's settings page. packageList, reloadLayout and channel are assigned by the
 * CheckInAppFragment_ subclass.
 */
package com.fenterel.totoro.fragment.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.fenterel.appmanager.AppManager;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.LaunchTaskActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AppChannelPackages;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.PlatinumRequestBody;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.CheckInAppItemView;
import com.fenterel.totoro.ui.widget.TipDialog;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CheckInAppFragment extends BaseFragment implements RuntimePermissionListener
{
    /**
     * Assigned from the layout by the subclass and reset to null in its onDestroyView.
     */
    RecyclerView packageList;
    
    /**
     * Read from the "channel" argument and left at 0 when absent; it is sent as text, so 12
     * becomes "12".
     */
    int channel;
    
    ReloadableFrameLayout reloadLayout;
    /**
     * The adapter reads this list directly, so it is refilled in place rather than replaced.
     */
    private List<AppChannelPackages> packages;
    /**
     * Holds the dialog shown most recently; each permission callback replaces it.
     */
    private TipDialog permissionDialog;
    
    public CheckInAppFragment()
    {
        // Creating the list here means showPackages can clear it and the adapter can read it
        // before any load has finished.
        packages = new ArrayList<>();
    }

    void openLaunchTask()
    {
        startActivity(LaunchTaskActivity.newIntent(getContext()));
    }

    /**
     * The annotation ties this call to a READ_PHONE_STATE request; the RuntimePermissionListener
     * methods below handle the rationale and denial cases.
     */
    @AskPermission({ "android.permission.READ_PHONE_STATE" })
    void loadData()
    {
        PlatinumRequestBody body = (new PlatinumRequestBody()).init(getActivity());
        // The channel id and body go to the remote call, and reloadLayout is passed to the helper
        // so that it can show loading and reload states; only the success value reaches call.
        SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, RemoteDataApi.fetchPlatinumChannelPackages(String.valueOf(channel), body), new Action1<BaseResponse<List<AppChannelPackages>>>() {

            @Override
            public void call(BaseResponse<List<AppChannelPackages>> response)
            {
                // A missing result and an empty list are handled the same way: the reload view is
                // shown instead of an empty list.
                if(ResponseUtils.hasResult(response) && !CollectionUtils.isEmpty(response.result))
                    showPackages(response.result);
                else
                    reloadLayout.showReloadView();
            }
        });
    }

    void reloadData()
    {
        // Delegating to loadData means that a reload also goes through the permission request.
        loadData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Fetching on every resume refreshes the list, so the installed check in showPackages can
        // drop apps that were installed while the user was away.
        loadData();
    }

    private void showPackages(List<AppChannelPackages> _pkgs)
    {
        if(_pkgs != null)
        {
            // Clearing first makes each load replace the list instead of appending to it.
            packages.clear();
            // skip one game on the vivo channel and apps that are already installed
            for(int i = 0; i < _pkgs.size(); i++)
                if((!AnalyticsConfig.getChannel(getActivity()).equals("vivo") || !_pkgs.get(i).name.equals("com.cocos2dx.JinBoQPGame")) && !AppManager.getInstance(getContext()).isInstalled(_pkgs.get(i).name))
                    packages.add(_pkgs.get(i));

            // The first non-null result sets up the layout manager and adapter, and later results
            // only notify the existing adapter.
            if(packageList.getAdapter() == null)
            {
                packageList.setLayoutManager(new LinearLayoutManager(getActivity()));
                packageList.setAdapter(new PackageAdapter());
            } else
            {
                // A full refresh is used because the list was rebuilt from scratch.
                packageList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onShowPermissionRationale(List<String> permissions, final RuntimePermissionRequest request)
    {
        permissionDialog = new TipDialog(getActivity());
        permissionDialog.setDialogTitle(getString(R.string.request_permission_title)).setContent(getString(R.string.request_permission_platinum_retry_content)).setButtonColor(getResources().getColor(R.color.colorPrimary)).setAffirmButton(getString(R.string.request_permission_retry_button), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The dialog is dismissed before retry, so the system prompt it triggers is not
                // covered by this dialog.
                request.retry();
            }
        });
        // Non-cancelable, so the user can only leave through the retry button.
        permissionDialog.setCancelable(false);
        DialogUtils.show(permissionDialog);
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> permissions)
    {
        permissionDialog = new TipDialog(getActivity());
        // The button on this dialog opens the system app-details page for this package instead of
        // retrying.
        permissionDialog.setDialogTitle(getString(R.string.request_permission_title)).setContent(getString(R.string.request_permission_platinum_denied_content)).setButtonColor(getResources().getColor(R.color.colorPrimary));
        permissionDialog.setCancelable(false);
        permissionDialog.setAffirmButton(getString(R.string.dialog_confirm_known), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DialogUtils.dismiss(permissionDialog);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Builds a URI of the form "package:" followed by this app's package name, which
                // points the settings intent at this app.
                intent.setData(Uri.parse((new StringBuilder()).append("package:").append(getContext().getPackageName()).toString()));
                startActivity(intent);
            }
        });
        DialogUtils.show(permissionDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int ai[] = grantResults;
        int i = ai.length;
        // on the first denied permission, offer to open the app settings
        for(int j = 0; j < i; j++)
        {
            int result = ai[j];
            // A result other than 0 (PackageManager.PERMISSION_GRANTED) means the permission was
            // denied.
            if(result != 0)
            {
                permissionDialog = new TipDialog(getActivity());
                permissionDialog.setDialogTitle(getString(R.string.request_permission_title)).setContent(getString(R.string.request_permission_platinum_denied_content)).setButtonColor(getResources().getColor(R.color.colorPrimary));
                permissionDialog.setCancelable(false);
                permissionDialog.setAffirmButton(getString(R.string.dialog_confirm_known), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DialogUtils.dismiss(permissionDialog);
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse((new StringBuilder()).append("package:").append(getContext().getPackageName()).toString()));
                        startActivity(intent);
                    }

                });
                DialogUtils.show(permissionDialog);
                // Stopping at the first denial means only one dialog is shown, even when several
                // permissions were refused.
                break;
            }
        }

    }

    /**
     * Adapter over the outer packages list; getItemCount and binding always read its current
     * contents.
     */
    class PackageAdapter extends android.support.v7.widget.RecyclerView.Adapter
    {

        public PackageViewHolder createHolder(ViewGroup parent, int viewType)
        {
            View rootView;
            // Inflated against packageList with attachToRoot false, because RecyclerView attaches
            // item views itself.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_check_in_app, packageList, false);
            return new PackageViewHolder(rootView);
        }

        public void bindHolder(PackageViewHolder holder, int position)
        {
            holder.bind(packages.get(position));
        }

        @Override
        public int getItemCount()
        {
            if(packages == null)
                return 0;
            else
                return packages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
        {
            // The cast holds because onCreateViewHolder only ever creates PackageViewHolder
            // instances.
            bindHolder((PackageViewHolder)viewholder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
        {
            return createHolder(viewgroup, i);
        }

        PackageAdapter()
        {
            super();
        }

    }

    class PackageViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        /**
         * The root view of item_check_in_app must be a CheckInAppItemView, otherwise this cast
         * throws ClassCastException.
         */
        public void bind(AppChannelPackages pkg)
        {
            ((CheckInAppItemView)itemView).bindData(pkg);
        }

        public PackageViewHolder(View itemView)
        {
            super(itemView);
        }
    }

}
