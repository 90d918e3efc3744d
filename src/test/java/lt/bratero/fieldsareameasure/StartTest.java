package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentMap;

/**
 * The app's start as its launcher runs it; also the README's start command, which saves a picture
 * of the map screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashPassesThenMapIsReadyWithTutorialQuestion() throws Exception {
        AppTestSupport.resetSingletons();
        final ActivityDrawer activity = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        AppTestSupport.runUntil(() -> activity.findViewById(R.id.splash) != null);
        idle(1500);
        assertNotNull("splash still up before 2 s", activity.findViewById(R.id.splash));
        AppTestSupport.runUntil(() -> activity.findViewById(R.id.splash) == null);

        assertTrue(activity.getCurrentFragment() instanceof FragmentMap);
        assertNotNull(Data.getInstance().getMap());
        assertTrue(Data.getInstance().getMapStatesController().getCurrentState() instanceof FreeMapState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("first run asks about the tutorial", dialog != null && dialog.isShowing());
        dialog.dismiss();
        idle();

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The splash leaves with its fade-out still attached, so its parent keeps drawing it as a
        // disappearing child until a frame passes; this host draws no frames, so it is cleared here.
        ((ViewGroup) activity.findViewById(R.id.container)).clearDisappearingChildren();
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(root.getWidth(), bitmap.getWidth());
    }
}
