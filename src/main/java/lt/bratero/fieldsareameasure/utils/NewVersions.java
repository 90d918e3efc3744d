/*
 * Builds upgrade dialogs whose buttons open the store details page of the pro or ad-free package
 * through an app chooser. show() reads a boolean flag in the default shared preferences, and
 * setShowed() writes it. forceShow() picks a dialog by the version string given at construction.
 * Each dialog is created and displayed at once with the held Context.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.R;

public class NewVersions {
	private Context ctx;
	private String version;
	/**
	 * Preference key for the shown flag, stored in the app's default shared preferences.
	 */
	private static final String INFO_SHOWED = "new_version_showed";

	public NewVersions( Context ctx, String version )
	{
		this.ctx = ctx;
		this.version = version;
	}

	public AlertDialog show()
	{
		// Build flavor check: the upgrade dialog is offered only in the basic build
		if( !isShowed() && "adfree".equals( "basic" ) )
		{
			// The flag is written before the dialog is built, so it stays set even if showing the
			// dialog fails.
			setShowed();
			return getBasicDialog();
 		}
		return null;
	}

	/**
	 * Ignores the flag. "basic" gets the dialog with two upgrade choices and "adfree" gets the one
	 * offering only pro. Any other string returns null without showing anything.
	 */
	public AlertDialog forceShow()
	{
		if( version.equals( "basic" ) ) {
			return getBasicDialog();
		} else if ( version.equals( "adfree" ) ) {
			return getAdfreeDialog();
		}
		return null;
	}

	/**
	 * ctx must be an Activity. The dialog builder needs one, and startActivity is called without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private void getProVersion(){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=lt.bratero.fieldsareameasure.pro"));
		ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.choose)));
	}

	private void getAdfreeVersion(){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=lt.bratero.fieldsareameasure.adfree"));
		ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.choose)));
	}

	private boolean isShowed()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( this.ctx );
		return sharedPref.getBoolean( INFO_SHOWED, false );
	}

	public void setShowed()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( this.ctx );
		SharedPreferences.Editor sEdit = sharedPref.edit();
		sEdit.putBoolean( INFO_SHOWED, true );
		// commit() writes synchronously on the calling thread.
		sEdit.commit();
	}

	private AlertDialog getBasicDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder( this.ctx );
		dialog.setTitle( R.string.application_upgrade_available );
		dialog.setMessage( R.string.new_versions_text );
		dialog.setNeutralButton(R.string.cancel, null);
		dialog.setPositiveButton(R.string.pro, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getProVersion();
			}
		});
		dialog.setNegativeButton(R.string.adfree, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getAdfreeVersion();
			}
		});
		// The builder's show() creates and displays the dialog, so callers get one that is already
		// visible.
		return dialog.show();
	}

	private AlertDialog getAdfreeDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder( this.ctx );
		dialog.setTitle( R.string.application_upgrade_available );
		dialog.setMessage( R.string.add_free_upgrade_text );
		// This button opens the pro package page.
		dialog.setPositiveButton(R.string.learn_more, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getProVersion();
			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
		return dialog.show();
	}
}
