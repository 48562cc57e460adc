/*
 * Pairs named error cases with their numeric codes, 404 for not found and 503 for service
 * unavailable.
 */
package la.droid.lib.zapper.constant;

public enum ErrorCode {

    HTTP_NOT_FOUND (404),
    HTTP_SERVICE_UNAVAILABLE (503);

    int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
