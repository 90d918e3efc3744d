/*
 * Turns touch events on the map into dragging of the current measuring's markers; down, move and
 * up must receive each touch in that order. down records the touch point and schedules setDraging
 * after 80 ms, or starts a drag at once when the selected marker is hit. move places the marker
 * under the finger, updates the measuring point and starts two background loops: one scrolls the
 * camera when screenHelper.isScrolling is false, the other recalculates. up restores area colour
 * and mid points, stops both loops and re-enables map gestures. The dragging flag, the offsets,
 * markerID and the volatile flags carry state between these steps.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.states.add_delete_states.DeleteState;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class MarkerMovingFacade {

    private ScreenHelper screenHelper;
    /**
     * Screen point of the last single-finger down; setDraging hit-tests markers against it.
     */
    private Point base;
    private Data data = Data.getInstance();
    private Point currentMarkerPoint;
    /**
     * Offsets from the marker's screen point to the finger keep the marker at the same place
     * relative to the finger instead of jumping under it.
     */
    private int offset_x = 0;
    private int offset_y = 0;
    private boolean dragging = false;
    /**
     * Index of the dragged marker in the measuring's marker list. It is fixed at the first move of
     * a drag and used for every updatePoint call, and it is -1 when the marker is not in that
     * list.
     */
    private int markerID = 0;
    /**
     * The background loops poll moveMap and doCalculations. The Running flags, set before a loop
     * starts, keep a second loop from starting while one is active.
     */
    private volatile boolean moveMap = false, moveMapRunning = false, doCalculations = false, doCalculationsRunning = false;
    private Handler handle;
    /**
     * Makes saveState and the removal of side mid points happen once per drag, at its first move.
     */
    private boolean drawingStateSaved = false;
    private Context ctx;


    public MarkerMovingFacade(Context ctx) {
        this.ctx = ctx;
        screenHelper = new ScreenHelper(ctx);
        handle = new Handler();
    }

    public void down(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            base = new Point((int) event.getX(), (int) event.getY());
            // A hold of 80 ms runs setDraging, unless move cancels it first; a second finger
            // cancels it here.
            handle.postDelayed(setDraging, 80);
        } else {
            handle.removeCallbacks(setDraging);
        }
        if (data.getSelectedMarker() != null && !dragging && !data.getSelectedMarker().getSnippet().equals(Cons.MARKER_POI)) {
            Point touchPoint = new Point((int) event.getX(), (int) event.getY());
            Point markerPoint = data.getMap().getProjection().toScreenLocation(data.getSelectedMarker().getPosition());

            Point pt = new Point(touchPoint);
            // Only the hit test uses the point shifted down by getPxToReject; the offsets use the
            // raw touch point.
            pt.y += screenHelper.getPxToReject();
            if (Mathematics.isMarkerTouched(pt, markerPoint, screenHelper.getXdpi(), screenHelper.getYdpi(), screenHelper.getYdpi2()) && event.getPointerCount() < 2) {
                // Example: a touch at (300, 500) on a marker at (290, 520) gives offsets (10,
                // -20), so the marker is later placed at the finger minus (10, -20).
                offset_x = touchPoint.x - markerPoint.x;
                offset_y = touchPoint.y - markerPoint.y;
                dragging = true;
                // Scroll and zoom are turned off so the map does not pan under the drag;
                // setmapGesturesEnabled turns them back on.
                data.getMap().getUiSettings().setScrollGesturesEnabled(false);
                data.getMap().getUiSettings().setZoomGesturesEnabled(false);
            }
        }
    }

    public void move(MotionEvent event) {
        if (base != null) {
            // Moving more than 20 px on either axis from base cancels the pending setDraging, so a
            // pan is not taken for a hold.
            if (Math.abs(base.x - event.getX()) > 20 || Math.abs(base.y - event.getY()) > 20) {
                handle.removeCallbacks(setDraging);
            }

        } else {
            handle.removeCallbacks(setDraging);
        }
        if (data.getSelectedMarker() != null && dragging && !data.getSelectedMarker().getSnippet().equals(Cons.MARKER_POI)) {
            if (!drawingStateSaved) {
                data.getCurrentMeasuring().saveState();
                drawingStateSaved = true;
                if (data.getTool() == Cons.AREA) {
                    // In area mode the fill turns transparent during the drag. Dragging a corner
                    // marker of a shape with more than 3 points removes its side mid points, and
                    // up inserts them again.
                    data.getCurrentMeasuring().setColor(Color.TRANSPARENT);
                    if (data.getSelectedMarker().getSnippet().equals(Cons.MARKER) && data.getCurrentMeasuring().getPoints().size() > 3) {
                        data.getCurrentMeasuring().removeSideMidPoints(data.getSelectedMarker());
                    }
                }
                markerID = data.getCurrentMeasuring().getMarkers().indexOf(data.getSelectedMarker());
            }
            currentMarkerPoint = new Point((int) event.getX() - offset_x, (int) event.getY() - offset_y);
            LatLng newLocation = data.getMap().getProjection().fromScreenLocation(currentMarkerPoint);
            data.getSelectedMarker().setPosition(newLocation);
            // When isScrolling is false, the camera loop keeps moving the marker and point as the
            // map slides; the point is updated directly below either way.
            if (!screenHelper.isScrolling(ctx, data.getSelectedMarker().getPosition(), data.getMap())) {
                moveMap = true;
                moveMap();
            } else {
                moveMap = false;
                data.getCurrentMeasuring().updatePoint(markerID, newLocation);
            }
            data.getCurrentMeasuring().updatePoint(markerID, newLocation);

            // The flag is set on every move, but the calculation loop starts only if none is
            // running.
            doCalculations = true;
            doCalculations();
        }
    }

    public void up(MotionEvent event) {
        handle.removeCallbacks(setDraging);
        if (dragging) {
            // The task runs 50 ms later, after dragging has been cleared further down, so gestures
            // come back; it is posted a second time at the end of the drag.
            handle.postDelayed(setmapGesturesEnabled, 50);
        }
        if (data.getSelectedMarker() != null && dragging && !data.getSelectedMarker().getSnippet().equals(Cons.MARKER_POI)) {
            if (data.getTool() == Cons.AREA) {
                data.getCurrentMeasuring().setColor(data.getCurrentMeasuring().getColor());
                if (data.getCurrentMeasuring().getPoints().size() > 2 && drawingStateSaved) {
                    // With more than 2 points, the side mid points are rebuilt around the marker
                    // and its snippet becomes MARKER, so a dragged midpoint turns into a corner.
                    data.getCurrentMeasuring().insertSideMidPoints(data.getSelectedMarker());
                    data.getSelectedMarker().setSnippet(Cons.MARKER);
                    data.getAddDeleteState().setState(new DeleteState());
                }
                App.stateChanged("manual_measuring_marker_finish_draging", App.getContext());
            }
            drawingStateSaved = false;
            dragging = false;
            handle.postDelayed(setmapGesturesEnabled, 50);
        }
        // A final calculation takes in the last position, because the loop may be asleep when the
        // finger lifts.
        if (doCalculations) {
            Data.getInstance().getCurrentMeasuring().doCalculations();
        }
        // Clearing both flags ends each loop at its next check.
        moveMap = doCalculations = false;
    }

    /**
     * Every 50 ms, posts to the UI thread a camera scroll by 1/40 of screenHelper's x and y, then
     * re-projects the stored finger point so the marker and its point follow the sliding map.
     * Example: an x of 400 scrolls 10 px per cycle, about 200 px per second. The sleep covers
     * whatever remains of the 50 ms cycle.
     */
    public void moveMap() {
        if (!moveMapRunning) {
            moveMapRunning = true;
            new Thread() {
                public void run() {
                    while (moveMap) {
                        long cycle = 50;
                        long ms = System.currentTimeMillis();
                        ((ActivityDrawer) ctx).runOnUiThread(new Runnable() {
                            public void run() {
                                data.getMap().moveCamera(CameraUpdateFactory.scrollBy(screenHelper.getX() / 40, screenHelper.getY() / 40));
                                LatLng new_point = data.getMap().getProjection().fromScreenLocation(currentMarkerPoint);
                                // Checked again because up can clear the flag between posting this
                                // task and its run.
                                if (moveMap) {
                                    data.getSelectedMarker().setPosition(new_point);
                                    data.getCurrentMeasuring().updatePoint(markerID, new_point);
                                }
                            }
                        });

                        long sleepMs = cycle - (System.currentTimeMillis() - ms);
                        if (sleepMs > 0) {
                            try {
                                Thread.sleep(sleepMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The running flag is reset only after the loop exits, so a move made before
                    // then starts no second thread.
                    moveMapRunning = false;
                }
            }.start();
        }
    }

    /**
     * About three times a second, recalculates on the UI thread while the flag is set; the flag is
     * checked again inside the posted task because up may clear it first.
     */
    public void doCalculations() {
        if (!doCalculationsRunning) {
            doCalculationsRunning = true;
            new Thread() {
                public void run() {
                    while (doCalculations) {
                        ((ActivityDrawer) ctx).runOnUiThread(new Runnable() {
                            public void run() {
                                if (doCalculations) {
                                    Data.getInstance().getCurrentMeasuring().doCalculations();
                                }
                            }
                        });
                        try {
                            Thread.sleep(333);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    doCalculationsRunning = false;
                }
            }.start();
        }
    }

    /**
     * Runs on the Handler's thread after an 80 ms hold and hit-tests base against each marker of
     * the current measuring within 15 dp. Once a hit sets dragging, later markers are skipped, so
     * the first hit wins. A null entry in the list stops the search, and any exception is reported
     * to analytics.
     */
    Runnable setDraging = new Runnable() {
        public void run() {
            try {
                if (data.getMap() != null) {
                    Projection projection = data.getMap().getProjection();
                    if (data.getCurrentMeasuring() != null && data.getCurrentMeasuring().getMarkers() != null) {
                        List<Marker> markers = data.getCurrentMeasuring().getMarkers();
                        for (int i = 0; i < markers.size(); i++) {
                            if (!dragging) {
                                Point touchPoint = new Point(base.x, base.y);
                                Marker mk = markers.get(i);
                                if (mk == null) {
                                    return;
                                }
                                Point markerPoint = projection.toScreenLocation(mk.getPosition());
                                if (Mathematics.pointHitsPoint(touchPoint, markerPoint, ScreenHelper.dpToPx(15.0, ctx))) {
                                    Drawing.deselectMarker();
                                    Drawing.selectMarker(markers.get(i));
                                    offset_x = touchPoint.x - markerPoint.x;
                                    offset_y = touchPoint.y - markerPoint.y;
                                    dragging = true;
                                    data.getMap().getUiSettings().setScrollGesturesEnabled(false);
                                    data.getMap().getUiSettings().setZoomGesturesEnabled(false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Analytics.sendBadBehaviorStatistics("Moving marker", "auto set draging");
                e.printStackTrace();
            }
        }
    };

    /**
     * Re-enables scroll and zoom only while no drag is active, so a drag started within the 50 ms
     * keeps them off.
     */
    Runnable setmapGesturesEnabled = new Runnable() {
        @Override
        public void run() {
            if (Data.getInstance().getMap() != null && !dragging) {
                Data.getInstance().getMap().getUiSettings().setScrollGesturesEnabled(true);
                Data.getInstance().getMap().getUiSettings().setZoomGesturesEnabled(true);
            }
        }
    };
}
