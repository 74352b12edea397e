/*
 * Flutter plugin that answers calls on one method channel. A showToast call shows a native toast
 * with the given text and replies true. Any other method gets notImplemented. The application
 * context captured when the plugin attaches is used for every toast, and detaching removes the
 * handler so no further calls arrive.
 */
package fluttertoast;

import android.content.Context;
import android.widget.Toast;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter端通过这个插件显示原生Toast
 */
public class FlutterToastPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "PonnamKarthik/fluttertoast");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("showToast".equals(call.method)) {
            String msg = call.argument("msg");
            // Only the exact string "long" gives a long toast. A missing or different value falls
            // back to short.
            int duration = "long".equals(call.argument("length")) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast.makeText(context, msg, duration).show();
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
