/*
 * Keeps the map-type menu items and the distance, area and POI layer menu items in step with the
 * map and with values stored in default shared preferences. The constructor reads the stored map
 * type and the stored layer visibility to pick the starting icons. The layer methods then either
 * switch the map type on the shared map from Data, or load and clear measures and POIs through
 * MeasuresController and PoiController, and write the new choice back. The static getters and
 * setVisibility use the same preference keys without needing an instance.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;

import lt.bratero.fieldsareameasure.poi.PoiController;

public class Layers {
	private Data data;
	private Context ctx;
    private MenuItem normal, satellite, terrain, distances, areas, pois;
	
    /**
     * Preference keys for layer visibility; measuresLayer compares its argument to these, so any
     * other string only flips a stored boolean under that key without touching icons or drawings.
     */
    public static final String	AREAS_LAYER = "areas_layer",
    		 					DISTANCES_LAYER = "distances_layer",
    		 					POIS_LAYER = "pois_layer";
        
    public Layers(Context ctx, MenuItem normal, MenuItem satellite, MenuItem terrain, MenuItem distances, MenuItem areas, MenuItem pois){
    	this.ctx = ctx;
    	this.normal = normal;
    	this.satellite = satellite;
    	this.terrain = terrain;
    	this.distances = distances;
    	this.areas = areas;
        this.pois = pois;
        data = Data.getInstance();
        // Set needed active layer
        if(getMapLayer(ctx)== GoogleMap.MAP_TYPE_HYBRID){ //satellite
        	satellite.setIcon(R.drawable.ic_map_satellite_active);
        } else if(getMapLayer(ctx)== GoogleMap.MAP_TYPE_TERRAIN){ //terrain
        	terrain.setIcon(R.drawable.ic_map_terrain_active);
        } else if(getMapLayer(ctx)== GoogleMap.MAP_TYPE_NORMAL){ //normal
        	normal.setIcon(R.drawable.ic_map_normal_active);
        }
        // Visibility defaults to true, so a layer gets the empty icon only after it has been
        // stored as hidden.
        if(!getVisibility(ctx,DISTANCES_LAYER)){
        	distances.setIcon(R.drawable.empty);
        }
        if(!getVisibility(ctx,AREAS_LAYER)){
        	areas.setIcon(R.drawable.empty);
        }
        // POI layer is only offered in the pro flavor
        if("adfree".equals("pro")){
            pois.setVisible(true);
            if(!getVisibility(ctx,POIS_LAYER)){
                pois.setIcon(R.drawable.empty);
            }
        }
    }
    
	/**
	 * Enables or disables the distances menu item without changing its stored visibility.
	 */
	public void distenceEnabled(boolean enabled){
		distances.setEnabled(enabled);
	}
	
	public void areasEnabled(boolean enabled){
		areas.setEnabled(enabled);
	}
    
    /**
     * Does nothing if normal is already the stored type or no map exists yet, and then neither
     * icons nor preference change; the preference is written only after the map type is set, so
     * the stored type matches the map.
     */
    public void normalLayer(){
    	if(getMapLayer(ctx) != GoogleMap.MAP_TYPE_NORMAL && data.getMap() != null){
			data.getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
			normal.setIcon(R.drawable.ic_map_normal_active);
			satellite.setIcon(R.drawable.ic_map_satellite_inactive);
			terrain.setIcon(R.drawable.ic_map_terrain_inactive);
			setMapLayer(GoogleMap.MAP_TYPE_NORMAL);
    		}
    	}
    
    /**
     * Same pattern as normalLayer, with hybrid being the type used for the satellite item.
     */
    public void satelliteLayer(){
    	if(getMapLayer(ctx) != GoogleMap.MAP_TYPE_HYBRID && data.getMap() != null){
			data.getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
			satellite.setIcon(R.drawable.ic_map_satellite_active);
			terrain.setIcon(R.drawable.ic_map_terrain_inactive);
			normal.setIcon(R.drawable.ic_map_normal_inactive);
			setMapLayer(GoogleMap.MAP_TYPE_HYBRID);
    		}
    	}
    
    /**
     * Same pattern for terrain; each of the three switch methods marks one item active and the
     * other two inactive.
     */
    public void terrainLayer(){
    	if(getMapLayer(ctx) != GoogleMap.MAP_TYPE_TERRAIN && data.getMap() != null){
			data.getMap().setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			terrain.setIcon(R.drawable.ic_map_terrain_active);
			satellite.setIcon(R.drawable.ic_map_satellite_inactive);
			normal.setIcon(R.drawable.ic_map_normal_inactive);
			setMapLayer(GoogleMap.MAP_TYPE_TERRAIN);
    		}
    	}

    /**
     * Toggles a layer from its stored visibility: a visible layer gets the empty icon, its
     * drawings are cleared and false is stored, while a hidden one gets the check icon, is loaded
     * and true is stored. For example, with distances stored as true, one call clears distances
     * and stores false, and the next call reloads them and stores true.
     */
    public void measuresLayer(String LAYER){
    	if(getVisibility(ctx, LAYER)){
    		if(LAYER.equals(AREAS_LAYER)){
    			areas.setIcon(R.drawable.empty);
    			MeasuresController.clearAreas();
    		} else if(LAYER.equals(DISTANCES_LAYER)){
    			distances.setIcon(R.drawable.empty);
    			MeasuresController.clearDistances();
    		} else if(LAYER.equals(POIS_LAYER)){
                pois.setIcon(R.drawable.empty);
                PoiController.clearPois();
            }
    		setVisibility(ctx,LAYER,false);
    	} else {
    		if(LAYER.equals(AREAS_LAYER)){
    			areas.setIcon(R.drawable.check);
    			MeasuresController.loadAreas();
    		} else if(LAYER.equals(DISTANCES_LAYER)){
    			distances.setIcon(R.drawable.check);
    			MeasuresController.loadDistances();
    		} else if(LAYER.equals(POIS_LAYER)){
                pois.setIcon(R.drawable.check);
                PoiController.loadPois();
            }
    		setVisibility(ctx,LAYER,true);
    	}
    }
    
    /**
     * Sets a layer to the requested visibility; when the stored value already matches, nothing is
     * drawn, cleared or written, so repeated calls with the same value have no effect.
     */
    public void measuresLayer(String LAYER, boolean visibility){
    	if(!visibility){
    		if(getVisibility(ctx, LAYER)){
    			if(LAYER.equals(AREAS_LAYER)){
        			areas.setIcon(R.drawable.empty);
        			MeasuresController.clearAreas();
        		} else if(LAYER.equals(DISTANCES_LAYER)){
        			distances.setIcon(R.drawable.empty);
        			MeasuresController.clearDistances();
        		} else if(LAYER.equals(POIS_LAYER)){
                    pois.setIcon(R.drawable.empty);
                    PoiController.clearPois();
                }
    			setVisibility(ctx,LAYER,false);
    		}
    	} else {
    		if(!getVisibility(ctx, LAYER)){
    			if(LAYER.equals(AREAS_LAYER)){
        			areas.setIcon(R.drawable.check);
        			MeasuresController.loadAreas();
        		} else if(LAYER.equals(DISTANCES_LAYER)){
        			distances.setIcon(R.drawable.check);
        			MeasuresController.loadDistances();
        		} else if(LAYER.equals(POIS_LAYER)){
                    pois.setIcon(R.drawable.check);
                    PoiController.loadPois();
                }
    			setVisibility(ctx,LAYER,true);
    		}
    	}
    }
    
    /**
     * Holds the map type as a GoogleMap MAP_TYPE constant.
     */
    private static final String	MAP_LAYER = "map_layer";

    /**
     * Static so any caller with a context can read the stored map type.
     */
    public static int getMapLayer(Context context) {
		SharedPreferences configPref = PreferenceManager.getDefaultSharedPreferences(context);
		return configPref.getInt(MAP_LAYER, GoogleMap.MAP_TYPE_HYBRID);
	}

	public void setMapLayer(int mapLayer) {
		// commit writes synchronously, so a getMapLayer call made right after sees the new type.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor sEdit = sharedPref.edit();
		sEdit.putInt(MAP_LAYER, mapLayer);
		sEdit.commit();
	}
    
	/**
	 * A missing key counts as visible.
	 */
	public static boolean getVisibility(Context context, String LAYER){		
		SharedPreferences configPref = PreferenceManager.getDefaultSharedPreferences(context);
		return configPref.getBoolean(LAYER, true);
	}
	
	public static void setVisibility(Context context, String LAYER, boolean visible){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor sEdit = sharedPref.edit();
		sEdit.putBoolean(LAYER, visible);
		sEdit.commit();
	}
}
