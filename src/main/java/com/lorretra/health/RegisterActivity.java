/*
 * Registration screen: it collects a phone number, password and SMS code, asks the server to send
 * a code, and submits the registration. A send-code tap posts the phone to sendRegisterCode. On a
 * reply whose message contains "success", it starts the countdown view and keeps a locally
 * generated number in pendingVerifyCode. A submit tap checks the agreement box and records the
 * choice in preferences, rejects empty fields, passes the password through PasswordHasher.sign and
 * posts a JSON body to register. Both requests run asynchronously behind a loading dialog that
 * both callback methods dismiss.
 */
package com.lorretra.health;

import form.FormValidator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorretra.health.request.model.RegisterReqBody;
import com.lorretra.health.request.model.SendCodeReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.view.ClearEditText;
import com.lorretra.health.view.CountdownView;
import com.lorretra.health.view.PasswordEditText;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;
import net.ellazo.PasswordHasher;

import api.ApiService;

import retrofit2.Call;
import retrofit2.Retrofit;

import keyboard.KeyboardUtils;

public class RegisterActivity extends BaseActivity {

    private ClearEditText usernameEdit;
    private PasswordEditText passwordEdit;
    private ClearEditText verifyCodeEdit;
    private CountdownView verifyCodeSendView;
    private Button submitButton;
    private TextView loginTextView;
    private CheckBox readCheckBox;
    /**
     * Starts empty and is replaced only when a send-code reply contains "success", taking the
     * four-digit number generated in that same tap, as text.
     */
    private String pendingVerifyCode = "";
    private TextView privacyTextView;
    private TextView userAgreementTextView;

    private void openPrivacyPolicy(View v) {
        PrivacyActivity.start(this);
    }

    private void openUserAgreement(View v) {
        AgreementActivity.start(this);
    }

    /**
     * These three overrides route the inherited keyboard hooks to KeyboardUtils, with this
     * activity as the context.
     */
    @Override
    public void hideKeyboard(View target) {
        KeyboardUtils.hide(this, target);
    }

    @Override
    public void showKeyboard(View target) {
        KeyboardUtils.show(this, target);
    }

    @Override
    public void toggleSoftInput(View target) {
        KeyboardUtils.toggle(this, target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise find
        // no views.
        setContentView(LayoutRes.activity_register);

        this.initBackButton();
        this.setHeaderTitle("注册");
        this.hideHeaderRightButton();

        readCheckBox = findViewById(IdRes.register_read_checkbox);
        privacyTextView = findViewById(IdRes.register_privacy_textview);
        userAgreementTextView = findViewById(IdRes.register_user_agreement_textview);
        usernameEdit = findViewById(IdRes.register_username);
        passwordEdit = findViewById(IdRes.register_password_edittext);
        verifyCodeEdit = findViewById(IdRes.register_verify_code);
        verifyCodeSendView = findViewById(IdRes.register_verify_code_send);
        submitButton = findViewById(IdRes.register_submit);
        loginTextView = findViewById(IdRes.return_to_login);

        // Ties submitButton to the three inputs. The enabling rule itself is FormValidator's.
        FormValidator.watch(this)
                .addField(usernameEdit)
                .addField(passwordEdit)
                .addField(verifyCodeEdit)
                .bindButton(submitButton)
                .apply();

        // Going back to login only closes this screen, which returns to whichever activity opened
        // it.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 注册按钮事件
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is checked first, so an unticked box stops the submit before
                // any field is read and stores false under PREF_ISAGREEMENT.
                if(!readCheckBox.isChecked()) {
                    showToast("请阅读并同意隐私政策与用户协议");
                    PrefsHelper.putBoolean(RegisterActivity.this, "PREF_ISAGREEMENT", false);
                    return ;
                }
                // True is stored as soon as the box is ticked, so it stays true even if a later
                // empty-field check ends this tap.
                PrefsHelper.putBoolean(RegisterActivity.this, "PREF_ISAGREEMENT", true);

                // Fields are compared with "" without trimming, so a value made only of spaces
                // passes these checks and is sent as typed.
                String mobilePhone = usernameEdit.getText().toString();
                if(mobilePhone.equals("")) {
                    showToast("请输入用户名");
                    return ;
                }

                String password = passwordEdit.getText().toString();
                if(password.equals("")) {
                    showToast("请输入密码");
                    return ;
                }

                String verifyCode = verifyCodeEdit.getText().toString();
                if(verifyCode.equals("")) {
                    showToast("请输入验证码");
                    return ;
                }

                // Encoding happens only after the empty check, so an empty password never reaches
                // PasswordHasher.
                password = PasswordHasher.sign(password);
                // Both callback methods below dismiss this dialog, on error and on success alike.
                showLoadingDialog(null);
                // The body holds, in this order, app id, app secret, phone, signed password and
                // code; Gson then turns it into the JSON string sent below.
                RegisterReqBody reqBody = new RegisterReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", mobilePhone, password, verifyCode);
                String reqBodyJson = new Gson().toJson(reqBody);

                // A new ApiService proxy is created from the Retrofit instance that RetrofitClient
                // returns, on every tap.
                Retrofit retrofit = RetrofitClient.getRetrofit();
                ApiService apiService = retrofit.create(ApiService.class);
                // The JSON string is wrapped as an application/json body in UTF-8, and enqueue
                // sends it asynchronously, reporting back through ApiCallback.
                Call<BaseResponse> call = apiService.register(RequestBody.create(reqBodyJson, MediaType.parse("application/json; charset=utf-8")));
                call.enqueue(new ApiCallback() {
                    @Override
                    public void onError(String desc) {
                        // Errors arrive here as text that is shown to the user unchanged.
                        dismissLoadingDialog();
                        showToast(desc);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissLoadingDialog();
                        // Only errcode 0 counts as registered; any other value gives a generic
                        // failure toast, and the server's own text is not shown.
                        if(result.errcode==0) {
                            showToast("注册成功");
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            // The login screen is started without finish(), so this screen stays
                            // below it on the back stack.
                            RegisterActivity.this.startActivity(intent);
                        } else {
                            showToast("注册失败");
                        }
                    }
                });
            }
        });

        // 获取验证码按钮事件
        this.verifyCodeSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed for this empty check, so blanks-only input is refused,
                // while the request body below uses the untrimmed text.
                String mobilePhone = usernameEdit.getText().toString().trim();
                if(mobilePhone.equals("")) {
                    showToast("请输入手机号");
                    return ;
                }

                showLoadingDialog(null);

                // Math.random() lies in [0, 1), so the result spans 1000 to 9999; for example,
                // 0.25 gives 0.25*9000+1000 = 3250.
                int verifyCode = (int) (Math.random()*9000+1000);

                SendCodeReqBody reqBody = new SendCodeReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", usernameEdit.getText().toString());
                String reqBodyJson = new Gson().toJson(reqBody);

                Retrofit retrofit = RetrofitClient.getRetrofit();
                ApiService apiService = retrofit.create(ApiService.class);
                Call<BaseResponse> call = apiService.sendRegisterCode(RequestBody.create(reqBodyJson, MediaType.parse("application/json; charset=utf-8")));
                call.enqueue(new ApiCallback() {
                    @Override
                    public void onError(String desc) {
                        dismissLoadingDialog();
                        showToast(desc);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissLoadingDialog();
                        // The reply is classified by substrings of its message, tested in this
                        // order, so a message containing both "success" and "exists" counts as
                        // success. A message matching none of the four shows no toast at all.
                        if (result.message.contains("success")) {
                            showToast("发送验证成功");
                            // The code is stored and the countdown started only on success, so any
                            // other reply keeps the earlier pending code.
                            pendingVerifyCode = verifyCode+"";
                            verifyCodeSendView.start();
                        }
                        else if(result.message.contains("exists")) {
                            showToast("该手机号已注册");
                        }
                        else if(result.message.contains("failed")) {
                            showToast("验证码发送失败");
                        }
                        else if(result.message.contains("channel")) {
                            showToast("channel信息错误");
                        }
                    }
                });
            }
        });

        // The privacy and agreement links open their screens through each activity's static start
        // helper.
        privacyTextView.setOnClickListener(view -> this.openPrivacyPolicy(view));

        userAgreementTextView.setOnClickListener(view -> this.openUserAgreement(view));

    }
}
