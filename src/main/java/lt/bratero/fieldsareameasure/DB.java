package lt.bratero.fieldsareameasure;

import android.content.Context;

/**
 * The app's database: the tables and queries of DbQueries in one SQLite file.
 */
public class DB extends DbQueries {

    private static final String DATABASE_NAME = "fields_area_measure.db";
    private static final int DATABASE_VERSION = 1;

    public DB(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }
}
