package cn.ewan.supersdk.openapi;

/** Stand-in for the game SDK's payment callback. */
public interface PaymentCallbackV2 {
    void onPaymentCompleted();

    void onPaymentCanceled();

    void onPaymentFailed(ErrorInfo errorInfo);
}
