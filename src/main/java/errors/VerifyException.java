/*
 * Checked exception that carries a numeric error code alongside the message, so callers can branch
 * on the code.
 */
package errors;

/**
 * 识别结果的错误：服务返回的错误码，或者结果无法解析
 */
public class VerifyException extends Exception {

    private final int errorCode;

    public VerifyException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
