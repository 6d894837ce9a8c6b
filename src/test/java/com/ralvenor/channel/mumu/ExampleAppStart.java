/*
 * A run that asserts nothing; an unknown view name in -Dpress ends it with an exception.
 */
package com.ralvenor.channel.mumu;

import android.widget.EditText;

import com.obbedex.services.standin.ServiceStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The example app's start (README), not a test: with the service stand-in on this machine it opens
 * MainActivity, presses the views named in -Dpress in order ("edit_text=600" types into edit_text)
 * and prints what the listener receives, each toast and the events that the stand-in kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppStart {

    /**
     * Counts of the log lines and toasts already printed, so each settle prints only new ones.
     */
    private int printedLogs;
    private int printedToasts;

    @Test
    public void start() throws Exception {
        ServiceStandIn service = new ServiceStandIn(18090, "example-app-key");
        // The finally block stops the ServiceStandIn even when a press throws.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            // Presses are split on whitespace, so -Dpress="edit_text=600 btn_pay" types 600 and
            // then presses pay; without the property, only btn_login is pressed.
            for (String press : System.getProperty("press", "btn_login").trim().split("\\s+")) {
                // Limit 2 keeps any later '=' in the text: "edit_text=6=0" types "6=0".
                String[] nameAndText = press.split("=", 2);
                // Reads the static R.id field by name; an unknown name throws
                // NoSuchFieldException.
                int id = R.id.class.getField(nameAndText[0]).getInt(null);
                System.out.println("> " + press);
                if (nameAndText.length == 2) {
                    ((EditText) main.findViewById(id)).setText(nameAndText[1]);
                } else {
                    main.findViewById(id).performClick();
                }
                settle();
            }
            for (JSONObject event : service.getEvents()) {
                System.out.println("service kept event: " + event);
            }
        } finally {
            service.stop();
        }
    }

    /** Lets the answers of the stand-in arrive, prints them, and moves past the quick-click interval. */
    private void settle() throws InterruptedException {
        // 50 rounds of 20 ms, about one second of real time, idling the main looper each round so
        // that posted callbacks run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TZGameSdk");
        for (; printedLogs < logs.size(); printedLogs++) {
            System.out.println("  " + logs.get(printedLogs).msg);
        }
        // Only the latest toast's text is printed, so when two toasts appear between settles the
        // first is lost.
        if (ShadowToast.shownToastCount() > printedToasts) {
            printedToasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Two seconds of virtual time put the next press past QuickClickCheckUtil's 1000 ms gap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }
}
