/*
 * Shows a splash view over the activity's root layout, then, if Play services are available,
 * animates it away and offers start-up dialogs. show starts a thread that only posts its work to
 * the UI thread, where the splash is inflated and a 2000 ms delay is scheduled. animateScreen runs
 * the splash animation; when it ends, it removes the view, runs the one-time import on first run
 * and then tries the dialogs in order.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import lt.bratero.fieldsareameasure.dialogs.ErrorDialogs;
import lt.bratero.fieldsareameasure.dialogs.TurnOnGpsDialog;
import lt.bratero.fieldsareameasure.dialogs.TutorialsAskDialog;
import lt.bratero.fieldsareameasure.measure_import.ImportFromBasicVersion;
import lt.bratero.fieldsareameasure.utils.AppRater;
import lt.bratero.fieldsareameasure.utils.NewVersions;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class SplashScreen {
     public static void show(final Context ctx, final FrameLayout rootView){
                Thread taskThread = new Thread() {
                    public void run() {
                    	((ActivityDrawer)ctx).runOnUiThread(new Runnable() {
                            public void run() {
                            	LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            	inflater.inflate(R.layout.splash_screen, rootView);
                            	final View v = rootView.findViewById(R.id.splash);
                            	
            					if(Utils.checkPlayServices(ctx)){
            						// The Handler is created on the UI thread, so the delayed
            						// animation also starts there.
            						Handler h = new Handler();            	   	    		
            						h.postDelayed(new Runnable(){		        	
            						@Override
            						    public void run() {
            							if(v != null)
                							animateScreen(ctx, v);
            						    	}
            								}, 2000);
            						} else {
            							// No animation is scheduled in this branch, so the splash
            							// view stays in place.
            							ErrorDialogs.noPlayServicesDialog(ctx);
            						}
                            	}
                    		});
                    	}
                	};
            taskThread.start();
            }
	 
     private static void animateScreen(final Context ctx, final View v){
	 		 Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.splash_screen);
	 		 animation.setAnimationListener(new Animation.AnimationListener(){

	 				@Override
	 				public void onAnimationStart(Animation anim) {
	 					
	 				}

	 				@Override
	 				public void onAnimationRepeat(Animation anim) {
	 					
	 				}

	 				@Override
	 				public void onAnimationEnd(Animation anim) {
	 					// Removal is posted rather than done inside the animation callback, so the
	 					// view hierarchy changes only after the callback returns.
	 					Handler h = new Handler();
	 					h.post(new Runnable(){	        	
							@Override
							public void run() {
								 if(v!= null){
					 				v.setVisibility(View.GONE);
					 				((FrameLayout)v.getParent()).removeView(v);
								} 
								// The first-run flag is stored before the import runs.
								if(Preferences.isFirstRun(ctx)){
									Preferences.setFirstRunCompleted(ctx);
									ImportFromBasicVersion.makeImport();
								}
								// Show at most one start-up dialog, GPS prompt last
								if(TutorialsAskDialog.show(ctx) == null){
							           if(new NewVersions(ctx, "adfree").show() == null){
							        	   AppRater appRater = new AppRater(ctx);
							        	   if(appRater.show() == null){
											   TurnOnGpsDialog.show(ctx);
							        	   }
							           }
								}
							}	 
 						});
	 				}		 
	 			});
	 			v.startAnimation(animation);
	 		}
}
