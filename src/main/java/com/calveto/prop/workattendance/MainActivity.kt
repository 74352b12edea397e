/*
 * Hosts the Flutter UI and links it to native Android in both directions. Dart calls on the
 * "samples.flutter.jumpto.native" channel store the passed token in NativePageArgs and open
 * InputActivity. In the other direction, a local broadcast with action "android.to.flutter"
 * reaches MyReceiver. MyReceiver then builds the "toFlutterChannelName" channel, stores the name
 * and idCard extras and calls sendToFlutter. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.calveto.prop.workattendance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import model.NativePageArgs
import fluttertoast.FlutterToastPlugin

class MainActivity : FlutterActivity() {

    private var receiver: MyReceiver? = null

    /**
     * Replaced with a new channel on every broadcast; until the first one arrives it is null and
     * sendToFlutter does nothing.
     */
    internal var channel: MethodChannel? = null

    private var userName: String? = null

    private var idCard: String? = null

    /**
     * Bound to the looper of the thread that constructs the activity; MyReceiver posts its channel
     * work here.
     */
    internal val handler = Handler(Looper.myLooper()!!)


    private fun handleMethodCall(call: MethodCall, result: Result) {

        if (call.method == "jumpToNativePage") {

            // The "flutter" argument (the access token) is handed to InputActivity through a static
            // field, not the Intent; the call is answered once the page is started.
            NativePageArgs.accessToken = call.argument("flutter")

            val intent = Intent(this@MainActivity, InputActivity::class.java)

            activity.startActivity(intent)
            result.success(null)

        } else if (call.method == "别的method") {

        } else {

            // Any other method name gets notImplemented, which Dart sees as a
            // MissingPluginException.
            result.notImplemented()

        }

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // A failed toast plugin registration is only logged, so super.configureFlutterEngine and
        // the channel set-up below still run.
        try {
            flutterEngine.plugins.add(FlutterToastPlugin())
        } catch (e: Exception) {
            Log.e("plugin_reg", "fluter插件注册失败: com.calveto.prop.work_attendance.plugins.fluttertoast.FlutterToastPlugin", e);
        }

        super.configureFlutterEngine(flutterEngine)


        // The channel object is not kept in a field; Dart must call this exact channel name.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "samples.flutter.jumpto.native").setMethodCallHandler { call, result -> handleMethodCall(call, result) }

    }

    fun sendToFlutter() {
        if (channel != null) {
            Log.v("debug",userName)

            // Both values travel as one hyphen-joined string: userName "Li" and idCard "42" give
            // "Li-42", and a missing extra appears as "null". Replies from Dart are ignored.
            channel!!.invokeMethod("fluMethod", userName+"-"+idCard, object : Result {

                override fun success(result: Any?) {

                }

                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {

                }

                override fun notImplemented() {

                    //方法没有实现

                }

            })

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var content = findViewById<View>(android.R.id.content)
        content.getViewTreeObserver().addOnPreDrawListener( DelayedDrawListener(
                content));

        receiver = MyReceiver()
        val intentFilter = IntentFilter("android.to.flutter")

        // Only broadcasts sent through LocalBroadcastManager inside this process with this action
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, intentFilter)//注册本地广播
    }

    override fun onDestroy() {

        // Pairs with the registration in onCreate, which must have set receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
        super.onDestroy()
    }


    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Toast.makeText(context, "接收到自定义的广播", Toast.LENGTH_SHORT).show()
            // The fields are written before sendToFlutter reads them, all on the handler's looper
            // rather than inside onReceive.
            handler.post(object:Runnable{
                override fun run() {
                    this@MainActivity.channel = MethodChannel(flutterEngine!!.dartExecutor.binaryMessenger, "toFlutterChannelName")
                    this@MainActivity.userName = intent.getStringExtra("name")
                    this@MainActivity.idCard = intent.getStringExtra("idCard")
                    this@MainActivity.sendToFlutter()
                }

            })

        }
    }


}
