/*
 * Its logout button calls CurrentUser.logout, clearing the stored login and cached credit, then
 * closes the screen so the previous one resumes and can read the logged-out state.
 */
package com.example.lin_sir.ibookpa.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentUser.logout(SettingActivity.this);
                finish();
            }
        });
    }
}
