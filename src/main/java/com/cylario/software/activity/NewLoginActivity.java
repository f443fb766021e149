/*
 * Builds the login form, and on each button press posts the current phone and password as a form
 * to the login URL; the answer arrives on the main thread through HttpCallback, where the JSON
 * code decides between finishing with the user set and staying open.
 */
package com.cylario.software.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cylario.software.R;
import com.cylario.software.entity.User;
import com.cylario.software.http.HttpCallback;
import com.cylario.software.http.HttpUtil;
import com.cylario.software.utils.ApiUrls;
import com.hjq.toast.j;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Logs in with phone and password; on success the User is set and the screen ends with RESULT_OK.
 */
public class NewLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.phone);
        EditText password = findViewById(R.id.password);
        // Fields are read at press time, so each press sends what is typed then; empty fields go
        // out as empty strings.
        findViewById(R.id.login).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone.getText().toString());
            params.put("password", password.getText().toString());
            HttpUtil.sendRequest(ApiUrls.apiBaseUrl + ApiUrls.loginPath, params, new HttpCallback(this) {
                @Override
                public void onSuccess(Call call, String body) {
                    JSONObject jsonObject = JSONObject.parseObject(body);
                    // Only code 100000 counts as success; any other code leaves the screen open
                    // and User unchanged, and hands the server's msg to j.a.
                    if (jsonObject.getIntValue("code") == 100000) {
                        User.setInstance(jsonObject.getObject("data", User.class));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        j.a(jsonObject.getString("msg"));
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    j.a(e.getMessage());
                }
            });
        });
    }
}
