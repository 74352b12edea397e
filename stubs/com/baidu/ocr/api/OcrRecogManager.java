// Stand-in for the OCR SDK's manager (its camera page and recogniser are a device and an SDK not served
// here). It answers later on the main looper, as the SDK does when its camera page closes. With no
// camera it answers a non-zero code; a test's own call may set the next recognition.
package com.baidu.ocr.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.api.callback.OcrRecognizeCallback;
import com.baidu.ocr.api.entity.OcrConfig;

import java.util.HashMap;
import java.util.Map;

public class OcrRecogManager {

    public static final int NO_CAMERA = 1;

    private static final OcrRecogManager instance = new OcrRecogManager();

    private Map<String, Object> nextRecognition;

    public static OcrRecogManager getInstance() {
        return instance;
    }

    /** Sets what the next recognition reads off the card. */
    public void setNextRecognition(String userName, String idcardNumber, String imagePath) {
        nextRecognition = new HashMap<>();
        nextRecognition.put("userName", userName);
        nextRecognition.put("idcardNumber", idcardNumber);
        nextRecognition.put("imagePath", imagePath);
    }

    public void startOcrRecognize(Context context, OcrConfig config, OcrRecognizeCallback callback) {
        final Map<String, Object> data;
        final int resultCode;
        if (nextRecognition != null) {
            data = nextRecognition;
            resultCode = 0;
        } else {
            data = new HashMap<>();
            data.put("resultCode", NO_CAMERA);
            data.put("resultMsg", "没有可用的相机");
            resultCode = NO_CAMERA;
        }
        nextRecognition = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(resultCode, data));
    }
}
