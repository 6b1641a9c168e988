/*
 * Shows the gifts held in GiftCart and their total, and submits them either through an external
 * payment page or through two chained server requests. setupViews builds the list and the total,
 * and onDataChanged recounts the total after the adapter removes an item. The give path runs
 * submitGiveForm, which fills the shared JsonArray fields from the cart and fetches a token, then
 * continues in sendGift. SendGiftCallback then calls submitGiftWithIds, and submitGift reuses the
 * same arrays along with the returned ids. Success ends in showThankYouDialog, which clears the
 * back stack and empties the cart.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.gift.model.SendGiftResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Currency;
import java.util.Locale;

import cart.GiftCart;
import giftcart.GiftSubmitResponse;
import helpers.ProgressHelper;
import app.util.ToastHelper;
import retrofit2.Call;
import retrofit2.Response;
import reporting.ErrorReporter;

/**
 * The int constructor sets supporterGroup, but the framework recreates fragments through the empty
 * constructor. For that reason the value is also saved in onSaveInstanceState and read back in
 * onCreate.
 */
@SuppressLint("ValidFragment")
public class YourGiftFragment extends Fragment implements View.OnClickListener, GiftAdapter.RemoveListener  {
    public static final String TAG = YourGiftFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public GiftAdapter adapter;

    public Call<GiftSubmitResponse> giftCall;
    public TextView giveButton, totalText, addAnotherText, creditText;
    public Dialog thankYouDialog;
    public Gson gson;
    public HomeResponse homeResponse;

    /**
     * Each submit method replaces these arrays, and submitGift reads them again. This is how the
     * cart data of the first request reaches the second request.
     */
    public JsonArray appealTypes = new JsonArray();
    public JsonArray appealTypeTexts = new JsonArray();
    public JsonArray appealAmounts = new JsonArray();
    public JsonArray giftTypes = new JsonArray();
    public JsonArray giftTypeTexts = new JsonArray();
    public JsonArray giftAmounts = new JsonArray();
    public JsonArray childNames = new JsonArray();
    public JsonArray needs = new JsonArray();
    public JsonArray childKeys = new JsonArray();
    /**
     * requestParams is created once per fragment and reused by every submitGift call. Gson's add
     * and addProperty replace a member with the same name, so a repeated call overwrites the keys
     * it writes.
     */
    public JsonObject requestParams = new JsonObject();
    public GsonBuilder gsonBuilder = new GsonBuilder();

    public Toolbar toolbar;
    public RelativeLayout customToolbar;
    public ImageView backImage;
    public TextView titleText;
    public DrawerLayout drawerLayout;
    /**
     * lastItemAmount holds only the item most recently parsed. totalAmount is the running sum
     * shown in totalText.
     */
    public int lastItemAmount, totalAmount;
    public ProgressHelper loadingDialog;
    /**
     * This stays zero unless the int constructor or saved state sets it. It is sent as
     * "supportergroup" in every request body.
     */
    public Integer supporterGroup = 0;
    public GiftAdapter.RemoveListener listener;
    public SessionStore userPrefs;
    public Call<HomeResponse> homeCall;
    public Authentication authentication = new Authentication();
    public ErrorReporter errorReporter = ErrorReporter.getInstance();

    public YourGiftFragment(int supportergroup) {
        this.supporterGroup = supportergroup;
    }

    public YourGiftFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.your_gift_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This restores supporterGroup after recreation. On a fresh create it keeps the value from
        // the constructor.
        if (savedInstanceState != null) {
            supporterGroup = savedInstanceState.getInt("SUPPORTER_GROUP");
        }
        // context is the hosting activity, captured here. Toasts, the adapter and the thank-you
        // dialog use it later.
        context = getActivity();
        gson = gsonBuilder.create();
        loadingDialog = new ProgressHelper(getActivity());

        try {
            // The fragment itself receives removals through onDataChanged. setupViews hands this
            // listener to GiftAdapter.
            listener = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SUPPORTER_GROUP", supporterGroup);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userPrefs = new SessionStore(context);
        // The home data is stored as a JSON string in SessionStore. It is parsed with the Gson
        // that onCreate built, so onCreate must run first.
        homeResponse = gson.fromJson(userPrefs.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This hides the spinner when the fragment returns to the foreground, for example after
        // the user comes back from a browser opened by submitCreditCardForm or submitGift.
        loadingDialog.hide();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only calls that have already been executed are cancelled, so a call object that was
        // never started is left alone.
        if (giftCall != null && giftCall.isExecuted()) {
            giftCall.cancel();
        }
        if (homeCall != null && homeCall.isExecuted()) {
            homeCall.cancel();
        }
        authentication.cancel();
    }

    public final void setupViews(View view) {
        // The status-bar calls need API 21, which is the reason for the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.green_1));
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.green_1));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // The activity's toolbar is hidden and the drawer is locked closed while this screen shows
        // its own custom toolbar.
        toolbar.setVisibility(View.GONE);
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getString(R.string.yourgifts));
        backImage.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        recyclerView = view.findViewById(R.id.rvGift);
        giveButton = view.findViewById(R.id.textGive);
        totalText = view.findViewById(R.id.textTotal);
        addAnotherText = view.findViewById(R.id.textAddAnother);
        creditText = view.findViewById(R.id.textCredit);
        giveButton.setOnClickListener(this);
        addAnotherText.setOnClickListener(this);
        creditText.setOnClickListener(this);
        // The adapter reports item removals to listener, which is this fragment.
        adapter = new GiftAdapter(context,  GiftCart.getGifts(), listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            // The amount text must have the number as its second space-separated token. For
            // example, "$ 25" gives 25, and items of 25 and 10 give a total of 35. Text with no
            // space, or with a non-integer second token, throws at this point.
            lastItemAmount = Integer.parseInt(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            totalAmount = totalAmount + lastItemAmount;
        }
        // The symbol comes from the language, locale and currency string resources, not from the
        // device locale.
        Locale locale = new Locale(getString(R.string.language), getString(R.string.locale));
        Currency currency = Currency.getInstance(getString(R.string.currency));
        totalText.setText("Total: " + currency.getSymbol(locale) + " " + String.valueOf(totalAmount));
        giveButton.setVisibility(View.VISIBLE);
        creditText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDataChanged(boolean itemRemoved) {
        if (itemRemoved) {
            totalAmount = 0;
            lastItemAmount = 0;
            for (int i = 0; i < GiftCart.getGifts().size(); i++) {
                lastItemAmount = Integer.parseInt(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                totalAmount = totalAmount + lastItemAmount;
            }
            Locale locale = new Locale(getString(R.string.language), getString(R.string.locale));
            Currency currency = Currency.getInstance(getString(R.string.currency));
            totalText.setText("Total: " + currency.getSymbol(locale) + " " + String.valueOf(totalAmount));
        }
    }

    private void dismissThankYou(View view) {
        thankYouDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and "add another" both pop one back-stack entry, returning to the previous
            // screen with the cart kept.
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.textAddAnother:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.textCredit:
                if (GiftCart.getGifts().size() > 0) {
                    // When the env resource equals "2", the submit runs at once. Any other value
                    // shows a toast and runs the submit 1500 ms later through a Handler on the
                    // current thread's looper.
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        submitCreditCardForm();
                    } else {
                        // Outside the production environment a notice is shown before submitting
                        ToastHelper.showToast(context, "Test Mode: Your gift will not be processed");
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                callCreditCard(YourGiftFragment.this);
                            }
                        }, 1500);
                    }
                } else {
                    // An empty cart submits nothing and only shows the gift_empty message.
                    ToastHelper.showToast(context, getString(R.string.gift_empty));
                }
                break;
            case R.id.textGive:
                if (GiftCart.getGifts().size() > 0) {
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        submitGiveForm();
                    } else {
                        ToastHelper.showToast(context, "Test Mode: Your gift will not be processed");
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (isAdded()) // the basket may have been closed meanwhile
                                    callGive(YourGiftFragment.this);
                            }
                        }, 1500);
                    }
                } else {
                    ToastHelper.showToast(context, getString(R.string.gift_empty));
                }
                break;
        }
    }

    public final void showThankYouDialog() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously, before the
        // cart is cleared and the dialog is shown.
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        GiftCart.clear();
        // The dialog is built on the activity captured in onCreate, so it can still be shown after
        // this fragment has been popped.
        thankYouDialog = new Dialog(context);
        thankYouDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        thankYouDialog.setContentView(R.layout.give_thankyou_fragment);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(thankYouDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        thankYouDialog.getWindow().setAttributes(layoutParams);
        thankYouDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the dialog. Only a click on llHub closes
        // it, through dismissThankYou.
        thankYouDialog.setCancelable(false);
        LinearLayout llHubThank = thankYouDialog.findViewById(R.id.llHub);
        llHubThank.setOnClickListener(v -> dismissThankYou(v));
        thankYouDialog.show();
    }

    /**
     * Builds the same body as submitGiveForm, but instead of calling the server it URL-encodes the
     * JSON and appends it to the creditcardlink resource, then opens the result as a browser
     * intent. The spinner shown here stays up until handlePaymentResult or onResume hides it.
     */
    public final void submitCreditCardForm() {
        loadingDialog.show();
        // New arrays on each call stop a repeated submit from appending the cart a second time.
        appealTypes = new JsonArray();
        appealTypeTexts = new JsonArray();
        appealAmounts = new JsonArray();
        giftTypes = new JsonArray();
        giftTypeTexts = new JsonArray();
        giftAmounts = new JsonArray();
        childNames = new JsonArray();
        needs = new JsonArray();
        childKeys = new JsonArray();
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            // Type "1" entries fill the three appeal arrays, and every other type fills the six
            // gift arrays, which stay index-aligned for each gift. For example, one appeal and two
            // child gifts give an appealtype of length 1 and a gifttype, need and childkey of
            // length 2 each.
            if (GiftCart.getGifts().get(i).getType().equals(String.valueOf(1))) {
                appealTypes.add(GiftCart.getGifts().get(i).getId());
                appealTypeTexts.add(GiftCart.getGifts().get(i).getDescription());
                appealAmounts.add(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            } else {
                giftTypes.add(GiftCart.getGifts().get(i).getId());
                giftTypeTexts.add(GiftCart.getGifts().get(i).getDescription());
                giftAmounts.add(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                childNames.add(GiftCart.getGifts().get(i).getChildName());
                // The need id must parse as an integer. Otherwise a NumberFormatException stops
                // the build halfway, with the arrays partly filled and the spinner still showing.
                needs.add(Integer.parseInt(GiftCart.getGifts().get(i).getNeedId()));
                childKeys.add(GiftCart.getGifts().get(i).getChildKey());
            }
        }
        JsonObject params = new JsonObject();
        params.add("appealtype", appealTypes);
        params.add("appealtypetext", appealTypeTexts);
        params.add("appealamount", appealAmounts);
        params.add("gifttype", giftTypes);
        params.add("gifttypetext", giftTypeTexts);
        params.add("giftamount", giftAmounts);
        params.add("childname", childNames);
        // These date-like fields are fixed literals, sent unchanged on every request.
        params.addProperty("startmonth", "03");
        params.addProperty("startyear", "13");
        params.addProperty("endmonth", "12");
        params.addProperty("endyear", "18");
        params.addProperty("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        params.addProperty("street1", "");
        params.addProperty("street2", "");
        params.addProperty("street3", "");
        params.addProperty("street4", "");
        params.addProperty("street5", "");
        params.addProperty("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        params.addProperty("county", "");
        params.addProperty("postal", "");
        params.addProperty("postcode", "");
        params.addProperty("country", "");
        params.addProperty("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        params.addProperty("supportergroup", supporterGroup);
        params.add("childkey", childKeys);
        params.addProperty("epdqreference", "");
        params.add("need", needs);
        // LastInsertedGiftId is always empty in this body. Only submitGift fills it, using ids
        // from the server.
        params.add("LastInsertedGiftId", new JsonArray());
        params.addProperty("source", "android");

        try {
            // The whole JSON is encoded as one query-safe string. An encoding error, or no
            // activity able to open the URL, is caught and only printed, which leaves the spinner
            // visible.
            String encodedParam = URLEncoder.encode(params.toString(), "utf-8");
            String url = getResources().getString(R.string.creditcardlink) + encodedParam;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the payment page's result. "success" in any letter case hides the spinner and shows
     * the thank-you dialog, and "cancel" only hides the spinner. Any other value leaves the
     * spinner up, and a null value throws.
     */
    public void handlePaymentResult(String result) {
        if (result.equalsIgnoreCase("success")) {
            loadingDialog.hide();
            showThankYouDialog();
        } else if (result.equalsIgnoreCase("cancel")) {
            loadingDialog.hide();
        }
    }

    /**
     * This is the first step of the two-request path. After the shared arrays are filled, the
     * token is requested asynchronously and sendGift carries on.
     */
    public final void submitGiveForm() {
        loadingDialog.show();
        appealTypes = new JsonArray();
        appealTypeTexts = new JsonArray();
        appealAmounts = new JsonArray();
        giftTypes = new JsonArray();
        giftTypeTexts = new JsonArray();
        giftAmounts = new JsonArray();
        childNames = new JsonArray();
        needs = new JsonArray();
        childKeys = new JsonArray();
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            if (GiftCart.getGifts().get(i).getType().equals(String.valueOf(1))) {
                appealTypes.add(GiftCart.getGifts().get(i).getId());
                appealTypeTexts.add(GiftCart.getGifts().get(i).getDescription());
                appealAmounts.add(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            } else {
                giftTypes.add(GiftCart.getGifts().get(i).getId());
                giftTypeTexts.add(GiftCart.getGifts().get(i).getDescription());
                giftAmounts.add(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                childNames.add(GiftCart.getGifts().get(i).getChildName());
                needs.add(Integer.parseInt(GiftCart.getGifts().get(i).getNeedId()));
                childKeys.add(GiftCart.getGifts().get(i).getChildKey());
            }
        }
        JsonObject params = new JsonObject();
        params.add("appealtype", appealTypes);
        params.add("appealtypetext", appealTypeTexts);
        params.add("appealamount", appealAmounts);
        params.add("gifttype", giftTypes);
        params.add("gifttypetext", giftTypeTexts);
        params.add("giftamount", giftAmounts);
        params.add("childname", childNames);
        params.addProperty("startmonth", "03");
        params.addProperty("startyear", "13");
        params.addProperty("endmonth", "12");
        params.addProperty("endyear", "18");
        params.addProperty("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        params.addProperty("street1", "");
        params.addProperty("street2", "");
        params.addProperty("street3", "");
        params.addProperty("street4", "");
        params.addProperty("street5", "");
        params.addProperty("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        params.addProperty("county", "");
        params.addProperty("postal", "");
        params.addProperty("postcode", "");
        params.addProperty("country", "");
        params.addProperty("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        params.addProperty("supportergroup", supporterGroup);
        params.add("childkey", childKeys);
        params.addProperty("epdqreference", "");
        params.add("need", needs);
        params.add("LastInsertedGiftId", new JsonArray());
        params.addProperty("source", "android");

        // Each submit creates a new Authentication. The lambda captures the local params, so the
        // first body is exactly the one built here.
        new Authentication().requestToken(token -> sendGift(params, token));
    }

    private void sendGift(JsonObject params, String authToken) {
        if (!isAdded()) { // the token came after the fragment left
            loadingDialog.hide();
            return;
        }
        // The call carries the endpoint from resources, a Bearer token header, the body and the
        // device language. It is stored in giftCall so that onDetach can cancel it.
        ApiClient apiClient = ApiClient.getInstance();
        ApiInterface apiService = apiClient.getServerRetrofit1().create(ApiInterface.class);
        giftCall = apiService.getDonation(getString(R.string.get_donation_endpoint), "Bearer " + authToken, params, Locale.getDefault().getLanguage());

        // On success SendGiftCallback calls submitGiftWithIds, which starts the second request.
        giftCall.enqueue(new SendGiftCallback(this, loadingDialog));
    }

    /**
     * This static helper and the ones below only forward to instance methods. The delayed
     * Runnables and SendGiftCallback use them.
     */
    public static void callGive(YourGiftFragment fragment) {
        fragment.submitGiveForm();
    }

    public static void callCreditCard(YourGiftFragment fragment) {
        fragment.submitCreditCardForm();
    }

    public static void showThankYou(YourGiftFragment fragment) {
        fragment.showThankYouDialog();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * SendGiftCallback.onSuccess calls this with the id arrays returned by the first request.
     */
    public static void submitGiftWithIds(YourGiftFragment fragment, JsonArray lastInsertedGiftId, JsonArray lastInsertedDonationId) {
        fragment.submitGift(lastInsertedGiftId, lastInsertedDonationId);
    }

    /**
     * Sends the second request. It reuses the arrays filled by the last submitGiveForm, so they
     * still describe the cart that was just sent, and it adds the two id arrays returned by the
     * server.
     */
    public final void submitGift(JsonArray lastInsertedGiftId, JsonArray lastInsertedDonationId) {
        requestParams.add("appealtype", appealTypes);
        requestParams.add("appealtypetext", appealTypeTexts);
        requestParams.add("appealamount", appealAmounts);
        requestParams.add("gifttype", giftTypes);
        requestParams.add("gifttypetext", giftTypeTexts);
        requestParams.add("giftamount", giftAmounts);
        requestParams.add("childname", childNames);
        requestParams.addProperty("startmonth", "03");
        requestParams.addProperty("startyear", "13");
        requestParams.addProperty("endmonth", "12");
        requestParams.addProperty("endyear", "18");
        requestParams.addProperty("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        requestParams.addProperty("street1", "");
        requestParams.addProperty("street2", "");
        requestParams.addProperty("street3", "");
        requestParams.addProperty("street4", "");
        requestParams.addProperty("street5", "");
        requestParams.addProperty("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        requestParams.addProperty("county", "");
        requestParams.addProperty("postal", "");
        requestParams.addProperty("postcode", "");
        requestParams.addProperty("country", "");
        requestParams.addProperty("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        requestParams.addProperty("supportergroup", supporterGroup);
        requestParams.add("childkey", childKeys);
        requestParams.addProperty("epdqreference", "");
        requestParams.add("need", needs);
        requestParams.addProperty("source", "android");
        // Unlike the first body, this one carries the donation and gift ids that came back from
        // the server.
        requestParams.add("LastInsertedDonationId", lastInsertedDonationId);
        requestParams.add("LastInsertedGiftId", lastInsertedGiftId);

        ApiClient apiClient = ApiClient.getInstance();
        ApiInterface apiService = apiClient.getServerRetrofit1().create(ApiInterface.class);
        String giftAccessCode = "";
        if (!getString(R.string.appLinkPathGiftAccept).isEmpty()) {
            // When an accept path is configured, the endpoint gets "/" plus the donation ids read
            // as a number. Gson's getAsNumber on a JsonArray works only for a single element, so
            // [42] gives "/42" while an empty or longer array throws.
            giftAccessCode = "/" + lastInsertedDonationId.getAsNumber();
        }
        // This https base comes from appLinkDomain and appLinkPath. The accept and decline links
        // are built by appending one path segment each to it.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(getString(R.string.appLinkDomain))
                .path(getString(R.string.appLinkPath))
                .build();
        String giftEndpoint = getString(R.string.send_gift_endpoint) + giftAccessCode;
        // Creating the Call sends nothing. In the branch below, either its request URL is read or
        // the call is enqueued.
        Call<SendGiftResponse> call = apiService.sendGift(giftEndpoint, requestParams, Locale.getDefault().getLanguage(),
                uri.buildUpon().appendPath(getString(R.string.appLinkPathGiftAccept)).toString(),
                uri.buildUpon().appendPath(getString(R.string.appLinkPathGiftDecline)).toString());
        // With an accept link configured, the request URL is opened in the browser instead of being sent
        if (!getString(R.string.appLinkPathGiftAccept).isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(call.request().url().toString())));
        } else {
            // The handler gets loadingDialog just as SendGiftCallback does. Its failures show the
            // same generic toast and are reported under the "giftSubmit" label.
            call.enqueue(new InternetRequest<SendGiftResponse>(loadingDialog) {
                @Override
                public void onException(Call<SendGiftResponse> call, Response<SendGiftResponse> response, Exception exception) {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                    Log.e(TAG, "giftSubmit: failure", exception);
                    errorReporter.report(exception);
                }

                @Override
                public void onFailure(Call<SendGiftResponse> call, Throwable t) {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                    Log.e(TAG, "giftSubmit: failure", t);
                    errorReporter.report(t);
                }

                @Override
                public void onSuccess(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
                    // The thank-you dialog appears only if the result text contains this exact
                    // phrase, matched case-sensitively. Any other text ends silently, with no
                    // dialog and no message.
                    if (response.body().getSendAGiftPublishResult().contains("Donation data Recieved")) {
                        showThankYou(YourGiftFragment.this);
                    }
                }

                @Override
                public void onErrorResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
                    ToastHelper.showResponseError("giftSubmit", response, context);
                }
            });
        }
    }
}
