/*
 * Receives data before a payment, and afterwards together with its PayType.
 */
package talvifen.toyota.pay;

public interface CallBackPayListener {
    <T> void onPayBefore(T data);
    <T> void onPayAfter(T data, PayType type);
}
