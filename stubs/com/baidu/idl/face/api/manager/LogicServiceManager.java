// Stand-in for the face SDK's recognition service (camera liveness capture and the cloud identity
// check: a device and a remote service, neither to be had here). It answers later on the main looper,
// as the SDK does when its camera page closes. With no camera it answers a non-zero code; a test's own
// call may set the service's next answer. It keeps the last request.
package com.baidu.idl.face.api.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LogicServiceManager {

    public static final int NO_CAMERA = 1;

    private static final LogicServiceManager instance = new LogicServiceManager();

    private String nextResultJson;
    private Map<String, Object> lastRequest;

    public static LogicServiceManager getInstance() {
        return instance;
    }

    /** Sets the service's JSON answer to the next recognition, which then finishes with code 0. */
    public void setNextResultJson(String resultJson) {
        nextResultJson = resultJson;
    }

    public Map<String, Object> getLastRequest() {
        return lastRequest;
    }

    public void startFaceRecognize(Context context, Map<String, Object> request, LogicServiceCallbck callback) {
        lastRequest = request;
        Map<String, Object> data = new HashMap<>();
        final int resultCode;
        if (nextResultJson != null) {
            data.put("resultJson", nextResultJson);
            nextResultJson = null;
            resultCode = 0;
        } else {
            data.put("resultMsg", "没有可用的相机");
            resultCode = NO_CAMERA;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(resultCode, data));
    }
}
