/*
 * Shows an about screen with the app's version name and five tappable rows: update check, website,
 * agreement, privacy, and a usage guide opened in the in-app web view. onCreate inflates the
 * layout, looks up the progress bar and version label, creates the AppUpdater, and wires each
 * row's click to a private handler. The update check reports back through an UpdateListener whose
 * callbacks toggle the progress bar, the loading dialog and a result dialog. For this reason
 * updateProgress and updater must be set in onCreate before checkUpdate can run.
 */
package com.lorretra.health;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import app.res.BaseActivity;
import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import update.AppUpdater;

import download.DownloadStatus;

import keyboard.KeyboardUtils;

public class AboutActivity extends BaseActivity {
    public ProgressBar updateProgress;
    public TextView versionNameText;

    public AppUpdater updater;

    public static final String TAG = "AboutActivity";

    /**
     * The three keyboard overrides each pass this activity and the given view straight to
     * KeyboardUtils.
     */
    @Override
    public void hideKeyboard(View v) {
        KeyboardUtils.hide(this, v);
    }

    @Override
    public void showKeyboard(View v) {
        KeyboardUtils.show(this, v);
    }

    @Override
    public void toggleSoftInput(View v) {
        KeyboardUtils.toggle(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_about);

        initBackButton();
        setHeaderTitle("关于我们");
        hideHeaderRightButton();

        // The casts assume these ids name a ProgressBar and a TextView in activity_about. An id
        // missing from that layout gives null here and fails at first use rather than at this
        // line.
        this.updateProgress = (ProgressBar)findViewById(IdRes.about_update_progress);
        this.versionNameText = (TextView)findViewById(IdRes.about_app_version_name_text);

        this.updater = new AppUpdater();

        String versionName = getVersionName();
        String versionCode = String.valueOf( getVersionCode() );
        this.versionNameText.setText("当前版本V" + versionName);

        findViewById(IdRes.about_check_update_layout).setOnClickListener(v -> {
            onCheckUpdateClick(v);
        });

        findViewById(IdRes.about_official_website_layout).setOnClickListener(v -> {
            onOfficialWebsiteClick(v);
        });

        findViewById(IdRes.about_agreement_layout).setOnClickListener(v -> {
           onAgreementClick(v);
        });

        findViewById(IdRes.about_privacy_layout).setOnClickListener(v -> {
            onPrivacyClick(v);
        });

        findViewById(IdRes.about_use_layout).setOnClickListener(v -> {
            onUseClick(v);
        });
    }

    private void onCheckUpdateClick(View v) {
        checkUpdate();
    }

    private void onOfficialWebsiteClick(View v) {
        Intent intent = new Intent();
        // The address is handed to whichever activity answers a view intent. If none is installed,
        // startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse("https://www.pulsecare.example/"));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    private void onAgreementClick(View v) {
        AgreementActivity.start(this);
    }

    private void onPrivacyClick(View v) {
        PrivacyActivity.start(this);
    }

    private void onUseClick(View v) {
        final String title = "脉搏健康检测仪使用流程";
        final String webpageUrl = "https://mp.weixin.qq.com/s/bioX0XajYs3mCj2gFKBLew";
        WebViewActivity.WebPageInfo info = new WebViewActivity.WebPageInfo(title, webpageUrl);

        // The title and URL reach WebViewActivity.launch only as this single JSON string produced
        // by Gson from the WebPageInfo.
        Gson gson = new Gson();
        String jsonUrlData = gson.toJson(info);

        WebViewActivity.launch(this, jsonUrlData);
    }

    public final void checkUpdate() {
         // The anonymous listener reads updateProgress from the enclosing activity each time a
         // callback fires, so the field must already be set when the check starts.
         this.updater.check(this, new AppUpdater.UpdateListener(){
            @Override
            public void onDownloadProgress(DownloadStatus downloadProgress) {
                updateProgress.setProgress(downloadProgress.getProgress());
            }

            @Override
            public void onNoUpdate() {
                updateProgress.setVisibility(View.GONE);

                // The result dialog is built with the activity as its context and shown with a
                // title, icon, message and one close button.
                MaterialDialog dialog = new MaterialDialog(AboutActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                // The same resId is passed alongside each literal string, and the literal text
                // supplies the wording shown.
                Integer resId = -1;
                dialog.title(resId, "无需更新");
                dialog.icon(DrawableRes.icon_arrow_circle_up, null);
                dialog.message(resId,"已是最新版本", null);
                dialog.positiveButton(resId, "关闭", null);
                dialog.show();

            }

            @Override
            public void onDownloadError(String s) {
                // Both failure callbacks end the visual state opened in onStart: they dismiss the
                // loading dialog and hide the progress bar. They show nothing further.
                dismissLoadingDialog();
                updateProgress.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFailed(String err) {
                dismissLoadingDialog();
                updateProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                showLoadingDialog("正在更新...");
                updateProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both version lookups query this app's own installed package with no flags. Any
     * NameNotFoundException is rethrown unchecked so callers need no try block.
     */
    public String getVersionName(){
        try{
            return getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        }catch(PackageManager.NameNotFoundException e){
            throw new RuntimeException(e);
        }
    }

    public int getVersionCode(){
        try{
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }catch(PackageManager.NameNotFoundException e){
            throw new RuntimeException(e);
        }
    }
}
