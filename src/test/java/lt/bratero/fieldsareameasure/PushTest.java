/*
 * Covers push features. Geocoder is shadowed so that any reverse lookup returns one Address
 * carrying the country held in a static field. The first test installs a basic-version database
 * with one saved measure, launches the app, and waits until the Parse installation's channels hold
 * a channel built from that country. It then checks that a later launch with another country
 * leaves the channels as they were. The other tests open the notification screen with push JSON in
 * the "com.parse.Data" extra, checking its text, its action button, and that it closes on unusable
 * data.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.Button;

import com.parse.ParseInstallation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lt.bratero.fieldsareameasure.notifications.views.ActivityNotification;
import lt.bratero.fieldsareameasure.utils.Cons;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.CountryGeocoder.class)
public class PushTest {

    /** The geocoding service: every point lies in the country named here. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * volatile so that a value written on the test thread is seen by whichever thread calls
         * the geocoder.
         */
        static volatile String country;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setCountryName(country);
            return Collections.singletonList(a);
        }
    }

    @After
    public void dropDb() {
        // Drops the database after each test so the next launch starts from its own install.
        forgetDb();
    }

    @Test
    public void countryOfTheFirstSavedMeasureBecomesThePushChannelOnce() throws Exception {
        // A basic-version database holding one saved measure, "Meadow", with empty other tables.
        StartupSupport.BasicVersion.install(new Object[0][],
                new Object[][]{{1, "Meadow", 0, StartupTest.FIELD, 0.0, 0.0, "a-1"}}, new Object[0][]);
        // The expected channel "aland_islands" shows how the name becomes a channel: lower case,
        // spaces as underscores, and the accent dropped.
        CountryGeocoder.country = "Åland Islands";
        launch();
        runUntil(() ->
                ParseInstallation.getCurrentInstallation().getChannels().contains("aland_islands"));

        List<String> channels = ParseInstallation.getCurrentInstallation().getChannels();
        CountryGeocoder.country = "Kiribati";
        launch();
        // No channel change is expected, so there is nothing to wait for; twenty rounds of 25 ms
        // plus idle give any background work time to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(channels, ParseInstallation.getCurrentInstallation().getChannels());
    }

    private ActivityNotification open(String data) {
        Intent intent = new Intent().putExtra("com.parse.Data", data);
        return Robolectric.buildActivity(ActivityNotification.class, intent).setup().get();
    }

    @Test
    public void notificationShowsATextPushWithContactAndALinkPushWithItsButton() {
        // A push without a type shows its alert text with a contact button.
        ActivityNotification a = open("{\"alert\":\"Hello farmers\"}");
        assertEquals("Hello farmers", text(a, R.id.text));
        a.findViewById(R.id.action_button).performClick();
        // The contact button starts a chooser; the email intent inside it is addressed to
        // Cons.CONTACT_EMAIL.
        Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Cons.CONTACT_EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Type 1 is a link push: its button shows button_text and opens url.
        a = open("{\"type\":1,\"alert\":\"New version\",\"url\":\"https://example.com/new\",\"button_text\":\"Open\"}");
        assertEquals("New version", text(a, R.id.text));
        Button button = (Button) a.findViewById(R.id.action_button);
        assertEquals("Open", button.getText().toString());
        button.performClick();
        assertEquals("https://example.com/new", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationClosesOnBadDataAndHidesALinkButtonWithoutItsUrl() {
        // Malformed JSON, an empty alert, and a link push without an alert each close the screen.
        assertTrue(open("{not json").isFinishing());
        assertTrue(open("{\"alert\":\"\"}").isFinishing());
        assertTrue(open("{\"type\":1,\"url\":\"https://example.com\",\"button_text\":\"Open\"}").isFinishing());

        // A link push lacking button_text, or lacking url, still shows its text but hides the
        // button.
        ActivityNotification a = open("{\"type\":1,\"alert\":\"Read this\",\"button_text\":\"Open\"}");
        assertFalse(a.isFinishing());
        assertEquals("Read this", text(a, R.id.text));
        assertEquals(View.GONE, a.findViewById(R.id.action_button).getVisibility());
        a = open("{\"type\":1,\"alert\":\"Read this\",\"url\":\"https://example.com\"}");
        assertEquals(View.GONE, a.findViewById(R.id.action_button).getVisibility());
    }
}
