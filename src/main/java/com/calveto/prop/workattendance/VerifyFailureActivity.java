/*
 * Shows why verification failed, choosing one message from the launching intent's extras. Each
 * extra defaults to 0 when absent.
 */
package com.calveto.prop.workattendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 认证失败：风控拒绝、分数低于阈值，或者服务返回错误
 */
public class VerifyFailureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_failure);

        Intent intent = getIntent();
        int riskLevel = intent.getIntExtra("risk_level", 0);
        int errCode = intent.getIntExtra("err_code", 0);
        String reason;
        // The risk level is checked before the error code. Risk 1 or 2 shows the risk text.
        // Otherwise err_code -1 means the score was below the threshold, and the text shows
        // verify_status. Any other code, including the default 0, shows the service-error text
        // with that code.
        if (riskLevel == 1 || riskLevel == 2) {
            reason = getString(R.string.verify_failure_risk, riskLevel);
        } else if (errCode == -1) {
            reason = getString(R.string.verify_failure_score, intent.getIntExtra("verify_status", 0));
        } else {
            reason = getString(R.string.verify_failure_error, errCode);
        }
        ((TextView) findViewById(R.id.tv_reason)).setText(reason);
    }
}
