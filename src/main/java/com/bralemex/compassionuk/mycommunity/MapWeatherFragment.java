/*
 * Shows a row of community tiles with the child's and the user's local time, place and weather,
 * plus a map pinned at the child's location, for one member of home data stored earlier as JSON.
 * onCreate restores memberId, projectCode and timeZone and creates Gson. onViewCreated parses the
 * stored data, inflates one tile per community message, chains the tiles side by side in a
 * ConstraintLayout and fills each one. It also starts the project request and the asynchronous map
 * load. onMapReady places the marker once the map arrives, and onDetach cancels the project call
 * and the token request.
 */
package com.bralemex.compassionuk.mycommunity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import retrofit2.Call;

/**
 * ValidFragment is suppressed because of the argument constructor; when the system recreates the
 * fragment it uses the empty one, and the three values come back through onSaveInstanceState and
 * onCreate instead.
 */
@SuppressLint("ValidFragment")
public class MapWeatherFragment extends Fragment implements OnMapReadyCallback {
    public static final String tag = MapWeatherFragment.class.getSimpleName();
    public View rootView;
    public Context context;
    public GoogleMap map;
    public SupportMapFragment mapFragment;
    public TextView userCityText, userValueText, userDegreeText, nameText, childCityText, childValueText, childDegreeText;
    public TextClock userTimeClock, userPeriodClock, userDateClock, childTimeClock, childPeriodClock, childDateClock;
    public ImageView childImage, userImage;
    public LatLng location;
    public SessionStore prefs;
    public GsonBuilder gsonBuilder = new GsonBuilder();
    public Gson gson;
    public int memberId = 0;
    /**
     * timeZone may arrive null; onViewCreated turns it into an empty string and then into the
     * first time message's zone when one exists.
     */
    public String projectCode = "",timeZone;
    public Authentication authentication = new Authentication();
    public FirebaseCrashlytics errorHandler = FirebaseCrashlytics.getInstance();
    public List<Message> timeMessages;
    public List<Message> weatherMessages;

    /**
     * Kept in a field so onDetach can cancel the request once the fragment leaves.
     */
    public Call<ProjectResponse> projectCall;

    public MapWeatherFragment() {
    }

    public MapWeatherFragment(int memberId, String projectCode,String timeZone) {
        super();
        this.memberId = memberId;
        this.projectCode = projectCode;
        this.timeZone = timeZone;
    }

    public static String getLogTag() {
        return tag;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = new SessionStore(context);
        // The screen depends on home data saved earlier under the homedata key; every tile and the
        // map are built from the lists pulled out of it here.
        String data = prefs.getString(SessionStore.PrefKey.homedata.name());
        HomeResponse homeResponse = gson.fromJson(data, HomeResponse.class);

        List<Message> communityMessageList = homeResponse.getCommunity(memberId);
        List<View> communityViews = new ArrayList<>();
        this.timeMessages = homeResponse.getTime(memberId);
        this.weatherMessages = homeResponse.getWeather(memberId);

        //Use the time zone of the first time message when none was given
        if (timeZone == null) timeZone = ""; // no zone was known
        // With no time messages timeZone stays empty, and that empty zone is still passed to the
        // child clocks below, since only null is tested there.
        if (timeZone.isEmpty() && !timeMessages.isEmpty())
            timeZone = timeMessages.get(0).getTime().getTimezone();

        ConstraintLayout constraintLayout = view.findViewById(R.id.llBox);

        boolean isSingleItem = false;
        // A single tile is framed by two half-weight spacers so it sits centred at half the row:
        // weights 0.5 + 1 + 0.5 give the tile 1 of 2 units and each spacer a quarter.
        if (communityMessageList.size() == 1)
            isSingleItem = true;

        if (isSingleItem)
            communityViews.add(createSpacer());

        View viewCommunity = null;
        String nameTitle = "";

        //Inflate a layout for each community message
        for (Message message : communityMessageList) {
            //Set Constraint Params of each item
            int layout = 0;
            ConstraintLayout.LayoutParams layoutParams;
            String commType = message.getSubType();

            // Only subtypes CO2, CO3 and CO4 choose a layout; CO4 also supplies the title shown in
            // textName, and when several CO4 messages exist the last one's title is used.
            if (commType.equalsIgnoreCase("CO2")) {
                layout = R.layout.row_community_co2;
            } else if (commType.equalsIgnoreCase("CO3")) {
                layout = R.layout.row_community_co3;
            } else if (commType.equalsIgnoreCase("CO4")) {
                layout = R.layout.row_community_co4;
                nameTitle = message.getTitle();
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the XML root's layout params are not applied; the
            // params built next give the tile zero width with weight 1, so the chain divides the
            // row width among the views by weight.
            viewCommunity = inflater.inflate(layout, null);
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = R.id.llBox;
            layoutParams.bottomToBottom = R.id.llBox;
            layoutParams.horizontalWeight = 1f;
            viewCommunity.setLayoutParams(layoutParams);

            //Adding view
            viewCommunity.findViewById(R.id.rlRead).setVisibility(View.INVISIBLE);
            communityViews.add(viewCommunity);
        }
        if (isSingleItem)
            communityViews.add(createSpacer());

        // Three ids cover the two cases the layout loop must handle, one tile between two spacers
        // or up to three tiles; a fourth view would run past this array.
        int[] ids = {
                R.id.automaticCommunity1,
                R.id.automaticCommunity2,
                R.id.automaticCommunity3
        };

        /*Request project data*/
        requestAuth();

        rootView = view;

        /*Set up map*/
        mapFragment = new SupportMapFragment();
        // The map fragment goes in through the child fragment manager so it lives and dies with
        // this fragment; a new instance is created each time the view is created.
        getChildFragmentManager().beginTransaction().replace(R.id.rlMap, mapFragment).commit();
        // getMapAsync returns at once and onMapReady runs later with the map, by which time
        // weatherMessages and timeMessages have been set above.
        mapFragment.getMapAsync(this);

        // The user's clocks follow the device zone and language, while the child's clocks follow
        // timeZone.
        String deviceTimeZone = TimeZone.getDefault().getID();
        String language = Locale.getDefault().getLanguage();

        /*Add Layouts to container*/
        for (int i = 0; i < communityViews.size(); i++) {
            // Each view gets a fixed id before it is added so its neighbours can constrain to it;
            // the next view's id is set on a later pass, and ConstraintLayout resolves ids when it
            // lays out, so the forward reference works.
            communityViews.get(i).setId(ids[i]);
            constraintLayout.addView(communityViews.get(i));

            ConstraintLayout.LayoutParams params;
            View tileView = communityViews.get(i);
            params = (ConstraintLayout.LayoutParams) tileView.getLayoutParams();
            // These constraints build a horizontal chain: the first view starts at the container,
            // each other view starts at its left neighbour's end, the last ends at the container
            // and the others end at their right neighbour's start. For three views: 1 start to
            // box, 1 end to 2, 2 start to 1's end, 2 end to 3, 3 start to 2's end, 3 end to box.
            if (i == 0) {
                params.startToStart = R.id.llBox;
            } else {
                params.startToEnd = ids[i - 1];
            }

            if (i == communityViews.size() - 1) {
                params.endToEnd = R.id.llBox;
            } else {
                params.endToStart = ids[i + 1];
            }
            tileView.setLayoutParams(params);

            // bindViews runs on every view, spacers included, and resets every view field; lookups
            // that miss give null, so each step below fills only the views this tile has, and
            // after the loop the fields point into the last view.
            bindViews(tileView);

            if (nameText != null) {
                nameText.setText(nameTitle);
            }

            /*Child City Name and Country*/
            if ((timeMessages != null && timeMessages.size() > 0) && (childCityText != null)) {
                // The city line joins the body and the child's country from the first time
                // message, so a body of Lima and a country of Peru give "Lima / Peru".
                childCityText.setText(timeMessages.get(0).getBody() + " / " + timeMessages.get(0).getChild().getCountry());
            }

            /*Child Time*/
            if (childTimeClock != null) {
                // childDateClock is used whenever childTimeClock exists, so a tile layout with
                // textChildTime must also contain textChildDate; the same holds for the user
                // clocks below.
                if (timeZone != null) {
                    childTimeClock.setTimeZone(timeZone);
                    childDateClock.setTimeZone(timeZone);
                }
                if (language.equals("de")) {
                    // Both the 12-hour and the 24-hour format are set so the German pattern
                    // applies whatever the device clock setting; it prints, for example, Montag,
                    // 3. März.
                    childDateClock.setFormat12Hour("EEEE, d. MMMM");
                    childDateClock.setFormat24Hour("EEEE, d. MMMM");
                }
                if (childPeriodClock != null) {
                    if (timeZone != null) {
                        childPeriodClock.setTimeZone(timeZone);
                    }
                }
            }

            /*User Time*/
            if (userTimeClock != null) {
                userTimeClock.setTimeZone(deviceTimeZone);
                userDateClock.setTimeZone(deviceTimeZone);
                if (language.equals("de")) {
                    userDateClock.setFormat12Hour("EEEE, d. MMMM");
                    userDateClock.setFormat24Hour("EEEE, d. MMMM");
                }
                if (userPeriodClock != null) {
                    userPeriodClock.setTimeZone(deviceTimeZone);
                }
            }

            /*User Town*/
            if (userCityText != null) {
                SessionStore prefs = new SessionStore(context);
                String town = prefs.getString(SessionStore.PrefKey.town.name());
                // A stored town that is null or the text false falls back to the yourTown string;
                // the prefs used here is a local that shadows the field of the same name.
                if (town == null || town.equalsIgnoreCase("false")) {
                    town = getString(R.string.yourTown);
                }
                userCityText.setText(town);
            }

            try {
                /*Child Weather, Kelvin to Celsius*/
                Double childTemp = (weatherMessages.get(0).getWeather().getChildTemperature() - 273.150);
                // Example: 300.15 K minus 273.15 gives 27.0, shown as 27. An exception in this
                // block, such as one from an empty weather list or a tile without the child value
                // text, is caught below and skips the rest of the block for that view only.
                Double userTemp = (weatherMessages.get(0).getWeather().getUserTemperature() - 273.150);

                // The # pattern prints no decimals and rounds half to even, so 24.5 would show as
                // 24 and 25.5 as 26.
                DecimalFormat twoDForm = new DecimalFormat("#");
                DecimalFormat twoDFormUser = new DecimalFormat("#");
                twoDForm.format(childTemp);

                String weatherValue = "" + twoDForm.format(childTemp);
                childValueText.setText("" + weatherValue);
                childDegreeText.setText("°C");

                /*User Weather*/
                if (userValueText != null) {
                    String userWeatherValue = "" + twoDFormUser.format(userTemp);
                    userValueText.setText("" + userWeatherValue);
                    userDegreeText.setText("°C");
                }

                // Condition check child location Add weather image.
                if (weatherMessages.get(0).getWeather().getChildWeather().equalsIgnoreCase("Clear")) {
                    childImage.setImageResource(R.drawable.icon_weather_sunny);
                } else if (weatherMessages.get(0).getWeather().getChildWeather().equalsIgnoreCase("Clouds")) {
                    childImage.setImageResource(R.drawable.cloudy);
                } else if (weatherMessages.get(0).getWeather().getChildWeather().equalsIgnoreCase("Rainy")) {
                    childImage.setImageResource(R.drawable.icon_weather_rainy);
                } else if (weatherMessages.get(0).getWeather().getChildWeather().equalsIgnoreCase("Storm")) {
                    childImage.setImageResource(R.drawable.hailstorm);
                }

                // Condition check user location and Add weather image.
                if (weatherMessages.get(0).getWeather().getUserWeather().equalsIgnoreCase("Clear")) {
                    userImage.setImageResource(R.drawable.icon_weather_sunny);
                } else if (weatherMessages.get(0).getWeather().getUserWeather().equalsIgnoreCase("Clouds")) {
                    userImage.setImageResource(R.drawable.cloudy);
                } else if (weatherMessages.get(0).getWeather().getUserWeather().equalsIgnoreCase("Rainy")) {
                    userImage.setImageResource(R.drawable.icon_weather_rainy);
                } else if (weatherMessages.get(0).getWeather().getUserWeather().equalsIgnoreCase("Storm")) {
                    userImage.setImageResource(R.drawable.hailstorm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks each field up inside the given view only, so fields for views this tile lacks become
     * null, replacing whatever the previous view set.
     */
    public final void bindViews(View view) {
        childCityText = view.findViewById(R.id.textChildCity);
        childTimeClock = view.findViewById(R.id.textChildTime);
        childPeriodClock = view.findViewById(R.id.textChildPeriod);
        childDateClock = view.findViewById(R.id.textChildDate);
        userCityText = view.findViewById(R.id.textUserCity);
        userTimeClock = view.findViewById(R.id.textUserTime);
        userPeriodClock = view.findViewById(R.id.textUserPeriod);
        userDateClock = view.findViewById(R.id.textUserDate);
        childImage = view.findViewById(R.id.imgChild);
        childValueText = view.findViewById(R.id.textChildValue);
        childDegreeText = view.findViewById(R.id.textChildDegree);
        userImage = view.findViewById(R.id.imgUser);
        userValueText = view.findViewById(R.id.textUserValue);
        userDegreeText = view.findViewById(R.id.textUserDegree);
        nameText = view.findViewById(R.id.textName);
    }

    /**
     * Uses the tiles' vertical constraints but weight 0.5, so two spacers together take as much
     * width as one tile.
     */
    public final View createSpacer() {
        Space space = new Space(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = R.id.llBox;
        layoutParams.bottomToBottom = R.id.llBox;
        layoutParams.horizontalWeight = 0.5f;
        space.setLayoutParams(layoutParams);
        return space;
    }

    /**
     * Builds the project request with the token as a Bearer header, the project code and the
     * device language. It stores the call in projectCall before enqueueing it so onDetach can
     * cancel it, and results go to ProjectRequestCallback.
     */
    private void fetchProject(String token) {
        ApiInterface apiInterface = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        projectCall = apiInterface.getProject(getString(R.string.my_project_endpoint), "Bearer " + token, projectCode, Locale.getDefault().getLanguage());
        projectCall.enqueue(new ProjectRequestCallback(this));
    }

    public final void requestAuth() {
        // The token arrives asynchronously through the callback, so fetchProject runs only after
        // requestToken delivers one; onDetach cancels this token request too.
        authentication.requestToken(this::fetchProject);
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        try {
            map = googleMap;
            // The pin comes from the first weather message, or from the first time message when
            // there is no weather; if both lists are empty, get(0) throws, the catch prints it and
            // the map gets no marker or camera move.
            if (weatherMessages.size() > 0) {
                location = new LatLng(weatherMessages.get(0).getLocation().getLatitude(), weatherMessages.get(0).getLocation().getLongitude());
            } else {
                location = new LatLng(timeMessages.get(0).getLocation().getLatitude(), timeMessages.get(0).getLocation().getLongitude());
            }

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(location);

            //Custom marker
            MarkerOptions markerOptions = new MarkerOptions().position(location).title("");
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin));
            googleMap.addMarker(markerOptions);

            //Zoom In & Out the map.
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(4);
            // The camera is moved to the pin first and the zoom to level 4 is then animated; the
            // maximum zoom preference of 9 limits how far the user can zoom in.
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(zoom);
            googleMap.setMaxZoomPreference(9);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved values override the constructor's, because after recreation the fragment was built
     * with the empty constructor; context and gson must be set here, as onViewCreated uses both.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            memberId = savedInstanceState.getInt("INDEX");
            projectCode = savedInstanceState.getString("SESSION_ID");
            timeZone = savedInstanceState.getString("TIME_ZONE");
        }
        context = getActivity();
        gson = gsonBuilder.create();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("INDEX", memberId);
        outState.putString("SESSION_ID", projectCode);
        outState.putString("TIME_ZONE", timeZone);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.map_weather_fragment, container, false);
    }

    @Override public void onDetach() {
        super.onDetach();
        // Only an executed call is canceled; ProjectRequestCallback.onFailure ignores canceled
        // calls, so leaving the screen shows no error toast.
        if (projectCall != null && projectCall.isExecuted())
            projectCall.cancel();
        authentication.cancel();
    }
}
