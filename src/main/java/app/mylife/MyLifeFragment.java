/*
 * Shows the child's profile header and family details. The header (country, age, name, birth date
 * and photo) is filled straight from the child object when the view is created. Guardians,
 * hobbies, occupations, education and family members come from the my-life endpoint, which is
 * called with a bearer token from Authentication, the child's global id and the device language.
 * The nested callback fills those views when the answer arrives and returns early if the fragment
 * is no longer added. The child is kept across recreation in the saved-state bundle under "CHILD".
 */
package app.mylife;

import reporting.ErrorReporter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.mylife.model.ChildBioServiceResult;
import com.bralemex.compassionuk.mylife.model.MyLifeResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.ToastHelper;

/**
 * The lint annotation covers the child-taking constructor. When the framework recreates this
 * fragment it uses the empty constructor, and child is restored in onCreate.
 */
@SuppressLint("ValidFragment")
public class MyLifeFragment extends Fragment {

    public static final String TAG = MyLifeFragment.class.getSimpleName();
    /**
     * Must be non-null before onViewCreated, which reads it directly and through the request.
     */
    public Children child;

    public MyLifeFragment() {
    }

    public TextView hobbiesText;
    public TextView educationText;
    public TextView femaleOccupationText;
    public TextView maleOccupationText;
    public TextView ageText;
    public TextView nameText;
    public TextView countryText;
    public TextView dobText;
    public TextView guardianText;
    public TextView familyText;
    public CircleImageView profileImage;
    public RelativeLayout educationLayout;
    public Context context;
    public Call<MyLifeResponse> call;

    public Authentication authentication = new Authentication();

    public ErrorReporter reporter = ErrorReporter.getInstance();

    public MyLifeFragment(Children child) {
        this.child = child;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because every following line and the response callback write
        // into the fields it sets.
        bindViews(view);
        fetchToken();
        countryText.setText(child.getCountry());
        // Appending "" turns the age into a String before it is passed to setText.
        ageText.setText(child.getAge() + "");
        nameText.setText(child.getPreferredName());
        // The birth date is expected in the form "05/03/2012 00:00:00" and is shown as
        // "05.03.2012". Both formats use the default time zone, so the day does not shift between
        // parsing and formatting.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try {
            // A birth date in any other format throws ParseException. Only the stack trace is
            // printed, and dobText is left unset.
            Date date = dateFormat.parse(child.getBirthDate());
            dobText.setText(getString(R.string.birthday)  + " : " + formatter.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Uses the activity context captured in onCreate. The photo is cached on disk in both
        // source and transformed form.
        GlideApp.with(context)
                .load(child.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImage);
    }

    /**
     * Token retrieval is asynchronous, and loadMyLife runs as its callback once a token arrives.
     */
    public final void fetchToken() {
        authentication.requestToken(this::loadMyLife);
    }

    private void loadMyLife(String token) {
        // The endpoint path comes from a string resource. The child is identified by its
        // beneficiary global id, and the device language code, such as "en", is sent with it.
        ApiClient
                .getInstance()
                .getServerRetrofit1()
                .create(ApiInterface.class)
                .getMyLife(getString(R.string.my_life_endpoint), "Bearer " + token, child.getBeneficiaryGlobalId(), Locale.getDefault().getLanguage())
                .enqueue(new MyLifeCallback(this));
    }

    /**
     * Every field assigned here is read later, either by onViewCreated or by the response
     * callback. That makes this the required first step after the view exists.
     */
    public final void bindViews(View view) {
        countryText = view.findViewById(R.id.textCountry);
        profileImage = view.findViewById(R.id.imgProfile);
        ageText = view.findViewById(R.id.textAge);
        nameText = view.findViewById(R.id.textName);
        dobText = view.findViewById(R.id.textDob);
        guardianText = view.findViewById(R.id.textGuardian);
        hobbiesText = view.findViewById(R.id.textHobbies);
        maleOccupationText = view.findViewById(R.id.textMaleOccupation);
        femaleOccupationText = view.findViewById(R.id.textFemaleOccupation);
        educationText = view.findViewById(R.id.textEducation);
        educationLayout = view.findViewById(R.id.educationLayout);
        familyText = view.findViewById(R.id.textFamily);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, where child came from the constructor. On recreation
        // the saved copy replaces it.
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("CHILD");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHILD", child);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds every id looked up in bindViews.
        return inflater.inflate(R.layout.my_family_fragment, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Only a call that has already been executed is cancelled. The token request is always
        // cancelled.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        authentication.cancel();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Holds an explicit reference to its fragment and reaches every view, the context and the
     * reporter through it.
     */
    public class MyLifeCallback extends InternetRequest<MyLifeResponse> {
        private final MyLifeFragment fragment;

        MyLifeCallback(MyLifeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Call<MyLifeResponse> call, Response<MyLifeResponse> response) {
            if (!fragment.isAdded()) return; // the screen was left before the answer came
            Log.i(TAG, "myLifeApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
            // The body and its bio result are read without null checks, so a successful response
            // has to carry both.
            ChildBioServiceResult childBio = response.body().getChildBioServiceResult();

            // Each guardian is appended with a newline, and the last newline is cut off below. For
            // example, ["Mother", "Father"] builds "Mother\nFather\n" and shows "Mother\nFather".
            // An empty list leaves the view untouched.
            String guardians = "";
            for (String guardian : childBio.getCapitalizedGuardians()) {
                guardians += guardian + "\n";
            }
            if (!guardians.isEmpty())
                fragment.guardianText.setText(guardians.substring(0, guardians.length() - 1));
            // Hobbies are joined the same way. An empty list keeps whatever text the view already
            // had.
            String hobbies = "";
            for (String hobby : childBio.getHobbies()) {
                hobbies += hobby + "\n";
            }
            if (!hobbies.isEmpty())
                fragment.hobbiesText.setText(hobbies.substring(0, hobbies.length() - 1));
            // Fall back to the second value when the first one is empty
            fragment.maleOccupationText.setText(childBio.getMaleGuardianJob().isEmpty() ? childBio.getMaleGuardianJobType() : childBio.getMaleGuardianJob());
            // The same fallback applies to the female guardian: the job type appears only when the
            // job text is empty.
            fragment.femaleOccupationText.setText(childBio.getFemaleGuardianJob().isEmpty() ? childBio.getFemaleGuardianJobType() : childBio.getFemaleGuardianJob());
            // The education level is shown only when the not-enrolled reason is empty. Any reason
            // hides the whole education block with GONE, which also frees its space in the layout.
            if (childBio.getNotEnrolledReason().isEmpty()) {
                fragment.educationText.setText(childBio.getCapitalizedEducationLevel());
            } else {
                fragment.educationLayout.setVisibility(View.GONE);
            }
            // Family members are joined one per line, with the final newline trimmed. An empty
            // list sets no text.
            String familyList = "";
            for (String family : childBio.getFamilyMembers()) {
                familyList += family + "\n";
            }

            if (!familyList.isEmpty())
                fragment.familyText.setText(familyList.substring(0, familyList.length() - 1));
        }

        @Override
        public void onErrorResponse(Call<MyLifeResponse> call, Response<MyLifeResponse> response) {
            // Error responses become a toast only while the fragment is still added.
            if (!fragment.isAdded()) return; // the screen was left before the answer came
            ToastHelper.showResponseError("myLifeApi", response, fragment.context);
        }

        @Override
        public void onFailure(Call<MyLifeResponse> call, Throwable t) {
            // Shows the generic "went wrong" toast, then logs and reports the failure.
            if (!fragment.isAdded()) return; // the screen was left before the answer came
            ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
            Log.e(TAG, "myLifeApi: failure", t);
            fragment.reporter.report(t);
        }

        @Override
        public void onException(Call<MyLifeResponse> call, Response<MyLifeResponse> response, Exception e) {
            // Shows the same generic toast, then logs the exception and reports it.
            ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
            Log.e(TAG, "myLifeApi: failure", e);
            fragment.reporter.report(e);
        }
    }
}
