/*
 * Opens the community screens from tiles on the hub and checks what they show. It covers the map
 * tab with the child's place and the user's place, their weather, clocks and map pin; the project
 * page; and the compass with and without a known device location. Hub.open and Hub.tap reach a
 * CommunityFragment in content_frame, and the helpers find its pages among its child fragments and
 * read the visible texts. Each test runs against its own stub server, whose hub data supplies
 * tiles for children 7001 and 7002 and can be edited before opening.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.fragment.app.Fragment;

import com.bralemex.compassionuk.mycommunity.MapWeatherFragment;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.profile.Hub;
import backend.StubServer;
import testsupport.Host;

/** The community's Map, Project and Compass tabs, from the hub's community tiles */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Texts under content_frame of the current activity, so it reads whichever page is in front.
     */
    private static List<String> screen() {
        return Host.texts(Host.current.findViewById(R.id.content_frame));
    }

    /**
     * Searches only the CommunityFragment's child fragments and returns null when none is of the
     * given type. Hub.content() must already be a CommunityFragment, or the cast throws.
     */
    private static <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : ((CommunityFragment) Hub.content()).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns the resource id the image's drawable was built from, read through the Robolectric
     * shadow, so icons can be compared by id.
     */
    private static int icon(MapWeatherFragment map, int card, int id) {
        ImageView image = map.rootView.findViewById(card).findViewById(id);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mapTabShowsBothPlacesTheirClocksWeatherAndThePin() throws Exception {
        // the town the login page stores (LoginFragment) beside the keys Host.signIn() puts
        new SessionStore(RuntimeEnvironment.getApplication()).putString("town", "Bristol");
        Hub.open();
        Hub.tap("CO3", 7001);
        // The map field is set later than the fragment is added, so the wait also covers it.
        assertTrue(Host.waitFor(() -> Hub.content() instanceof CommunityFragment && page(MapWeatherFragment.class) != null
                && page(MapWeatherFragment.class).map != null));
        MapWeatherFragment map = page(MapWeatherFragment.class);
        // the weather card (CO2) and the clock card (CO3) of Amani
        assertTrue(screen().containsAll(Arrays.asList("Community", "Nakuru / Kenya", "24", "°C", "Bristol", "12")));
        // Both icons sit in the automaticCommunity1 card: imgChild shows the child's weather and
        // imgUser the user's.
        assertEquals(R.drawable.icon_weather_sunny, icon(map, R.id.automaticCommunity1, R.id.imgChild));
        assertEquals(R.drawable.cloudy, icon(map, R.id.automaticCommunity1, R.id.imgUser));
        // The child's clock uses the zone from the hub data, and the user's clock uses the device
        // default.
        assertEquals("Africa/Nairobi", map.childTimeClock.getTimeZone());
        assertEquals(TimeZone.getDefault().getID(), map.userTimeClock.getTimeZone());

        Marker pin = map.map.getMarkers().get(0);
        // Coordinates are compared within 1e-6, and the zoom must be exactly 4.
        assertEquals(-0.3031, pin.getPosition().latitude, 1e-6);
        assertEquals(36.08, pin.getPosition().longitude, 1e-6);
        assertEquals(4f, map.map.getCameraPosition().zoom, 0f);
        // The project is requested by the ICP id that the tile gave.
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("api/project") && "KE0123".equals(r.param("IcpId")))));
    }

    @Test
    public void projectTabShowsTheProjectWithAnUnknownLanguage() throws Exception {
        Hub.open();
        Hub.tap("CO4", 7002);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof CommunityFragment && page(MapWeatherFragment.class) != null));
        // the CO4 card: its name, the child's city and clock
        assertTrue(screen().containsAll(Arrays.asList("Lima", "Cusco / Peru", "16", "°C")));
        View card = page(MapWeatherFragment.class).rootView.findViewById(R.id.automaticCommunity1);
        assertEquals("America/Lima", ((TextClock) card.findViewById(R.id.textChildTime)).getTimeZone());

        // llMyproject switches to the project page, which counts as ready once its id PE0456
        // shows.
        Host.current.findViewById(R.id.llMyproject).performClick();
        assertTrue(Host.waitFor(() -> page(ProjectFragment.class) != null && screen().contains("PE0456")));
        // The page must show Unknown as the language when the project has no known language.
        assertTrue(screen().containsAll(Arrays.asList("Mateo", "11", "Peru", "Birthday : 02.11.2014", "Sponsored children", "180",
                "Language", "Unknown", "Population", "430000", "Closest city", "Cusco", "Location", "Cusco, Peru")));
    }

    @Test
    public void compassShowsTheWayFromTheDevicesLocation() throws Exception {
        // The granted permission and a last known GPS location in Bristol let the compass work out
        // the way without a live fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location bristol = new Location(LocationManager.GPS_PROVIDER);
        bristol.setLatitude(51.4545);
        bristol.setLongitude(-2.5879);
        bristol.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, bristol);

        Hub.open();
        Hub.tap("CO1", 7002);
        assertTrue(Host.waitFor(() -> page(CompassFragment.class) != null && page(CompassFragment.class).getView() != null));
        assertTrue(screen().containsAll(Arrays.asList("SW · 246°", "9801 km to Mateo")));
        // The arrow is turned by the bearing shown in the label, allowed to differ by half a
        // degree.
        assertEquals(246f, Host.current.findViewById(R.id.imgArrow).getRotation(), 0.5f);
    }

    @Test
    public void anUnknownDeviceLocationIsSaidAndAskedFor() throws Exception {
        Hub.open();
        Hub.tap("CO2", 7001);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof CommunityFragment));
        Host.current.findViewById(R.id.llCompass).performClick();
        assertTrue(Host.waitFor(() -> page(CompassFragment.class) != null && page(CompassFragment.class).getView() != null));
        // This test sets no permission and no last location, so the compass shows the fallback
        // text.
        assertTrue(screen().contains("Your current location is not known, so the way to Amani can't be shown. Tap here to share your location."));
        // Tapping the text must request exactly the fine location permission.
        Host.current.findViewById(R.id.textDistance).performClick();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(Host.current).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void theMapTabGetsItsProjectWithoutAnError() throws Exception {
        Hub.open();
        Hub.tap("CO3", 7001);
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("api/project"))));
        // runFor is given a second, and the generic error toast must not appear during it.
        assertFalse(Host.runFor(1000, () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aRotationKeepsTheMapTabsCardAndClock() throws Exception {
        Hub.open();
        Hub.tap("CO4", 7002);
        // rotated once the map and the project page have their project (a rotation before is another fault)
        assertTrue(Host.waitFor(() -> screen().contains("PE0456")
                && server.received.stream().filter(r -> r.path.equals("api/project")).count() == 2));
        // The condition is never true, so this only lets the app run on for 300 ms before the
        // recreation.
        Host.runFor(300, () -> false);
        Host.recreate();
        // After recreate, the map page must be rebuilt with its view before its card is read.
        assertTrue(Host.waitFor(() -> page(MapWeatherFragment.class) != null && page(MapWeatherFragment.class).rootView != null));
        assertTrue(screen().containsAll(Arrays.asList("Community", "Lima", "Cusco / Peru", "16", "°C")));
        View card = page(MapWeatherFragment.class).rootView.findViewById(R.id.automaticCommunity1);
        assertEquals("America/Lima", ((TextClock) card.findViewById(R.id.textChildTime)).getTimeZone());
    }

    @Test
    public void aChildClockWithOnlyAnOffsetStillOpensTheMapTab() throws Exception {
        // Edits the hub data before opening, so the tile is built from the changed clock.
        for (JsonElement e : server.data.getAsJsonObject("hub").getAsJsonArray("messages")) {
            JsonObject tile = e.getAsJsonObject();
            if (tile.has("Time") && tile.getAsJsonObject("Child").get("Id").getAsInt() == 7002) {
                tile.getAsJsonObject("Time").remove("ChildTimezone"); // "ChildTimeOffset": "-05:00" only
            }
        }
        Hub.open();
        Hub.tap("CO4", 7002); // the clock tile hands on the zone it finds
        assertTrue(Host.waitFor(() -> page(MapWeatherFragment.class) != null && page(MapWeatherFragment.class).rootView != null));
        assertTrue(screen().containsAll(Arrays.asList("Lima", "Cusco / Peru", "16", "°C")));
    }
}
