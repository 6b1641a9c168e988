/*
 * Handles the reply to the greeting preview request. A successful body is read as a text URL, and
 * a PreviewGreetingFragment is pushed with that URL plus the image, child, typed text and template
 * data read from the owning WriteGreetingFragment. Error responses, exceptions and transport
 * failures each end in a toast; the last two are also logged and passed to the fragment's
 * errorReporter.
 */
package app.greeting;

import okhttp3.ResponseBody;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

public class PreviewCallback extends InternetRequest<ResponseBody> {
    private final WriteGreetingFragment fragment;

    public PreviewCallback(WriteGreetingFragment fragment, ProgressHelper progress) {
        super(progress);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ToastHelper.showResponseError("previewApi", response, fragment.context);
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.i(WriteGreetingFragment.getLogTag(), "previewApi: [" + response.code() + "] " + response.body());
        try {
            // A response body can be read only once, so the URL string is taken here; an
            // IOException while reading goes to onException.
            String url = response.body().string();
            // The preview is added over content_frame rather than replacing the draft, and it is
            // put on the back stack so going back returns to the draft. The slide animations enter
            // from the right on push and reverse on pop.
            fragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).add(R.id.content_frame, new PreviewGreetingFragment(fragment.imageFile, fragment.child, fragment.contentEditText.getText().toString(), fragment.imageExtension, fragment.templateId, fragment.templateUrl, url, fragment.imageSource)).addToBackStack("").commit();
        }catch (IOException e){
            onException(call, response, e);
        }
    }

    @Override
    public void onException(Call<ResponseBody> call, Response<ResponseBody> response, Exception e) {
        Log.e(WriteGreetingFragment.getLogTag(), "previewApi: failure", e);
        fragment.errorReporter.recordException(e);
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.error));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(WriteGreetingFragment.getLogTag(), "previewApi: failure", t);
        fragment.errorReporter.recordException(t);
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.error));
    }
}
