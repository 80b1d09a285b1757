/*
 * Reads a student number and password, checks that neither is empty, then asks the server through
 * ApiService.login. Only when the server answers with a profile are the credentials and profile
 * stored in CurrentUser and the screen closed. A refusal leaves the screen open, with the server's
 * message as a toast.
 */
package com.example.lin_sir.ibookpa.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.UserModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;
import com.example.lin_sir.ibookpa.subscriber.SubscriberOnNextListener;

/**
 * Asks the server to check a student number and password; keeps them when it accepts.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etUid, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUid = (EditText) findViewById(R.id.et_login_uid);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        final String uid = etUid.getText().toString().trim();
        final String pwd = etPwd.getText().toString();
        // Returns before any request, so an empty field brings no progress dialog.
        if (uid.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "学号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SubscriberOnNextListener<UserModel> onNextListener = new SubscriberOnNextListener<UserModel>() {
            @Override
            public void onNext(UserModel user) {
                CurrentUser.login(LoginActivity.this, uid, pwd, user);
                finish();
            }
        };
        // The progress dialog can be cancelled with Back, which drops the answer, so nothing is
        // stored and the user stays logged out.
        ApiService.getInstance(this).login(new ProgressSubscriber<UserModel>(onNextListener, this, true, true), uid, pwd);
    }
}
