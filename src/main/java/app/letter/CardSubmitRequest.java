/*
 * Handles the server's answer to the final card submission. A reply counts as success only when
 * the HTTP call succeeds and the body text matches a fixed phrase. On success it clears the
 * fragment back stack and shows a full-screen thank-you dialog that can only be left by tapping
 * its hub area, which reloads the hub through the fragment. Failures show a toast, are logged and
 * are reported.
 */
package app.letter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

public class CardSubmitRequest extends InternetRequest<String> {
    private final PreviewFragment fragment;

    public CardSubmitRequest(PreviewFragment previewFragment, ProgressHelper progressHelper) {
        super(progressHelper);
        fragment = previewFragment;
    }

    @Override
    public void onException(Call<String> call, Response<String> response, Exception e) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(PreviewFragment.getLogTag(), "submitcard: failure", e);
        fragment.errorReporter.report(e);
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        ToastHelper.showToast(fragment.context, fragment.getString(R.string.went_wrong));
        Log.e(PreviewFragment.getLogTag(), "submitcard: failure", throwable);
        fragment.errorReporter.report(throwable);
    }

    @Override
    public void onErrorResponse(Call<String> call, Response<String> response) {
        ToastHelper.showResponseError("submitcard", response, fragment.context);
    }

    @Override
    public boolean isSuccessResponse(Call<String> call, Response<String> response) {
        // The comparison ignores case but is otherwise exact, trailing space included: "card
        // submitted " passes, while "Card Submitted" without the space does not.
        return response.isSuccessful() && response.body().equalsIgnoreCase("Card Submitted ");
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> response) {
        if (!fragment.isAdded()) return; // the screen was left before the answer came
        Log.i(PreviewFragment.getLogTag(), "submitcard: [" + response.code() + "] " + new Gson().toJson(response.body()));
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the preview and the
        // screens before it are gone before the dialog appears.
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragment.thankYouDialog = new Dialog(fragment.context);
        // A transparent window background together with MATCH_PARENT width and height below makes
        // the dialog layout fill the screen.
        fragment.thankYouDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fragment.thankYouDialog.setContentView(R.layout.letter_thankyou_fragment);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(fragment.thankYouDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        fragment.thankYouDialog.getWindow().setAttributes(lp);
        // Neither back nor a touch outside closes the dialog, so the llHub tap is the only way on.
        fragment.thankYouDialog.setCanceledOnTouchOutside(false);
        fragment.thankYouDialog.setCancelable(false);
        LinearLayout llHub = fragment.thankYouDialog.findViewById(R.id.llHub);
        // An imageSource of 0 means the local image file is deleted once the card is accepted; any
        // other value keeps the file.
        if (fragment.imageSource == 0)
            if (fragment.file != null)
                fragment.file.delete();
        llHub.setOnClickListener(v -> onThankYouClick(v));
        fragment.thankYouDialog.show();
    }

    private void onThankYouClick(View v) {
        // Goes through the fragment's loadHubContacts, which takes a token and requests the hub
        // data.
        PreviewFragment.returnToHub(fragment);
    }
}
