/*
 * Shows one letter. onViewCreated fills the child's name, the date, the letter text and the first
 * image from the Message. When the Letter carries both a correspondence id and a file id, the
 * screen then asks the server for the letter's address, downloads those bytes with OkHttp and
 * renders them as a PDF. The two requests run in order, with loadCorrespondence handing the
 * response body to downloadLetter. Both calls are kept in fields so onDestroy can cancel whichever
 * is still running. The progress dialog is shown before each request and is hidden on a download
 * failure or once the PDF has loaded.
 */
package app.letter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Letter;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Locale;

import app.util.ToastHelper;
import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

/**
 * One letter, opened from a hub letter tile (LE_T1: a new letter from the child; LE_T2: a letter
 * to or from the child): the child, the date, the letter's text and photo, and the letter itself
 * (the scanned letter or the PDF of a sent one), whose address getCorrespondence gives
 */
@SuppressLint("ValidFragment")
public class LetterFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = LetterFragment.class.getSimpleName();
    public Context context;
    public Message message;
    public String title = "";
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public RelativeLayout customToolbar;
    public ImageView backButton, letterImage;
    public TextView titleText, nameText, dateText, messageText;
    public PDFView pdfView;
    public ProgressHelper progressHelper;
    /**
     * The address request, replaced on each loadCorrespondence call and kept so onDestroy can
     * cancel it
     */
    public Call<String> correspondenceCall;
    /**
     * The file download, kept for the same reason
     */
    public okhttp3.Call fileCall;
    public FirebaseCrashlytics errorReporter = FirebaseCrashlytics.getInstance();

    /**
     * Used when a tile opens the letter; title becomes the header text of the fragment's own
     * toolbar
     */
    public LetterFragment(Message message, String title) {
        this.message = message;
        this.title = title;
    }

    /**
     * A fragment rebuilt through this constructor has no message, which onViewCreated answers by
     * leaving the screen
     */
    public LetterFragment() {
    }

    /**
     * The letter's own text, which the Letter model keeps under "Message" without a getter
     */
    public static String getLetterText(Letter letter) {
        if (letter == null) {
            return null;
        }
        // Serialises the whole Letter with Gson and reads back the member named "Message" from the
        // tree; a missing member or a JSON null both give null
        JsonElement text = new Gson().toJsonTree(letter).getAsJsonObject().get("Message");
        return text == null || text.isJsonNull() ? null : text.getAsString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, kept for Glide, toasts and string lookups made after the requests
        // answer
        context = getActivity();
        progressHelper = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.letter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (message == null) {
            // recreated without its letter
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        // The activity's toolbar is hidden and its drawer locked closed while this screen shows;
        // the title appears in customToolbar instead
        toolbar.setVisibility(View.GONE);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        backButton = view.findViewById(R.id.imgBack);
        backButton.setImageResource(R.drawable.button_close_white);
        backButton.setOnClickListener(this);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(title);
        nameText = view.findViewById(R.id.textName);
        dateText = view.findViewById(R.id.textDate);
        messageText = view.findViewById(R.id.textMessage);
        letterImage = view.findViewById(R.id.imgLetter);
        pdfView = view.findViewById(R.id.pdfview);

        Letter letter = message.getLetter();
        // Falls back to the message title when the tile has no child
        nameText.setText(message.getChild() != null ? message.getChild().getName() : message.getTitle());
        dateText.setText(letter != null && letter.getDate() != null ? letter.getDate() : "");
        String text = getLetterText(letter);
        // An empty letter text counts as none, so for example "" shows the message body instead
        messageText.setText(text != null && !text.isEmpty() ? text : message.getBody());
        if (message.getImages() != null && !message.getImages().isEmpty()) {
            // Only the first image is shown; with no images the view is removed from the layout
            GlideApp.with(context).load(message.getImages().get(0).getUrl()).placeholder(R.drawable.placeholder).into(letterImage);
        } else {
            letterImage.setVisibility(View.GONE);
        }
        // The server request needs both ids, so without either the PDF area is hidden and nothing
        // is fetched
        if (letter != null && letter.getCorrespondenceId() != null && letter.getFileId() != null) {
            loadCorrespondence(letter);
        } else {
            pdfView.setVisibility(View.GONE);
        }
    }

    public final void loadCorrespondence(Letter letter) {
        progressHelper.show();
        // The device language is sent along, for example "de" on a German device
        correspondenceCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getCorrespondence(getString(R.string.get_correspondence_endpoint), letter.getCorrespondenceId(),
                        letter.getFileId(), Locale.getDefault().getLanguage());
        correspondenceCall.enqueue(new InternetRequest<String>(progressHelper) {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                Log.i(TAG, "getCorrespondence: [" + response.code() + "] " + response.body());
                // The response body is taken as the address of the letter file
                downloadLetter(response.body());
            }

            @Override
            public void onErrorResponse(Call<String> call, Response<String> response) {
                // An error response hides the PDF area and tells the user through ToastHelper
                pdfView.setVisibility(View.GONE);
                ToastHelper.showResponseError("getCorrespondence", response, context);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                super.onFailure(call, t);
                pdfView.setVisibility(View.GONE);
            }
        });
    }

    public final void downloadLetter(String url) {
        progressHelper.show();
        // OkHttp runs its callbacks on a background thread, so every result is posted to the main
        // looper before any view is touched
        Handler mainHandler = new Handler(Looper.getMainLooper());
        fileCall = ApiClient.getInstance().httpClient.newCall(new okhttp3.Request.Builder().url(url).build());
        fileCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e(TAG, "downloadLetter: failure", e);
                errorReporter.recordException(e);
                mainHandler.post(() -> showLetter(null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                byte[] bytes = null;
                // try-with-resources closes the response after its body has been read fully into
                // memory
                try (okhttp3.Response letter = response) {
                    // A non-successful status or a missing body gives null, which showLetter
                    // treats like a failed download
                    bytes = letter.isSuccessful() && letter.body() != null ? letter.body().bytes() : null;
                } catch (IOException e) {
                    Log.e(TAG, "downloadLetter: failure", e);
                    errorReporter.recordException(e);
                }
                // An effectively final copy, since the lambda cannot capture bytes, which is
                // assigned in two places
                byte[] read = bytes;
                mainHandler.post(() -> showLetter(read));
            }
        });
    }

    public final void showLetter(byte[] bytes) {
        // The posted result can arrive after the fragment has left its activity; then there are no
        // views to fill
        if (!isAdded()) {
            return;
        }
        // Null stands for every kind of failure: the network call failed, the status was not
        // successful, or the body could not be read
        if (bytes == null) {
            progressHelper.hide();
            pdfView.setVisibility(View.GONE);
            ToastHelper.showToast(context, getString(R.string.error));
            return;
        }
        // The dialog is hidden only once the PDF has loaded; swiping between pages is turned off
        pdfView.fromBytes(bytes).onLoad(pageCount -> progressHelper.hide()).enableSwipe(false).load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both calls stops work for a screen that is being destroyed
        if (correspondenceCall != null) {
            correspondenceCall.cancel();
        }
        if (fileCall != null) {
            fileCall.cancel();
        }
        // Hidden in case a request was still running when the screen closed
        progressHelper.hide();
    }
}
