package rider.sync;

/**
 * The error every ShebahSubscriber.onError(ShebahError) receives: a message and an optional
 * server error code (null when none was given).
 */
public class ShebahError {

    private final String message;
    private final String code;

    public ShebahError(String message) {
        this(message, null);
    }

    public ShebahError(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ShebahError{" +
                "message='" + message + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
