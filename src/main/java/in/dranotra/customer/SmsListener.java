/*
 * Callback contract through which SmsReceiver hands over the digits of each received SMS.
 */
package in.dranotra.customer;

public interface SmsListener {
    /**
     * This method will be invoked whenever message received
     * @param message Message received
     */
    void messageReceived(String message);
}
