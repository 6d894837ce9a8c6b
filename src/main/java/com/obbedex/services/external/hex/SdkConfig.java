/*
 * Plain holders with public fields: the outer object and SdkConfigResult each carry one
 * WebUrlMapEnvelope of five page addresses, and each field stays null until it is set.
 */
package com.obbedex.services.external.hex;

/**
 * The SDK's configuration as the service sends it, with the web pages' addresses.
 */
public class SdkConfig {

    public WebUrlMapEnvelope webUrlMapEnvelope;

    public static class SdkConfigResult {

        public WebUrlMapEnvelope webUrlMapEnvelope;
    }

    public static class WebUrlMapEnvelope {

        public String entryUrl;
        public String couponUrl;
        public String giftUrl;
        public String walletUrl;
        public String vipUrl;
    }
}
