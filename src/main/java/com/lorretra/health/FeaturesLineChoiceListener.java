/*
 * Handles the choice made in the two-item bottom list that the features line help button of
 * ReportActivity opens. Position 0 starts FeaturesLineAskActivity through the Intent the activity
 * supplies. Position 1 opens a titled article in WebViewActivity by passing a WebPageInfo
 * serialized to JSON with Gson. Any other position does nothing.
 */
package com.lorretra.health;

import android.content.Intent;

import com.google.gson.Gson;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class FeaturesLineChoiceListener implements OnSelectListener {

    private final ReportActivity activity;
    private final Intent intent;


    @Override
    public void onSelect(int position, String text) {
        switch (position) {
            case 0:
                // The activity hands over an empty Intent, so its target class is set only here,
                // just before starting.
                intent.setClass(activity, FeaturesLineAskActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                WebViewActivity.WebPageInfo payload = new WebViewActivity.WebPageInfo("看懂特征脉搏图",
                        "https://mp.weixin.qq.com/s/3z548LKH5y7fjNCXCBRKFQ");
                WebViewActivity.launch(activity, new Gson().toJson(payload));
                break;
        }
    }

    public FeaturesLineChoiceListener(ReportActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
