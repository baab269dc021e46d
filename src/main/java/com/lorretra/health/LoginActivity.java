/*
 * Login screen that also runs the first-use consent prompt and skips straight to the home screen
 * when a username is already stored. onCreate binds the views and lets FormValidator tie the two
 * input fields to the submit button. It restores the agreement checkbox from PREF_ISAGREEMENT,
 * shows the consent dialog while PREF_USER_AGREEMENT reads true, and only then checks for a saved
 * login. A submit hashes the password and posts a JSON login request. On errcode 0 it stores the
 * credentials and device type, then picks the next screens from PREF_FIRST_START. Keyboard
 * callbacks slide the form up by one button height and back.
 */
package com.lorretra.health;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorretra.health.request.model.LoginReqBody;
import com.lorretra.health.response.BaseResponse;

import app.res.BaseActivity;
import app.res.LayoutRes;
import app.res.IdRes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;
import net.ellazo.PasswordHasher;

import api.ApiService;

import keyboard.KeyboardObserver;
import keyboard.KeyboardUtils;

import form.FormValidator;

/**
 * Implements KeyboardObserver.Listener so that the observer attached in registerKeyboardListener
 * can deliver onKeyboardShown and onKeyboardHidden here.
 */
public class LoginActivity extends BaseActivity implements KeyboardObserver.Listener {

    ///////////////////////////////////////////////////////////////////////////
    // A view of the main interface
    ///////////////////////////////////////////////////////////////////////////
    public View userMessageLayout;
    public TextView privacyTextView;
    public TextView userAgreementTextView;
    public CheckBox readCheckBox;
    public EditText usernameEditText;
    public EditText passwordEditText;
    public Button submitButton;
    public Button registerButton;
    public Button resetButton;

    ///////////////////////////////////////////////////////////////////////////
    // Dynamics of the interface
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onKeyboardShown(int height) {
        // 键盘弹出时的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(
            userMessageLayout,
            "translationY",
            0f, -submitButton.getHeight()
        );
        // The slide always starts from 0 and moves up by the submit button's current height over
        // 300 ms. For example, a 48 px button lifts userMessageLayout to translationY -48.
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Starts from the current translationY instead of a fixed value, so the layout returns to 0
     * smoothly even if the show animation had not finished.
     */
    @Override
    public void onKeyboardHidden() {
        // 键盘收起时的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(
            userMessageLayout,
            "translationY",
            userMessageLayout.getTranslationY(), 0f
        );
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * The three keyboard helpers only delegate to KeyboardUtils with this activity. onCreate calls
     * hideKeyboard with getCurrentFocus(), which may be null at that point.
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
    // Dynamics of the process
    ///////////////////////////////////////////////////////////////////////////
    private void registerKeyboardListener() {
        // Called only through the 1000 ms delayed post in onCreate, so keyboard changes during
        // that first second do not move the layout.
        KeyboardObserver.attach(this).setListener(this);
    }

    /**
     * Declining writes no preference, so PREF_USER_AGREEMENT keeps its default and the dialog is
     * shown again on the next onCreate.
     */
    private void onDeclineClicked(View view) {
        // finish() closes the login screen itself, so a user who declines cannot reach the form.
        dismissAlertDialog();
        finish();
    }

    /**
     * The dialog is dismissed but the read checkbox is not ticked, so the submit handler still
     * requires the user to tick it before logging in.
     */
    private void onAgreeClicked(View view) {
        dismissAlertDialog();
        PrefsHelper.putBoolean(this, "PREF_USER_AGREEMENT", false); 
    }
    
    /**
     * Used both by the privacy text view below the form and by the privacy link span inside the
     * consent dialog.
     */
    private void openPrivacyPolicy(View view) {
        PrivacyActivity.start(this);
    }
    
    private void openUserAgreement(View view) {
        AgreementActivity.start(this);
    }

    /**
     * Copies profile fields from a login response into the same preference keys that
     * ModifyAccountActivity reads in onStart. The login callback calls it only when the response
     * age is non-empty. Integer.parseInt throws on a null or non-numeric sex, and then age, height
     * and weight are not written.
     */
    public static void saveUserInfo(Context context, BaseResponse resp) {
        PrefsHelper.putString(context, "PREF_USERNAME", resp.name);
        PrefsHelper.putString(context, "PREF_USER_NICKNAME", resp.monicker);
        PrefsHelper.putInt(context, "PREF_USER_SEX", Integer.parseInt(resp.sex));
        PrefsHelper.putString(context, "PREF_USER_AGE", resp.age);
        PrefsHelper.putString(context, "PREF_USER_HEIGHT", resp.height);
        PrefsHelper.putString(context, "PREF_USER_WEIGHT", resp.weight); 
    }

    ///////////////////////////////////////////////////////////////////////////
    // Accessors for the form views
    ///////////////////////////////////////////////////////////////////////////
    public static EditText getPasswordEditText(LoginActivity activity) {
        // These static accessors are what the anonymous click listener and the API callback below
        // use to reach the form views.
        return activity.passwordEditText;
    }

    public static CheckBox getReadCheckBox(LoginActivity activity) {
        return activity.readCheckBox;
    }

    public static EditText getUsernameEditText(LoginActivity activity) {
        return activity.usernameEditText;
    }

    /**
     * Order matters. The views must be bound before the validator and listeners use them, and the
     * consent dialog is requested before the saved-login check. The button listeners are attached
     * only when no username is stored, because that check finishes the activity and returns first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 常规初始化
        super.onCreate(savedInstanceState);
        // setContentView has to come before every findViewById below, or the lookups return null.
        setContentView(LayoutRes.activity_login);

        // 初始化表单字段
        {
            // 协议读取确认部分
            userMessageLayout = findViewById(IdRes.login_user_message_layout);
            privacyTextView = findViewById(IdRes.login_privacy_textview);
            userAgreementTextView = findViewById(IdRes.login_user_agreement_textview);
            readCheckBox = findViewById(IdRes.login_read_checkbox);

            // 用户密码部分
            usernameEditText = findViewById(IdRes.login_username_edittext);
            passwordEditText = findViewById(IdRes.login_password_edittext);

            // 按钮部分
            submitButton = findViewById(IdRes.login_submit);
            registerButton = findViewById(IdRes.login_register);
            resetButton = findViewById(IdRes.login_reset);
        }

        // 设置标题栏部分
        {
            // The login screen has no back or right header action, so both header buttons are
            // hidden.
            setHeaderTitle("登录");
            hideHeaderLeftButton();
            hideHeaderRightButton();
        }
        
        // 添加表单验证
        FormValidator.watch(this)
            .addField(usernameEditText)
            .addField(passwordEditText)
            .bindButton(submitButton)
            .apply();

        // 收起键盘
        hideKeyboard(getCurrentFocus());
        // postDelayedSafely schedules the observer attachment 1000 ms later instead of attaching
        // it here next to the hide call.
        postDelayedSafely(LoginActivity.this::registerKeyboardListener, 1000);

        // 初始化已同意协议
        boolean isAgreement = PrefsHelper.getBoolean(this, "PREF_ISAGREEMENT", false);
        // The checkbox starts unticked unless an earlier submit attempt stored true. The submit
        // handler rewrites this key on every press.
        readCheckBox.setChecked(isAgreement);

        // 初次使用弹框提示用户手动确认
        {
            // The default is true, so a fresh install shows the dialog; only onAgreeClicked
            // writes false.
            boolean isUserAgreement = PrefsHelper.getBoolean(this, "PREF_USER_AGREEMENT", true);
            // Once onAgreeClicked has stored false, later launches skip the whole dialog block and
            // go straight to the saved-login check.
            if (isUserAgreement) {
                // 定义协议并加上超链接
                String agreementText = "根据相关法律法规，您同意后即可以继续使用青禾医护的服务。我们将会严格保护您的信息安全；若您拒绝，将无法继续使用我们的服务。\n"
                    + "您可以阅读我们的《用户服务协议》、《隐私政策》和权限使用说明了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
                // i. 用户服务协议
                ClickableSpan userAgreement = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openUserAgreement(widget);
                    }
                };
                // ii. 隐私政策
                ClickableSpan privacyPolicy = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy(widget);
                    }
                };
                // iii. 权限使用说明
                ClickableSpan permissionUsage = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The permission notice opens in a separate report dialog with a single
                        // acknowledge button. The consent dialog underneath is not dismissed by
                        // this click.
                        showReportDialog(
                            LoginActivity.this,
                            "“青禾医护”权限使用说明",
                            "本服务启动时需要申请如下权限。可前往“设置”>“应用”>“应用管理”撤销这些权限\n" +
                                "1. 位置信息：用于蓝牙配对、WIFI数据传输或蓝牙功能提供支持\n" +
                                "2. 开启蓝牙：用于设备蓝牙处于关闭状态时，提示用户开启蓝牙",
                            "知道了"
                        );
                    }
                };
                SpannableString spannableString = new SpannableString(agreementText);
                // The three span ranges are fixed character offsets into agreementText, for
                // example 70 to 78 for the first link with the end index excluded. Any edit to the
                // text before or inside the links means these six numbers must be recounted.
                spannableString.setSpan(userAgreement, 70, 78, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(privacyPolicy, 79, 85, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(permissionUsage, 86, 92, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // showUpdateDialog gives the "同意" button the last listener: agreeing runs
                // onAgreeClicked, which stores the flag, and "暂不使用" runs onDeclineClicked, which
                // closes the screen.
                showUpdateDialog(
                    LoginActivity.this,
                    "温馨提示",
                    spannableString,
                    "同意",
                    "暂不使用",
                    LoginActivity.this::onDeclineClicked,
                    LoginActivity.this::onAgreeClicked
                );
            }
        }

        // 检查存储中是否存在用户名，有则直接进入主页
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        PrefsHelper.getString(this, "PREF_USER_PASSWORD");
        // Both null and the empty string count as no saved login. PREF_USERNAME is written only
        // after a successful login, so a stored value means the user logged in before.
        if (username != null && !"".equals(username)) {
            // finish() removes the login screen from the back stack, and the return keeps the
            // button listeners below from being set up on an activity that is closing.
            Intent intentHome = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intentHome);
            finish();
            return;
        }
        
        // 为button添加点击事件
        {
            // 登录
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches write PREF_ISAGREEMENT, so the next onCreate restores the
                    // checkbox to its state at the last submit press.
                    if (!getReadCheckBox(LoginActivity.this).isChecked()) {
                        showToast("请阅读并同意隐私政策与用户协议");
                        PrefsHelper.putBoolean(LoginActivity.this, "PREF_ISAGREEMENT", false);
                        return;
                    } else {
                        PrefsHelper.putBoolean(LoginActivity.this, "PREF_ISAGREEMENT", true);
                    }

                    String username = getUsernameEditText(LoginActivity.this).getText().toString();
                    // Only an exactly empty string is rejected. A value made of spaces passes this
                    // check and is sent as typed.
                    if (username.equals("")) {
                        showToast("请输入用户名");
                        return;
                    }
                    String password = getPasswordEditText(LoginActivity.this).getText().toString();
                    if (password.equals("")) {
                        showToast("请输入密码");
                        return;
                    }
                    // The hashed value is what is sent to the server and also what is later stored
                    // as PREF_USER_PASSWORD. The plain text is not kept.
                    password = PasswordHasher.sign(password);
                    // Both onError and onSuccess dismiss this dialog before doing anything else,
                    // so it closes whatever the outcome.
                    showLoadingDialog(null);
                    LoginReqBody reqObj = new LoginReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", username, password);
                    String json = new Gson().toJson(reqObj);
                    RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
                    ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                    // password is reassigned above, so it is not effectively final and the
                    // anonymous callback cannot capture it. This final copy is captured instead.
                    String finalPassword = password;
                    apiService
                        .login(body)
                        .enqueue(new ApiCallback() {
                            @Override
                            public void onError(String msg) {
                                dismissLoadingDialog();
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(BaseResponse res) {
                                dismissLoadingDialog();
                                // Only errcode 0 counts as success. Any other code shows a failure
                                // toast and leaves the user on the login form.
                                if (res.errcode == 0) {
                                    showToast("登录成功");
                                    PrefsHelper.putString(LoginActivity.this, "PREF_USERNAME", username);
                                    PrefsHelper.putString(LoginActivity.this, "PREF_USER_PASSWORD", finalPassword);
                                    // res.ginlo is stored as PREF_USER_LOGIN, which
                                    // ModifyAccountActivity later sends back in its update
                                    // request.
                                    PrefsHelper.putString(LoginActivity.this, "PREF_USER_LOGIN", res.ginlo);
                                    PrefsHelper.putString(LoginActivity.this, "PREF_DEVICETYPE", "BLUETOOTH");
                                    PrefsHelper.putString(LoginActivity.this, "PREF_DEVICETYPEC", "蓝牙设备");

                                    // 首次登录时，若缺少年龄信息则跳转到修改信息界面让用户填写性别、年龄等信息
                                    boolean isFirstStart = PrefsHelper.getBoolean(LoginActivity.this, "PREF_FIRST_START", true);
                                    // The flag is cleared before the new screens start, so this
                                    // branch runs only once per install. Screens are started in
                                    // order, so the last one ends up on top. For example, a first
                                    // login whose response has an empty age stacks MainActivity,
                                    // then BluetoothManagerActivity, then ModifyAccountActivity.
                                    // With a non-empty age, the profile is saved and
                                    // BluetoothManagerActivity stays on top.
                                    if (isFirstStart) {
                                        PrefsHelper.putBoolean(LoginActivity.this, "PREF_FIRST_START", false);
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        startActivity(new Intent(LoginActivity.this, BluetoothManagerActivity.class));
                                        if (res.age != null && !res.age.equals("")) {
                                            saveUserInfo(LoginActivity.this, res);
                                        } else {
                                            startActivity(new Intent(LoginActivity.this, ModifyAccountActivity.class));
                                        }
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    }

                                    // Finishing the login screen keeps the back button from
                                    // returning to it after a successful login.
                                    finish();
                                } else {
                                    showToast("登录失败");
                                }
                            }
                        });
                }
            });

            // 注册
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            });

            // 重置密码
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                }
            });

            // The text views below the form reuse the same handlers as the links in the consent
            // dialog.
            privacyTextView.setOnClickListener(this::openPrivacyPolicy);
            userAgreementTextView.setOnClickListener(this::openUserAgreement);

        }
    }
    
}
