package app.greeting;

import okhttp3.ResponseBody;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ProgressHelper;
import app.util.ToastHelper;

public class PreviewCallback extends InternetRequest<ResponseBody> {
    private final WriteGreetingFragment fragment;

    public PreviewCallback(WriteGreetingFragment fragment, ProgressHelper progress) {
        super(progress);
        this.fragment = fragment;
    }

    @Override
    public void onResponseLogged(Call<ResponseBody> call, Response<ResponseBody> response) {
        ToastHelper.showResponseError("previewApi", response, fragment.context);
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.i(WriteGreetingFragment.getLogTag(), "previewApi: [" + response.b() + "] " + response.a());
        try {
            String url = response.a().string();
            fragment.t().r().a().o(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).b(R.id.content_frame, new PreviewGreetingFragment(fragment.imageFile, fragment.child, fragment.contentEditText.getText().toString(), fragment.imageExtension, fragment.senderName, fragment.senderEmail, url, fragment.imageSource)).f("").g();
        }catch (IOException e){
            onFailure(call, response, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Response<ResponseBody> response, Exception e) {
        Log.e(WriteGreetingFragment.getLogTag(), "previewApi: failure", e);
        fragment.errorReporter.d(e);
        ToastHelper.showToast(fragment.context, fragment.T(R.string.error));
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable t) {
        Log.e(WriteGreetingFragment.getLogTag(), "previewApi: failure", t);
        fragment.errorReporter.d(t);
        ToastHelper.showToast(fragment.context, fragment.T(R.string.error));
    }
}
