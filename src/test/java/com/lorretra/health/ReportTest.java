/*
 * Checks how ReportActivity renders a check-up passed as JSON. Covered are the values with their
 * range colours and normal or abnormal layouts, the advice, the two charts, the reason and help
 * dialogs, and the help screens a chooser starts. One check-up is uploaded once for the class,
 * given the RR points MainActivity would add, and serialized with Gson in each test. Hand-written
 * JSON with only a few fields covers missing values. Every screen is opened from the intent the
 * previous one started, so extras travel as they do in the app.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.lorretra.health.response.model.SingleResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorIds;
import app.res.IdRes;

/**
 * The report screen opened with a check-up the server reported, its help choices and the screens
 * they open, and a report that lacks values.
 */
public class ReportTest extends AppTest {

    private static SingleResult uploaded;

    @BeforeClass
    public static void uploadCheckUp() throws Exception {
        ServerAccount user = ServerAccount.create(server, "13900000701");
        uploaded = user.upload("2024-05-06 07:08:09", 130, 98, 120, 118, 78, 2, 40);
        // MainActivity pairs each RR interval with the one before it before it opens the report.
        ArrayList<Entry> points = new ArrayList<>();
        List<Integer> rr = uploaded.getRRInterval();
        // Each point pairs an RR interval (x) with the next one (y), so n intervals give n-1
        // points. For example, [800, 820, 790] gives (800,820) and (820,790).
        for (int i = 1; i < rr.size(); i++) points.add(new Entry(rr.get(i - 1), rr.get(i)));
        uploaded.setFiveRRInterValPoint(points);
    }

    private static ReportActivity openReport(String json) {
        // A blank activity acts as caller so the intent that start builds can be captured and
        // replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.start(caller, json);
        Intent intent = nextStarted(caller);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root that shows exactly the text, or null. */
    private static View find(View root, String text) {
        // Depth-first search in child order, returning the first view whose text equals the
        // argument exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String latestDialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the help button, picks the choice under the chooser's title, opens the screen it starts. */
    private static Activity choose(Activity from, int button, int choice) {
        from.findViewById(button).performClick();
        View title = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择查看方式");
        ((ViewGroup) title.getParent()).getChildAt(1 + choice).performClick();
        Intent intent = nextStarted(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) shadowOf(intent).getIntentClass();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void reportShowsEachValueWithItsRangeAndAdvice() {
        ReportActivity report = openReport(new Gson().toJson(uploaded));

        assertEquals("130", text(report, IdRes.tv_report_htrate));
        // The heart rate of 130 is out of range: yellow text, with the abnormal layout shown and
        // the normal one hidden.
        assertEquals(report.getResources().getColor(ColorIds.color_yellow), report.htrateText.getCurrentTextColor());
        assertEquals(View.VISIBLE, report.htrateAbnormalLayout.getVisibility());
        assertEquals(View.INVISIBLE, report.htrateNormalLayout.getVisibility());
        assertEquals("98", text(report, IdRes.tv_report_spo));
        // The oxygen value of 98 is in range: green text, with the normal layout shown.
        assertEquals(report.getResources().getColor(ColorIds.app_main_back_green), report.spoText.getCurrentTextColor());
        assertEquals(View.VISIBLE, report.spoNormalLayout.getVisibility());
        assertEquals("120", text(report, IdRes.tv_report_bk));
        assertEquals("40", text(report, IdRes.tv_report_hrv));
        assertEquals("0", text(report, IdRes.tv_report_arrhythmia));
        assertEquals("20", text(report, IdRes.tv_report_rr));
        assertEquals("118", text(report, IdRes.tv_report_sbp));
        assertEquals("78", text(report, IdRes.tv_report_dbp));
        assertEquals(View.VISIBLE, report.dbpNormalLayout.getVisibility());
        assertEquals("轻度", text(report, IdRes.tv_report_fatigue));
        assertEquals("心率偏高，建议注意休息并复测，必要时就医。", text(report, IdRes.tv_report_proposal));
        // The RR chart has one entry per point built in @BeforeClass.
        assertEquals(uploaded.getFiveRRInterValPoint().size(), report.rrIntervalChart.getData().getDataSetByIndex(0).getEntryCount());
        // The pulse wave chart holds 24 * 64 = 1536 entries.
        assertEquals(24 * 64, report.pulseWaveChart.getData().getDataSetByIndex(0).getEntryCount());

        report.htrateReasonText.performClick();
        assertTrue(latestDialogText().contains("心率问题出现症状\n心率偏高（130次/分）\n"));
    }

    @Test
    public void helpChoicesOpenTheirScreens() {
        ReportActivity report = openReport(new Gson().toJson(uploaded));

        Activity wavePoint = choose(report, IdRes.wave_point_ask_btn, 0);
        assertEquals(WavePointAskActivity.class, wavePoint.getClass());
        assertEquals("RR间期", text(wavePoint, IdRes.header_title));

        Activity featuresLine = choose(report, IdRes.wave_f_line_ask_btn, 0);
        assertEquals(FeaturesLineAskActivity.class, featuresLine.getClass());
        assertEquals("特征波形", text(featuresLine, IdRes.header_title));

        // The second choice under the same button opens a titled web page instead of the
        // explanation screen.
        Activity rrVideo = choose(report, IdRes.wave_point_ask_btn, 1);
        assertEquals("看懂RR间期", text(rrVideo, IdRes.header_title));
        assertEquals("https://mp.weixin.qq.com/s/zFfnj5EUMq4kLkiyx5yTeA",
                shadowOf((WebView) rrVideo.findViewById(IdRes.web_view_web)).getLastLoadedUrl());

        Activity featuresVideo = choose(report, IdRes.wave_f_line_ask_btn, 1);
        assertEquals(WebViewActivity.class, featuresVideo.getClass());
        assertEquals("看懂特征脉搏图", text(featuresVideo, IdRes.header_title));

        // The blood-pressure help and the how-to button each open a dialog, whose text is read
        // from the newest dialog.
        report.askSbpButton.performClick();
        assertTrue(latestDialogText().startsWith("血压参数\n因为血压是按照通用模型"));
        report.findViewById(IdRes.report_how_to_action_btn).performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo instanceof MaterialDialog);
        assertTrue(latestDialogText().contains("如何正确操作"));
    }

    @Test
    public void reportWithoutValuesShowsZeroAndNoCharts() {
        // Only heart rate, blood pressure and report are present. Missing numbers show as 0 with
        // their abnormal layouts, the fatigue text is empty and neither chart gets data.
        ReportActivity report = openReport("{\"htrate\":72,\"sdbp\":{\"sbp\":120,\"dbp\":80},\"report\":\"r\"}");

        assertEquals("72", text(report, IdRes.tv_report_htrate));
        assertEquals(View.VISIBLE, report.htrateNormalLayout.getVisibility());
        assertEquals("0", text(report, IdRes.tv_report_spo));
        assertEquals(View.VISIBLE, report.spoAbnormalLayout.getVisibility());
        assertEquals("0", text(report, IdRes.tv_report_rr));
        assertEquals(View.VISIBLE, report.rrAbnormalLayout.getVisibility());
        assertEquals("", text(report, IdRes.tv_report_fatigue));
        assertNull(report.rrIntervalChart.getData());
        assertNull(report.pulseWaveChart.getData());

        report.spoReasonText.performClick();
        // With no reason text, the dialog holds only its title and the close button.
        assertEquals("血氧问题出现症状\n关闭\n", latestDialogText());
    }
}
