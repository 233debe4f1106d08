/*
 * A click action for a service row that opens the Unicorn customer-service screen for the row's
 * staff id and then records an analytics event. The clicked view is not used.
 */
package com.fenterel.totoro.ui.item;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.ServiceList;
import com.fenterel.totoro.utils.AnalyticsUtils;

import rx.functions.Action1;

final class ServiceListAction implements Action1 {
  private final ServiceListItem item;

  private final ServiceList list;

  private ServiceListAction(ServiceListItem item, ServiceList list) {
    this.item = item;
    this.list = list;
  }

  public static Action1 create(ServiceListItem item, ServiceList list) {
    return new ServiceListAction(item, list);
  }

  @Override
  public void call(Object view) {
    // The ConsultSource is created first, and then its staffId is set from the row's service_id
    // before the service activity is opened.
    ConsultSource source = new ConsultSource("","","");
    source.staffId = list.service_id;
    Unicorn.openServiceActivity(item.getContext(), list.nick_name, source);
    // The page title, nick name and service id are passed, with a constant -1L as the last
    // argument.
    AnalyticsUtils.trackService(item.getResources().getString(R.string.service_list_title),
            list.nick_name, list.service_id, -1L);
  }
}
