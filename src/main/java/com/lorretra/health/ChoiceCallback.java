/*
 * Routes a choice from an XPopup select list to a screen. Index 0 points the stored intent at
 * WaveLineAskActivity and starts it from the held MainActivity. Index 1 opens a titled web page
 * through WebViewActivity. Any other index does nothing.
 */
package com.lorretra.health;

import android.content.Intent;

import com.google.gson.Gson;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class ChoiceCallback implements OnSelectListener {

    public final MainActivity mainActivity;
    public final Intent intent;

    @Override
    public void onSelect(int index, String value) {
        switch (index) {
            case 1:
                // 看懂脉动图
                WebViewActivity.WebPageInfo medicalAssistantInfo = new WebViewActivity.WebPageInfo("看懂脉动图", "https://articles.example/s/pulse-chart-guide");
                // WebViewActivity.launch takes the page description as a Gson JSON string, not as
                // the WebPageInfo object itself.
                String medicalAssistantPageInfo = new Gson().toJson(medicalAssistantInfo);
                WebViewActivity.launch(mainActivity, medicalAssistantPageInfo);
                break;
            case 0:
                // 波形问答
                // Reuses the intent passed in, so any extras already on it go along.
                intent.setClass(MainActivity.getAppContext(), WaveLineAskActivity.class);
                mainActivity.startActivity(intent);
                break;
        }
    }

    public ChoiceCallback(MainActivity mainActivity, Intent intent) {
        this.mainActivity = mainActivity;
        this.intent = intent;
    }

}
