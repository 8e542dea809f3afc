/*
 * Checks that the Labs extension turns a local-notification request into an AlarmManager alarm and
 * posts the notification when it is due. It also checks that a tap travels through
 * LocalNotificationIntentService back to the game activity, and that alarms can be cancelled by
 * code or by game id. The helpers read Robolectric's shadow alarm and notification managers, so
 * each assertion sees exactly what was scheduled or posted. Alarms fire only because the main
 * looper's clock is advanced by hand.
 */
package com.alretix.labsextensions.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alretix.labsextensions.TestHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        // With auto schedule on, an alarm fires once the looper clock passes its trigger time;
        // without it, idleMainLooper would never post anything.
        ShadowAlarmManager.setAutoSchedule(true);
        host = new TestHost("Labs");
        // The notification manager must be created before any scheduling call; this call answers
        // null.
        assertNull(host.call("createNotificationManager"));
    }

    /**
     * Builds the map the extension reads for one notification. fireDate is a delay in seconds from
     * now: 60 is still pending after 59 seconds and posted after 61, and a negative value
     * schedules nothing.
     */
    private static Map<String, Object> notification(String code, int fireDate) {
        Map<String, Object> n = new HashMap<String, Object>();
        n.put("code", code);
        n.put("title", "Title " + code);
        n.put("body", "Body " + code);
        n.put("numberAnnotation", 3);
        n.put("iconResourceId", android.R.drawable.ic_dialog_info);
        n.put("ongoing", true);
        n.put("fireDate", fireDate);
        return n;
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dueNotificationIsPostedAndItsTapReachesTheGame() throws Exception {
        assertNull(host.call("scheduleLocalNotification", null, notification("cake1", 60)));
        assertEquals(1, alarms().size());

        // 59 seconds falls short of the 60-second delay, so nothing is posted yet; the next 2
        // seconds cross it.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(posted().isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("Title cake1", shadowOf(n).getContentTitle());
        assertEquals("Body cake1", shadowOf(n).getContentText());
        assertEquals(3, n.number);
        // ongoing true must yield both auto cancel and ongoing. The mask limits the comparison to
        // these two flags plus insistent and only-alert-once, which must stay clear.
        int set = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        assertEquals(set, n.flags & (set | Notification.FLAG_INSISTENT | Notification.FLAG_ONLY_ALERT_ONCE));

        // The content intent starts the service, not the activity. Robolectric only records the
        // start, so the service is run by hand with the recorded intent.
        n.contentIntent.send();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent service = application.getNextStartedService();
        assertEquals(LocalNotificationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocalNotificationIntentService.class, service).create().startCommand(0, 1);
        assertEquals(host.activity.getClass().getName(), application.getNextStartedActivity().getComponent().getClassName());
        // The service marks selection in a static flag and sends an event to the game.
        assertTrue(LocalNotificationManager.wasNotificationSelected);
        assertEquals("[notifictionSelected status]", host.events.toString());
    }

    @Test
    public void pastFireDateSchedulesNothing() throws Exception {
        // A fireDate of -5 lies in the past, so no alarm is set.
        host.call("scheduleLocalNotification", null, notification("past", -5));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void cancelRemovesTheAlarms() throws Exception {
        host.call("scheduleLocalNotification", null, notification("cake1", 60));
        host.call("scheduleLocalNotification", null, notification("cake2", 60));
        host.call("scheduleLocalNotification", null, notification("other", 60));
        // Cancelling by code removes only the alarm whose code is exactly "other".
        host.call("cancelLocalNotification", "other");
        assertEquals(2, alarms().size());
        Map<String, Object> game = new HashMap<String, Object>();
        game.put("gameID", "cake");
        // With gameID "cake", the two remaining alarms, cake1 and cake2, are removed.
        host.call("cancelAllLocalNotifications", null, game);
        assertTrue(alarms().isEmpty());
        // Moving past the 60-second delay posts nothing, which shows the cancelled alarms did not
        // fire.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(posted().isEmpty());
    }
}
