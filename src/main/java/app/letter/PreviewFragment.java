/*
 * Shows a PDF preview downloaded from url and, on send, runs a two-step exchange with the server:
 * a fetch that returns a database id, then a submit that carries the full request body with that
 * id. requestBody is the shared state: onViewCreated fills it with message, recipient, sender, ids
 * and the base64 image, the fetch callbacks add DbId, and the submit methods send it. A templateId
 * of "0" selects the letter path (prepareLetterFetch, submitLetter), any other value the card path
 * (prepareCardFetch, CardFetchRequest, prepareCardSubmit, CardSubmitRequest). After a successful
 * submit a thank-you dialog leads to loadHubContacts. onCreate must run before onViewCreated,
 * because it sets context and progressHelper.
 */
package app.letter;

import reporting.ErrorReporter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.App;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import cards.CardResponse;
import okio.Okio;

/**
 * The lint suppression allows the constructor with arguments; when the system recreates the
 * fragment it uses the empty constructor, and onCreate restores the fields from the saved bundle.
 */
@SuppressLint("ValidFragment")
public class PreviewFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = PreviewFragment.class.getSimpleName();
    /**
     * Set in onCreate to the hosting activity and used for toasts, dialogs and the session store.
     */
    public Context context;
    /**
     * Image attached to the message; when null, base64Image stays empty and an empty string is
     * sent.
     */
    public File file;
    public String message = "", base64Image = "", pathExtension = "", templateId = "", templateUrl = "", url = "";
    public PDFView pdfView;
    public ProgressHelper progressHelper;
    public SessionStore session;
    public TextView sendButton;
    public ImageView cancelButton;
    public Children children;
    public Call<CardResponse> letterCall;
    public Call<String> submitCall;
    public Call<HomeResponse> homeCall;
    /**
     * Built in onViewCreated, extended with DbId by the fetch step and sent by submitLetter or
     * submitCard; add and addProperty replace a member with the same name, so later steps
     * overwrite earlier values instead of duplicating them.
     */
    public JsonObject requestBody = new JsonObject();
    public Authentication authentication = new Authentication();
    public ErrorReporter errorReporter = ErrorReporter.getInstance();
    public Toolbar toolbar;
    public RelativeLayout customToolbar;
    public ImageView backButton;
    public TextView titleText;
    public DrawerLayout drawerLayout;
    /**
     * An imageSource of 0 makes both submit paths delete file after success; it is saved under the
     * key "DELETE_FILE_FLAG".
     */
    public int imageSource;
    public Dialog thankYouDialog;

    /**
     * Holds the values for one preview; onSaveInstanceState writes the same values out so a
     * recreated instance gets them back.
     */
    public PreviewFragment(File file, Children children, String message, String pathExtension, String templateId, String templateUrl, String url, int imageSource) {
        this.children = children;
        this.message = message;
        this.file = file;
        this.templateId = templateId;
        this.pathExtension = pathExtension;
        this.templateUrl = templateUrl;
        this.url = url;
        this.imageSource = imageSource;
    }

    public PreviewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the context set in onCreate.
        session = new SessionStore(context);
        bindViews(view);
        if (file != null) {
            // The image is decoded, re-encoded as JPEG at quality 100 and turned into Base64, and
            // the bitmap is recycled right after to free its pixel memory.
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();
            base64Image = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            bm.recycle();
        }
        // This body uses plain strings for MessageTo and Need; the card path later replaces them
        // with one-element arrays, while the letter path sends them as they are.
        requestBody.addProperty("actionid", "0");
        requestBody.addProperty("TemplateID", templateId);
        requestBody.addProperty("TemplateName", "bc4Prev");
        requestBody.addProperty("Message", message);
        requestBody.addProperty("MessageTo", children.getPreferredName());
        requestBody.addProperty("MessageFrom", session.getString(SessionStore.PrefKey.firstname.name()));
        requestBody.addProperty("Need", children.getNeedId());
        requestBody.addProperty("Supportergroup", children.getSupporterGroupId());
        requestBody.addProperty("SupporterId", session.getString(SessionStore.PrefKey.contactid.name()));
        requestBody.addProperty("pathextension", pathExtension);
        requestBody.addProperty("base64string", base64Image);
        Log.e("url", url);
        // The download starts before the progress indicator is shown; the indicator is hidden when
        // the PDF finishes loading or when the download fails.
        downloadPreview();
        try {
            progressHelper.show();
        } catch (Exception e) {
            progressHelper.hide();
            e.printStackTrace();
        }
    }

    /**
     * Builds a separate body, not requestBody, with MessageTo and Need as one-element arrays and
     * an empty base64string, so the image is not sent in this step; the reply only supplies the
     * id.
     */
    public final void prepareCardFetch() {
        progressHelper.show();
        final JsonObject jsonObject;
        JsonArray messageTo = new JsonArray();
        messageTo.add(children.getPreferredName());
        JsonArray need = new JsonArray();
        need.add(children.getNeedId());
        jsonObject = new JsonObject();
        jsonObject.addProperty("actionid", "0");
        jsonObject.addProperty("TemplateID", templateId);
        jsonObject.addProperty("TemplateName", "bc4Prev");
        jsonObject.addProperty("Message", message);
        jsonObject.add("MessageTo", messageTo);
        jsonObject.addProperty("MessageFrom", session.getString(SessionStore.PrefKey.firstname.name()));
        jsonObject.add("Need", need);
        jsonObject.addProperty("Supportergroup", children.getSupporterGroupId());
        jsonObject.addProperty("SupporterId", session.getString(SessionStore.PrefKey.contactid.name()));
        jsonObject.addProperty("pathextension", pathExtension);
        jsonObject.addProperty("base64string", "");
        jsonObject.addProperty("source", "android");
        Log.i("jsonObjectCard",
                jsonObject.toString());
        // The token arrives asynchronously, so the fetch runs in the callback with token t.
        authentication.requestToken(t -> fetchCard(jsonObject, t));
    }

    private void fetchCard(JsonObject jsonObject, String t) {
        // Sends the token as a Bearer header plus the device language code, such as "en";
        // CardFetchRequest receives the answer with this fragment.
        ApiClient.getInstance().getServerRetrofit1()
                .create(ApiInterface.class)
                .getLetterWithAuth(getString(R.string.get_letter_endpoint), "Bearer " + t,
                        jsonObject, Locale.getDefault().getLanguage())
                .enqueue(new CardFetchRequest(this, progressHelper));
    }

    /**
     * The letter fetch body keeps MessageTo and Need as plain strings and sends no image.
     */
    public final void prepareLetterFetch() {
        progressHelper.show();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actionid", "0");
        jsonObject.addProperty("TemplateID", templateId);
        jsonObject.addProperty("TemplateName", "bc4Prev");
        jsonObject.addProperty("Message", message);
        jsonObject.addProperty("MessageTo", children.getPreferredName());
        jsonObject.addProperty("MessageFrom", session.getString(SessionStore.PrefKey.firstname.name()));
        jsonObject.addProperty("Need", children.getNeedId());
        jsonObject.addProperty("Supportergroup", children.getSupporterGroupId());
        jsonObject.addProperty("SupporterId", session.getString(SessionStore.PrefKey.contactid.name()));
        jsonObject.addProperty("pathextension", pathExtension);
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("base64string", "");
        Log.i("jsonObjectLetter",
                jsonObject.toString());
        // The fetch is started only once the token callback fires.
        authentication.requestToken(new Authentication.response() {
            @Override
            public void onResponse(String t) {
                ApiClient.getInstance().getServerRetrofit1()
                        .create(ApiInterface.class)
                        .getLetter(getString(R.string.get_letter_endpoint), jsonObject)
                        .enqueue(new InternetRequest<CardResponse>(progressHelper) {
                            @Override
                            public void onErrorResponse(Call<CardResponse> call, Response<CardResponse> response) {
                                ToastHelper.showResponseError("getLetter", response, context);
                            }

                            @Override
                            public void onSuccess(Call<CardResponse> call, Response<CardResponse> response) {
                                if (!isAdded()) return; // the screen was left before the answer came
                                Log.i(TAG, "getLetter: [" + response.code() + "] " + new Gson().toJson(response.body()));
                                // Unlike the card path, the id is stored as a plain number, so
                                // data [42] adds "DbId":42.
                                requestBody.addProperty("DbId", (Number) response.body().getData().get(0));
                                requestBody.addProperty("source", "android");
                                // Continues with submitLetter, which sends requestBody as built in
                                // onViewCreated plus the DbId added here.
                                triggerLetterSubmit(PreviewFragment.this);
                            }

                            @Override
                            public void onException(Call<CardResponse> call, Response<CardResponse> response, Exception e) {
                                if (!isAdded()) return; // the screen was left before the answer came
                                ToastHelper.showToast(context, getString(R.string.went_wrong));
                                Log.e(TAG, "getLetter: failure", e);
                                errorReporter.report(e);
                            }

                            @Override
                            public void onFailure(Call<CardResponse> call, Throwable throwable) {
                                if (!isAdded()) return; // the screen was left before the answer came
                                ToastHelper.showToast(context, getString(R.string.went_wrong));
                                Log.e(TAG, "getLetter: failure", throwable);
                                errorReporter.report(throwable);
                            }
                        });
            }
        });
    }

    public final void loadHubContacts() {
        progressHelper.show();
        // The hub request is sent from the token callback with token t.
        authentication.requestToken(t -> fetchHubContacts(t));
    }

    private void fetchHubContacts(String t) {
        ApiInterface api = ApiClient.getInstance().getServerRetrofit1()
                .create(ApiInterface.class);
        String language = Locale.getDefault().getLanguage();
        // A logged-in user's contact id is sent; otherwise "0" takes its place. homeCall is kept
        // so onDetach can cancel it.
        homeCall = session.isLoggedIn() ?
                api.getHome(App.getInstance().getApplicationContext().getString(R.string.myhub_endpoint), "Bearer " + t,
                        session.getString(SessionStore.PrefKey.contactid.name()),
                        context.getString(R.string.pagination_limit), "0", language) :
                api.getHome(App.getInstance().getApplicationContext().getString(R.string.myhub_endpoint), "Bearer " + t,
                        "0",
                        context.getString(R.string.pagination_limit), "0", language);
        // HomeMainRequest receives the hub reply with this fragment.
        homeCall.enqueue(new HomeMainRequest(this, progressHelper));
    }

    public final void bindViews(View view) {

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.letter_blue1));
        }

        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        backButton = view.findViewById(R.id.imgBack);
        // While the preview shows, the activity toolbar is hidden and the drawer is locked closed;
        // the fragment's own custom toolbar takes their place.
        toolbar.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getString(R.string.preview));
        // The back, cancel and send views all route their clicks to onClick, which tells them
        // apart by id.
        backButton.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        pdfView = view.findViewById(R.id.pdfview);
        sendButton = view.findViewById(R.id.textSend);
        cancelButton = view.findViewById(R.id.imgCancel);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    public final void downloadPreview() {
        // The fragment manager is taken on the main thread so that the background error path can
        // pop the preview off the stack.
        final androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AsyncTask<String, String, InputStream> task = new AsyncTask<String, String, InputStream>() {
            @Override
            public InputStream doInBackground(String... strings) {
                BufferedInputStream buffer = null;
                try {
                    URL url = new URL(strings[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after 5000 ms; a timeout ends in the
                    // catch block below.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        buffer = new BufferedInputStream(inputStream);
                        // the PDF is read whole, so that the stream and the connection are closed here
                        try (InputStream body = buffer) {
                            // The whole body is read into a byte array, so a 300 KB PDF is kept in
                            // memory as a ByteArrayInputStream that needs no closing.
                            buffer = new BufferedInputStream(new ByteArrayInputStream(Okio.buffer(Okio.source(body)).readByteArray()));
                        } finally {
                            urlConnection.disconnect();
                        }
                    } else {
                        // For any status other than 200, buffer stays null, so onPostExecute stops
                        // early; the toast is posted to the main looper.
                        urlConnection.disconnect();
                        progressHelper.hide();
                        new Handler(Looper.getMainLooper()).post(() -> { // a toast is shown from the main thread
                            ToastHelper.showToast(context, getText(R.string.error).toString());
                        });
                    }
                } catch (Exception e) {
                    progressHelper.hide();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ToastHelper.showToast(context, getText(R.string.error).toString());
                    });
                    // After any exception the preview is popped off the back stack, so the user is
                    // not left on an empty preview.
                    fragmentManager.popBackStack();
                    e.printStackTrace();
                }
                return buffer;
            }

            @Override
            public void onPostExecute(InputStream pdfStream) {
                super.onPostExecute(pdfStream);
                if (pdfStream == null) return; // the error was shown
                // The stream is parsed by the PDF view; loadComplete hides the progress indicator
                // once the document is loaded.
                pdfView.fromStream(pdfStream).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int pageNumbers) {
                        progressHelper.hide();
                    }
                }).load();
            }
        };
        // url becomes strings[0] in doInBackground.
        task.execute(url);
    }

    /**
     * Sends requestBody without an authorization header; submitCall is kept so onDetach can cancel
     * it.
     */
    public final void submitLetter() {
        requestBody.addProperty("source", "android");
        progressHelper.show();
        submitCall = ApiClient.getInstance().getServerRetrofit1()
                .create(ApiInterface.class)
                .submitForm(getString(R.string.send_letter_endpoint), requestBody,
                        Locale.getDefault().getLanguage());
        Log.i("jsonobject submit api",
                requestBody.toString());
        submitCall.enqueue(new InternetRequest<String>(progressHelper) {
            @Override
            public void onErrorResponse(Call<String> call, Response<String> response) throws IOException {
                // A server error for the letter submit is only logged to the error reporter with
                // its status code and error body; no toast is shown on this path.
                errorReporter.log("E/" + TAG + ": submitApi: [" + response.code() + "] " + response.errorBody().string());
            }

            @Override
            public boolean isSuccessResponse(Call<String> call, Response<String> response) {
                // Case is ignored but the text must otherwise match exactly, trailing space
                // included, for the submit to count as done.
                return response.isSuccessful() && response.body().equalsIgnoreCase("Letter Submitted ");
            }

            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                if (!isAdded()) return; // the screen was left before the answer came
                Log.i(TAG, "submitApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                // Clears the whole back stack before the thank-you dialog is shown, the same as
                // CardSubmitRequest.
                getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                thankYouDialog = new Dialog(context);
                thankYouDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                thankYouDialog.setContentView(R.layout.letter_thankyou_fragment);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(thankYouDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                thankYouDialog.getWindow().setAttributes(lp);
                thankYouDialog.setCanceledOnTouchOutside(false);
                thankYouDialog.setCancelable(false);
                LinearLayout llHub = thankYouDialog.findViewById(R.id.llHub);
                if (imageSource == 0) {
                    if (file != null)
                        file.delete();
                }
                // Tapping the hub area reloads the hub through loadHubContacts; the dialog cannot
                // be cancelled in any other way.
                llHub.setOnClickListener(v -> returnToHub(PreviewFragment.this));
                thankYouDialog.show();
            }

            @Override
            public void onException(Call<String> call, Response<String> response, Exception e) {
                if (!isAdded()) return; // the screen was left before the answer came
                ToastHelper.showToast(context, getString(R.string.went_wrong));
                Log.e(TAG, "submitApi: failure", e);
                errorReporter.report(e);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (!isAdded()) return; // the screen was left before the answer came
                ToastHelper.showToast(context, getString(R.string.went_wrong));
                Log.e(TAG, "submitApi: failure", throwable);
                errorReporter.report(throwable);
            }
        });
    }

    /**
     * Rewrites requestBody for the card format: MessageTo and Need become one-element arrays in
     * place of the strings from onViewCreated, and base64string carries the image. DbId, added by
     * CardFetchRequest, is left untouched.
     */
    public final void prepareCardSubmit() {
        progressHelper.show();
        JsonArray messageTo = new JsonArray();
        messageTo.add(children.getPreferredName());
        JsonArray need = new JsonArray();
        need.add(children.getNeedId());
        requestBody.addProperty("actionid", "0");
        requestBody.addProperty("TemplateID", templateId);
        requestBody.addProperty("TemplateName", "bc4Prev");
        requestBody.addProperty("Message", message);
        requestBody.add("MessageTo", messageTo);
        requestBody.addProperty("MessageFrom", session.getString(SessionStore.PrefKey.firstname.name()));
        requestBody.add("Need", need);
        requestBody.addProperty("Supportergroup", children.getSupporterGroupId());
        requestBody.addProperty("SupporterId", session.getString(SessionStore.PrefKey.contactid.name()));
        requestBody.addProperty("pathextension", pathExtension);
        requestBody.addProperty("base64string", base64Image);
        requestBody.addProperty("source", "android");
        // submitCard runs once the token callback fires.
        authentication.requestToken(s -> submitCard(s));
    }

    private void submitCard(String s) {
        // The body goes to the card endpoint with the device language, and CardSubmitRequest
        // handles the reply.
        ApiClient.getInstance().getServerRetrofit1()
                .create(ApiInterface.class)
                .submitPayload(getString(R.string.send_card_endpoint), requestBody, Locale.getDefault().getLanguage())
                .enqueue(new CardSubmitRequest(this, progressHelper));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are restored only when there is a saved bundle; the keys must match those in
        // onSaveInstanceState, and templateUrl travels under "EXTRA_VALUE".
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("FILE");
            children = savedInstanceState.getParcelable("CHILDREN");
            message = savedInstanceState.getString("MESSAGE");
            pathExtension = savedInstanceState.getString("PATH_EXTENSION");
            templateId = savedInstanceState.getString("TEMPLATE_ID");
            templateUrl = savedInstanceState.getString("EXTRA_VALUE");
            url = savedInstanceState.getString("URL");
            imageSource = savedInstanceState.getInt("DELETE_FILE_FLAG");
        }
        // Both are set here, before onViewCreated and bindViews use them.
        context = getActivity();
        this.progressHelper = new ProgressHelper(this.getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("FILE", file);
        outState.putParcelable("CHILDREN", children);
        outState.putString("MESSAGE", message);
        outState.putString("PATH_EXTENSION", pathExtension);
        outState.putString("TEMPLATE_ID", templateId);
        outState.putString("EXTRA_VALUE", templateUrl);
        outState.putString("URL", url);
        outState.putInt("DELETE_FILE_FLAG", imageSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.textSend:
                progressHelper.show();
                // When the env resource equals "2", the fetch starts at once. Otherwise a
                // test-mode toast is shown and, after 1500 ms, the same fetch runs through the
                // static trigger methods. In both cases a templateId of "0" picks the letter path
                // and any other value the card path.
                if (getString(R.string.env).equalsIgnoreCase("2")) {
                    if (templateId.equalsIgnoreCase("0")) {
                        prepareLetterFetch();
                    } else {
                        prepareCardFetch();
                    }
                } else {
                    ToastHelper.showToast(context, "Test Mode: Your letter/card will not be processed");
                    // Created on the main thread, where onClick runs, so the runnable also runs
                    // there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (templateId.equalsIgnoreCase("0")) {
                                triggerLetterPrepare(PreviewFragment.this);
                            } else {
                                triggerCardPrepare(PreviewFragment.this);
                            }
                        }
                    }, 1500);
                }
                break;
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    public static void triggerLetterPrepare(PreviewFragment fragment) {
        fragment.prepareLetterFetch();
    }

    public static void triggerCardPrepare(PreviewFragment fragment) {
        fragment.prepareCardFetch();
    }

    /**
     * Lets the request classes log under this fragment's tag.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static void triggerLetterSubmit(PreviewFragment fragment) {
        fragment.submitLetter();
    }

    /**
     * Called from the thank-you dialog's hub tap in both submit paths.
     */
    public static void returnToHub(PreviewFragment fragment) {
        fragment.loadHubContacts();
    }

    /**
     * Called by CardFetchRequest once DbId is in requestBody.
     */
    public static void triggerCardSubmit(PreviewFragment fragment) {
        fragment.prepareCardSubmit();
    }

    /**
     * Calls that have already been executed are cancelled, and so is any pending token request, so
     * no callback starts new work after the fragment leaves; the callbacks also check isAdded.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (letterCall != null && letterCall.isExecuted()) {
            letterCall.cancel();
        }
        if (submitCall != null && submitCall.isExecuted()) {
            submitCall.cancel();
        }
        if (homeCall != null && homeCall.isExecuted()) {
            homeCall.cancel();
        }
        authentication.cancel();
    }
}
