/*
 * Password-reset screen: the user enters a phone number, requests a code, types the new password
 * twice and submits. A send-code tap is refused while a 30-second cooldown is active. The cooldown
 * flag is cleared by a java.util.Timer, which onDestroy cancels. A send answered with errcode 0
 * starts the countdown view and stores a generated four-digit number in the verifyCode field.
 * Submit requires the two passwords to match, passes the new one through PasswordHasher.sign and
 * posts it with the phone and typed code to resetPassword; on success it sends the user to a fresh
 * login task after one second.
 */
package com.lorretra.health;

import form.FormValidator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorretra.health.request.model.ResetPasswordReqBody;
import com.lorretra.health.request.model.SendCodeReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.view.ClearEditText;
import com.lorretra.health.view.CountdownView;
import com.lorretra.health.view.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;
import net.ellazo.PasswordHasher;

import api.ApiService;

import retrofit2.Call;
import retrofit2.Retrofit;

import keyboard.KeyboardUtils;

public class ResetPasswordActivity extends BaseActivity {

    private ClearEditText usernameEdit;
    private CountdownView sendCodeView;
    private PasswordEditText newPasswordEdit;
    private PasswordEditText repeatPasswordEdit;
    private ClearEditText verifyCodeEdit;
    private Button submitButton;
    /**
     * Empty until a send-code reply with errcode 0 arrives; it then holds the number generated in
     * that tap, as text.
     */
    private String verifyCode = "";
    /**
     * At most one timer exists at a time: each accepted send cancels the previous one before
     * creating another, and onDestroy cancels the last.
     */
    private Timer cooldownTimer = null;
    /**
     * Cleared at the start of each accepted send, and set back to true by the timer task 30
     * seconds later.
     */
    private boolean canSendCode = true;

    /**
     * Returns true only when both entries are non-empty and equal; otherwise it shows the reason
     * as a toast and returns false. Emptiness is tested first, so ("", "") reports empty input
     * rather than a match, while ("abc", "abd") reports the mismatch.
     */
    private boolean validatePasswordMatch(String password1, String password2) {
        boolean canSubmit = false;
        String msg = "";
        if(password1.equals("")||password2.equals("")) {
            msg = "输入不能为空";
        }else if(!password1.equals(password2)) {
            msg = "两次输入密码不一致";
        }else {
            canSubmit = true;
        }

        if(canSubmit == false) {
            showToast(msg);
        }
        return canSubmit;
    }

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
        // Views are looked up after the layout is set; the ids ending in second_password and
        // second_password_repeat_code hold the new password and its repeat.
        setContentView(LayoutRes.activity_reset_password);

        this.initBackButton();
        this.setHeaderTitle("找回密码");
        this.hideHeaderRightButton();

        usernameEdit = findViewById(IdRes.reset_username);
        sendCodeView = findViewById(IdRes.reset_verify_code_send);
        verifyCodeEdit = findViewById(IdRes.reset_verify_code);
        submitButton = findViewById(IdRes.reset_submit);
        newPasswordEdit = findViewById(IdRes.reset_second_password);
        repeatPasswordEdit = findViewById(IdRes.reset_second_password_repeat_code);

        // Links the watched views to submitButton, using FormValidator's own enabling rule.
        FormValidator.watch(this)
                .addField(usernameEdit)
                .addField(verifyCodeEdit)
                .addField(newPasswordEdit)
                .addField(repeatPasswordEdit)
                .bindButton(submitButton)
                .apply();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two passwords are checked in this handler; the phone and code go into
                // the body as typed.
                String newPassword = newPasswordEdit.getText().toString();
                String repeatPassword = repeatPasswordEdit.getText().toString();

                if(!validatePasswordMatch(newPassword, repeatPassword)) {
                    return ;
                }

                // The entries are compared as typed, and the encoded new password is what goes
                // into the request.
                newPassword = PasswordHasher.sign(newPassword);

                // The body holds, in this order, app id, app secret, phone, signed new password
                // and typed code.
                ResetPasswordReqBody reqBody = new ResetPasswordReqBody(
                        "YOUR_APP_ID",
                        "YOUR_APP_SECRET",
                        usernameEdit.getText().toString(),
                        newPassword,
                        verifyCodeEdit.getText().toString());
                String reqBodyJson = new Gson().toJson(reqBody);

                Retrofit retrofit = RetrofitClient.getRetrofit();
                ApiService apiService = retrofit.create(ApiService.class);
                // Gson serializes the body and it is posted as UTF-8 JSON to resetPassword, with
                // the reply returned asynchronously through ApiCallback.
                Call<BaseResponse> call = apiService.resetPassword(RequestBody.create(reqBodyJson, MediaType.parse("application/json; charset=utf-8")));
                call.enqueue(new ApiCallback() {
                    @Override
                    public void onError(String desc) {
                        dismissLoadingDialog();
                        showToast(desc);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissLoadingDialog();
                        // errcode 0 means the reset succeeded; any other value shows a generic
                        // failure toast.
                        if(result.errcode==0) {
                            showToast("修改密码成功，请重新登录");
                            // The 1000 ms delay keeps the success toast on screen before this
                            // activity finishes.
                            postDelayedSafely(() -> {
                                finish();
                                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity already
                                // in the task, so Back from login cannot return to the settings
                                // screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }, 1000);
                        } else {
                            showToast("修改密码失败");
                        }
                    }
                });

            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone is rejected before the cooldown is consulted, so such taps never
                // start the 30-second lock.
                if(usernameEdit.getText().toString().trim().equals("")) {
                    showToast("请输入手机号");
                    return ;
                }

                if (!canSendCode) {
                    showToast("操作太频繁，请稍后再点击发送");
                    return;
                }
                // 30 秒后才允许再次发送验证码
                canSendCode = false;
                // canSendCode being true here means any previous timer has already fired, so
                // cancel only ends its background thread before a new timer is made.
                if (cooldownTimer != null) cooldownTimer.cancel();
                cooldownTimer = new Timer();
                // The task runs on the Timer's own thread after 30 * 1000 = 30000 ms and only sets
                // the flag. Because the lock starts before the request, it holds even when the
                // send fails.
                cooldownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canSendCode = true;
                    }
                }, 30 * 1000);
                
                showLoadingDialog(null);

                // Same range as on the registration screen, 1000 to 9999; for example, 0.9 gives
                // 0.9*9000+1000 = 9100.
                int verifyCode = (int) (Math.random()*9000+1000);

                SendCodeReqBody reqBody = new SendCodeReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", usernameEdit.getText().toString());
                String reqBodyJson = new Gson().toJson(reqBody);

                Retrofit retrofit = RetrofitClient.getRetrofit();
                ApiService apiService = retrofit.create(ApiService.class);
                Call<BaseResponse> call = apiService.sendResetCode(RequestBody.create(reqBodyJson, MediaType.parse("application/json; charset=utf-8")));
                call.enqueue(new ApiCallback() {
                    @Override
                    public void onError(String desc) {
                        dismissLoadingDialog();
                        showToast(desc);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        dismissLoadingDialog();
                        // Here success is judged by errcode 0, not by the message text as on the
                        // registration screen.
                        if(result.errcode==0) {
                            showToast("发送验证成功");
                            // The class name is needed because the local int verifyCode hides the
                            // field of the same name; adding "" turns the number into text.
                            ResetPasswordActivity.this.verifyCode = verifyCode+"";
                            sendCodeView.start();
                        } else {
                            showToast("验证码发送失败");
                        }
                    }
                });
            }
        });

    }

    /**
     * Cancelling here drops any pending cooldown task and ends the timer thread once the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        super.onDestroy();
    }
}
