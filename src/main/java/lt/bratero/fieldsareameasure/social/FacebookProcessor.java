/*
 * Wraps the Facebook SDK's link sharing, app invites and page likes behind ActivityCycleListener,
 * so an activity can drive them through its lifecycle. The constructor initializes the SDK, and
 * onCreate builds one shared CallbackManager along with the share and invite dialogs. Each dialog
 * registers its callback with that manager just before it is shown, so the activity must forward
 * onActivityResult for results to reach those callbacks. Share and invite content comes from
 * fields set through setters, which must be filled before a button is clicked. onResume and
 * onPause report app activation to Facebook analytics under the facebook_app_id string resource.
 */
package lt.bratero.fieldsareameasure.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import lt.bratero.fieldsareameasure.R;

public class FacebookProcessor implements ActivityCycleListener {

    /**
     * The activity that hosts the dialogs; it also supplies the application context and resources.
     */
    Activity actv;

    AppInviteDialog mAppInviteDialog;
    ShareDialog mShareDialog;
    /**
     * One manager shared by every dialog. It stays null until onCreate, which is why
     * onActivityResult checks it.
     */
    CallbackManager mCallbackManager;
    LikeView mLikeView;
    LikeDialog mLikeDialog;

    /**
     * Used both as the link URL when sharing and as the page object id when liking.
     */
    private String shareTarget;
    private String shareTitle;
    private String shareDescription;
    private String shareImage;
    private String inviteLink;
    private String inviteImageUrl;

    /**
     * facebook App invite callback
     */
    FacebookCallback<AppInviteDialog.Result> appinviteCallback = new FacebookCallback<AppInviteDialog.Result>() {

        @Override
        public void onSuccess(AppInviteDialog.Result result) {
            Log.i("ssss", result.getData().toString());
        }

        @Override
        public void onCancel() {
            Log.i("ssss", "canveled");
        }

        @Override
        public void onError(FacebookException e) {
            Log.i("ssss", e.toString());
        }
    };

    /**
     * Facebook share callback
     */
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.i("Facebook sdk", "Post Sucess");
        }

        @Override
        public void onCancel() {
            Log.i("Facebook sdk", "Post cancel");
        }

        @Override
        public void onError(FacebookException e) {
            Log.i("Facebook sdk", "Post error");
        }
    };

    /**
     * Facebook like callback
     */
    FacebookCallback<LikeDialog.Result> likeCallback = new FacebookCallback<LikeDialog.Result>() {
        @Override
        public void onSuccess(LikeDialog.Result result) {
            Log.i("Facebook sdk", "like Sucess");
        }

        @Override
        public void onCancel() {
            Log.i("Facebook sdk", "like cancel");
        }

        @Override
        public void onError(FacebookException e) {
            Log.i("Facebook sdk", "like error");
        }
    };

    /**
     * Initializing the SDK in the constructor means it is ready before onCreate builds the
     * dialogs.
     */
    public FacebookProcessor(Activity actv){
        this.actv = actv;
        FacebookSdk.sdkInitialize(actv.getApplicationContext());
    }

    @Override
    public void onCreate() {
        // Must run before any share or invite click, because those register their callbacks on
        // these objects.
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(actv);

    mAppInviteDialog = new AppInviteDialog(actv);
    }

    private void likeOurPage(){
       mLikeDialog.registerCallback(mCallbackManager, likeCallback);
        // Here shareTarget is used as a page id, and the type string comes from the PAGE constant.
        LikeContent content = new LikeContent.Builder()
                .setObjectId(shareTarget)
                .setObjectType(LikeView.ObjectType.PAGE.toString())
                .build();
        // If neither the native dialog nor the web fallback is available, nothing is shown and no
        // callback fires.
        if (LikeDialog.canShowNativeDialog() || LikeDialog.canShowWebFallback()) {
            mLikeDialog.show(content);
        }
    }

    private void shareOurPage(){
        // Registering here sends the dialog's result through mCallbackManager to shareCallback,
        // which only logs it.
        mShareDialog.registerCallback(mCallbackManager, shareCallback);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // shareTarget must be set first, because Uri.parse throws on null and a click before
        // setShareTarget would crash.
        builder.setContentUrl(Uri.parse(shareTarget));
        // Title, image and description are optional, and each one that is null is left out of the
        // link content.
        if (shareTitle != null) {
            builder.setContentTitle(shareTitle);
        }
        if (shareImage != null) {
            builder.setImageUrl(Uri.parse(shareImage));
        }
        if (shareDescription != null) {
            builder.setContentDescription(shareDescription);
        }
        ShareContent content = builder.build();
        // When canShow returns false, the click does nothing and no callback is called.
        if (mShareDialog.canShow(content)) {
            mShareDialog.show(content, ShareDialog.Mode.NATIVE);
        }
    }

    /**
     * Sets share button. Make sure to set share target before this.
     * @param v
     */
    public void setShareButton(View v){
        // The fields are read when the button is clicked, not when it is set, so later setter
        // calls change what gets shared.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOurPage();
            }
        });
    }

    /**
     * Set like view for fb reactions.
     * @param likeView is FB like view that gets the like target as its page object.
     * @param likeTarget is FB page that the like view points to.
     */
    public void setLikeView(@NonNull LikeView likeView, @NonNull String likeTarget) {
        this.mLikeView = likeView;
        // The view likes this page id by itself, apart from shareTarget and the like dialog, and
        // reports failures only through the error listener below.
        this.mLikeView.setObjectIdAndType(likeTarget, LikeView.ObjectType.PAGE);
        this.mLikeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        this.mLikeView.setForegroundColor(actv.getResources().getColor(R.color.almost_white));
        this.mLikeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        this.mLikeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException error) {
                // Errors are only printed; the user sees no message.
                error.printStackTrace();
            }
        });
    }

    /**
     * Sets invitation button to trigger natice invitation dialog
     * @param v
     */
    public void setInviteButton(View v){
        // Like the share button, the invite fields are read at click time.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteToApp();
            }
        });
    }

    public void inviteToApp(){
        // Registered before the canShow check, so the callback is set even when no dialog appears.
        mAppInviteDialog.registerCallback(mCallbackManager, appinviteCallback );
        if (AppInviteDialog.canShow()) {
            // inviteLink and inviteImageUrl are passed as they are, so they must be set before the
            // invite button is clicked.
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(inviteLink)
                    .setPreviewImageUrl(inviteImageUrl)
                    .build();
            AppInviteDialog.show(actv, content);//this needs to be an actvity not app.getcontext
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        // Pairs with activateApp in onResume, so analytics counts the session as lasting from
        // resume to pause.
        AppEventsLogger.deactivateApp(actv.getApplicationContext(), actv.getString(R.string.facebook_app_id));
    }

    @Override
    public void onResume() {
        AppEventsLogger.activateApp(actv.getApplicationContext(), actv.getString(R.string.facebook_app_id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped before onCreate. After that, the manager passes the result to the registered
        // dialog callback that matches the request code.
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    public String getShareTarget() {
        return shareTarget;
    }

    /**
     * Sets share target to this page
     * @param shareTarget is the URL of the FB page or post to share
     */
    public void setShareTarget(String shareTarget) {
        // This one value is both the share URL and the like page id.
        this.shareTarget = shareTarget;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }

    public String getInviteImageUrl() {
        return inviteImageUrl;
    }

    public void setInviteImageUrl(String inviteImageUrl) {
        this.inviteImageUrl = inviteImageUrl;
    }
}
