/*
 * A deferred MM payment: when MMCPayController runs it, it replays startMMPay with the saved order
 * id and type, using the owning callback's activity.
 */
package oms.mmc.pay;

class RetryPayTask extends MMCPayController.DelayedOrderTask {
    final OrderResultCallback owner;
    final String resultOrderId;
    final int payType;

    RetryPayTask(OrderResultCallback owner, String orderId, String resultOrderId, int payType) {
        // DelayedOrderTask is an inner class, so this qualified super call supplies its enclosing
        // controller instance explicitly.
        owner.payController.super(orderId);
        this.owner = owner;
        this.resultOrderId = resultOrderId;
        this.payType = payType;
    }

    @Override
    public void run() {
        final MMCPayController controller = owner.payController;
        // payParams is read at run time, so the mmAppCode used is whatever the latest goPay
        // stored.
        controller.startMMPay(owner.activity, controller.mmPay, resultOrderId, payType, owner.payController.payParams.mmAppCode);
    }
}
