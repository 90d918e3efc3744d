/*
 * Shows a push notification's payload, read as JSON from the com.parse.Data intent extra. Its type
 * field chooses between a plain text message with a contact button and a message whose button
 * opens a link. The activity finishes itself when the payload cannot be parsed, when the type is
 * unknown, or when the alert text is empty.
 */
package lt.bratero.fieldsareameasure.notifications.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lt.bratero.fieldsareameasure.ContactUs;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.ToolbarActivity;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNotification extends ToolbarActivity {

    /**
     * Values of the payload's type field; a missing type counts as TEXT.
     */
    private static final int TEXT = 0;
    private static final int URL = 1;

    private TextView textView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notification);
        super.enableBackArrow(ActivityDrawer.class);

        textView = (TextView) findViewById(R.id.text);
        actionButton = (Button) findViewById(R.id.action_button);

        Intent intent = getIntent();
        JSONObject pushData = null;
        int notificationType = TEXT;
        // Parsing and reading the type share one try, so a malformed payload leaves pushData null.
        try {
            pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
            notificationType = pushData.optInt("type", TEXT);
        } catch (JSONException e) {
            Log.e("ParsePushReceiver", "Unexpected JSONException when receiving push data: ", e);
            finish();
        }
        // finish() does not end onCreate, so this null check and return keep the message methods
        // from running on a payload that failed to parse.
        if (pushData == null) {
            finish();
            return;
        }
        switch (notificationType) {
            case TEXT:
                textMessage(pushData);
                break;
            case URL:
                urlMessage(pushData);
                break;
            default:
                finish();
                break;
        }

    }

    private void textMessage(JSONObject pushData) {
        // optString gives the empty fallback for a missing alert, so an absent alert finishes the
        // activity; the button is still wired to the email contact action.
        String messageText = pushData.optString("alert", "");
        if (messageText == null || messageText.isEmpty()) {
            finish();
        } else {
            textView.setText(messageText);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUs.sendEmail(ActivityNotification.this);
            }
        });
    }

    /**
     * @param pushData mandatory: alert, url and button_text
     */
    private void urlMessage(JSONObject pushData) {
        final String url = pushData.optString("url", "");
        String buttonText = pushData.optString("button_text", "");
        String messageText = pushData.optString("alert", "");
        if (messageText == null || messageText.isEmpty()) {
            finish();
        } else {
            textView.setText(messageText);
        }
        // The button appears only when both url and button_text are non-empty; otherwise it is
        // hidden and the text alone is shown.
        if (url.isEmpty() || buttonText.isEmpty()) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(buttonText);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure to open the link, such as no app handling the address, is shown
                    // as a toast instead of ending the activity.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityNotification.this, R.string.error_happen, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

}
