/*
 * Shows a share task's submit, success and fail counts and lets the user look up results for a
 * query. Both requests are keyed by taskNo converted to a string and go through
 * SubscriptionHelper. Each callback drops responses that fail ResponseUtils.checkResponseOk.
 * refresh reloads the counts, search sends the trimmed text of searchEt, and the returned result
 * list decides between a success dialog and a fail dialog.
 */
package com.fenterel.totoro.fragment.agent;

import android.widget.EditText;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ShareTaskResult;
import com.fenterel.totoro.data.net.model.ShareTaskStat;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.agent.ShareTaskStatItemView;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.ResponseUtils;

import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class ShareTaskResultFragment
  extends BaseFragment
{
  ShareTaskStatItemView failStatView;
  EditText searchEt;
  ShareTaskStatItemView submitStatView;
  ShareTaskStatItemView successStatView;
  long taskNo;

  private void loadStat()
  {
    // taskNo is sent as its decimal string, so 1024 becomes "1024"; the callback receives an
    // untyped response and casts it to BaseResponse.
    SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareTaskStat(String.valueOf(taskNo)), new Action1()
    {
      @Override
      public void call(Object response)
      {
        handleStatResponse((BaseResponse)response);
      }

      public void handleStatResponse(BaseResponse<ShareTaskStat> response)
      {
        if (!ResponseUtils.checkResponseOk(response)) {
          return;
        }
        // Only a response that passes the check reaches showStat.
        showStat(response.result);
      }
    });
  }

  private void showFailDialog()
  {
    StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
    builder.setTitle(getString(R.string.task_status_fail_title)).setStatus(StatusDialog.Status.FAIL).setSubtitle(getString(R.string.task_status_fail_content));
    // The option label is empty; clicking it only dismisses the dialog.
    builder.setOption("", new StatusDialog.OnOptionClickListener()
    {
      @Override
      public void onOptionClick(StatusDialog dialog)
      {
        dialog.dismiss();
      }
    });
    builder.build().show();
  }

  // Shows the success dialog when any result has status "3", the fail dialog otherwise.
  private void showResult(List<ShareTaskResult> results)
  {
    boolean found = false;
    // A null or empty list leaves found false, so the fail dialog shows; with statuses ["1","3"]
    // the loop stops at the second item and the success dialog shows.
    if ((results != null) && (results.size() != 0))
    {
      Iterator<ShareTaskResult> iterator = results.iterator();
      while (iterator.hasNext())
      {
        String status = iterator.next().status;
        if (status.equals("3"))
        {
          found = true;
          break;
        }
      }
    }
    if (found) {
      showSuccessDialog();
    } else {
      showFailDialog();
    }
  }

  private void showStat(ShareTaskStat stat)
  {
    // Each count goes to its own view: commit to submit, success to success, fail to fail.
    submitStatView.setNum(stat.task_count_commit);
    successStatView.setNum(stat.task_count_success);
    failStatView.setNum(stat.task_count_fail);
  }

  private void showSuccessDialog()
  {
    StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
    builder.setTitle(getString(R.string.task_status_success_title)).setStatus(StatusDialog.Status.SUCCESS).setSubtitle(getString(R.string.task_status_success_content));
    builder.setOption("", new StatusDialog.OnOptionClickListener()
    {
      @Override
      public void onOptionClick(StatusDialog dialog)
      {
        dialog.dismiss();
      }
    });
    builder.build().show();
  }

  void refresh()
  {
    loadStat();
  }

  void search()
  {
    // Surrounding whitespace is trimmed, so "  abc " is sent as "abc"; an empty field sends an
    // empty string.
    final String query = searchEt.getText().toString().trim();
    SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareTaskResults(String.valueOf(taskNo), query), new Action1()
    {
      @Override
      public void call(Object response)
      {
        handleSearchResponse((BaseResponse)response);
      }

      public void handleSearchResponse(BaseResponse<List<ShareTaskResult>> response)
      {
        if (!ResponseUtils.checkResponseOk(response)) {
          return;
        }
        // results may be null or empty here; showResult then shows the fail dialog.
        showResult(response.result);
      }
    });
  }
}
