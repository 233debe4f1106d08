/*
 * Lists services for the ids stored in preferences, with a header row at each change of status.
 * loadData reads the stored JSON id list, joins it into one comma-separated string and sends it as
 * service_id. onServicesLoaded shows a successful, non-empty result in a vertical list. The
 * adapter reads the activity's services field, and each row is told whether to draw a header
 * because its status differs from the row before.
 */
package com.fenterel.totoro.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ServiceList;
import com.fenterel.totoro.data.net.model.request.ServiceListRequest;
import com.fenterel.totoro.ui.item.ServiceListItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;

import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

/**
 * 服务列表
 *
 */
public class ServiceListActivity extends BaseAnnoActovity {
    RecyclerView recyclerView;

    private List<ServiceList> services;

    void loadData() {
        requestServices();
    }


    /**
     * 请求服务列表
     */
    private void requestServices() {
        // Stays empty if parsing throws or the list is empty, and the request is still sent with
        // it.
        String serviceListId = "";

        try {
            List<String> serviceIds = JsonUtils.parseList(AppPrefs.getServiceList());
            if (!CollectionUtils.isEmpty(serviceIds)) {
                for (String id : serviceIds) {
                    // A comma goes only between ids: ["a","b","c"] becomes "a,b,c".
                    serviceListId += TextUtils.isEmpty(serviceListId) ? id : ("," + id);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ServiceListRequest serviceListRequest = new ServiceListRequest();
        serviceListRequest.service_id = serviceListId;
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchServiceList(serviceListRequest),
                (Action1<BaseResponse<List<ServiceList>>>) this::onServicesLoaded);
    }

    /**
     * A null or empty result leaves the list without an adapter and keeps any earlier services.
     */
    private void showServices(List<ServiceList> services) {
        if (!CollectionUtils.isEmpty(services)) {
            this.services = services;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new ServiceListAdapter());
        }
    }

    class ServiceListAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ServiceViewHolder(LayoutInflater.from(ServiceListActivity.this).inflate(R.layout.item_service_list, recyclerView, false));
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            // Draws a header on the first row and wherever status changes from the row before; for
            // example, statuses A, A, B give headers at rows 0 and 2.
            holder.bind(position == 0 || services.get(position - 1).status != services.get(position).status,
                    services.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until showServices stores a non-empty list.
            return null == services ? 0 : services.size();
        }
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(boolean showHeader, ServiceList serviceList) {
            // The root of the row layout must be a ServiceListItem, or this cast throws.
            ServiceListItem viewWrapper = (ServiceListItem) itemView;
            viewWrapper.bind(showHeader, serviceList);
        }
    }

    /**
     * Rows are shown only when the response passes checkResponseOk.
     */
    void onServicesLoaded(BaseResponse<List<ServiceList>> response) {
        if (ResponseUtils.checkResponseOk(response)) {
            showServices(response.result);
        }

    }
}
