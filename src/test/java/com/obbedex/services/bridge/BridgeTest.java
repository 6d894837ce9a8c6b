/*
 * Checks that each proxy answers from the local object while MuMuSharedClient's switch is off, and
 * from the shared implementation once setEnableSharedLibraryInner(true) turns it on, with the
 * local side still answering where the shared side throws. The switch is static, so tearDown turns
 * it off after every test.
 */
package com.obbedex.services.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbedex.services.core.MuMuApiImpl;
import com.obbedex.services.external.MuMuInitCallback;
import com.obbedex.services.external.MuMuQuitCallback;
import com.obbedex.services.external.hex.BaseActivityApi;
import com.obbedex.services.external.hex.BaseServiceApi;
import com.obbedex.services.external.hex.HeartBeatMgrBase;
import com.obbedex.shared.services.activity.BaseActivityApiImpl;
import com.obbedex.shared.services.activity.BaseServiceApiImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * A bare Service for Robolectric.setupService to start; binding to it gives null.
     */
    public static class GameService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * JUnit builds a new test object for each test, so each test gets its own proxy around the
     * instance that getInstance returns.
     */
    private final MuMuApiProxy proxy = new MuMuApiProxy(MuMuApiImpl.getInstance());
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Without this reset, the switch set by one test would carry into the next.
        MuMuSharedClient.setEnableSharedLibraryInner(false);
    }

    @Test
    public void apiProxyTakesTheSharedSideOnlyWhenSwitchedOnAndFallsBack() {
        // With the switch off the test expects the local feature map, whose sdk_version it fixes;
        // with it on, an empty map.
        assertEquals("394", proxy.clientFeature().get("sdk_version"));
        MuMuSharedClient.setEnableSharedLibraryInner(true);
        assertTrue(proxy.clientFeature().isEmpty());

        proxy.quit(activity, new MuMuQuitCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        // quit with the switch on must still leave a dialog showing, the latest one Robolectric
        // recorded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void initLeavesSharingOffWithoutASharedPackage() {
        MuMuSharedClient.setEnableSharedLibraryInner(true);
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local.
        boolean[] success = new boolean[1];
        proxy.init(activity, new MuMuInitCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onPrivacyResult(boolean privacyResult) {
            }
        });
        // Checked with no looper idling after init returns, so onSuccess must be called inside
        // init.
        assertTrue(success[0]);
        assertTrue(MuMuApiImpl.getInstance().hasInitSuccess());
        // With no shared package present, init must turn the switch back off.
        assertFalse(MuMuSharedClient.isEnableSharedLibrary());
    }

    @Test
    public void activityProxyAnswersFromTheSwitchedSide() {
        // The core is initialised before the proxy is built, and its success and failure are
        // ignored.
        MuMuApiImpl.getInstance().init(activity, "app", "key", false, new MuMuInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onPrivacyResult(boolean privacyResult) {
            }
        });
        // The local side answers finish with true and keeps BaseActivityApi's own onBackPressed.
        BaseActivityApi local = new BaseActivityApi(activity) {
            @Override
            public boolean finish(Activity target) {
                return true;
            }
        };
        // Overriding createBaseActivityApiImpl makes the shared side a known object: back returns
        // true and finish throws.
        BaseActivityApiProxy activityProxy = new BaseActivityApiProxy(activity, local) {
            @Override
            public BaseActivityApiImpl createBaseActivityApiImpl(Activity target) {
                return new BaseActivityApiImpl(target) {
                    @Override
                    public boolean onBackPressed(Activity target) {
                        return true;
                    }

                    @Override
                    public boolean finish(Activity target) {
                        throw new IllegalStateException();
                    }
                };
            }
        };
        // false with the switch off comes from the local side; true with it on comes from the
        // shared one.
        assertFalse(activityProxy.onBackPressed(activity));
        MuMuSharedClient.setEnableSharedLibraryInner(true);
        assertTrue(activityProxy.onBackPressed(activity));
        // The shared finish throws, so this true can only be the local answer.
        assertTrue(activityProxy.finish(activity));
    }

    @Test
    public void serviceProxyAnswersFromTheSwitchedSide() {
        Service service = Robolectric.setupService(GameService.class);
        // The local side is a plain BaseServiceApi; the shared one returns START_NOT_STICKY and
        // throws from onBind.
        BaseServiceApiProxy serviceProxy = new BaseServiceApiProxy(service, new BaseServiceApi(service)) {
            @Override
            public BaseServiceApiImpl createBaseServiceApiImpl(Service target) {
                return new BaseServiceApiImpl(target) {
                    @Override
                    public int onStartCommand(Intent intent, int flags, int startId, Service target) {
                        return Service.START_NOT_STICKY;
                    }

                    @Override
                    public IBinder onBind(Intent intent, Service target) {
                        throw new IllegalStateException();
                    }
                };
            }
        };
        // With the switch off the call gives the local START_STICKY, and with it on the shared
        // START_NOT_STICKY; a null intent is passed on both paths.
        assertEquals(Service.START_STICKY, serviceProxy.onStartCommand(null, 0, 1, service));
        MuMuSharedClient.setEnableSharedLibraryInner(true);
        assertEquals(Service.START_NOT_STICKY, serviceProxy.onStartCommand(null, 0, 1, service));
        // Null here, even though the shared onBind throws, shows the call does not end in the
        // shared side's exception.
        assertNull(serviceProxy.onBind(null, service));
    }

    @Test
    public void heartBeatFallsBackToTheLocalManager() {
        int[] beats = new int[1];
        HeartBeatMgrApiProxy heartBeat = new HeartBeatMgrApiProxy(new HeartBeatMgrBase() {
            @Override
            public void process() {
                beats[0]++;
            }
        });
        heartBeat.process();
        MuMuSharedClient.setEnableSharedLibraryInner(true);
        heartBeat.process();
        // Two beats counted by the local manager mean it ran once with the switch off and again
        // with it on.
        assertEquals(2, beats[0]);
    }
}
