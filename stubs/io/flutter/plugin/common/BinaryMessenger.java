// Stand-in for Flutter's messenger (no Dart VM here). It plays both sides of the wire: a method invoked
// on a channel name reaches the handler set for that name on the same messenger, and is answered
// not-implemented when there is none. Whoever plays the Dart side uses the same engine's messenger.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Runs synchronously on the caller's thread; Flutter delivers calls asynchronously.
            handler.onMethodCall(call, result);
        }
    }
}
