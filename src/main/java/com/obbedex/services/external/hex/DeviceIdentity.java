/*
 * Gives one lasting device id: it is read from SdkPreferences or, when that is empty, made as a
 * random UUID and stored there for later calls.
 */
package com.obbedex.services.external.hex;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this device: the host device id that SdkPreferences holds, made once when there is none.
 */
public class DeviceIdentity {

    public static final DeviceIdentity instance = new DeviceIdentity();

    /**
     * synchronized so that two first callers cannot each store a different new id.
     */
    public synchronized String getDeviceId() {
        String deviceId = SdkPreferences.getHostDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SdkPreferences.setHostDeviceId(deviceId);
        }
        return deviceId;
    }
}
