/*
 * Tests sharing a saved area. Pressing share uploads the area's KML over HTTP, and the test
 * catches that upload with a local `UploadServer`, reached by pointing the JVM's HTTP proxy
 * properties at its port. The first test checks the uploaded file's name, description and closed
 * coordinate ring, then the chooser intent that carries the returned link. The second stops the
 * server first and expects a toast and no intent. The third calls `KmlMaker` directly to check
 * that text is escaped and that only an area's ring gets its first point repeated.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static lt.bratero.fieldsareameasure.SavedMeasuresSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import lt.bratero.fieldsareameasure.share.KmlMaker;
import lt.bratero.fieldsareameasure.share.ShareModel;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import uploadserver.UploadServer;

/** Sharing a saved measure: its KML uploaded to the upload stand-in, the link offered. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each test gets a fresh directory for received uploads, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UploadServer server;

    @Before
    public void setUp() throws Exception {
        freshDb();
        // Port 0 lets the server bind any free port, which `getPort` then reports for the proxy
        // setting.
        server = UploadServer.start(0, folder.newFolder());
        // Routing through the proxy sends the app's requests to this server whatever host the
        // upload URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        // The proxy properties are cleared before stopping, so later tests in the JVM do not route
        // to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        forgetDb();
    }

    /** Selects the saved field, presses share and waits, as its progress dialog does, for the upload. */
    private static ActivityDrawer shareField() throws Exception {
        save(2, "North field", 0, "", FIELD);
        ActivityDrawer a = start(1, 0);
        tap(a, middle(FIELD));
        // The progress dialog is the latest one right after the menu action, so it is captured
        // before waiting.
        menu(a, R.id.bar_area);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 600 × 25 ms = 15 s; `idle` on each pass runs the main-looper work that
        // dismisses the dialog when the upload ends.
        for (int i = 0; i < 600 && progress.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Fails here if the upload was still running when the wait ran out.
        assertEquals(false, progress.isShowing());
        return a;
    }

    private static List<LatLng> points(Document kml, int placemark) {
        List<LatLng> points = new ArrayList<>();
        // `placemark` picks the n-th coordinates element in document order.
        String text = kml.getElementsByTagName("coordinates").item(placemark).getTextContent();
        for (String point : text.trim().split("\\s+")) {
            String[] lngLat = point.split(",");
            // KML writes longitude first, so a tuple "25.01,54" becomes LatLng(54, 25.01); any
            // third field is ignored.
            points.add(new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
        }
        return points;
    }

    private static Document parse(String xml) throws Exception {
        // Parsing resolves entities, so text content compares against the unescaped strings.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void sharingSavedAreaUploadsItsKmlAndOffersTheLink() throws Exception {
        ActivityDrawer a = shareField();

        File[] received = server.getDir().listFiles();
        // Exactly one upload must have arrived.
        assertEquals(1, received.length);
        Document kml = parse(new String(Files.readAllBytes(received[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("North field", kml.getElementsByTagName("name").item(0).getTextContent());
        // The figures of the area's info card (SavedMeasuresTest): the perimeter has all four sides.
        assertEquals("Perimeter: 0.96 km. Area: 5.73 ha.",
                kml.getElementsByTagName("description").item(0).getTextContent());
        List<LatLng> ring = new ArrayList<>(DB.getDB().getAreas().get(0).getPoints());
        // An area's KML ring repeats its first point to close, so the stored points get it
        // appended before comparing.
        ring.add(ring.get(0));
        assertEquals(ring, points(kml, 0));

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link must end with the file name the server stored, so it has to come from the
        // server's reply.
        assertEquals("http://upload-host.example/files/" + received[0].getName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutServerSaysNotUploaded() throws Exception {
        // With the server down the upload fails while the proxy still points at its port.
        server.stop();
        ActivityDrawer a = shareField();

        assertEquals(a.getString(R.string.not_uploaded), ShadowToast.getTextOfLatestToast());
        // A failed upload must start no chooser.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void kmlEscapesTextAndClosesOnlyAnAreasRing() throws Exception {
        // Three FIELD corners, so a closed ring has four tuples and an open line has three.
        List<LatLng> corners = Arrays.asList(FIELD).subList(0, 3);
        ShareModel area = new ShareModel();
        // Type 2 is treated as an area and type 1 as a line here, which is what makes only the
        // first ring close.
        area.setType(2);
        area.setName("Tom & Jerry <east>");
        area.setDescription("a < b > c");
        area.setCoordinates(corners);
        ShareModel line = new ShareModel();
        line.setType(1);
        line.setName("Fence");
        line.setDescription("");
        line.setCoordinates(corners);

        // The parse would fail on a raw "&" or "<", so it succeeding shows the name and
        // description were escaped.
        Document kml = parse(KmlMaker.makeKML(Arrays.asList(area, line)));
        assertEquals("Tom & Jerry <east>", kml.getElementsByTagName("name").item(0).getTextContent());
        assertEquals("a < b > c", kml.getElementsByTagName("description").item(0).getTextContent());
        List<LatLng> ring = new ArrayList<>(corners);
        ring.add(corners.get(0));
        assertEquals(ring, points(kml, 0));
        // The line keeps its three points with no closing repeat.
        assertEquals(corners, points(kml, 1));
    }
}
