/*
 * Shows one web page in an in-app WebView under a header whose title comes from the caller. launch
 * packs a JSON WebPageInfo into the intent. onCreate parses it back with Gson, sets the header
 * title from it and loads its url. Every later link then loads in the same WebView.
 */
package com.lorretra.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import keyboard.KeyboardUtils;

public class WebViewActivity extends BaseActivity {
    /**
     * Shape of the JSON passed through the intent; Gson fills title and url by field name.
     */
    public static class WebPageInfo {
        public String title;
        public String url;

        public WebPageInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * webPageInfoJson must be WebPageInfo JSON, for example new Gson().toJson(new
     * WebPageInfo("Help", url)). The extra key is WEB_URL, but its value is the whole object, not
     * just the url.
     */
    public static void launch(Context context, String webPageInfoJson) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("WEB_URL", webPageInfoJson);
        context.startActivity(intent);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    public WebPageInfo pageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_web_view);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        String pageInfoJson = getIntent().getStringExtra("WEB_URL");
        // Parsing has to come before the header setup, because the title is read from the parsed
        // object.
        pageInfo = new Gson().fromJson(pageInfoJson, WebPageInfo.class);

        initBackButton();
        hideHeaderRightButton();
        setHeaderTitle(pageInfo.title);

        WebView webView = findViewById(IdRes.web_view_web);
        webView.loadUrl(pageInfo.url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //在当前的webview中跳转到新的url
                // Returning true tells WebView the load was handled here, so no other app is asked
                // to open the link.
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
