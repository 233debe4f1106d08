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

/**
 * Shows commit, success and fail counts for taskNo and searches that task's share results.
 */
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
    // taskNo is sent as its decimal string; the default 0 is used when the argument was never set.
    SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareTaskStat(String.valueOf(taskNo)), new Action1()
    {
      @Override
      public void call(Object paramAnonymousObject)
      {
        handleStatResponse((BaseResponse)paramAnonymousObject);
      }

      public void handleStatResponse(BaseResponse<ShareTaskStat> paramAnonymousBaseResponse)
      {
        // A response that fails checkResponseOk leaves the counts unchanged.
        if (!ResponseUtils.checkResponseOk(paramAnonymousBaseResponse)) {
          return;
        }
        showStat(paramAnonymousBaseResponse.result);
      }
    });
  }

  private void showFailDialog()
  {
    StatusDialog.Builder localBuilder = new StatusDialog.Builder(getContext());
    localBuilder.setTitle(getString(R.string.task_status_fail_title)).setStatus(StatusDialog.Status.FAIL).setSubtitle(getString(R.string.task_status_fail_content));
    localBuilder.setOption("", new StatusDialog.OnOptionClickListener()
    {
      @Override
      public void onOptionClick(StatusDialog paramAnonymousStatusDialog)
      {
        paramAnonymousStatusDialog.dismiss();
      }
    });
    localBuilder.build().show();
  }

  // Shows the success dialog when any result has status "3", the fail dialog otherwise.
  private void showResult(List<ShareTaskResult> paramList)
  {
    boolean bool = false;
    // A null or empty list shows the fail dialog.
    if ((paramList != null) && (paramList.size() != 0))
    {
      Iterator<ShareTaskResult> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        String str = localIterator.next().status;
        // Throws NullPointerException if any result before the first match has a null status.
        if (str.equals("3"))
        {
          bool = true;
          break;
        }
      }
    }
    if (bool) {
      showSuccessDialog();
    } else {
      showFailDialog();
    }
  }

  /**
   * Assumes the stat views are bound; a response arriving after onDestroyView meets null fields.
   */
  private void showStat(ShareTaskStat paramShareTaskStat)
  {
    submitStatView.setNum(paramShareTaskStat.task_count_commit);
    successStatView.setNum(paramShareTaskStat.task_count_success);
    failStatView.setNum(paramShareTaskStat.task_count_fail);
  }

  private void showSuccessDialog()
  {
    StatusDialog.Builder localBuilder = new StatusDialog.Builder(getContext());
    localBuilder.setTitle(getString(R.string.task_status_success_title)).setStatus(StatusDialog.Status.FAIL).setSubtitle(getString(R.string.task_status_success_content));
    localBuilder.setOption("", new StatusDialog.OnOptionClickListener()
    {
      @Override
      public void onOptionClick(StatusDialog paramAnonymousStatusDialog)
      {
        paramAnonymousStatusDialog.dismiss();
      }
    });
    localBuilder.build().show();
  }

  void refresh()
  {
    loadStat();
  }

  void search()
  {
    // The query is trimmed, so input that is only spaces is sent as an empty string.
    final String str = searchEt.getText().toString().trim();
    SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareTaskResults(String.valueOf(taskNo), str), new Action1()
    {
      @Override
      public void call(Object paramAnonymousObject)
      {
        handleSearchResponse((BaseResponse)paramAnonymousObject);
      }

      public void handleSearchResponse(BaseResponse<List<ShareTaskResult>> paramAnonymousBaseResponse)
      {
        if (!ResponseUtils.checkResponseOk(paramAnonymousBaseResponse)) {
          return;
        }
        // One result with status "3" is enough for the success dialog, as in the example
        // ["1","3"].
        showResult(paramAnonymousBaseResponse.result);
      }
    });
  }
}
