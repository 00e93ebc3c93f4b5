/*
 * An IllegalStateException that also carries an integer code, readable through the public field or
 * through getCode.
 */
package unnamed;

public final class CodedIllegalStateException extends IllegalStateException {
    public final int code;
    public CodedIllegalStateException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
