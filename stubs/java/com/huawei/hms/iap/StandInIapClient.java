// Stand-in for Huawei IAP (com.huawei.hms.iap), written from the app's calls.
// The billing stand-in: HMS Core is not there, so
// - isEnvReady fails with an IapApiException whose Status says the IAP environment is not available;
// - owned purchases are empty and the product catalogue is empty;
// - createPurchaseIntent fails the same way as isEnvReady, so no purchase page ever opens;
// - parsePurchaseResultInfoFromIntent reports a failed purchase, and consuming fails (nothing is
//   owned), unless a test has called PurchaseResultInfo.setStandInTestPurchase.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

final class StandInIapClient implements IapClient {

    /** Generic failure code (ORDER_STATE_FAILED in HMS). */
    private static final int CODE_FAILED = -1;
    /** The product is not owned, so it cannot be consumed (ORDER_PRODUCT_NOT_OWNED in HMS). */
    private static final int CODE_PRODUCT_NOT_OWNED = 60051;

    private static IapApiException envNotAvailable() {
        return new IapApiException(new Status(CODE_FAILED,
                "HUAWEI IAP environment is not available: HMS Core is not installed (stand-in)"));
    }

    @Override
    public Task<IsEnvReadyResult> isEnvReady() {
        return CompletedTask.failed(envNotAvailable());
    }

    @Override
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq request) {
        return CompletedTask.succeeded(new OwnedPurchasesResult());
    }

    @Override
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq request) {
        return CompletedTask.succeeded(new ProductInfoResult());
    }

    @Override
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request) {
        return CompletedTask.failed(envNotAvailable());
    }

    @Override
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq request) {
        if (new PurchaseResultInfo().getReturnCode() == OrderStatusCode.ORDER_STATE_SUCCESS) {
            // Only reachable when a test has set a purchase.
            return CompletedTask.succeeded(new ConsumeOwnedPurchaseResult());
        }
        return CompletedTask.failed(new IapApiException(new Status(CODE_PRODUCT_NOT_OWNED,
                "the product is not owned (stand-in: no purchase was made)")));
    }

    @Override
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo();
    }
}
