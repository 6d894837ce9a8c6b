/*
 * MuMuApiImpl calls onSuccess or onFailed from init, and never onPrivacyResult.
 */
package com.obbedex.services.external;

public interface MuMuInitCallback {

    void onSuccess();

    void onFailed();

    void onPrivacyResult(boolean privacyResult);
}
