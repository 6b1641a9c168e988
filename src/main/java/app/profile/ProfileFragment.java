/*
 * Shows one sponsored child's profile, looked up by NeedId in the hub data cached as JSON under
 * homedata in SessionStore. Typed fields come from deserialising that data to HomeResponse in
 * findChild. Bio and ProjectName come from the raw JSON through childJson, so the same cached
 * string is parsed twice for each view. An unknown child gets placeholder texts and no links
 * onward. Taps on the links replace content_frame with the child's life or community screen and
 * add that step to the back stack.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.SessionStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.mylife.MyLifeHostFragment;
import community.CommunityFragment;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One sponsored child's profile (name, photo, age, country, birthday, bio, project) from the cached
 * hub data, with the ways on to the child's life and community
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * A NeedId, the id the hub's tiles carry
     */
    public Integer childId;
    public Children child;
    public Context context;
    public ImageView backImage;
    public CircleImageView profileImage;
    public TextView titleText, nameText, ageText, countryText, dobText, bioText, projectText;
    public LinearLayout myLifeLayout, communityLayout;

    public ProfileFragment() {
    }

    /**
     * A fragment rebuilt by the system goes through the empty constructor, leaves childId null and
     * so shows the unknown child
     */
    public ProfileFragment(Integer childId) {
        this.childId = childId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Reads the cache again on each view creation
        child = findChild(context, childId);
        // Null when nothing is cached, childId is null or no child matches; both links are hidden,
        // so onClick never reaches child while it is null
        if (child == null) {
            titleText.setText(getString(R.string.child_profile_title));
            nameText.setText(getString(R.string.child_profile_unknown));
            myLifeLayout.setVisibility(View.GONE);
            communityLayout.setVisibility(View.GONE);
            return;
        }
        titleText.setText(child.getPreferredName());
        nameText.setText(child.getPreferredName());
        // Concatenation turns the boxed age into text, for example 9 into "9"
        ageText.setText(child.getAge() + "");
        countryText.setText(child.getCountry());
        // For example a birth date of "14/03/2012 00:00:00" shows the birthday label, " : " and
        // "14.03.2012"
        dobText.setText(getString(R.string.birthday) + " : " + formatDate(child.getBirthDate()));
        JsonObject json = childJson(context, childId);
        bioText.setText(text(json, "Bio"));
        // A missing project name fills in as "", next to the child's icp id
        projectText.setText(getString(R.string.child_profile_project, text(json, "ProjectName"), child.getIcpId()));
        GlideApp.with(context).load(child.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(profileImage);
    }

    public final void bindViews(View view) {
        // Both lookups are checked for null, since the host activity may lack a toolbar or a
        // drawer
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        backImage.setOnClickListener(this);
        titleText = view.findViewById(R.id.textTitle);
        profileImage = view.findViewById(R.id.imgProfile);
        nameText = view.findViewById(R.id.textName);
        ageText = view.findViewById(R.id.textAge);
        countryText = view.findViewById(R.id.textCountry);
        dobText = view.findViewById(R.id.textDob);
        bioText = view.findViewById(R.id.textBio);
        projectText = view.findViewById(R.id.textProject);
        myLifeLayout = view.findViewById(R.id.llMylife);
        communityLayout = view.findViewById(R.id.llCommunity);
        myLifeLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.llMylife:
                replaceFragment(new MyLifeHostFragment(child));
                break;
            case R.id.llCommunity:
                // The child's fields are passed one by one; the last argument is passed as 0
                replaceFragment(new CommunityFragment(child.getNeedId(), child.getIcpId(), child.getImageUrl(), child.getCountry(),
                        child.getAge(), child.getPreferredName(), child.getBirthDate(), 0));
                break;
        }
    }

    public final void replaceFragment(Fragment fragment) {
        // The four animations cover entering, leaving and both directions of a back press; the
        // empty back stack name only marks the step so a pop returns here
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, fragment)
                .addToBackStack("").commit();
    }

    /**
     * The cached hub data (homedata), or null before the hub was loaded
     */
    public static HomeResponse cachedHome(Context context) {
        String data = new SessionStore(context).getString(SessionStore.PrefKey.homedata.name());
        // An empty or missing entry gives null rather than a parse of ""
        return data == null || data.isEmpty() ? null : new Gson().fromJson(data, HomeResponse.class);
    }

    /**
     * The sponsored child whose NeedId (the id the hub's tiles carry) is childId, or null
     */
    public static Children findChild(Context context, Integer childId) {
        HomeResponse home = cachedHome(context);
        if (home == null || home.getChildren() == null || childId == null) {
            return null;
        }
        for (Children c : home.getChildren()) {
            // childId.equals compares boxed values, so a child whose NeedId is null never matches;
            // the first match wins
            if (childId.equals(c.getNeedId())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The child's entry in the cached hub JSON, for the fields Children has no getter for (Bio,
     * ProjectName, Latitude, Longitude); an empty object when there is none
     */
    public static JsonObject childJson(Context context, Integer childId) {
        String data = new SessionStore(context).getString(SessionStore.PrefKey.homedata.name());
        if (data != null && !data.isEmpty() && childId != null) {
            // Parses the raw cached string, which has to be a JSON object with a Children array
            // for a match
            JsonElement children = JsonParser.parseString(data).getAsJsonObject().get("Children");
            if (children != null && children.isJsonArray()) {
                for (JsonElement c : children.getAsJsonArray()) {
                    JsonElement id = c.getAsJsonObject().get("NeedId");
                    // Unboxes childId, which has already been checked for null
                    if (id != null && !id.isJsonNull() && id.getAsInt() == childId) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        // An empty object, so text() returns "" for every key rather than failing
        return new JsonObject();
    }

    public static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // A missing key or a JSON null both read as ""
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * "dd/MM/yyyy[ HH:mm:ss]" as "dd.MM.yyyy"
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            // Only the part before the first space is parsed, so "05/11/2010 10:30:00" becomes
            // "05/11/2010" and then "05.11.2010"
            SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(in.parse(date.split(" ")[0]));
        } catch (ParseException e) {
            // Text that does not parse is shown unchanged
            return date;
        }
    }

    public static String getLogTag() {
        return TAG;
    }
}
