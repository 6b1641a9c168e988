/*
 * Contact page. onViewCreated sets up the shared drawer header and the form fields, and when the
 * session is logged in it pre-fills name, e-mail and phone from SessionStore. Both the header's
 * menu button and the send button go through onClick. send checks the required fields, then posts
 * a JSON body built from the form plus the session's contact id, the platform and the device
 * language. The callbacks touch the views only while the fragment is still added, and onDestroy
 * cancels the call kept in contactCall.
 */
package contact;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.util.ToastHelper;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.contactus.ContactUsResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;

import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

import drawer.DrawerPage;

/**
 * The contact form: name, e-mail and message (phone optional), sent to the server, whose
 * FeedbackAndContactusResult is shown
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = ContactUsFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView resultText;
    public EditText nameEdit, emailEdit, phoneEdit, messageEdit;
    public Button sendButton;
    public SessionStore prefs;
    public ProgressHelper loader;
    public Call<JsonObject> contactCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        // SessionStore and ProgressHelper are built here, before any view exists, so onViewCreated
        // and send can use them at once.
        prefs = new SessionStore(context);
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.contact_us_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_contact_title, this);
        nameEdit = view.findViewById(R.id.editContactName);
        emailEdit = view.findViewById(R.id.editContactEmail);
        phoneEdit = view.findViewById(R.id.editContactPhone);
        messageEdit = view.findViewById(R.id.editContactMessage);
        resultText = view.findViewById(R.id.textContactResult);
        sendButton = view.findViewById(R.id.buttonContactSend);
        sendButton.setOnClickListener(this);
        if (prefs.isLoggedIn()) {
            String first = prefs.getString(SessionStore.PrefKey.firstname.name());
            String last = prefs.getString(SessionStore.PrefKey.lastname.name());
            // Nulls become empty strings before joining, and trim drops the space when one part is
            // missing: first "Ana" with last null gives "Ana", not "Ana " or "Ana null".
            nameEdit.setText(((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
            emailEdit.setText(prefs.getString(SessionStore.PrefKey.email.name()));
            phoneEdit.setText(prefs.getString(SessionStore.PrefKey.mobilephone.name()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // imgBack is the header button that DrawerPage.setUp wires to this listener. It only opens
        // the drawer and never closes it.
        if (id == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (id == R.id.buttonContactSend) {
            send();
        }
    }

    /**
     * Refuse an empty name, e-mail or message (or a malformed e-mail); otherwise post the form
     */
    public final void send() {
        ToastHelper.hideKeyboard(getActivity());
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String message = messageEdit.getText().toString().trim();
        // problem holds a string resource id, and 0 means no error. The else-if chain reports only
        // the first failing field, in the order name, e-mail, message.
        int problem = 0;
        if (name.isEmpty()) {
            problem = R.string.drawer_contact_name_empty;
        } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            problem = R.string.drawer_contact_email_invalid;
        } else if (message.isEmpty()) {
            problem = R.string.drawer_contact_message_empty;
        }
        if (problem != 0) {
            resultText.setText(getString(problem));
            ToastHelper.showToast(context, getString(problem));
            return;
        }
        JsonObject form = new JsonObject();
        form.addProperty("name", name);
        form.addProperty("email", email);
        // The phone is optional, so a blank field is sent as an empty string.
        form.addProperty("phone", phoneEdit.getText().toString().trim());
        form.addProperty("message", message);
        // Gson's addProperty stores a JSON null when the session has no contact id, for example
        // when nobody is logged in.
        form.addProperty("supporterId", prefs.getString(SessionStore.PrefKey.contactid.name()));
        form.addProperty("source", "Android");
        // This is the bare language code of the device locale, such as "en", without the country.
        form.addProperty("language", Locale.getDefault().getLanguage());
        loader.show();
        // The call is kept in a field so onDestroy can cancel it if the page closes before the
        // reply arrives.
        contactCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .postJson(getString(R.string.contactus_endpoint), form);
        contactCall.enqueue(new InternetRequest<JsonObject>(loader) {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                // Gson returns null for a null body, so result is null when the server sent
                // nothing.
                ContactUsResponse result = new Gson().fromJson(response.body(), ContactUsResponse.class);
                // The reply can arrive after the fragment has left its activity, and getString
                // would then fail.
                if (isAdded()) {
                    resultText.setText(result != null && result.getFeedbackAndContactusResult() != null
                            ? result.getFeedbackAndContactusResult() : getString(R.string.went_wrong));
                    // Only the message is cleared on success. Name, e-mail and phone stay, so a
                    // second message needs no retyping.
                    if (result != null && result.getFeedbackAndContactusResult() != null) {
                        messageEdit.setText("");
                    }
                }
            }

            @Override
            public void onErrorResponse(Call<JsonObject> call, Response<JsonObject> response) throws IOException {
                super.onErrorResponse(call, response);
                if (isAdded()) {
                    resultText.setText(getString(R.string.went_wrong));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contactCall stays null when send never got past validation.
        if (contactCall != null) {
            contactCall.cancel();
        }
    }
}
