/*
 * Shows the fixed success layout. It reads no extras and has no logic of its own.
 */
package com.calveto.prop.workattendance;

import android.app.Activity;
import android.os.Bundle;

/**
 * 认证成功
 */
public class VerifySuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_success);
    }
}
