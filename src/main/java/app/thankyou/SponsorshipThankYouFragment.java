/*
 * Shows a thank-you screen for a newly sponsored child: name, country, age, formatted birth date
 * and a face-cropped photo, with a greeting built from the supporter's stored first name. The
 * child comes from the constructor and is written to the instance state as Gson JSON, then read
 * back in onCreate, so it survives recreation through the no-argument constructor. onCreate must
 * run before onViewCreated because it sets the context and SessionStore used there. The close
 * button pops the back stack; Contact Us replaces the content frame with ContactUsFragment.
 */
package app.thankyou;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Child;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.SessionStore;
import com.bralemex.compassionuk.utils.SessionStore.PrefKey;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import contact.ContactUsFragment;

@SuppressLint("ValidFragment")
public class SponsorshipThankYouFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public Child child;
    public SessionStore dataHelper;
    public ImageView closeButton;
    public TextView thankYouText;
    public TextView countryText;
    public TextView ageText;
    public TextView nameText;
    public TextView dobText;
    public TextView contactUsText;
    public CircleImageView profileImage;

    public SponsorshipThankYouFragment(Child child) {
        this.child = child;
    }

    /**
     * Used when the system recreates the fragment; child is then filled from the saved JSON in
     * onCreate.
     */
    public SponsorshipThankYouFragment() {
    }

    /**
     * Must run before any text is set, since onViewCreated writes through these fields; both
     * clickable views route to onClick.
     */
    public final void bindViews(View view) {
        closeButton = view.findViewById(R.id.imgCancel);
        thankYouText = view.findViewById(R.id.textThankYou);
        countryText = view.findViewById(R.id.textCountry);
        ageText = view.findViewById(R.id.textAge);
        nameText = view.findViewById(R.id.textName);
        dobText = view.findViewById(R.id.textDob);
        contactUsText = view.findViewById(R.id.textContactUs);
        profileImage = view.findViewById(R.id.imgProfile);

        closeButton.setOnClickListener(this);
        contactUsText.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_sponsorship_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        Log.e("childID", "" + child.getBeneficiaryGlobalId());
        thankYouText.setText(getString(R.string.thank_you_for_sponsoring_me,
                dataHelper.getString(PrefKey.firstname.name())));
        countryText.setText(child.getCountry());
        ageText.setText(String.valueOf(child.getAge()));
        nameText.setText(child.getName());
        try {
            String birthday = child.getBirthDate();
            // Input such as "05/03/2010 00:00:00" becomes "05.03.2010"; on ParseException the
            // birthday view keeps whatever text the layout gives it.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = sdf.parse(birthday);
            SimpleDateFormat writeSdf = new SimpleDateFormat("dd.MM.yyyy");
            dobText.setText(getString(R.string.birthday) + " : " + writeSdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Ask for a larger image cropped around the face
        String imageUrl = child.getImageUrl().replace("w_150", "w_250,h_250,c_thumb,g_face");
        GlideApp.with(context).load(imageUrl).placeholder(R.drawable.placeholder).into(profileImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The "CHILD" key must match the one written in onSaveInstanceState.
            child = new Gson().fromJson(savedInstanceState.getString("CHILD"), Child.class);
        }
        context = getActivity();
        dataHelper = new SessionStore(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CHILD", new Gson().toJson(child));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCancel:
                // Pops the top back-stack entry, returning to the screen pushed before this one.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.textContactUs:
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_frame, new ContactUsFragment()).addToBackStack("").commit();
                break;
        }
    }
}
