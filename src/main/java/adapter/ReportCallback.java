/*
 * Handles the own-account report reply from HealthHistoryAdapter.fetchHistoryReport. The response
 * is cast to HrvHistoryResponse. errcode 0 puts the first result, tagged with the report type,
 * into a history dialog titled with the time. Any other errcode or an error message shows a short
 * toast.
 */
package adapter;

import android.widget.Toast;

import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.model.SingleResult;
import app.health.ui.HistoryDialogs;
import net.ellazo.ApiCallback;

public class ReportCallback extends ApiCallback {
  public final HealthHistoryAdapter adapter;
  public final String report;
  public final String time;

  public ReportCallback(HealthHistoryAdapter adapter, String type, String time) {
    this.adapter = adapter;
    this.report = type;
    this.time = time;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    showReport((HrvHistoryResponse) response);
  }

  @Override
  public void onError(String message) {
    Toast.makeText(adapter.getContext(), "获取失败" + message, Toast.LENGTH_SHORT)
        .show();
  }

  public void showReport(HrvHistoryResponse response) {
      if (response.errcode == 0) {
        SingleResult data = response.result[0];
        data.report = report;
        HistoryDialogs.showHistoryDialog(adapter.getContext(), data, "历史报告 \n" + time);
      } else {
        Toast.makeText(adapter.getContext(), "获取失败", Toast.LENGTH_SHORT).show();
      }
  }
}
