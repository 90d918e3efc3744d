/*
 * Shares a text and a link through the Twitter app. setTweetContent must be called before
 * onTweetClick, and isTwitterInstalled should be checked first. The ActivityCycleListener hooks do
 * nothing here.
 */
package lt.bratero.fieldsareameasure.social;

import android.app.Activity;
import android.content.Intent;

import lt.bratero.fieldsareameasure.utils.Utils;

/**
 * Sends a tweet (text and link) to the installed Twitter app for one activity.
 */
public class TwitterProcessor implements ActivityCycleListener {

    private static final String TWITTER_PACKAGE = "com.twitter.android";
    Activity actv;
    private String tweetText;
    private String tweetUrl;

    public TwitterProcessor(Activity actv) {
        this.actv = actv;
    }

    public boolean isTwitterInstalled() {
        // True only when the package named by TWITTER_PACKAGE is on the device.
        return Utils.isPackageExisted(actv, TWITTER_PACKAGE);
    }

    public void setTweetContent(String text, String url) {
        this.tweetText = text;
        this.tweetUrl = url;
    }

    /**
     * Opens the Twitter app with the text and link set by setTweetContent.
     */
    public void onTweetClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, tweetText + " " + tweetUrl);
        // Limiting the intent to that package skips the chooser. If the app is missing,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(TWITTER_PACKAGE);
        actv.startActivity(intent);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
