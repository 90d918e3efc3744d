/*
 * Connects a Google+ +1 button and a share button to a target URL, driven by the activity's
 * lifecycle callbacks. Buttons and targets are set before onCreate, which throws if a button has
 * been set without its target. onResume initializes the +1 button each time the activity resumes,
 * and a share click launches a PlusShare intent for a result. onActivityResult only logs the
 * result codes it recognizes by its two request codes, along with the returned intent.
 */
package lt.bratero.fieldsareameasure.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;

public class GooglePlusProcessor implements ActivityCycleListener {

    /**
     * These request codes tell +1 results apart from share results in onActivityResult. Results
     * with any other code still have their data intent logged.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 666;
    private static final int PLUS_SHARE_REQUEST_CODE = 667;
    Activity actv;
    private String likeTarget = null;
    private String shareTarget = null;
    private String shareText = null;
    PlusOneButton mPlusOneButton;
    View shareButton;

    public GooglePlusProcessor(Activity actv){
        this.actv = actv;
    }


    @Override
    public void onCreate() {
        // Because the checks run here, buttons and targets must be set before onCreate is called.
        // A button with no target throws IllegalStateException.
        if (mPlusOneButton != null && likeTarget == null ){
            throw new IllegalStateException("GooglePlusProcessor - You have to set like target if you are setting PlusOneButton");
        }
        if (shareButton != null && shareTarget == null ){
            throw new IllegalStateException("GooglePlusProcessor - You have to set share target if you are setting shareButton");
        }
    }

    public void shareApp(){
        // With no share target the click does nothing. The onCreate check normally rules this out
        // once a share button has been set.
        if (shareTarget != null) {
            // Sends plain text with the URL attached as content, and uses an empty string when no
            // share text was given.
            Intent shareIntent = new PlusShare.Builder(actv)
                    .setType("text/plain")
                    .setText(shareText != null ? shareText : "")
                    .setContentUrl(Uri.parse(shareTarget))
                    .getIntent();
            // Started for a result so that onActivityResult can log it under
            // PLUS_SHARE_REQUEST_CODE.
            actv.startActivityForResult(shareIntent, PLUS_SHARE_REQUEST_CODE);
        }
    }

    /**
     * Sets google share button
     * @param v
     */
    public void setGoogleShareButton(View v){
        shareButton = v;
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }


    public void setGooglePlusButton(PlusOneButton googleButton) {
        this.mPlusOneButton = googleButton;
        mPlusOneButton.setSize(3);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Runs again on every resume, and only once both the button and the like target exist.
        if(mPlusOneButton != null && likeTarget != null) {
            mPlusOneButton.initialize(likeTarget, PLUS_ONE_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PLUS_SHARE_REQUEST_CODE == requestCode) {
            Log.d("ssss","Google share result:" + resultCode);
        }
        if (PLUS_ONE_REQUEST_CODE == requestCode) {
            Log.d("ssss","Google +1 result:" + resultCode);
        }
        // Logging is wrapped so that any failure while printing the intent is caught here and goes
        // no further.
        try {
            if (data != null) {
                Log.d("ssss", data.toString());
            }else{
                Log.d("ssss"," Google extra data == nul");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String getLikeTarget() {
        return likeTarget;
    }

    public void setLikeTarget(String likeTarget) {
        this.likeTarget = likeTarget;
    }

    /**
     * Sets targed item that will be shared. Supports only plain text and url to share
     * @param shareTarget is URL that will be shared plus optional text
     * @param shareText is optional text to be shared with URL
     */
    public void setShareTarget(String shareTarget, String shareText) {
        // Replaces both values, so passing null text clears any earlier text, and shareApp then
        // sends an empty string.
        this.shareTarget = shareTarget;
        this.shareText = shareText;
    }

    /**
     * Sets targed item that will be shared. Supports only plain text and url to share
     * @param shareTarget is URL that will be shared plus optional text
     */
    public void setShareTarget(String shareTarget) {
        // Leaves shareText as it was, so text from an earlier two-argument call is still sent.
        this.shareTarget = shareTarget;
    }
}
