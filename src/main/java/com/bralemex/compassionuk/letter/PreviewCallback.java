/*
 * Handles the reply to the note-preview request that WriteNoteFragment enqueues. On success it
 * reads the response body as a string and shows PreviewFragment in the activity's content frame.
 * It passes the fragment's image, children, typed text, template fields and that string, and adds
 * the swap to the back stack so Back returns to the editor. Error responses, exceptions and
 * transport failures each show a toast; the last two also log and report the throwable. The
 * progress loader is handed to the InternetRequest base class.
 */
package com.bralemex.compassionuk.letter;

import okhttp3.ResponseBody;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

import app.letter.PreviewFragment;

/**
 * Every callback reads state and context from the fragment held here.
 */
public class PreviewCallback extends InternetRequest<ResponseBody> {
    public final WriteNoteFragment noteFragment;

    public PreviewCallback(WriteNoteFragment noteFragment, ProgressHelper loader) {
        super(loader);
        this.noteFragment = noteFragment;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) throws IOException {
        Log.i(WriteNoteFragment.getLogTag(), "previewApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
        // OkHttp's string() consumes the body and can be read only once, so it comes after the log
        // line; a null body yields an empty url.
        String url = response.body() != null ? response.body().string() : "";
        // The enter and exit animations slide forward from right to left, and the pop pair
        // reverses them when Back is pressed.
        noteFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, new PreviewFragment(
                        noteFragment.imageFile,
                        noteFragment.children,
                        noteFragment.noteEditText.getText().toString(),
                        noteFragment.imageExtension,
                        noteFragment.templateId,
                        noteFragment.templateUrl,
                        url,
                        noteFragment.imageSource)
                ).addToBackStack("").commit();
    }

    @Override
    public void onErrorResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-success HTTP reply is reported through ToastHelper with the "previewApi" label and
        // the raw response.
        ToastHelper.showResponseError("previewApi", response, noteFragment.context);
    }

    @Override
    public void onException(Call<ResponseBody> call, Response<ResponseBody> response, Exception exception) {
        // Exception and failure paths behave alike: generic toast, error log under the fragment's
        // tag, then the throwable goes to the error reporter.
        ToastHelper.showToast(noteFragment.context, noteFragment.getString(R.string.went_wrong));
        Log.e(WriteNoteFragment.getLogTag(), "previewApi: failure", exception);
        noteFragment.errorReporter.report(exception);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ToastHelper.showToast(noteFragment.context, noteFragment.getString(R.string.went_wrong));
        Log.e(WriteNoteFragment.getLogTag(), "previewApi: failure", t);
        noteFragment.errorReporter.report(t);
    }
}
