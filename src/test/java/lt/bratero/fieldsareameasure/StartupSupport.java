/*
 * Test support that registers a `ContentProvider` under the basic version's authority, so the
 * app's first-run import reads from it. `install` stores three static row tables and registers the
 * provider. `query` then picks columns and rows by the last path segment of the URI. Rows are
 * positional and must list their values in the same order as the column names. Inserts, updates,
 * deletes and type lookups do nothing.
 */
package lt.bratero.fieldsareameasure;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The basic version's provider: its tables as the import reads them, by column index. */
public final class StartupSupport {

    private StartupSupport() {
    }

    /**
     * The app's import queries this authority, so the provider must be registered under it.
     */
    public static final String AUTHORITY = "lt.bratero.fieldsareameasure.dataprovider";

    /** The basic version, installed beside this app, serving its groups, areas and distances. */
    public static class BasicVersion extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads what `install` stored; each
         * `install` replaces the tables for the next launch.
         */
        static Object[][] groups;
        static Object[][] areas;
        static Object[][] distances;

        /**
         * Call before launching the app, with non-null tables: a null table makes `query`'s loop
         * throw.
         */
        public static void install(Object[][] groups, Object[][] areas, Object[][] distances) {
            BasicVersion.groups = groups;
            BasicVersion.areas = areas;
            BasicVersion.distances = distances;
            Robolectric.buildContentProvider(BasicVersion.class).create(AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c;
            Object[][] rows;
            // Any segment other than "groups" or "areas" gets the distance columns and rows.
            switch (uri.getLastPathSegment()) {
                case "groups":
                    c = new MatrixCursor(new String[]{"id", "name", "color"});
                    rows = groups;
                    break;
                case "areas":
                    c = new MatrixCursor(new String[]{"id", "name", "group_id", "coordinates",
                            "perimeter", "area", "unique_id"});
                    rows = areas;
                    break;
                default:
                    c = new MatrixCursor(new String[]{"id", "name", "group_id", "coordinates",
                            "distance", "unique_id"});
                    rows = distances;
            }
            // `MatrixCursor.addRow` throws if a row's length differs from the column count, such
            // as seven values for areas or six for distances.
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update answer null or 0, since the import only reads.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
