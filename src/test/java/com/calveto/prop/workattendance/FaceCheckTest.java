/*
 * Robolectric tests of the face-check step launched from the typed input page. Before each test
 * the page is filled with a valid name and number, with OCR turned off. A test clicks next with a
 * scripted face-service answer, then checks the request sent, the broadcast to Flutter, and which
 * result page opens with what reason. The last test calls ResultParser directly. idle from
 * InputPagesTest drains the main looper after each UI step so posted work has run before
 * asserting.
 */
package com.calveto.prop.workattendance;

import static com.calveto.prop.workattendance.InputPagesTest.ID;
import static com.calveto.prop.workattendance.InputPagesTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.idl.face.api.manager.LogicServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import errors.VerifyException;
import model.FaceSettings;
import model.NativePageArgs;
import settings.SettingsManager;
import utils.ResultParser;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    private ActivityController<InputActivity> controller;
    private InputActivity activity;

    /** The typed page, mainland ID card, OCR off, with a valid name and number. */
    @Before
    public void fillTypedPage() {
        // Turns OCR off in the config preferences before the activity is built. commit writes
        // synchronously, so the value is in place when the pages start.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putBoolean("ocr_enable", false).commit();
        // This token is later expected as access_token in the request.
        NativePageArgs.accessToken = "token-1";
        controller = Robolectric.buildActivity(InputActivity.class).setup();
        activity = controller.get();
        // Lets the start-up fragment transaction run so the page's fields exist before typing.
        idle();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id)).setText(ID);
        idle();
    }

    /** Clicks next with the face service answering that JSON (null: no camera), and returns the page opened. */
    private Intent recognize(String resultJson) {
        // Scripts the face service's next answer. Per the helper's doc comment, null gives the
        // no-camera answer instead of JSON.
        LogicServiceManager.getInstance().setNextResultJson(resultJson);
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so a later call in the same test
        // sees only activities started after it. It returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String failureReason(Intent failure) {
        assertEquals(VerifyFailureActivity.class.getName(), failure.getComponent().getClassName());
        // Builds the failure page from the intent so its reason text can be read.
        VerifyFailureActivity page = Robolectric.buildActivity(VerifyFailureActivity.class, failure).setup().get();
        return ((TextView) page.findViewById(R.id.tv_reason)).getText().toString();
    }

    @Test
    public void requestCarriesInputAndSettings() {
        recognize("{\"result\":{\"score\":90}}");
        FaceSettings settings = SettingsManager.getInstance(activity).getSettings();

        Map<String, Object> request = LogicServiceManager.getInstance().getLastRequest();
        // The request should carry the token, the settings' plan id, verify type 0, the typed name
        // and number, and NORMAL for both control levels.
        assertEquals("token-1", request.get("access_token"));
        assertEquals(settings.getPlanId(), request.get("plan_id"));
        assertEquals(0, request.get("verify_type"));
        assertEquals("张三", request.get("name"));
        assertEquals(ID, request.get("id_card_number"));
        assertEquals("NORMAL", request.get("quality_control"));
        assertEquals("NORMAL", request.get("liveness_control"));

        FaceLiveConfig config = FaceLiveManager.getInstance().getFaceConfig();
        // Liveness type 0 from FaceSettings is expected to become colour liveness in the
        // live-detection config.
        assertEquals(FaceLivenessType.COLORLIVENESS, config.getFaceLivenessType());
        assertEquals(settings.getActionList(), config.getLivenessValueModel().actionList);
        assertEquals(settings.getLivenessScore(), config.getLivenessValueModel().livenessScore, 0);
    }

    @Test
    public void scoreAtThresholdBroadcastsAndOpensSuccessPage() {
        final List<Intent> sent = new ArrayList<>();
        // The receiver is registered before the click so the success broadcast is captured.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("android.to.flutter"));

        // A score of 80 equals the threshold of 80, so equality counts as passing.
        Intent success = recognize("{\"error_code\":0,\"result\":{\"score\":80,\"verify_status\":0}}");
        // Local broadcasts sent with sendBroadcast are delivered through the main looper, so
        // another idle is needed before checking.
        idle();

        assertEquals(VerifySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(1, sent.size());
        assertEquals("张三", sent.get(0).getStringExtra("name"));
        assertEquals(ID, sent.get(0).getStringExtra("idCard"));
    }

    @Test
    public void failuresOpenFailurePageWithReason() {
        // A score of 79.5 is just under 80. The failure page gets err_code -1 and shows
        // verify_status 2.
        Intent low = recognize("{\"result\":{\"score\":79.5,\"verify_status\":2}}");
        assertEquals(-1, low.getIntExtra("err_code", 0));
        assertEquals("人脸比对分数低于阈值（verify_status：2）", failureReason(low));

        // Risk level 2 fails even with a score of 99, and the reason names that level.
        Intent risky = recognize("{\"result\":{\"score\":99,\"risk_level\":2}}");
        assertEquals(2, risky.getIntExtra("risk_level", 0));
        assertEquals("风控拒绝，风险等级：2", failureReason(risky));

        // A non-zero error_code opens the failure page, and its reason shows only the code.
        Intent refused = recognize("{\"error_code\":222202,\"error_msg\":\"pic not has face\"}");
        assertEquals("识别服务错误，错误码：222202", failureReason(refused));

        // Text that is not JSON surfaces as PARSE_ERROR, -2, which keeps it apart from the -1
        // below-threshold case.
        Intent garbled = recognize("not json");
        assertEquals("识别服务错误，错误码：" + ResultParser.PARSE_ERROR, failureReason(garbled));
    }

    @Test
    public void nonZeroAnswerToastsAndStays() {
        // With no camera, no page opens and the toast shows the code followed by its message.
        assertNull(recognize(null));
        assertEquals(LogicServiceManager.NO_CAMERA + ":没有可用的相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerAfterPageClosedOpensNothing() {
        LogicServiceManager.getInstance().setNextResultJson("{\"result\":{\"score\":90}}");
        activity.findViewById(R.id.btn_next).performClick();
        // The activity is destroyed before the looper runs, so the service answer arrives for a
        // closed page and must start nothing.
        controller.pause().stop().destroy();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parserGivesNullWithoutResultAndItsOwnCodeForText() throws Exception {
        ResultParser parser = new ResultParser();
        // Null, empty text and a reply without "result" all return null rather than throwing.
        assertNull(parser.parse(null));
        assertNull(parser.parse(""));
        assertNull(parser.parse("{\"error_code\":0}"));
        try {
            parser.parse("<html>");
            fail();
        } catch (VerifyException e) {
            // The check only requires the code to differ from -1, the below-threshold marker.
            assertNotEquals(-1, e.getErrorCode());
        }
    }
}
