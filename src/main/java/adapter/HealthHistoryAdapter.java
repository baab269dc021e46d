/*
 * Shows several kinds of health history entries in one ArrayAdapter, with the int type choosing
 * how getView binds each row. Types 1 to 3 show average, maximum and minimum from
 * HeartHistoryItem, OxygenHistoryItem or MicroHistoryItem. Type 4 shows sbp and dbp triples, type
 * 6 one OfflineDataItem, and type 8 shows tappable text rows. replaceItems swaps the list and type
 * together. A tapped type 8 row opens a text dialog or, through fetchHistoryReport, posts a JSON
 * request with Retrofit whose reply goes to HrvReportCallback or ReportCallback.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.lorretra.health.MemberUserManagerActivity;
import com.lorretra.health.request.model.MemberHistoryReqBody;
import com.lorretra.health.request.model.SpecialHistoryReqBody;
import com.lorretra.health.response.model.HeartHistoryItem;
import com.lorretra.health.response.model.MicroHistoryItem;
import com.lorretra.health.response.model.OfflineDataItem;
import com.lorretra.health.response.model.OxygenHistoryItem;
import com.lorretra.health.response.model.PressureHistoryItem;
import com.lorretra.health.view.DrawableTextView;

import java.util.List;

import api.ApiService;
import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PrefsHelper;
import app.res.IdRes;
import app.res.LayoutRes;
import retrofit2.Call;

public class HealthHistoryAdapter extends ArrayAdapter {

  /**
   * Used to inflate rows; dialogs and preference reads use ArrayAdapter's getContext.
   */
  public Context context;

  /**
   * Picks the getView branch: 1, 2, 3, 4, 6 and 8 have branches, and the value must match the
   * class of the current items.
   */
  public int type = 1;

  /**
   * Constructor of <code>HealthHistoryAdapter</code>
   * 
   * @param context
   * @param resource
   */
  public HealthHistoryAdapter(Context context, int resource) {
    // getView inflates its own layouts, so this resource id isn't used to build rows here.
    super(context, resource);
    this.context = context;
  }

  /**
   * 弹出显示文本的对话框
   * 
   * @param time
   */
  private void showMessageDialog(String time, View view) {
    // Shows the given text as both title and message, with one 确定 negative button and no click
    // handler.
    MaterialDialog dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
    Integer noRes = -1;
    dialog.title(noRes, time);
    dialog.message(noRes, time, null);
    dialog.negativeButton(noRes, "确定", null);
    dialog.show();
  }

  /**
   * 从服务器请求历史报告的数据
   * 
   * @param time
   * @param type
   * @param view
   */
  private void fetchHistoryReport(final String time, String type, View view) {
    // The stored login and username go into both request bodies.
    String userLogin = PrefsHelper.getString(getContext(), "PREF_USER_LOGIN");
    String username = PrefsHelper.getString(getContext(), "PREF_USERNAME");
    // Both bodies ask for the same two keys; the own-account body uses a 1min step, the member
    // body 1d plus the member user id.
    String[] params = { "RRInterval", "PulseWave" };
    String reqBody =
        new Gson().toJson(new SpecialHistoryReqBody("YOUR_APP_ID",
            "YOUR_APP_SECRET", username, userLogin, params, time,
            "1min"));

    Call call;
    ApiCallback cb;
    // A static flag on MemberUserManagerActivity selects the member endpoint, which also needs the
    // member user id from preferences.
    if (MemberUserManagerActivity.isMemberMode) {
      String memberUserId =
          PrefsHelper.getString(getContext(), "PREF_MEMBER_USER_ID");
      String memberReqBody =
          new Gson().toJson(new MemberHistoryReqBody(params,
              "YOUR_APP_ID", "YOUR_APP_SECRET",
              username, userLogin, time, "1d",
              memberUserId));

      call =
          RetrofitClient
              .getRetrofit()
              .create(ApiService.class)
              .getMemberHistory(
                  RequestBody.create(memberReqBody, MediaType
                      .parse("application/json; charset=utf-8")));
      // The callback keeps the report type and time to label the dialog it opens.
      cb = new HrvReportCallback(this, type, time);
    } else {
      call =
          RetrofitClient
              .getRetrofit()
              .create(ApiService.class)
              .getSpecialHistory(
                  RequestBody.create(reqBody, MediaType
                      .parse("application/json; charset=utf-8")));
      cb = new ReportCallback(this, type, time);
    }

    // enqueue returns at once; the reply reaches the callback's onSuccess or onError later.
    call.enqueue(cb);
  }

  /**
   * A null list leaves items and type unchanged. Otherwise the old items are cleared, each new one
   * is added and type is updated last; the new type must fit the item class getView casts to, such
   * as PressureHistoryItem for 4 or String for 8.
   */
  public void replaceItems(List items, int type) {
    if (items == null) return;
    this.clear();
    for (Object item : items) {
      this.add(item);
    }
    this.type = type;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    // Each branch reuses convertView only when its tag is that branch's holder class, so a row
    // built for another type is inflated afresh instead of being cast wrongly.
    if (type == 1 || type == 2 || type == 3) {
      HrvItemHolder holder;
      if (rowView == null || !(rowView.getTag() instanceof HrvItemHolder)) {
        // cache view fields into the holder
        holder = new HrvItemHolder();
        // inflate the row view from XML
        rowView =
            LayoutInflater.from(context).inflate(
                LayoutRes.item_history, null);
        holder.heartRateContainer =
            (LinearLayout) rowView.findViewById(IdRes.item_history_heart_rate_container);
        holder.startTime =
            (TextView) rowView.findViewById(IdRes.item_history_time);
        holder.value1 = (TextView) rowView.findViewById(IdRes.item_value_1);
        holder.value2 = (TextView) rowView.findViewById(IdRes.item_value_2);
        holder.value3 = (TextView) rowView.findViewById(IdRes.item_value_3);
        holder.chart =
            (LineChart) rowView.findViewById(IdRes.chart1);
        // further optimizing the view lookup
        rowView.setTag(holder);
      }
      else {
        holder = (HrvItemHolder) rowView.getTag();
      }
      // Whichever of the three item classes this is, its average, maximum and minimum fill value1
      // to value3.
      Object tmp = getItem(position);
      if (tmp == null) return rowView;
      if (tmp instanceof HeartHistoryItem) {
        HeartHistoryItem hTemp = (HeartHistoryItem) tmp;
        holder.startTime.setText(hTemp.start_time);
        holder.value1.setText(hTemp.htrate_ave);
        holder.value2.setText(hTemp.htrate_max);
        holder.value3.setText(hTemp.htrate_min);
      } else if (tmp instanceof OxygenHistoryItem) {
        OxygenHistoryItem oTemp = (OxygenHistoryItem) tmp;
        holder.startTime.setText(oTemp.start_time);
        holder.value1.setText(oTemp.spo_ave);
        holder.value2.setText(oTemp.spo_max);
        holder.value3.setText(oTemp.spo_min);
      } else if (tmp instanceof MicroHistoryItem) {
        MicroHistoryItem mTemp = (MicroHistoryItem) tmp;
        holder.startTime.setText(mTemp.start_time);
        holder.value1.setText(mTemp.bk_ave);
        holder.value2.setText(mTemp.bk_max);
        holder.value3.setText(mTemp.bk_min);
      }
    }
    else if (type == 4) {
      PressureItemHolder holder;
      if (rowView == null || !(rowView.getTag() instanceof PressureItemHolder)) {
        // cache view fields into the holder
        holder = new PressureItemHolder();
        // inflate the row view from XML
        rowView =
            LayoutInflater.from(context).inflate(
                LayoutRes.item_history, null);
        holder.heartRateContainer =
            (LinearLayout) rowView.findViewById(IdRes.item_history_heart_rate_container);
        holder.startTime =
            (TextView) rowView.findViewById(IdRes.item_history_time);
        holder.value1 = (TextView) rowView.findViewById(IdRes.item_value_1);
        holder.value2 = (TextView) rowView.findViewById(IdRes.item_value_2);
        holder.value3 = (TextView) rowView.findViewById(IdRes.item_value_3);
        holder.value4 = (TextView) rowView.findViewById(IdRes.item_value_4);
        holder.value5 = (TextView) rowView.findViewById(IdRes.item_value_5);
        holder.value6 = (TextView) rowView.findViewById(IdRes.item_value_6);
        holder.chart =
            (LineChart) rowView.findViewById(IdRes.chart1);
        // further optimizing the view lookup
        rowView.setTag(holder);
      }
      else {
        holder = (PressureItemHolder) rowView.getTag();
      }
      Object tmp = getItem(position);
      if (tmp == null) return rowView;
      // Type 4 requires PressureHistoryItem items; any other class throws ClassCastException here.
      PressureHistoryItem pressureItem = (PressureHistoryItem) tmp;
      // value1 to value3 take the sbp average, maximum and minimum and value4 to value6 the dbp
      // ones; labels are rewritten on each bind because the layout is shared with the other types.
      holder.startTime.setText(pressureItem.start_time);
      holder.value1.setText(pressureItem.sbp_ave);
      holder.value2.setText(pressureItem.sbp_max);
      holder.value3.setText(pressureItem.sbp_min);
      holder.value4.setText(pressureItem.dbp_ave);
      holder.value5.setText(pressureItem.dbp_max);
      holder.value6.setText(pressureItem.dbp_min);
      ((TextView) rowView.findViewById(IdRes.item_text1)).setText("收缩压平均值");
      ((TextView) rowView.findViewById(IdRes.item_text2)).setText("收缩压最大值");
      ((TextView) rowView.findViewById(IdRes.item_text3)).setText("收缩压最小值");
      // Slots four to six are hidden or shown by the layout itself; this type needs all three
      // visible.
      rowView.findViewById(IdRes.item_text_layout4).setVisibility(View.VISIBLE);
      rowView.findViewById(IdRes.item_text_layout5).setVisibility(View.VISIBLE);
      rowView.findViewById(IdRes.item_text_layout6).setVisibility(View.VISIBLE);

    }
    else if (type == 6) {
      OfflineItemHolder holder;
      if (rowView == null || !(rowView.getTag() instanceof OfflineItemHolder)) {
        // cache view fields into the holder
        holder = new OfflineItemHolder();
        // inflate the row view from XML
        rowView =
            LayoutInflater.from(context).inflate(
                LayoutRes.item_history, null);
        holder.heartRateContainer =
            (LinearLayout) rowView.findViewById(IdRes.item_history_heart_rate_container);
        holder.startTime =
            (TextView) rowView.findViewById(IdRes.item_history_time);
        holder.value1 = (TextView) rowView.findViewById(IdRes.item_value_1);
        holder.value2 = (TextView) rowView.findViewById(IdRes.item_value_2);
        holder.value3 = (TextView) rowView.findViewById(IdRes.item_value_3);
        holder.value4 = (TextView) rowView.findViewById(IdRes.item_value_4);
        holder.value5 = (TextView) rowView.findViewById(IdRes.item_value_5);
        holder.chart =
            (LineChart) rowView.findViewById(IdRes.chart1);
        // further optimizing the view lookup
        rowView.setTag(holder);
      }
      else {
        holder = (OfflineItemHolder) rowView.getTag();
      }
      Object tmp = getItem(position);
      if (tmp == null) return rowView;
      // Type 6 requires OfflineDataItem items; five readings fill value1 to value5, so only slots
      // four and five are made visible.
      OfflineDataItem offlineItem = (OfflineDataItem) tmp;
      holder.startTime.setText(offlineItem.start_time);
      holder.value1.setText(offlineItem.sbp);
      holder.value2.setText(offlineItem.dbp);
      holder.value3.setText(offlineItem.heartrate);
      holder.value4.setText(offlineItem.spo);
      holder.value5.setText(offlineItem.bk);
      ((TextView) rowView.findViewById(IdRes.item_text1)).setText("收缩压");
      ((TextView) rowView.findViewById(IdRes.item_text2)).setText("舒张压");
      ((TextView) rowView.findViewById(IdRes.item_text3)).setText("心率");
      ((TextView) rowView.findViewById(IdRes.item_text4)).setText("血氧");
      ((TextView) rowView.findViewById(IdRes.item_text5)).setText("微循环");
      rowView.findViewById(IdRes.item_text_layout4).setVisibility(View.VISIBLE);
      rowView.findViewById(IdRes.item_text_layout5).setVisibility(View.VISIBLE);
    }
    else if (type == 8) {
      PhysicalItemHolder holder;
      // Type 8 uses item_physical and its own holder; each item must be a String.
      if (rowView == null || !(rowView.getTag() instanceof PhysicalItemHolder)) {
        // inflate the row view from XML
        rowView =
            LayoutInflater.from(context).inflate(
                LayoutRes.item_physical, null);
        holder = new PhysicalItemHolder();
        holder.textView = (DrawableTextView)
            rowView.findViewById(IdRes.physic_text);
        holder.reportButton = (DrawableTextView)
            rowView.findViewById(IdRes.history_item_report);
        rowView.setTag(holder);
      }
      else {
        holder = (PhysicalItemHolder) rowView.getTag();
      }
      final String str = (String) getItem(position);
      if (str != null) {
        // Strings shorter than 19 characters are shown whole, hide the report button and open a
        // text dialog when tapped.
        if (str.length() < 19) {
          holder.textView.setText(str);
          holder.reportButton.setVisibility(View.GONE);
          rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              showMessageDialog(str, v);
            }
          });
        }
        else {
          // Longer strings split at character 19: the first 19 are the time sent with the request
          // and the rest is the report type. For a 23-character item the row shows characters 11
          // to 18 and sends characters 19 to 22 as the report type.
          final String time = str.substring(0, 19);
          final String reportType = str.substring(19);
          holder.textView.setText(time.substring(11));
          holder.reportButton.setVisibility(View.VISIBLE);
          // The click listener is set again on each bind with a non-null item, replacing the
          // recycled row's old action.
          rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              fetchHistoryReport(time, reportType, v);
            }
          });
        }
      }
    }
    return rowView;
  }

  /**
   * Caches the views of a types 1 to 3 row; stored as the row's tag so recycled rows skip
   * findViewById.
   */
  public static class HrvItemHolder {
    public LinearLayout heartRateContainer;
    public TextView startTime;
    public TextView value1, value2, value3;
    public LineChart chart;
  };

  /**
   * Holder for type 4 rows, with six value slots.
   */
  public static class PressureItemHolder {
    public LinearLayout heartRateContainer;
    public TextView startTime;
    public TextView value1, value2, value3, value4, value5, value6;
    public LineChart chart;
  };

  /**
   * Holder for type 6 rows, with five value slots.
   */
  public static class OfflineItemHolder {
    public LinearLayout heartRateContainer;
    public TextView startTime;
    public TextView value1, value2, value3, value4, value5;
    public LineChart chart;
  };

  /**
   * Holder for type 8 rows: the text and the report button.
   */
  public static class PhysicalItemHolder {
    public DrawableTextView textView;
    public DrawableTextView reportButton;
  };

}
