/*
 * Second step of resetting a login code: it shows a masked phone number from the
 * SendVerificationCodeSd passed in the intent, runs a resend countdown on the verification button,
 * and on submit sends the member id, new password and entered code through UserNetWorkTask.
 * Network results come back through bindData, keyed by the same request numbers the calls used:
 * 194 for resending a code and 193 for the reset. A successful reset closes the activity with
 * RESULT_OK. The countdown shares the timer, isAgainVerifiyCode, handler and runnable fields with
 * the click listener and onDestroy, which cancels any pending tick.
 */
package com.gardavik.ui.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.SendVerificationCodeSd;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

/**
 * 找回登录码 验证手机验证码
 */
public class RetrieveVerificationActivity extends DXActivity {
    String phone = " ";
    Button btnVerification;
    SendVerificationCodeSd sendVerificationCode;
    EditText verification_code;

    /**
     * False while the countdown runs; only the final tick sets it true, and the button resends
     * only while it is true.
     */
    private boolean isAgainVerifiyCode = false;
    /**
     * Seconds left: the first label is formatted with 181, each tick decrements before display,
     * and on reaching 0 it is reset to 180 for the next round.
     */
    private int timer = 60 * 3 + 1;
    private Handler handler;
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsBackable = true;
        changeBackImage(R.drawable.search_arrow_left);
        setTopTitle("重置登录码");
        setNextBtnText("提交");
        initComponents();
    }

    /**
     * initComponents(初始化控件)
     * 
     */
    private void initComponents() {
        // Both the mobile number shown here and the member id sent on submit come from this extra.
        sendVerificationCode = (SendVerificationCodeSd)getIntent()
                .getSerializableExtra("sendVerificationCodeSd");

        phone = sendVerificationCode.getMobile();

        // Keeps indexes 0 to 3 and 7 to 10 and replaces indexes 4 to 6 with "***", so an
        // 11-character number still shows 4 + 3 + 4 characters.
        if (!StringUtils.isEmpty(phone)) {
            // 隐藏中间三位
            String showPhone = new String(phone.substring(0, 4)) + "***"
                    + phone.substring(7, 11);

            TextView textView = (TextView)findViewById(R.id.verification_message);
            textView.setVisibility(View.VISIBLE);
            // The message is the prefix resource, then the masked number, then the suffix
            // resource.
            textView.setText(new StringBuilder(getResources().getString(
                    R.string.str_seven_verification_up))
                    .append(showPhone)
                    .append(getResources().getString(
                            R.string.str_seven_verification_down)).toString());
        }

        verification_code = (EditText)findViewById(R.id.verification_code);
        btnVerification = (Button)findViewById(R.id.btn_get_verification_code);
        // Called while isAgainVerifiyCode is still false, so the countdown starts as soon as the
        // screen opens.
        changeAgainVerifiyCodeState(btnVerification);
        // Starts the password field masked.
        isShowPasswod(false);
        btnVerification.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A click during the countdown only hides the keyboard; once the countdown has
                // ended, the flag is cleared and the countdown restarted before request 194 is
                // sent again.
                if (isAgainVerifiyCode) {
                    isAgainVerifiyCode = false;
                    changeAgainVerifiyCodeState(btnVerification);
                    new UserNetWorkTask().execute(
                            RetrieveVerificationActivity.this, 194, phone,
                            dxHandler); // 调用发送验证码接口
                    // The toast appears right after the task starts, not when bindData receives
                    // its result.
                    DXUtils.showToast(RetrieveVerificationActivity.this, "重发成功，请注意查收");
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(verification_code.getApplicationWindowToken(), 0);
            }
        });

        // 是否显示密码
        CheckBox ckPasswod = (CheckBox)findViewById(R.id.ckPasswod);
        ckPasswod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                isShowPasswod(isChecked);
            }

        });

    }

    /**
     * ToDBC(全角转半角)
     */
    public static String ToDBC(String input) {
        // Works on a copied char array: 12288 becomes 32, and any char strictly between 65280 and
        // 65375 is lowered by 65248, so 65281 becomes 33 and 65374 becomes 126; every other char
        // passes through unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char)32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char)(c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Inflated with no parent; the ids that initComponents, next and isShowPasswod look up come
     * from this layout.
     */
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.retrieve_verification, null);
    }

    @Override
    public void bindData(int what, Object object) {
        // Results arriving after the activity is destroyed are dropped before they reach the base
        // class or touch any view.
        if (hasDetroy()) {
            return;
        }
        super.bindData(what, object);
        if (what == 194) { // 发送手机验证码
            if (object instanceof SendVerificationCodeSd) {
                // A resend replaces the stored data, so a later submit uses the member id from the
                // newest response.
                sendVerificationCode = (SendVerificationCodeSd)object;
            }
        }
        else if (what == 193) { // 重置密码
            if (object instanceof Boolean) {
                boolean isSuccess = (Boolean)object;
                if (isSuccess) {
                    DXUtils.showToast(this, "密码重置成功");
                    // RESULT_OK lets the caller tell a completed reset from back(), which finishes
                    // without setting a result.
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    DXUtils.showToast(this, R.string.str_phone_failed);
                }
            }
        }
    }

    /**
     * Chooses one of two states from isAgainVerifiyCode: while false it greys the text, sets the
     * green background and schedules a one-second tick; while true it shows the plain label in
     * white on the yellow background.
     */
    private void changeAgainVerifiyCodeState(Button againVerifiyCode) {
        int white = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.pripheryrecomment_color);
        Drawable btnAgainVerifiyCode = getResources().getDrawable(R.drawable.btn_green);
        Drawable btnNotAgainVerifiyCode = getResources().getDrawable(R.drawable.btn_yellow);

        if (!isAgainVerifiyCode) {
            final String format = getString(R.string.str_new_get_verification_code);

            againVerifiyCode.setTextColor(gray);
            againVerifiyCode.setBackgroundDrawable(btnAgainVerifiyCode);
            againVerifiyCode.setText(String.format(format, timer));

            // A new handler and runnable are stored on each call so that onDestroy can cancel the
            // latest pending tick.
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    // Appends the decremented count to the label, so with timer at 181 the first
                    // tick shows 180.
                    againVerifiyCode.setText(format + --timer);

                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("显示数据" + againVerifiyCode.getText().toString());
                    }

                    // At 0 the chain stops rescheduling, enables resending and resets the count to
                    // 180; the background set above stays as it is.
                    if (timer <= 0) {
                        isAgainVerifiyCode = true;
                        timer = 60 * 3;
                        againVerifiyCode.setTextColor(white);
                        againVerifiyCode.setText(R.string.str_new_get_verification_code);
                    }
                    else {
                        // Reposts itself every second until the count reaches 0.
                        handler.postDelayed(this, 1000);
                    }
                }
            };

            handler.postDelayed(runnable, 1000);
        }
        else {
            againVerifiyCode.setTextColor(white);
            againVerifiyCode.setText(R.string.str_new_get_verification_code);
            againVerifiyCode.setBackgroundDrawable(btnNotAgainVerifiyCode);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gardavik.ui.DXActivity#back()
     */
    @Override
    protected void back() {
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gardavik.ui.DXActivity#next()
     */
    @Override
    protected void next() {
        // Nothing is sent until verification data has been received.
        if (sendVerificationCode == null) {
            return;
        }

        String password = ((EditText)findViewById(R.id.etPassword)).getText().toString();
        String verification_code = ((EditText)findViewById(R.id.verification_code)).getText()
                .toString();

        // Both fields must be non-empty and the password at least 6 characters long; for example,
        // a 5-character password gets the too-short dialog and no request is made.
        if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(verification_code)) {
            int length = password.length();
            if (length >= 6) {
                // Request 193; its Boolean result is handled in bindData.
                new UserNetWorkTask().execute(this, 193,
                        sendVerificationCode.getMebId(), password, verification_code, dxHandler);
            }
            else {
                DXUtils.showMessageDialog("", "", "密码太短", "", dxHandler);
            }
        }
        else {
            DXUtils.showMessageDialog("", "", "请输入验证码或密码", "", dxHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the countdown from updating this destroyed activity's
        // button.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }
    }

    /**
     * Both branches swap the transformation method and then put the caret after the last
     * character.
     */
    public void isShowPasswod(boolean isChecked) {
        if (isChecked) {
            ((EditText)findViewById(R.id.etPassword)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            EditText textpwd = ((EditText)findViewById(R.id.etPassword));
            textpwd.setSelection(((EditText)findViewById(R.id.etPassword)).getText().toString()
                    .length());
        }
        else {
            ((EditText)findViewById(R.id.etPassword)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            EditText textpwd = ((EditText)findViewById(R.id.etPassword));
            textpwd.setSelection(((EditText)findViewById(R.id.etPassword)).getText().toString()
                    .length());
        }
    }
}
