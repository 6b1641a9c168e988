/*
 * Shows a downloaded PDF preview of a greeting for one child and, once confirmed, drives a chain
 * of requests. Next waits 1.5 s, then prepareLetter posts the letter fields; GetCardCallback
 * stores the returned id in cardJson and calls prepareCard, which adds the same fields to cardJson
 * and submits it. SubmitCardCallback then calls loadHome, and HomeDataCallback caches the home
 * data and opens ThankYouFragment. Each request step first asks Authentication for a token. The
 * callbacks reach back in through public fields and static helpers, so cardJson, loader, prefs and
 * errorReporter are shared across the chain.
 */
package app.greeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.App;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.SessionStore;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import cards.CardResponse;
import helpers.ProgressHelper;
import app.util.ToastHelper;
import okio.Okio;

/**
 * Lint's ValidFragment check is silenced because of the constructor with arguments; the framework
 * recreates fragments through the no-argument one, and onCreate then restores the values from the
 * saved state.
 */
@SuppressLint("ValidFragment")
public class PreviewGreetingFragment extends Fragment implements View.OnClickListener {

    public Toolbar toolbar;

    public DrawerLayout drawerLayout;

    public RelativeLayout customToolbar;

    public TextView titleText, nextText, nameText;

    public ImageView backImage, cancelImage;

    public WebView webView;

    /**
     * Created in onCreate and shared with the callbacks; loadPdf and each request step show it.
     */
    public ProgressHelper loader;
    public PDFView pdfView;
    public Context context;
    public String pdfUrl;
    public ScrollView scrollView;
    public CircleImageView profileImage;
    public LinearLayout pdfContainer;

    public static final String TAG = PreviewGreetingFragment.class.getSimpleName();

    public Children child;
    /**
     * Greeting content given to the constructor; base64Image starts empty and is sent as
     * base64string by prepareCard.
     */
    public String message = "", templateId = "", pathExtension = "", templateUrl = "", base64Image = "";
    public int imageSource = 0;
    public File attachment = null;
    public retrofit2.Call<HomeResponse> homeCall;
    public retrofit2.Call<CardResponse> letterCall;
    public retrofit2.Call<String> sendCardCall;
    /**
     * Built up in two steps: GetCardCallback adds DbId and source, then prepareCard adds the
     * remaining fields before it is posted. Keys stay between uses of the same fragment, and
     * adding a key again replaces its value.
     */
    public JsonObject cardJson = new JsonObject();
    public SessionStore prefs;
    public Authentication authentication = new Authentication();
    /**
     * Shared with the callbacks, which write error lines and non-fatal exceptions to Crashlytics
     * through it.
     */
    public com.google.firebase.crashlytics.FirebaseCrashlytics errorReporter = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();

    /**
     * Values set here last only until recreation; onSaveInstanceState and onCreate carry them
     * across.
     */
    public PreviewGreetingFragment(File attachment, Children child, String message, String pathExtension, String templateId, String templateUrl, String pdfUrl, int imageSource) {
        this.child = child;
        this.message = message;
        this.attachment = attachment;
        this.templateId = templateId;
        this.pathExtension = pathExtension;
        this.templateUrl = templateUrl;
        this.pdfUrl = pdfUrl;
        this.imageSource = imageSource;
    }

    /**
     * Used when the framework recreates the fragment; all greeting fields then come from the saved
     * Bundle.
     */
    public PreviewGreetingFragment() {
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getHostContext(PreviewGreetingFragment instance) {
        return instance.context;
    }

    /**
     * Entry points for the callbacks: a submitted card leads to loading home data, a fetched id to
     * building the card, and the delayed Next click to the letter request.
     */
    public static void onCardSubmitted(PreviewGreetingFragment instance) {
        instance.loadHome();
    }


    public static void onCardIdFetched(PreviewGreetingFragment instance) {
        instance.prepareCard();
    }

    public static void sendLetter(PreviewGreetingFragment instance) {
        instance.prepareLetter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_greeting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Must run after onCreate, since it uses the context and loader set there; child must be
     * non-null for the name and image.
     */
    public final void bindViews(View view) {
        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        backImage = view.findViewById(R.id.imgBack);
        // The activity's own toolbar is hidden while this layout's customToolbar shows the title
        // and buttons.
        toolbar.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        nextText = view.findViewById(R.id.textNext);
        webView = view.findViewById(R.id.wvPdf);
        scrollView = view.findViewById(R.id.scrollView);
        cancelImage = view.findViewById(R.id.imgCancel);
        profileImage = view.findViewById(R.id.imgProfile);
        nameText = view.findViewById(R.id.textName);
        titleText.setText(R.string.christmas_appeal);

        nextText.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Keeps the navigation drawer locked closed while the preview is on screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        pdfView = view.findViewById(R.id.pdfview);
        pdfContainer = view.findViewById(R.id.llPDF);
        loadPdf();

        // Add scroll change listener if SDK is 23 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists from API 23, so older devices get no reload on
            // scroll. The PDFView is as tall as all its pages, so the outer ScrollView does the
            // scrolling and loadPages renders the part that becomes visible.
            scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        }

        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        GlideApp.with(context)
                .load(child.getImageUrl())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(profileImage);

        nameText.setText(child.getFirstName());
    }

    // Callback method for scroll change
    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll positions are ignored; any change of the outer scroll triggers a page reload.
        pdfView.loadPages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only on recreation. The keys must match onSaveInstanceState, where templateUrl
        // is stored as SUBJECT and imageSource as PAGE_NUMBER.
        if (savedInstanceState != null) {
            attachment = (File) savedInstanceState.getSerializable("ATTACHMENT");
            child = savedInstanceState.getParcelable("CHILD");
            message = savedInstanceState.getString("MESSAGE");
            pathExtension = savedInstanceState.getString("PATH_EXTENSION");
            templateId = savedInstanceState.getString("TEMPLATE_ID");
            templateUrl = savedInstanceState.getString("SUBJECT");
            pdfUrl = savedInstanceState.getString("PDF_URL");
            imageSource = savedInstanceState.getInt("PAGE_NUMBER");
        }
        // context, loader and prefs are set here, before the view exists, because bindViews and
        // loadPdf rely on them.
        context = getActivity();
        loader = new ProgressHelper(getActivity());
        prefs = new SessionStore(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these eight values survive recreation; cardJson, base64Image and the call fields
        // start over.
        outState.putSerializable("ATTACHMENT", attachment);
        outState.putParcelable("CHILD", child);
        outState.putString("MESSAGE", message);
        outState.putString("PATH_EXTENSION", pathExtension);
        outState.putString("TEMPLATE_ID", templateId);
        outState.putString("SUBJECT", templateUrl);
        outState.putString("PDF_URL", pdfUrl);
        outState.putInt("PAGE_NUMBER", imageSource);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textNext:
                loader.show();
                // Any env value other than 2 shows the test-mode toast, and the request chain runs
                // either way.
                if (!getString(R.string.env).equalsIgnoreCase("2"))
                    ToastHelper.showToast(context, "Test Mode: Your letter/card will not be processed");
                // Handler() binds to the main looper because onClick runs on the UI thread;
                // sendLetter runs 1500 ms later, with the loader already showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendLetter(PreviewGreetingFragment.this);
                    }
                }, 1500);
                break;

            case R.id.imgBack:
            case R.id.imgCancel:
                // Back and close both pop a single back stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadPdf() {
        loader.show();

        new AsyncTask<String, String, InputStream>() {
            @Override
            public InputStream doInBackground(String... args) {
                InputStream inputStream = null;
                try {
                    // Open a stream from the URL
                    URL url = new URL(args[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    int responseCode = urlConnection.getResponseCode();

                    // Only a 200 response is read; any other code closes the connection and
                    // throws, so the catch shows the error and null is returned.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    }
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        urlConnection.disconnect();
                        throw new IOException("preview: HTTP " + responseCode);
                    }
                    // the PDF is read whole, so that the stream and the connection are closed here
                    try (InputStream body = inputStream) {
                        // Okio reads the body to its end into a byte array. The in-memory stream
                        // replaces the network stream, so nothing stays open after the task
                        // returns.
                        inputStream = new ByteArrayInputStream(Okio.buffer(Okio.source(body)).readByteArray());
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.hide();
                    // The toast is posted to the main looper because this block runs on the
                    // background thread.
                    new Handler(Looper.getMainLooper()).post(() -> ToastHelper.showToast(getHostContext(PreviewGreetingFragment.this), "Error"));
                }

                return inputStream;
            }

            @Override
            public void onPostExecute(InputStream result) {
                super.onPostExecute(result);
                if (result == null) return; // the error was shown
                // Swipe is turned off so that gestures are left to the outer ScrollView.
                pdfView
                        .fromStream(result)
                        .onLoad(pageCount -> {
                            loader.hide();
                            // Sums all page heights and makes the total the PDFView height, so the
                            // ScrollView holds the full document; three pages of 800 px give 2400
                            // px.
                            float heightPx = 0;
                            // 16 dp converted to pixels for the current density, for example 32 px
                            // at density 2.
                            final int MARGIN_SIZE_16DP = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 16, getHostContext(PreviewGreetingFragment.this).getResources().getDisplayMetrics());
                            for (int i = 0; i < pageCount; i++) {
                                heightPx += pdfView.getPageSize(i).getHeight();
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    (int) heightPx
                            );
                            params.setMargins(MARGIN_SIZE_16DP, MARGIN_SIZE_16DP, MARGIN_SIZE_16DP, MARGIN_SIZE_16DP);
                            pdfView.setLayoutParams(params);
                        })
                        .enableSwipe(false)
                        .load();
            }
        }.execute(pdfUrl);
    }

    /**
     * Last request step, reached from SubmitCardCallback; the token callback continues in
     * requestHomeData.
     */
    public final void loadHome() {
        loader.show();
        authentication.requestToken(this::requestHomeData);
    }

    private void requestHomeData(String token) {
        ApiInterface retrofitInterface = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        String deviceLanguage = Locale.getDefault().getLanguage();
        // A logged-in user, marked by the string true in any letter case, is queried by contactid;
        // otherwise 0 is sent as the contact. Both calls pass pagination_limit, a fixed 0 and the
        // device language code, such as en.
        if (prefs.getString(SessionStore.PrefKey.isLoggedIn.name()) != null && prefs.getString(SessionStore.PrefKey.isLoggedIn.name()).equalsIgnoreCase("true")) {
            homeCall = retrofitInterface.getHome(App.getInstance().getApplicationContext().getString(R.string.myhub_endpoint), "Bearer " + token, prefs.getString(SessionStore.PrefKey.contactid.name()), context.getString(R.string.pagination_limit), "0", deviceLanguage);
        } else {
            homeCall = retrofitInterface.getHome(App.getInstance().getApplicationContext().getString(R.string.myhub_endpoint), "Bearer " + token, "0", context.getString(R.string.pagination_limit), "0", deviceLanguage);

        }
        // HomeDataCallback caches the reply and opens the thank-you screen.
        homeCall.enqueue(new HomeDataCallback(this, loader));
    }

    /**
     * Builds the letter request body in a fresh object with base64string empty; only the id
     * returned for it is carried into cardJson.
     */
    public final void prepareLetter() {
        loader.show();
        JsonObject jsonObject = new JsonObject();
        JsonArray messageTo = new JsonArray();
        // One-element arrays hold the child's preferred name as recipient and the child's need id.
        messageTo.add(child.getPreferredName());
        JsonArray need = new JsonArray();
        need.add(child.getNeedId());

        jsonObject.addProperty("actionid", "0");
        jsonObject.addProperty("TemplateID", templateId);
        jsonObject.addProperty("TemplateName", "bc4Prev");
        jsonObject.addProperty("Message", message);
        jsonObject.add("MessageTo", messageTo);
        // Sender name and supporter id come from SessionStore; Gson adds a null string as JSON
        // null.
        jsonObject.addProperty("MessageFrom", prefs.getString(SessionStore.PrefKey.firstname.name()));
        jsonObject.add("Need", need);
        jsonObject.addProperty("Supportergroup", child.getSupporterGroupId());
        jsonObject.addProperty("SupporterId", prefs.getString(SessionStore.PrefKey.contactid.name()));
        jsonObject.addProperty("pathextension", pathExtension);
        jsonObject.addProperty("base64string", "");
        jsonObject.addProperty("source", "android");

        Log.i("jsonObjectCard", jsonObject.toString());
        // The body is captured by the lambda and posted once the token arrives.
        authentication.requestToken((token) -> fetchLetter(jsonObject, token));
    }

    /**
     * Called by GetCardCallback after DbId is in cardJson. It adds the same fields as the letter,
     * using base64Image as base64string, to that object and then submits it.
     */
    public final void prepareCard() {
        loader.show();
        JsonArray messageTo = new JsonArray();
        messageTo.add(child.getPreferredName());
        JsonArray need = new JsonArray();
        need.add(child.getNeedId());

        cardJson.addProperty("actionid", "0");
        cardJson.addProperty("TemplateID", templateId);
        cardJson.addProperty("TemplateName", "bc4Prev");
        cardJson.addProperty("Message", message);
        cardJson.add("MessageTo", messageTo);
        cardJson.addProperty("MessageFrom", prefs.getString(SessionStore.PrefKey.firstname.name()));
        cardJson.add("Need", need);
        cardJson.addProperty("Supportergroup", child.getSupporterGroupId());
        cardJson.addProperty("SupporterId", prefs.getString(SessionStore.PrefKey.contactid.name()));
        cardJson.addProperty("pathextension", pathExtension);
        cardJson.addProperty("base64string", base64Image);
        cardJson.addProperty("source", "android");

        authentication.requestToken((token) -> {
            submitCard(token);
        });
    }

    private void fetchLetter(final JsonObject jsonObject, String token) {
        // GetCardCallback handles the reply and continues with prepareCard.
        letterCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).getLetterWithAuth(getString(R.string.get_letter_endpoint), "Bearer " + token, jsonObject, Locale.getDefault().getLanguage());
        letterCall.enqueue(new GetCardCallback(this));
    }

    private void submitCard(String token) {
        // Posts cardJson as built so far, including DbId; SubmitCardCallback accepts only one
        // exact reply text.
        sendCardCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).submitPayload(getString(R.string.send_card_endpoint), cardJson, Locale.getDefault().getLanguage());
        Log.i("jsonobject submit card", cardJson.toString());
        sendCardCall.enqueue(new SubmitCardCallback(this, loader));
    }
}
