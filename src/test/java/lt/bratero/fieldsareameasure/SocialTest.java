/*
 * Tests the social page, opened as drawer entry 5. Each button must start an intent that carries
 * either the page link or the store link in its data or text. The tweet button only becomes
 * visible once a background check finds the tweet app's package installed, so one test installs
 * that package and waits for the button, and the other leaves it out and checks that the button
 * stays hidden.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    static final String PAGE = "http://www.facebook.com/examplepage";
    static final String APP_LINK = "https://play.google.com/store/apps/details?id=lt.bratero.fieldsareameasure";

    private ActivityDrawer activity;

    @After
    public void dropDb() {
        forgetDb();
    }

    /** Starts the app and opens the social page from the drawer ("help us get bigger"). */
    private View openSocialPage() throws Exception {
        activity = startApp().get();
        choose(activity, 5);
        return activity.getCurrentFragment().getView();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so clicks and reads must
     * pair one to one and in order.
     */
    private Intent tap(View page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachSocialButtonLeadsToItsIntentWithThePageOrAppLink() throws Exception {
        // Installing this package in the shadow package manager makes the app's install check
        // succeed.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        View page = openSocialPage();

        Intent like = tap(page, R.id.facebook_like_view);
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals(PAGE, like.getDataString());
        Intent share = tap(page, R.id.facebook_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://fb.me/000000000000000", tap(page, R.id.facebook_invite).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(APP_LINK, tap(page, R.id.plus_one_button).getDataString());
        assertEquals(APP_LINK, tap(page, R.id.google_share).getStringExtra(Intent.EXTRA_TEXT));

        View tweet = page.findViewById(R.id.twittter_tweet);
        // The button turns visible only after the background check answers, so the test waits for
        // it before tapping.
        runUntil(() -> tweet.getVisibility() == View.VISIBLE);
        Intent sent = tap(page, R.id.twittter_tweet);
        // The send intent is aimed at the tweet app's package, not at a chooser.
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals(activity.getString(R.string.twitter_post) + " " + APP_LINK,
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tweetButtonStaysHiddenWithoutTwitter() throws Exception {
        View page = openSocialPage();
        // The install check runs in the background; give it time to answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
        // `isShown` is false if the button or any parent is not visible.
        assertFalse(page.findViewById(R.id.twittter_tweet).isShown());
        // A shown share button proves the page itself is on screen, so the hidden tweet button is
        // not just a hidden page.
        assertTrue(page.findViewById(R.id.google_share).isShown());
    }
}
