package privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.privacypolicy.PrivacyPolicyResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;

import java.io.IOException;
import java.util.Locale;

import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

import drawer.DrawerPage;

/**
 * The privacy notice of the device's language, from the server (HTML)
 */
public class PrivacyFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = PrivacyFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView noticeText;
    public ProgressHelper loader;
    public Call<PrivacyPolicyResponse> privacyCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.privacy_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The returned drawer is what the menu button opens in onClick.
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_privacy_title, this);
        noticeText = view.findViewById(R.id.textPrivacyNotice);
        // Makes the links inside the HTML notice tappable.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        loadNotice();
    }

    public final void loadNotice() {
        loader.show();
        privacyCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getPrivacyPolicy(getString(R.string.privacy_endpoint), Locale.getDefault().getLanguage());
        privacyCall.enqueue(new InternetRequest<PrivacyPolicyResponse>(loader) {
            @Override
            public void onSuccess(Call<PrivacyPolicyResponse> call, Response<PrivacyPolicyResponse> response) {
                // The response can arrive after the page has left. getString and the views would
                // then fail, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                String notice = response.body() != null ? response.body().getPrivacyNotice() : null;
                // A missing body or an empty notice both show the placeholder text, not a blank
                // page.
                if (notice == null || notice.isEmpty()) {
                    noticeText.setText(getString(R.string.drawer_privacy_empty));
                } else {
                    // The notice arrives as HTML, and its markup is shown as styled text.
                    noticeText.setText(Html.fromHtml(notice));
                }
            }

            @Override
            public void onErrorResponse(Call<PrivacyPolicyResponse> call, Response<PrivacyPolicyResponse> response) throws IOException {
                super.onErrorResponse(call, response);
                // The error text replaces the notice only while the page is still attached.
                if (isAdded()) {
                    noticeText.setText(getString(R.string.went_wrong));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight, so no result is delivered for a destroyed page.
        if (privacyCall != null) {
            privacyCall.cancel();
        }
    }
}
