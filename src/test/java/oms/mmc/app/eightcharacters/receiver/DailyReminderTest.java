package oms.mmc.app.eightcharacters.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;

import oms.mmc.testsupport.People;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * The daily fortune reminder, at midday: it posts the default person's notification with the
 * day's score, sets the next alarm for 8:00 tomorrow, and a tap opens the home for that person.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        // the reminder only posts between 8:00 and 22:00: a zone where it is now about noon
        zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void reminderPostsFortuneAndTapOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        People.saveAsDefault("contact_remind", "李四", "20000101120000", 946699200L);

        NotifyReceiver.remind(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 400 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            shown = shadowOf(manager).getNotification(33);
        }
        assertTrue("the reminder is posted", shown != null);
        View content = shown.contentView.apply(app, null);
        assertEquals("李四", ((TextView) content.findViewById(R.id.personName_textView_noti_layout)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.yunshi_defen_textView_noti_layout)).getText().toString()
                .matches("\\d+分"));

        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 8);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        assertEquals(next.getTimeInMillis() / 1000, alarm / 1000);

        shown.contentIntent.send();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(BaZiMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("contact_remind", home.getStringExtra("key_person_id"));
    }
}
