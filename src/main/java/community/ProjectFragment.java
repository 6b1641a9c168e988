/*
 * Shows one sponsored child's photo, country, age, name and birthday from the values given to its
 * constructor, and fetches details of the child's project from the server. onViewCreated binds the
 * views first, because ProjectCallback writes the fetched figures straight into childCountView,
 * languageView and the other project views. It then requests a token, and the token callback sends
 * the project request. State survives recreation through onSaveInstanceState and onCreate, and
 * onDetach cancels both the token request and the project call.
 */
package community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("ValidFragment")
public class ProjectFragment extends Fragment {
    private static final String TAG = ProjectFragment.class.getSimpleName();

    Context context;
    CircleImageView photoView;
    /**
     * Package-private so that ProjectCallback can fill the project views.
     */
    TextView countryView, ageView, nameView, dobView, childCountView, languageView;
    TextView populationView, churchView, closetView, locationView;

    String photoUrl = "";
    String country = "";
    String name = "";
    String dob = "";
    String projectCode = "";
    int age = 0;

    /**
     * ProjectCallback reads crashReporter and context, and projectCall is kept so that onDetach
     * can cancel it.
     */
    Authentication authentication = new Authentication();
    FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
    Call<ProjectResponse> projectCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.project_fragment, container, false);
    }

    public ProjectFragment(){}

    public ProjectFragment(String photoUrl, String country, int age, String name, String dob, String projectCode){
        this.photoUrl = photoUrl;
        this.country = country;
        this.age = age;
        this.name = name;
        this.dob = dob;
        this.projectCode = projectCode;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            photoUrl = bundle.getString("PHOTO_URL");
            country = bundle.getString("COUNTRY");
            age = bundle.getInt("AGE");
            name = bundle.getString("NAME");
            dob = bundle.getString("DOB");
            projectCode = bundle.getString("PROJECT_CODE");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_URL", photoUrl);
        outState.putString("COUNTRY", country);
        outState.putInt("AGE", age);
        outState.putString("NAME", name);
        outState.putString("DOB", dob);
        outState.putString("PROJECT_CODE", projectCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        fetchProjectWithToken();

        // Glide keeps both the downloaded image and the resized image in its disk cache.
        GlideApp.with(context).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
        countryView.setText(country);
        // Joined to an empty string so setText gets text rather than an int resource id.
        ageView.setText(age+"");
        nameView.setText(name);
        try {
            // Turns a stored date such as 05/03/2010 00:00:00 into 05.03.2010 and puts the
            // localized birthday label in front. If parsing fails, dobView keeps its layout text.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = formatter.parse(dob);
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            String dobString = getString(R.string.birthday)+" : "+dateFormat.format(date);
            dobView.setText(dobString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    void bindViews(View view){
        photoView = view.findViewById(R.id.imgProfile);
        countryView = view.findViewById(R.id.textCountry);
        ageView = view.findViewById(R.id.textAge);
        nameView = view.findViewById(R.id.textName);
        dobView = view.findViewById(R.id.textDob);

        churchView = view.findViewById(R.id.textChurch);
        closetView = view.findViewById(R.id.textCloset);
        locationView = view.findViewById(R.id.textLoc);
        childCountView = view.findViewById(R.id.textNumberSponsoredChild);
        languageView = view.findViewById(R.id.textLanguage);
        populationView = view.findViewById(R.id.textPopulation);
    }

    private void fetchProjectWithToken(){
        authentication.requestToken(token -> {
            loadProject(token);
        });
    }

    /**
     * Builds the request with a Bearer authorization header, the project code and the device
     * language code, such as en. It then enqueues the request, so the result arrives later in
     * ProjectCallback.
     */
    private void loadProject(String token){
        projectCall = ApiClient.getInstance().getServerRetrofit1()
                .create(ApiInterface.class)
                .getProject(
                        getString(R.string.my_project_endpoint),
                        "Bearer "+token,
                        projectCode,
                        Locale.getDefault().getLanguage());
        projectCall.enqueue(new ProjectCallback(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An enqueued call counts as executed, so this cancels a request still in flight. Its
        // callback then sees a cancelled call in onFailure and shows nothing.
        if (projectCall != null && projectCall.isExecuted()) {
            projectCall.cancel();
        }
        authentication.cancel();
    }

    /**
     * Lets ProjectCallback log under this fragment's tag.
     */
    public static String getLogTag() {
        return TAG;
    }
}
