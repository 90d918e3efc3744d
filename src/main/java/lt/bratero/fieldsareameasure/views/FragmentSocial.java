/*
 * Shows buttons for liking and sharing the app on social services, each managed by a processor
 * object. onCreateView builds the Google+ processor and, on newer platforms, the Facebook one. It
 * registers them with mActivityCycleListenerImpl, which is then passed the fragment's create,
 * pause, resume, activity-result and destroy calls. A Twitter button stays hidden while a
 * background check, run through the AndroidAnnotations generated subclass, decides whether to show
 * it. twitterinitCanel, set in onDestroyView, stops a late result from touching the view.
 */
package lt.bratero.fieldsareameasure.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.share.widget.LikeView;
import com.google.android.gms.plus.PlusOneButton;

import java.util.concurrent.atomic.AtomicBoolean;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.social.ActivityCycleListenerImpl;
import lt.bratero.fieldsareameasure.social.FacebookProcessor;
import lt.bratero.fieldsareameasure.social.GooglePlusProcessor;
import lt.bratero.fieldsareameasure.social.TwitterProcessor;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class FragmentSocial extends Fragment implements ActivityDrawer.FragmentOnBackPressed {

	ActivityCycleListenerImpl mActivityCycleListenerImpl = new ActivityCycleListenerImpl();
	GooglePlusProcessor mGooglePlusProcessor;
	FacebookProcessor mFacebookProcessor;
	TwitterProcessor mTwitterProcessor;
	View twitterButton;
	/**
	 * Cancellation flag shared between the background check and the UI thread, hence atomic; it
	 * becomes true once the view is destroyed.
	 */
	AtomicBoolean twitterinitCanel = new AtomicBoolean(false);

	public FragmentSocial() {
	}

	public static FragmentSocial newInstance() {
		// Returns the generated FragmentSocial_ subclass, which is what makes the Background and
		// UiThread annotations take effect. Constructing FragmentSocial directly would run
		// installTwitterAsync on the calling thread.
		return new FragmentSocial_();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v;
		mGooglePlusProcessor = new GooglePlusProcessor(getActivity());
		mActivityCycleListenerImpl.addListener(mGooglePlusProcessor);
		// Below API level 15 the low-API layout is used, with a plain button in place of the like
		// widget and processor, so mFacebookProcessor stays null on those devices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			v = inflater.inflate(R.layout.fragment_social_low_api, container,
					false);
			View facebook_like_us = v.findViewById(R.id.facebook_like_us);
			facebook_like_us.setVisibility(View.VISIBLE);
			facebook_like_us.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i;
					// getPackageInfo throws when that app is not installed, so the catch falls
					// back to opening the page in a browser.
					try {
						getActivity().getPackageManager().getPackageInfo("com.facebook.katana",
								0);
						i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("fb://page/000000000000000"));
					} catch (Exception e) {
						i = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://www.facebook.com/examplepage"));
					}

					startActivity(i);
					Analytics.sendLikeClick();
				}
			});
		} else {
			// The processor is given its like view and its share and invite settings before the
			// lifecycle calls start further down.
			mFacebookProcessor = new FacebookProcessor(getActivity());
			mActivityCycleListenerImpl.addListener(mFacebookProcessor);
			v = inflater.inflate(R.layout.fragment_social,
					container, false);
			mFacebookProcessor.setLikeView(
					(LikeView) v.findViewById(R.id.facebook_like_view),
					"http://www.facebook.com/examplepage");
			mFacebookProcessor.setShareTarget("http://www.facebook.com/examplepage");
			mFacebookProcessor.setShareDescription(getString(R.string.share_fam_description));
			mFacebookProcessor.setShareTitle(getString(R.string.facebook_page_name));
			mFacebookProcessor.setShareButton(v.findViewById(R.id.facebook_share));
			mFacebookProcessor.setInviteLink("https://fb.me/000000000000000");
			mFacebookProcessor.setInviteButton(v.findViewById(R.id.facebook_invite));
			mFacebookProcessor.setInviteImageUrl("https://images.example/invite_image.jpg");
		}
		// Hidden until setTwitterVisibility decides, so it never shows before the install check
		// finishes.
		twitterButton = v.findViewById(R.id.twittter_tweet);
		twitterButton.setVisibility(View.GONE);
		mGooglePlusProcessor.setGooglePlusButton((PlusOneButton)v.findViewById(R.id.plus_one_button));
		// Both the like target and the share target point at the store listing built from the
		// running package name.
		mGooglePlusProcessor.setLikeTarget("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		mGooglePlusProcessor.setGoogleShareButton(v.findViewById(R.id.google_share));
		mGooglePlusProcessor.setShareTarget("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		((ActivityDrawer) getActivity()).setTitle(getString(R.string.help_us_get_bigger));

		// Called only after every processor created in this method has been added.
		if (mActivityCycleListenerImpl != null) {
			mActivityCycleListenerImpl.onCreate();
		}


		installTwitterAsync();

		return v;
	}

	public void onGooglePlusLike(){}

	@Background
	public void installTwitterAsync(){
		// Cleared at the start of each check so that a new view's check is not blocked by an
		// earlier onDestroyView.
		twitterinitCanel.set(false);
		mTwitterProcessor = new TwitterProcessor(getActivity());
		// The flag is read here before posting and read again by setTwitterVisibility on the UI
		// thread.
		if(mTwitterProcessor.isTwitterInstalled()){
			if(!twitterinitCanel.get()){
				setTwitterVisibility(true);
			}
		} else {
			if(!twitterinitCanel.get()){
				setTwitterVisibility(false);
			}
		}
	}
	@UiThread
	public void setTwitterVisibility(boolean visible){
		// Posted from the background check; the view may have gone since.
		if(twitterinitCanel.get()){
			return;
		}
		if(visible){
			twitterButton.setVisibility(View.VISIBLE);
			twitterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTwitterProcessor.setTweetContent(
							getString(R.string.twitter_post)
							, "https://play.google.com/store/apps/details?id=lt.bratero.fieldsareameasure");
					mTwitterProcessor.onTweetClick();
				}
			});
			// Registered only once Twitter is found, so it gets lifecycle calls from then on but
			// not the onCreate call already sent.
			mActivityCycleListenerImpl.addListener(mTwitterProcessor);
		} else {
			twitterButton.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mActivityCycleListenerImpl != null) {
			mActivityCycleListenerImpl.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivityCycleListenerImpl != null) {
			mActivityCycleListenerImpl.onResume();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mActivityCycleListenerImpl != null) {
			mActivityCycleListenerImpl.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		// Set before anything else so that a pending background check or a posted UI update sees
		// the view as gone.
		twitterinitCanel.set(true);
		super.onDestroyView();
		if (mActivityCycleListenerImpl != null) {
			mActivityCycleListenerImpl.onDestroy();
		}
		((ActivityDrawer) getActivity()).setFragmentTouchListener(null);
		((ActivityDrawer) getActivity()).setOnBackPressed(null);
	}

	@Override
	public void onBackPressed() {
		// Back presses routed to this fragment are handed straight to the activity.
		getActivity().onBackPressed();
	}
}
