/*
 * Carries one message string about insufficient funds, fixed when the event is built.
 */
package rider.model.event;

public class InsufficientFundsEvent {

    private final String message;

    public InsufficientFundsEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
