// Stand-in for the OCR SDK's callback (the SDK is not served here).
package com.baidu.ocr.api.callback;

import java.util.Map;

public interface OcrRecognizeCallback {
    void onCallback(int resultCode, Map<String, Object> data);
}
