/*
 * Robolectric tests of MainActivity's bridge to Flutter: the held first draw, the method channel
 * that opens the input page and stores the token, the local broadcast relayed to Dart, and the
 * toast plugin. Each test starts the activity and then plays the Dart side through the engine's
 * binary messenger. Answer records the reply to each call.
 */
package com.calveto.prop.workattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import model.NativePageArgs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BinaryMessenger dartSide;

    /** The Dart side's answer to one call. */
    static class Answer implements MethodChannel.Result {
        /**
         * Only success and notImplemented are recorded. error is ignored, so an error reply leaves
         * both fields at their defaults.
         */
        Object success;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            success = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This messenger lets the test call native channels as Dart would, and register handlers
        // for channels that native code calls.
        dartSide = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    private Answer invoke(String channel, String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        // The tests read the answer right after this returns, without idling the looper.
        new MethodChannel(dartSide, channel).invokeMethod(method, arguments, answer);
        return answer;
    }

    @Test
    public void firstDrawIsHeldThenLetThrough() {
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        // dispatchOnPreDraw returns true when some listener cancelled the pass, so true means the
        // draw was held.
        assertTrue("first draw held", observer.dispatchOnPreDraw());

        // Advancing exactly DELAY_MILLIS makes the elapsed time equal the delay, which is no
        // longer less than it. The listener then lets the draw through and removes itself, so
        // dispatch returns false.
        ShadowSystemClock.advanceBy(Duration.ofMillis(DelayedDrawListener.DELAY_MILLIS));
        assertFalse(observer.dispatchOnPreDraw());
    }

    @Test
    public void jumpToNativePageOpensInputPageWithToken() {
        Map<String, Object> arguments = new HashMap<>();
        // The token travels under the argument key "flutter".
        arguments.put("flutter", "token-1");
        invoke("samples.flutter.jumpto.native", "jumpToNativePage", arguments);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("token-1", NativePageArgs.accessToken);

        // Any other method on this channel answers notImplemented.
        assertTrue(invoke("samples.flutter.jumpto.native", "openSettings", null).notImplemented);
    }

    @Test
    public void broadcastSendsNameAndIdCardToFlutterUntilDestroyed() {
        final List<MethodCall> calls = new ArrayList<>();
        // Registers on toFlutterChannelName in Dart's place to capture what native code sends.
        new MethodChannel(dartSide, "toFlutterChannelName").setMethodCallHandler(
                (call, result) -> calls.add(call));
        Intent intent = new Intent("android.to.flutter")
                .putExtra("name", "张三")
                .putExtra("idCard", "11010519491231002X");

        // sendBroadcast delivers later through the main looper, hence the idle.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("接收到自定义的广播", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls.size());
        assertEquals("fluMethod", calls.get(0).method);
        // Name and number arrive as one string argument, joined by a hyphen.
        assertEquals("张三-11010519491231002X", calls.get(0).arguments);

        controller.destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receiver unregistered on destroy", 1, calls.size());
    }

    @Test
    public void toastPluginShowsToast() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("msg", "打卡成功");
        // The value "long" should produce Toast.LENGTH_LONG.
        arguments.put("length", "long");
        Answer answer = invoke("PonnamKarthik/fluttertoast", "showToast", arguments);

        assertEquals(true, answer.success);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Only showToast is handled, so cancel answers notImplemented.
        assertTrue(invoke("PonnamKarthik/fluttertoast", "cancel", null).notImplemented);
    }
}
