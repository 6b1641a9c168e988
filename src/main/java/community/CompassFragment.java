/*
 * Shows the bearing and straight-line distance from the device to a sponsored child, with the
 * child's photo. showDirection runs on every resume and after a location permission answer. It
 * first finds the child's location and name in the cached home tiles and falls back to the child's
 * profile JSON. Without a child location or a device fix it hides the arrow and shows a message;
 * otherwise it turns the arrow to the bearing and writes the compass point, the degrees and the
 * distance in km.
 */
package community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonObject;

import app.profile.ProfileFragment;
import app.util.LocationHelper;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The community's third tab: the direction (bearing from north) and the distance in km from the
 * device's location to the child's
 */
@SuppressLint("ValidFragment")
public class CompassFragment extends Fragment {
    private static final String TAG = CompassFragment.class.getSimpleName();
    /**
     * Eight compass points, one per 45-degree sector, clockwise from north; the index is
     * round(bearing / 45) % 8.
     */
    private static final String[] POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    /**
     * Request code that onRequestPermissionsResult matches before running showDirection again.
     */
    private static final int LOCATION_REQUEST = 31;

    Context context;
    int memberId = 0;
    String photoUrl = "";
    CircleImageView photoView;
    ImageView arrowView;
    TextView directionView, distanceView;

    public CompassFragment() {
    }

    /**
     * The arguments live in fields, not in a Bundle, so a fragment recreated by the system through
     * the empty constructor has member id 0 and an empty photo URL.
     */
    public CompassFragment(int memberId, String photoUrl) {
        this.memberId = memberId;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.compass_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = view.findViewById(R.id.imgProfile);
        arrowView = view.findViewById(R.id.imgArrow);
        directionView = view.findViewById(R.id.textDirection);
        distanceView = view.findViewById(R.id.textDistance);
        GlideApp.with(context).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
        // with no permission yet, a tap on the text asks for it
        distanceView.setOnClickListener(v -> {
            // Asks only while the permission is missing; once it is granted, a tap does nothing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showDirection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs again whether the permission was granted or denied, but only while the view exists,
        // since showDirection writes to its views.
        if (requestCode == LOCATION_REQUEST && getView() != null) {
            showDirection();
        }
    }

    public void showDirection() {
        Message message = childMessage();
        String name = message != null && message.getChild() != null ? message.getChild().getName() : "";
        JsonObject json = ProfileFragment.childJson(context, memberId);
        // The name from the tile is preferred; a null or empty one falls back to PreferredName
        // from the child's profile JSON.
        if (name == null || name.isEmpty()) {
            name = ProfileFragment.text(json, "PreferredName");
        }
        Location child = new Location("child");
        // The child's location comes from the tile when it has a latitude, otherwise from the
        // Latitude and Longitude texts of the profile JSON; a non-numeric text there makes
        // parseDouble throw NumberFormatException.
        if (message != null && message.getLocation() != null && message.getLocation().getLatitude() != null) {
            child.setLatitude(message.getLocation().getLatitude());
            child.setLongitude(message.getLocation().getLongitude());
        } else if (!ProfileFragment.text(json, "Latitude").isEmpty()) {
            child.setLatitude(Double.parseDouble(ProfileFragment.text(json, "Latitude")));
            child.setLongitude(Double.parseDouble(ProfileFragment.text(json, "Longitude")));
        } else {
            showUnknown(getString(R.string.compass_no_child_location, name));
            return;
        }

        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.refresh();
        // Both coordinates at exactly 0.0 count as no device fix, and the text then says the
        // device location is unknown.
        if (locationHelper.getLatitude() == 0.0 && locationHelper.getLongitude() == 0.0) {
            showUnknown(getString(R.string.compass_no_location, name));
            return;
        }
        Location device = new Location("device");
        device.setLatitude(locationHelper.getLatitude());
        device.setLongitude(locationHelper.getLongitude());

        // bearingTo gives -180 to 180 degrees from true north; adding 360 and taking the remainder
        // maps it to 0 up to 360, so -45 becomes 315.
        float bearing = (device.bearingTo(child) + 360f) % 360f;
        // The cast binds before the division, so the metres are truncated to an int and then
        // divided as integers: 15750.8 m gives 15750 / 1000 = 15 km.
        int distanceInKm = (int) device.distanceTo(child) / 1000;
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setRotation(bearing);
        // The two remainders wrap values that round up to a full turn: bearing 359.7 gives
        // round(7.99) = 8, and 8 % 8 = 0, which is N, and round(359.7) = 360, and 360 % 360 = 0
        // degrees.
        directionView.setText(getString(R.string.compass_direction, POINTS[Math.round(bearing / 45f) % 8], Math.round(bearing) % 360));
        distanceView.setText(getString(R.string.compass_distance, distanceInKm, name));
    }

    private void showUnknown(String text) {
        // INVISIBLE keeps the arrow's space in the layout, so the texts do not move.
        arrowView.setVisibility(View.INVISIBLE);
        directionView.setText("");
        distanceView.setText(text);
    }

    /**
     * The first of the child's hub tiles that carries the child's location (CO1, CO2, CO4)
     */
    private Message childMessage() {
        // Reads the cached home response through ProfileFragment; without it or its messages,
        // showDirection falls back to the profile JSON.
        HomeResponse home = ProfileFragment.cachedHome(context);
        if (home == null || home.getMessages() == null) {
            return null;
        }
        Message first = null;
        // Prefers the first tile with a latitude; if none has one, the first tile is still
        // returned so its child name can be used, and an empty list gives null.
        for (Message message : home.getSingleChildMessage(memberId)) {
            if (message.getLocation() != null && message.getLocation().getLatitude() != null) {
                return message;
            }
            if (first == null) {
                first = message;
            }
        }
        return first;
    }

    public static String getLogTag() {
        return TAG;
    }
}
