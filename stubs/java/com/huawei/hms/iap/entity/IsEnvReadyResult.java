// Stand-in for Huawei IAP (com.huawei.hms.iap.entity), written from the app's calls.
// Result of isEnvReady; the stand-in never produces one (the environment is never ready).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
