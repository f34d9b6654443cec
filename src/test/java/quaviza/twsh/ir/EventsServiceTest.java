/*
 * Runs the events service under Robolectric against the test sites. Each test starts the service,
 * drives its alarm-based polling, and checks what it writes to activation.db and events.db, the
 * requests it sends and the notifications it posts. The first test also opens the activity from a
 * notification's tap intent and follows its login. The second test shows how an answer that cannot
 * be parsed is handled.
 */
package quaviza.twsh.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import sites.Sites;

public class EventsServiceTest extends AppTestBase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates and starts the service with start id 1, then settles, so its HTTP jobs and the jobs
     * their answers start are finished before the test checks anything.
     */
    static ServiceController<newevents> start() throws Exception {
        ServiceController<newevents> s = Robolectric.buildService(newevents.class, new Intent(app(), newevents.class)).create().startCommand(0, 1);
        settle();
        return s;
    }

    /** Fires the next alarm, whose receiver starts the service again. */
    static void alarm(ServiceController<newevents> s) throws Exception {
        // The next scheduled alarm must target the service's broadcast receiver. Firing it and
        // idling lets the receiver run, and the service it starts is delivered to the same
        // controller with start id 2.
        ShadowAlarmManager am = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm a = am.peekNextScheduledAlarm();
        assertEquals(newevents.newevents_BR.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        am.fireAlarm(a);
        idle();
        s.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        settle();
    }

    /**
     * The events file is parsed as key=value properties.
     */
    static Properties events() throws Exception {
        Properties p = new Properties();
        p.load(new StringReader(read("events.db")));
        return p;
    }

    static Sites.Request req(String path) {
        // Returns the last request whose path starts with the prefix, or null if none does.
        return Sites.requests.stream().filter(r -> r.path().startsWith(path)).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void serviceActivatesPollsNotifiesAndTheTapOpensThePortalAtTheEvents() throws Exception {
        // The saved login holds three fields separated by pipes: user, a middle value and
        // password.
        savedSite("student|poisplitter|pass1234");
        write("activation.db", "");
        Sites.markPaid("student");
        ServiceController<newevents> s = start();
        // Activating a paid student stores the user id 1234 in place of the empty activation file.
        assertEquals("1234", read("activation.db"));
        alarm(s);
        // The first poll sends an empty lastid, and the answer's highest event id, 21, is saved.
        assertNotNull(req("/appssch/events/checkevents.php?iam=twsh&userid=1234&lastid="));
        assertEquals("21", events().getProperty("eventmaxid"));
        alarm(s);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getNotification(1);
        assertEquals("New Events", shadowOf(n).getContentTitle().toString());
        assertEquals("You have 3 new events", shadowOf(n).getContentText().toString());
        assertEquals("News", shadowOf(nm.getNotification(2)).getContentTitle().toString());
        // This later poll sends lastid as 0--0, and the answer gives 3 events for notification 1
        // and a separate News notification as id 2.
        assertNotNull(req("/appssch/events/checkevents.php?iam=twsh&userid=1234&lastid=0--0"));

        // Opening the activity with the notification's tap intent must log in with the saved
        // credentials and pass the events range.
        main m = Robolectric.buildActivity(main.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        settle();
        Sites.Request login = req("/userindex.php?task=login&iam=twsh&phoneid=");
        assertTrue(login.path().endsWith("&app=events&lastid=0&maxid=21"));
        assertEquals("username=student&password=pass1234", login.text());
        assertEquals("poiapp_Android", login.userAgent());
        assertEquals("application/x-www-form-urlencoded", login.contentType());
        // The portal page is loaded as an HTML string through loadDataWithBaseURL, so it is read
        // back from there.
        assertTrue(shadowOf(m._webview1.getObject()).getLastLoadDataWithBaseURL().data.contains("Welcome Sara Karimi"));
        assertEquals("21", events().getProperty("eventlastid"));
        // Reading the events saves 21 as eventlastid and clears the events notification. The News
        // notification stays.
        assertNull(nm.getNotification(1));
        assertNotNull(nm.getNotification(2));

        // the school posts two events after the read: the answer counts the last read one too
        Sites.post("events", 25, 30);
        alarm(s);
        alarm(s);
        // After two more polls, the count covers only what followed the last read.
        assertEquals("You have 2 new events", shadowOf(nm.getNotification(1)).getContentText().toString());
    }

    @Test
    public void serviceStartsWithoutALoginAndABadAnswerIsCaught() throws Exception {
        // Empty user and password fields make the service send an activation request with blank
        // credentials, and activation.db stays empty.
        savedSite("|poisplitter|");
        start();
        assertNotNull(req("/index1.php?iam=twsh&username=&password=&task=active"));
        assertEquals("", read("activation.db"));
        newevents._job2._success = true;
        // This fakes a successful answer whose last pair has no value, then calls _jobdone
        // directly.
        newevents._job2._body = "eventcount=2&eventmaxid".getBytes();
        newevents._jobdone(newevents._job2);
        // The parsing error is recorded on processBA rather than thrown at the test, and events.db
        // stays empty.
        assertTrue(newevents.processBA.getLastException() instanceof ArrayIndexOutOfBoundsException);
        assertEquals("", read("events.db"));
    }
}
