/*
 * Profile editing screen for sex, age, height and weight. onCreate inflates the layout, sets up
 * the header and binds the views through initViews. onStart then fills the form from preferences
 * each time the screen becomes visible. The male and female checkboxes are kept mutually exclusive
 * through their change listeners. A submit sends an update request only when every field is filled
 * and closes the screen without waiting for the reply. The stored profile is rewritten from the
 * current view values only when the server returns errcode 0.
 */
package com.lorretra.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorretra.health.request.model.UpdateAccountReqBody;
import com.lorretra.health.response.BaseResponse;

import app.res.BaseActivity;
import app.res.LayoutRes;
import app.res.IdRes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;

import api.ApiService;

import keyboard.KeyboardUtils;

public class ModifyAccountActivity extends BaseActivity {
    
    public CheckBox femaleCheckBox;
    public CheckBox maleCheckBox;
    public EditText ageEditText;
    public EditText heightEditText;
    public EditText weightEditText;
    public Button submitButton;

    /**
     * These accessors are how the anonymous update callback reads the current form values when the
     * server reply arrives.
     */
    public static EditText getAgeEditText(ModifyAccountActivity activity) {
        return activity.ageEditText;
    }

    public static EditText getHeightEditText(ModifyAccountActivity activity) {
        return activity.heightEditText;
    }

    public static CheckBox getMaleCheckBox(ModifyAccountActivity activity) {
        return activity.maleCheckBox;
    }

    public static EditText getWeightEditText(ModifyAccountActivity activity) {
        return activity.weightEditText;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dynamics of the process
    ///////////////////////////////////////////////////////////////////////////
    private void onMaleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Setting the other box fires that box's listener, which sets this box to the opposite of
        // the other one. That value matches this box's current state, so CompoundButton fires no
        // further change event. For example, ticking male unticks female, and unticking male ticks
        // female.
        femaleCheckBox.setChecked(!isChecked);
    }

    private void onFemaleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        maleCheckBox.setChecked(!isChecked);
    }

    /**
     * finish() runs right after the request is enqueued, so the screen closes before the server
     * replies. The success toast and preference writes come from the callback afterwards.
     */
    private void onSubmitClicked(View v) {
        if (isFormComplete()) {
            submitAccountUpdate();
            finish();
        } else {
            showToast("请填写完整！");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dynamic behavior
    ///////////////////////////////////////////////////////////////////////////
    public final void initViews() {
        // Must run after setContentView. onStart relies on every field set here, and Android calls
        // onStart after onCreate.
        maleCheckBox = (CheckBox) findViewById(IdRes.checkbox_male);
        femaleCheckBox = (CheckBox) findViewById(IdRes.checkbox_female);
        ageEditText = (EditText) findViewById(IdRes.age_edit_text);
        heightEditText = (EditText) findViewById(IdRes.height_edit_text);
        weightEditText = (EditText) findViewById(IdRes.weight_edit_text);
        // Both listeners are attached only after both checkboxes are bound, because each listener
        // changes the other box.
        maleCheckBox.setOnCheckedChangeListener(this::onMaleCheckedChanged);
        femaleCheckBox.setOnCheckedChangeListener(this::onFemaleCheckedChanged);
        submitButton = findViewById(IdRes.submit_btn);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * A field counts as filled when its text is non-empty. Whitespace passes, and the number
     * format is not checked here.
     */
    public final boolean isFormComplete() {
        return (maleCheckBox.isChecked() || femaleCheckBox.isChecked())
            && ageEditText.getText() != null
            && !ageEditText.getText().toString().equals("")
            && heightEditText.getText() != null
            && !heightEditText.getText().toString().equals("")
            && weightEditText.getText() != null
            && !weightEditText.getText().toString().equals("");
    }

    public final void submitAccountUpdate() {
        // 上传服务器
        String userLogin = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        String nickname = PrefsHelper.getString(this, "PREF_USER_NICKNAME");
        // A missing or empty nickname falls back to a fixed default. That default is also what
        // gets stored on success.
        if (nickname == null || nickname.equals("")) {
            nickname = "App用户";
        }
        // The same encoding as the stored int. 1 means male and 0 means female, and onStart treats
        // only 1 as male.
        String sex = maleCheckBox.isChecked() ? "1" : "0";
        UpdateAccountReqBody reqObj = new UpdateAccountReqBody
            ( "YOUR_APP_ID"
            , "YOUR_APP_SECRET"
            , username
            , userLogin
            , nickname
            , sex
            , ageEditText.getText().toString()
            , heightEditText.getText().toString()
            , weightEditText.getText().toString()
            );
        String json = new Gson().toJson(reqObj);
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // nickname may be reassigned above, so the callback captures this final copy.
        String finalNickname = nickname;
        apiService
            .updateAccount(body)
            .enqueue(new ApiCallback() {
                @Override
                public void onError(String msg) {
                    showToast(msg);
                }

                @Override
                public void onSuccess(BaseResponse res) {
                    // Only errcode 0 updates the stored profile. Each value is read from the views
                    // when the reply arrives, not from the request that was built.
                    if (res.errcode == 0) {
                        showToast("更新成功");
                        PrefsHelper.putString(ModifyAccountActivity.this, "PREF_USER_NICKNAME", finalNickname);
                        PrefsHelper.putInt(
                            ModifyAccountActivity.this,
                            "PREF_USER_SEX",
                            ModifyAccountActivity.getMaleCheckBox(ModifyAccountActivity.this).isChecked() ? 1 : 0
                        );
                        PrefsHelper.putString(
                            ModifyAccountActivity.this,
                            "PREF_USER_AGE",
                            ModifyAccountActivity.getAgeEditText(ModifyAccountActivity.this).getText().toString()
                        );
                        PrefsHelper.putString(
                            ModifyAccountActivity.this,
                            "PREF_USER_HEIGHT",
                            ModifyAccountActivity.getHeightEditText(ModifyAccountActivity.this).getText().toString()
                        );
                        PrefsHelper.putString(
                            ModifyAccountActivity.this,
                            "PREF_USER_WEIGHT",
                            ModifyAccountActivity.getWeightEditText(ModifyAccountActivity.this).getText().toString()
                        );
                    }
                }
            });
    }

    /**
     * The keyboard helpers only delegate to KeyboardUtils with this activity.
     */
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

    ///////////////////////////////////////////////////////////////////////////
    // Dynamics the process
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 常规初始化
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_modify_account);

        // 初始化返回按钮
        initBackButton();
        
        // 设置标题栏部分
        setHeaderTitle("修改账户信息");

        // 关闭标题栏右按钮
        hideHeaderRightButton();

        // 初始化输入框
        initViews();
    }

    @Override
    public void onStart() {
        // Runs after onCreate and again each time the screen returns to the foreground. Each time
        // it overwrites unsubmitted edits with the stored values. With no stored sex, the default
        // 1 selects male.
        super.onStart();

        // 从存储中获取用户信息，填入输入框
        int sex = PrefsHelper.getInt(this, "PREF_USER_SEX", 1);
        if (sex == 1) {
            // Setting the checkboxes fires their change listeners, which agree with these explicit
            // values, so the pair ends with exactly one ticked.
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        } else {
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(true);
        }

        String age = PrefsHelper.getString(this, "PREF_USER_AGE");
        ageEditText.setText(age);

        String height = PrefsHelper.getString(this, "PREF_USER_HEIGHT");
        heightEditText.setText(height);

        String weight = PrefsHelper.getString(this, "PREF_USER_WEIGHT");
        weightEditText.setText(weight);
    }

}
