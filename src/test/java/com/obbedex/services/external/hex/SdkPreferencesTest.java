/*
 * Writes values through SdkPreferences and reads them back, reading the device id through
 * DeviceIdentity.
 */
package com.obbedex.services.external.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbedex.services.core.MuMuApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SdkPreferencesTest {

    @Test
    public void readsBackWhatItStored() {
        SdkPreferences.setHostDeviceId("device-1");
        // A stored non-empty id must come back as it is, with no new UUID made.
        assertEquals("device-1", DeviceIdentity.instance.getDeviceId());
        SdkPreferences.putEventReportTime("ROLE_UPGRADE", 42L);
        assertEquals(42L, SdkPreferences.getEventReportTime("ROLE_UPGRADE"));
        // Accounts are kept under an int key, here 1, and must come back in the same order.
        SdkPreferences.saveLoginShareAccounts(MuMuApiImpl.getApplication(), 1, Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), SdkPreferences.getLoginShareAccounts(MuMuApiImpl.getApplication(), 1));
    }

    @Test
    public void shareLoginIsNeededOnceEnabled() {
        // Checked before enableShareLogin, so nothing earlier in this run may have enabled
        // sharing.
        assertFalse(SdkPreferences.isShareLoginNeeded());
        SdkPreferences.enableShareLogin();
        assertTrue(SdkPreferences.isShareLoginNeeded());
    }
}
