package utils;

import org.json.JSONException;
import org.json.JSONObject;

import errors.VerifyException;
import model.VerifyResult;

/**
 * 解析人脸识别服务返回的resultJson
 */
public class ResultParser {

    /**
     * Error code for text that is not JSON. -1 is taken: it marks a score below the threshold.
     */
    public static final int PARSE_ERROR = -2;

    /**
     * @return the result, or null when there is no text or no "result"
     */
    public VerifyResult parse(String json) throws VerifyException {
        // Null or empty text gives null without parsing.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // optInt returns 0 when the key is absent, so a missing error_code counts as success.
            int errorCode = root.optInt("error_code");
            if (errorCode != 0) {
                // A non-zero code is thrown together with error_msg. It is never mixed into a
                // result.
                throw new VerifyException(errorCode, root.optString("error_msg"));
            }
            JSONObject result = root.optJSONObject("result");
            // A missing "result" gives null, which callers must tell apart from a result.
            if (result == null) {
                return null;
            }
            return new VerifyResult(result.optDouble("score"), result.optInt("verify_status"),
                    result.optInt("risk_level"));
        } catch (JSONException e) {
            // Anything that is not JSON gets PARSE_ERROR, kept apart from -1, which means a low
            // score.
            throw new VerifyException(PARSE_ERROR, e.getMessage());
        }
    }
}
