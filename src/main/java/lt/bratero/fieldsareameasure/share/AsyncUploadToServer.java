/*
 * Background task that writes the share models as a KML file in the cache, uploads it under the
 * name given as the first execute parameter, and deletes the local copy. On the UI thread, it
 * offers the returned link through a share chooser. onPreExecute shows a non-cancelable progress
 * dialog that onPostExecute dismisses. url is written in the background and read afterwards in
 * onPostExecute.
 */
package lt.bratero.fieldsareameasure.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lt.bratero.fieldsareameasure.R;

public class AsyncUploadToServer extends AsyncTask<String, Void, Boolean> {
    private Context ctx;
    /**
     * Link returned by the uploader; while it stays null, onPostExecute shows the failure toast
     * even if the task returned true.
     */
    private String url = null;
    private ProgressDialog dialog;
    private List<ShareModel> shareModels;

    public AsyncUploadToServer(Context ctx, List<ShareModel> shareModels) {
        this.ctx = ctx;
        this.shareModels = shareModels;
    }

    protected void onPreExecute(){
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(ctx.getString(R.string.wait));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String fileDestination;
        // Name the file gets on the server; the local file name is generated separately below.
        String filenameToSend = params[0];
        try {
            // getExternalCacheDir can return null when external storage is unavailable; toString
            // then throws, and the catch falls back to the internal cache directory.
            fileDestination = ctx.getExternalCacheDir().toString() + "/" + ShareHelper.generateName()+".kml";
        }catch (Exception e){
            e.printStackTrace();
            fileDestination = ctx.getCacheDir().toString() + "/" + ShareHelper.generateName()+".kml";
        }

        if(fileDestination.isEmpty()) return false; // no file location to save to
        else{
            FileInputStream fis;
            HttpFileUploader uploader;

            try {
                // When the file is not written, the FileInputStream below throws
                // FileNotFoundException and the task returns false.
                ShareHelper.saveKML(fileDestination, KmlMaker.makeKML(this.shareModels));
                File f = new File(fileDestination);
                fis = new FileInputStream(f);
                uploader = new HttpFileUploader("http://upload-host.example/upload.php");
                url = uploader.doStart(fis,filenameToSend);

                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The local KML is only a temporary upload copy, so it is removed once the stream
                // is closed.
                f.delete();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    protected void onPostExecute(Boolean uploaded){

        dialog.dismiss();

        // Both are required: for example, a true result with a null url still shows the
        // not-uploaded toast.
        if(uploaded && url != null){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, url);
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.choose_share)));
        }else{
            Toast.makeText(ctx,ctx.getString(R.string.not_uploaded),Toast.LENGTH_LONG).show();
        }
    }
}
