/*
 * Forwards heartbeat processing to the shared HeartBeatMgr singleton when the MuMuSharedClient
 * switch allows it, and to the wrapped local HeartBeatMgrBase otherwise. The singleton lookup
 * happens once, in the constructor. Any throw there leaves the shared manager null, which keeps
 * every later process call local.
 */
package com.obbedex.services.bridge;

import android.util.Log;

import com.obbedex.services.external.hex.HeartBeatMgrBase;
import com.obbedex.shared.services.heart.HeartBeatMgr;

public class HeartBeatMgrApiProxy implements MuMuSharedProxy {

    private static final String TAG = "HeartBeatMgrApiProxy";

    protected final HeartBeatMgrBase mHeartBeatMgr;
    protected final HeartBeatMgr mSharedHeartBeatMgr;

    public HeartBeatMgrApiProxy(HeartBeatMgrBase heartBeatMgr) {
        mHeartBeatMgr = heartBeatMgr;
        HeartBeatMgr shareHeartBeatMgr;
        try {
            // Any Throwable is caught here, errors included, so a failed lookup only logs and
            // leaves the proxy on the local manager.
            shareHeartBeatMgr = HeartBeatMgr.getInstance();
            Log.w(TAG, "HeartBeatMgrApiProxy: get shared HeartBeatMgr == " + shareHeartBeatMgr);
        } catch (Throwable e) {
            Log.w(TAG, "HeartBeatMgrApiProxy: get shared HeartBeatMgr == null");
            shareHeartBeatMgr = null;
        }
        mSharedHeartBeatMgr = shareHeartBeatMgr;
    }

    @Override
    public boolean enableSharedLibrary() {
        return MuMuSharedClient.isEnableSharedLibrary() && mSharedHeartBeatMgr != null;
    }

    public void process() {
        if (enableSharedLibrary()) {
            try {
                mSharedHeartBeatMgr.process();
                // Returning after a normal shared run stops the local manager from also
                // processing. The local manager runs only if the shared call throws.
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mHeartBeatMgr.process();
        }else{
            mHeartBeatMgr.process();
        }
    }
}
