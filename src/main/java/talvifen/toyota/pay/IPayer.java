/*
 * Starts a payment and reports its progress to the given listener.
 */
package talvifen.toyota.pay;

public interface IPayer {
    void pay(CallBackPayListener callBackPayListener);
}
