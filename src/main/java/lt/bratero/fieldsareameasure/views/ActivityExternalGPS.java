/*
 * An AppCompatActivity subclass that declares no members of its own.
 */
package lt.bratero.fieldsareameasure.views;

import android.support.v7.app.AppCompatActivity;

public class ActivityExternalGPS extends AppCompatActivity{
}
