/*
 * Stores measured areas and distances, and the groups they belong to, in a SQLite database of
 * three tables, and turns rows back into model objects. Every operation reaches the database
 * through the shared mInstance from getDB, not through the object it is called on. Measures are
 * routed to the areas or distances table by getTableByType. Saves update by id and insert when
 * nothing matched. The cursor readers read columns by position, so they depend on the column order
 * set by the create methods.
 */
package lt.bratero.fieldsareameasure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasureListModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.utils.Colors;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Utils;

public class DbQueries extends SQLiteOpenHelper{
	
	/**
	 * Created on the first getDB call with the application context and reused after that. The
	 * query methods below all go through this field, so it must be set before any of them runs.
	 */
	public static DB mInstance = null;
	public static DB getDB() {
	    if (mInstance == null) {
	      mInstance = new DB(App.getContext());
	    }
	    return mInstance;
	}
	
	//table names
	public static final String TABLE_AREAS = "areas";
	public static final String TABLE_DISTANCES = "distances";
	public static final String TABLE_GROUPS = "groups";
		
	//general column names
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_GROUP = "group_id";
	public static final String KEY_COORDINATES = "coordinates";
	public static final String KEY_PERIMETER = "perimeter";
	public static final String KEY_AREA = "area";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_UNIQUE = "unique_id";
	//group column names
	public static final String KEY_COLOR = "color";


	public DbQueries(Context context, String DATABASE_NAME, int DATABASE_VERSION) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Runs once, when the database file is first created. The tables come before
		// insertDefaultData so that any rows it adds have somewhere to go.
		createAreasTable(sqLiteDatabase);
		createDistancesTable(sqLiteDatabase);
		createGroupsTable(sqLiteDatabase);
		insertDefaultData(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	protected void createAreasTable(SQLiteDatabase db){
		// This column order fixes the cursor indexes used by cursorToArea and cursor2AreaList: 0
		// id, 1 name, 2 group, 3 coordinates, 4 perimeter, 5 area, 6 unique id.
		String CREATE_AREAS_TABLE = "CREATE TABLE " + TABLE_AREAS + "(" +
				KEY_ID + " INTEGER PRIMARY KEY," + 
				KEY_NAME + " VARCHAR," + 
				KEY_GROUP + " INTEGER," + 
				KEY_COORDINATES + " VARCHAR," + 
				KEY_PERIMETER + " REAL," + 
				KEY_AREA + " REAL," + 
				KEY_UNIQUE + " VARCHAR" +
				")";
		db.execSQL(CREATE_AREAS_TABLE);
	}
	
	protected void createDistancesTable(SQLiteDatabase db){
		// This column order fixes the indexes used by cursorToDistance and cursor2DistanceList: 0
		// id, 1 name, 2 group, 3 coordinates, 4 distance, 5 unique id.
		String CREATE_DISTANCES_TABLE = "CREATE TABLE " + TABLE_DISTANCES + "(" +
				KEY_ID + " INTEGER PRIMARY KEY," + 
				KEY_NAME + " VARCHAR," + 
				KEY_GROUP + " INTEGER," + 
				KEY_COORDINATES + " VARCHAR," + 
				KEY_DISTANCE + " REAL," +
				KEY_UNIQUE + " VARCHAR" +
				")";
		db.execSQL(CREATE_DISTANCES_TABLE);
	}
	
	protected void createGroupsTable(SQLiteDatabase db){
		String CREATE_GROUPS_TABLE = "CREATE TABLE " + TABLE_GROUPS + "(" +
				KEY_ID + " INTEGER PRIMARY KEY," + 
				KEY_NAME + " VARCHAR," + 
				KEY_COLOR + " VARCHAR" + 
				")";
		db.execSQL(CREATE_GROUPS_TABLE);
	}
	
	protected void insertDefaultData(SQLiteDatabase db){
		
	}
	
	// ------------------- MEASURE OPERATIONS -----------------
	
	public void saveMeasure(MeasuringModel measure){
		SQLiteDatabase db = mInstance.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, measure.getName());
		values.put(KEY_GROUP, measure.getGroup());
		values.put(KEY_COORDINATES, measure.getWkt());
		// A distance stores its rounded length; an area stores its rounded perimeter and area.
		// Both are worked out from the points at save time, not read from the model.
		if(measure.getType() == Cons.DISTANCE){
			values.put(KEY_DISTANCE, Utils.smartRounding(Mathematics.calculateDistance(measure.getPoints())));
		} else if(measure.getType() == Cons.AREA){
			values.put(KEY_PERIMETER, Utils.smartRounding(Mathematics.calculatePerimeter(measure.getPoints())));
			values.put(KEY_AREA, Utils.smartRounding(Mathematics.calculateArea(measure.getPoints())));
		}
		values.put(KEY_UNIQUE, measure.getUniqueId());
        String TABLE = getTableByType(measure.getMeasuringType());
        
        if(!TABLE.equals("")){
			// This is an upsert by id. KEY_ID is not among the values, so an update keeps the
			// row's id. When no row has measure.getId(), the insert lets SQLite assign a fresh id:
			// a measure with id 7 that is missing from the table becomes a new row with SQLite's
			// next id, not 7.
			int rows = db.update(TABLE, values, KEY_ID + "=?", new String[] { String.valueOf(measure.getId()) });
			if(rows == 0){
				db.insert(TABLE, null, values);
			}
        } else {
        	// A measure of an unknown type is not written at all; only this log line records it.
        	Log.e("DATABASE", "ERROR INSERTING MEASURE");
        }
			
	}
	
	public boolean deleteMeasure(MeasuringModel measure){
		boolean isOK = false;
        // A null measure, or a type with no table, returns false. True means at least one row with
        // that id was removed.
        if(measure != null){
			SQLiteDatabase db = mInstance.getWritableDatabase();
	        String TABLE = getTableByType(measure.getMeasuringType());
	        
	        if(!TABLE.equals("")){
	        	
				long rows = db.delete(TABLE, KEY_ID + "=?", new String[] { String.valueOf(measure.getId()) });

				if(rows != 0){
					isOK = true;
				}
	        } else {
	        	Log.e("DATABASE", "ERROR DELETING MEASURE");
	        }
        }
		return isOK;
	}
	
	// ------------------- GROUP OPERATIONS -----------------
	
	public void saveGroup(GroupModel group){
		SQLiteDatabase db = mInstance.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, group.getName());
		values.put(KEY_COLOR, group.getColor());
		
		// Same update-then-insert pattern as saveMeasure: a group whose id matches no row is added
		// under a new id.
		int rows = db.update(TABLE_GROUPS, values, KEY_ID + "=?", new String[] { String.valueOf(group.getId()) });
		if(rows == 0){
			db.insert(TABLE_GROUPS, null, values);
		}
	}
	
	public boolean removeGroup(int id){
		SQLiteDatabase db = mInstance.getWritableDatabase();

		//first remove group for measures 
		String query = "UPDATE " + TABLE_AREAS + " SET " + KEY_GROUP + "=0 WHERE " + KEY_GROUP + "=" + id;
		db.execSQL(query);
		query = "UPDATE " + TABLE_DISTANCES + " SET " + KEY_GROUP + "=0 WHERE " + KEY_GROUP + "=" + id;
		db.execSQL(query);
		
		//then remove group
		long rows = db.delete(TABLE_GROUPS, KEY_ID + "=?", new String[] { String.valueOf(id) });
		
		// Reports whether the group row existed; the two UPDATE statements run either way.
		return rows != 0;
		
	}
	
	public boolean isGroupExists(String groupName){
		SQLiteDatabase db = mInstance.getReadableDatabase();
	    // The selection already matches the name exactly, so any returned row passes the
	    // case-insensitive check and makes this true. With no rows, the cursor is after-last at
	    // once and the method returns false.
	    Cursor cursor = db.query(TABLE_GROUPS, new String[]{ KEY_NAME }, KEY_NAME + "=?",
	            new String[]{ groupName },
	            null, null, null);

        try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if(groupName.equalsIgnoreCase(cursor.getString(0))){
					return true;
				}
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

	    return false;
	}
	
	// -------------------- QUERY OPERATIONS --------------

	public List<MeasuringModel> getAreas(){
		SQLiteDatabase db = mInstance.getReadableDatabase();
		List<MeasuringModel> all_areas= new ArrayList<MeasuringModel>();
		
	    Cursor cursor = db.query(TABLE_AREAS, null, null, null, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				try {
					// A row whose coordinates cannot be parsed comes back as null, and a row that
					// throws is printed and skipped, so the returned list can be shorter than the
					// table.
					MeasuringModel area = cursorToArea(cursor);
					if(area != null){
						all_areas.add(area);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return all_areas;
	}
	
	public List<MeasuringModel> getDistances(){
		SQLiteDatabase db = mInstance.getReadableDatabase();
		List<MeasuringModel> all_distances= new ArrayList<MeasuringModel>();
		
	    Cursor cursor = db.query(TABLE_DISTANCES, null, null, null, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MeasuringModel distance = cursorToDistance(cursor);
				all_distances.add(distance);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return all_distances;
	}
	
	public MeasuringModel cursorToArea(Cursor c) throws Exception{
		MeasuringModel measuring = new MeasuringModel(new PolygonModel(), Cons.AREA);
		measuring.setId(c.getInt(0));
		measuring.setName(c.getString(1));
		measuring.setGroup(c.getInt(2));
		List<LatLng> points = Utils.WKT2Points(c.getString(3));
		
		// The parsed points decide everything else: without them the whole row is dropped and the
		// unique id and colour are never read.
		if(points == null){
			measuring = null;
		} else {
			measuring.setPoints(points);
			measuring.setUniqueId(c.getString(6));
			// Areas pass true for withTransparency and distances pass false. With the defaults in
			// getGroupColor, an area gets Colors.GREEN and a distance gets 0xffffffff.
			measuring.setColor(getGroupColor(measuring.getGroup(), true));
		}
		
		return measuring;
	}
	
	public MeasuringModel cursorToDistance(Cursor c){
		MeasuringModel measuring = new MeasuringModel(new LineModel(), Cons.DISTANCE);
		measuring.setId(c.getInt(0));
		measuring.setName(c.getString(1));
		measuring.setGroup(c.getInt(2));
		measuring.setPoints(Utils.WKT2Points(c.getString(3)));
		// The unique id is at index 5 here but at index 6 for areas, because the distances table
		// has one value column instead of two.
		measuring.setUniqueId(c.getString(5));
		measuring.setColor(getGroupColor(c.getInt(2), false));
		return measuring;
	}
	
	// get data for group list
	public List<GroupModel> getGroups(){
		SQLiteDatabase db = mInstance.getReadableDatabase();
		List<GroupModel> groups= new ArrayList<GroupModel>();
		
	    Cursor cursor = db.query(TABLE_GROUPS, null, null, null, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GroupModel group = cursor2Group(cursor);
				groups.add(group);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return groups;
	}
	
	public String getGroupName(int group_id){
		if(group_id < 1){
			// Any id below 1, including the 0 given to measures whose group was removed, returns
			// the localized no-group text without touching the database.
			return App.getContext().getString(R.string.no_group);
		}
		SQLiteDatabase db = mInstance.getReadableDatabase();
	    Cursor cursor = db.query(TABLE_GROUPS, new String[]{ KEY_NAME }, KEY_ID + "=?",
	            new String[]{ String.valueOf(group_id) },
	            null, null, null);
	    
		String group_name = "";
	    try {
			cursor.moveToFirst();
			// KEY_ID is the primary key, so at most one row matches. An unknown id leaves the name
			// as the empty string.
			while (!cursor.isAfterLast()) {
				group_name = cursor.getString(0);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
	    
	    return group_name;
	}
	
	public int getGroupColor(int group_id, boolean withTransparency){
		SQLiteDatabase db = mInstance.getReadableDatabase();
		int color;
		// The defaults depend only on withTransparency. A stored group colour replaces them only
		// when the lookup below runs and finds a row.
		if(withTransparency){
			color = Colors.GREEN;
		} else {
			color = 0xffffffff;
		}
		
		if("adfree".equalsIgnoreCase("pro")){
		    Cursor cursor = db.query(TABLE_GROUPS, new String[]{ KEY_COLOR }, KEY_ID + "=?",
		            new String[]{ String.valueOf(group_id) },
		            null, null, null);
		    
		    try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					color = cursor.getInt(0);
					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}
	    
	    return color;
	}
	
	public GroupModel cursor2Group(Cursor c){
		GroupModel group = new GroupModel();
		group.setId(c.getInt(0));
		group.setName(c.getString(1));
		// These indexes follow createGroupsTable: 0 id, 1 name, 2 colour.
		group.setColor(c.getInt(2));
		return group;
	}
	
	// end query operations
	
	public int getLastInsertedId(int measure_type){
		SQLiteDatabase db = mInstance.getReadableDatabase();
		int id = 0;
        String TABLE = getTableByType(measure_type);
        
        if(!TABLE.equals("")){
			// This gives the largest id in the table, which right after an insert in saveMeasure
			// is the id SQLite gave the new row.
			String selectQuery = "SELECT MAX(" + KEY_ID + ") FROM " + TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			
	        try {
				cursor.moveToFirst();
				id = cursor.getInt(0);
	        } finally {
				cursor.close();
			}
        } else {
        	Log.e("DATABASE", "ERROR GETTING LAST ID");
        }
		return id;
	}
	
	protected String getTableByType(int type){
		String TABLE = "";
        // Only Cons.DISTANCE and Cons.AREA map to a table. Any other type yields the empty string,
        // which every caller checks before touching the database.
        switch (type) {
        case Cons.DISTANCE:
        	TABLE = TABLE_DISTANCES;
    		break;
        case Cons.AREA:
        	TABLE = TABLE_AREAS;
    		break;
		}
        return TABLE;
	}
	
	// selects from tables for measure's list in drawer
	
	public List<MeasureListModel> getMeasuresForList(int group){
		// Areas come before distances in the combined result.
		List<MeasureListModel> areas = getMeasuresForList(Cons.AREA, group);
		List<MeasureListModel> distences = getMeasuresForList(Cons.DISTANCE, group);
		List<MeasureListModel> finalList = new ArrayList<MeasureListModel>();
		finalList.addAll(areas);
		finalList.addAll(distences);
		return finalList;
	}
	
	
	public List<MeasureListModel> getMeasuresForList(int measureType, int group){
		List<MeasureListModel> list = new ArrayList<MeasureListModel>();
		SQLiteDatabase db = mInstance.getReadableDatabase();
		Cursor cursor = null;
        String TABLE = getTableByType(measureType);
        
        if(!TABLE.equals("")){
			// ALL_GROUPS is tested first; after that, any id of 0 or above filters by group, so 0
			// lists the ungrouped measures. Any other value leaves the cursor null and returns an
			// empty list after the error log.
			if(group == Cons.ALL_GROUPS){ //get all measures 
			    cursor = db.query(TABLE, null, null, null, null, null, null);
			} else if(group > -1){ // get measures by group id
				cursor = db.query(TABLE, null, KEY_GROUP + "=?", new String[]{ String.valueOf(group) }, null, null, null);
			}
			
			if(cursor != null){
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						if(measureType == Cons.DISTANCE){
							list.add(cursor2DistanceList(cursor));
						} else if(measureType == Cons.AREA){
							list.add(cursor2AreaList(cursor));
						}
						cursor.moveToNext();
					}
				} finally {
					cursor.close();
				}
			} else {
				Log.e("DATABASE", "ERROR GETTING MEASURES FOR LIST. BAD GROUP SPECIFIED");
			}
			
        } else {
        	Log.e("DATABASE", "ERROR GETTING MEASURES FOR LIST. NO TYPE SPECIFIED");
        }
		
		return list;
	}
	
	public MeasureListModel cursor2DistanceList(Cursor c){
		MeasureListModel measure = new MeasureListModel();
		measure.setId(c.getInt(0));
		measure.setName(c.getString(1));
		// getGroupName runs its own query for every row read here.
		measure.setGroup(getGroupName(c.getInt(2)));
		// For a distance, parameter1 is the stored distance at index 4.
		measure.setParameter1(c.getDouble(4));
		measure.setPoints(Utils.WKT2Points(c.getString(3)));
		measure.setType(Cons.DISTANCE);
		measure.setColor(getGroupColor(c.getInt(2), false));
		return measure;
	}
	
	public MeasureListModel cursor2AreaList(Cursor c){
		MeasureListModel measure = new MeasureListModel();
		measure.setId(c.getInt(0));
		measure.setName(c.getString(1));
		measure.setGroup(getGroupName(c.getInt(2)));
		// For an area, parameter1 is the perimeter at index 4 and parameter2 is the area at index
		// 5.
		measure.setParameter1(c.getDouble(4));
		measure.setParameter2(c.getDouble(5));
		List<LatLng> points = Utils.WKT2Points(c.getString(3));
		measure.setPoints(points);
		measure.setType(Cons.AREA);
		measure.setColor(getGroupColor(c.getInt(2), true));
		return measure;
	}
}
