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
import com.google.gson.e_2;
import com.google.gson.g_2;
import com.google.gson.l_2;

import java.net.URLEncoder;
import java.util.Currency;
import java.util.Locale;

import giftcart.GiftCart;
import giftcart.GiftSubmitResponse;
import helpers.ProgressHelper;
import helpers.ToastHelper;
import l9.b_2;
import l9.t_2;
import reporting.ErrorReporter;

@SuppressLint("ValidFragment")
public class YourGiftFragment extends Fragment implements View.OnClickListener, GiftAdapter.RemoveListener  {
    public static final String TAG = YourGiftFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public GiftAdapter adapter;

    public b_2<GiftSubmitResponse> giftCall;
    public TextView giveButton, totalText, addAnotherText, creditText;
    public Dialog thankYouDialog;
    public Gson gson;
    public HomeResponse homeResponse;

    public g_2 appealTypes = new g_2();
    public g_2 appealTypeTexts = new g_2();
    public g_2 appealAmounts = new g_2();
    public g_2 giftTypes = new g_2();
    public g_2 giftTypeTexts = new g_2();
    public g_2 giftAmounts = new g_2();
    public g_2 childNames = new g_2();
    public g_2 needs = new g_2();
    public g_2 childKeys = new g_2();
    public l_2 requestParams = new l_2();
    public e_2 gsonBuilder = new e_2();

    public Toolbar toolbar;
    public RelativeLayout customToolbar;
    public ImageView backImage;
    public TextView titleText;
    public DrawerLayout drawerLayout;
    public int lastItemAmount, totalAmount;
    public ProgressHelper loadingDialog;
    public Integer supporterGroup = 0;
    public GiftAdapter.RemoveListener listener;
    public SessionStore userPrefs;
    public b_2<HomeResponse> homeCall;
    public Authentication authentication = new Authentication();
    public ErrorReporter errorReporter = ErrorReporter.getInstance();

    public YourGiftFragment(int supportergroup) {
        this.supporterGroup = supportergroup;
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.your_gift_fragment, container, false);
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        context = t();
        gson = gsonBuilder.b();
        loadingDialog = new ProgressHelper(t());

        try {
            listener = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void N0(View view, Bundle savedInstanceState) {
        super.N0(view, savedInstanceState);
        userPrefs = new SessionStore(context);
        homeResponse = gson.h(userPrefs.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
        setupViews(view);
    }

    @Override
    public void J0() {
        super.J0();
        loadingDialog.hide();
    }

    @Override
    public void w0() {
        super.w0();
        if (giftCall != null && giftCall.P()) {
            giftCall.cancel();
        }
        if (homeCall != null && homeCall.P()) {
            homeCall.cancel();
        }
        authentication.release();
    }

    public final void setupViews(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = t().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(N().getColor(R.color.green_1));
        }
        toolbar = (Toolbar) t().findViewById(R.id.toolbar);
        customToolbar = (RelativeLayout) view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(N().getColor(R.color.green_1));
        drawerLayout = (DrawerLayout) t().findViewById(R.id.drawer_layout);
        toolbar.setVisibility(View.GONE);
        backImage = (ImageView) view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        titleText = (TextView) view.findViewById(R.id.textTitle);
        titleText.setText(N().getString(R.string.yourgifts));
        backImage.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvGift);
        giveButton = (TextView) view.findViewById(R.id.textGive);
        totalText = (TextView) view.findViewById(R.id.textTotal);
        addAnotherText = (TextView) view.findViewById(R.id.textAddAnother);
        creditText = (TextView) view.findViewById(R.id.textCredit);
        giveButton.setOnClickListener(this);
        addAnotherText.setOnClickListener(this);
        creditText.setOnClickListener(this);
        adapter = new GiftAdapter(context,  GiftCart.getGifts(), listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            lastItemAmount = Integer.parseInt(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            totalAmount = totalAmount + lastItemAmount;
        }
        Locale locale = new Locale(T(R.string.language), T(R.string.locale));
        Currency currency = Currency.getInstance(T(R.string.currency));
        totalText.setText("Total: " + currency.getSymbol(locale) + " " + String.valueOf(totalAmount));
        giveButton.setVisibility(View.VISIBLE);
        creditText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        if (isEmpty) {
            totalAmount = 0;
            lastItemAmount = 0;
            for (int i = 0; i < GiftCart.getGifts().size(); i++) {
                lastItemAmount = Integer.parseInt(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                totalAmount = totalAmount + lastItemAmount;
            }
            Locale locale = new Locale(T(R.string.language), T(R.string.locale));
            Currency currency = Currency.getInstance(T(R.string.currency));
            totalText.setText("Total: " + currency.getSymbol(locale) + " " + String.valueOf(totalAmount));
        }
    }

    private void dismissThankYou(View view) {
        thankYouDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                t().r().h();
                break;
            case R.id.textAddAnother:
                t().r().h();
                break;
            case R.id.textCredit:
                if (GiftCart.getGifts().size() > 0) {
                    if (T(R.string.env).equalsIgnoreCase("2")) {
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
                    ToastHelper.showToast(context, T(R.string.gift_empty));
                }
                break;
            case R.id.textGive:
                if (GiftCart.getGifts().size() > 0) {
                    if (T(R.string.env).equalsIgnoreCase("2")) {
                        submitGiveForm();
                    } else {
                        ToastHelper.showToast(context, "Test Mode: Your gift will not be processed");
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                callGive(YourGiftFragment.this);
                            }
                        }, 1500);
                    }
                } else {
                    ToastHelper.showToast(context, T(R.string.gift_empty));
                }
                break;
        }
    }

    public final void showThankYouDialog() {
        t().r().l(null, 1);
        GiftCart.clear();
        thankYouDialog = new Dialog(context);
        thankYouDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        thankYouDialog.setContentView(R.layout.give_thankyou_fragment);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(thankYouDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        thankYouDialog.getWindow().setAttributes(layoutParams);
        thankYouDialog.setCanceledOnTouchOutside(false);
        thankYouDialog.setCancelable(false);
        LinearLayout llHubThank = (LinearLayout) thankYouDialog.findViewById(R.id.llHub);
        llHubThank.setOnClickListener(v -> dismissThankYou(v));
        thankYouDialog.show();
    }

    public final void submitCreditCardForm() {
        loadingDialog.show();
        appealTypes = new g_2();
        appealTypeTexts = new g_2();
        appealAmounts = new g_2();
        giftTypes = new g_2();
        giftTypeTexts = new g_2();
        giftAmounts = new g_2();
        childNames = new g_2();
        needs = new g_2();
        childKeys = new g_2();
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            if (GiftCart.getGifts().get(i).getType().equals(String.valueOf(1))) {
                appealTypes.r(GiftCart.getGifts().get(i).getId());
                appealTypeTexts.s(GiftCart.getGifts().get(i).getDescription());
                appealAmounts.s(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            } else {
                giftTypes.r(GiftCart.getGifts().get(i).getId());
                giftTypeTexts.s(GiftCart.getGifts().get(i).getDescription());
                giftAmounts.s(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                childNames.s(GiftCart.getGifts().get(i).getChildName());
                needs.r(Integer.parseInt(GiftCart.getGifts().get(i).getNeedId()));
                childKeys.s(GiftCart.getGifts().get(i).getChildKey());
            }
        }
        l_2 params = new l_2();
        params.q("appealtype", appealTypes);
        params.q("appealtypetext", appealTypeTexts);
        params.q("appealamount", appealAmounts);
        params.q("gifttype", giftTypes);
        params.q("gifttypetext", giftTypeTexts);
        params.q("giftamount", giftAmounts);
        params.q("childname", childNames);
        params.s("startmonth", "03");
        params.s("startyear", "13");
        params.s("endmonth", "12");
        params.s("endyear", "18");
        params.s("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        params.s("street1", "");
        params.s("street2", "");
        params.s("street3", "");
        params.s("street4", "");
        params.s("street5", "");
        params.s("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        params.s("county", "");
        params.s("postal", "");
        params.s("postcode", "");
        params.s("country", "");
        params.s("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        params.r("supportergroup", supporterGroup);
        params.q("childkey", childKeys);
        params.s("epdqreference", "");
        params.q("need", needs);
        params.q("LastInsertedGiftId", new g_2());
        params.s("source", "android");

        try {
            String encodedParam = URLEncoder.encode(params.toString(), "utf-8");
            String url = N().getString(R.string.creditcardlink) + encodedParam;
            F1(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePaymentResult(String result) {
        if (result.equalsIgnoreCase("success")) {
            loadingDialog.hide();
            showThankYouDialog();
        } else if (result.equalsIgnoreCase("cancel")) {
            loadingDialog.hide();
        }
    }

    public final void submitGiveForm() {
        loadingDialog.show();
        appealTypes = new g_2();
        appealTypeTexts = new g_2();
        appealAmounts = new g_2();
        giftTypes = new g_2();
        giftTypeTexts = new g_2();
        giftAmounts = new g_2();
        childNames = new g_2();
        needs = new g_2();
        childKeys = new g_2();
        for (int i = 0; i < GiftCart.getGifts().size(); i++) {
            if (GiftCart.getGifts().get(i).getType().equals(String.valueOf(1))) {
                appealTypes.r(GiftCart.getGifts().get(i).getId());
                appealTypeTexts.s(GiftCart.getGifts().get(i).getDescription());
                appealAmounts.s(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
            } else {
                giftTypes.r(GiftCart.getGifts().get(i).getId());
                giftTypeTexts.s(GiftCart.getGifts().get(i).getDescription());
                giftAmounts.s(GiftCart.getGifts().get(i).getAmountText().split(" ")[1]);
                childNames.s(GiftCart.getGifts().get(i).getChildName());
                needs.r(Integer.parseInt(GiftCart.getGifts().get(i).getNeedId()));
                childKeys.s(GiftCart.getGifts().get(i).getChildKey());
            }
        }
        l_2 params = new l_2();
        params.q("appealtype", appealTypes);
        params.q("appealtypetext", appealTypeTexts);
        params.q("appealamount", appealAmounts);
        params.q("gifttype", giftTypes);
        params.q("gifttypetext", giftTypeTexts);
        params.q("giftamount", giftAmounts);
        params.q("childname", childNames);
        params.s("startmonth", "03");
        params.s("startyear", "13");
        params.s("endmonth", "12");
        params.s("endyear", "18");
        params.s("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        params.s("street1", "");
        params.s("street2", "");
        params.s("street3", "");
        params.s("street4", "");
        params.s("street5", "");
        params.s("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        params.s("county", "");
        params.s("postal", "");
        params.s("postcode", "");
        params.s("country", "");
        params.s("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        params.r("supportergroup", supporterGroup);
        params.q("childkey", childKeys);
        params.s("epdqreference", "");
        params.q("need", needs);
        params.q("LastInsertedGiftId", new g_2());
        params.s("source", "android");

        new Authentication().requestToken(token -> sendGift(params, token));
    }

    private void sendGift(l_2 params, String authToken) {
        ApiClient apiClient = ApiClient.getInstance();
        ApiInterface apiService = apiClient.getDonationRetrofit().b(ApiInterface.class);
        b_2<GiftSubmitResponse> call = apiService.getDonation(T(R.string.get_donation_endpoint), "Bearer " + authToken, params, Locale.getDefault().getLanguage());

        call.a0(new SendGiftCallback(this, loadingDialog));
    }

    public static void callGive(YourGiftFragment context) {
        context.submitGiveForm();
    }

    public static void callCreditCard(YourGiftFragment context) {
        context.submitCreditCardForm();
    }

    public static void showThankYou(YourGiftFragment context) {
        context.showThankYouDialog();
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void submitGiftWithIds(YourGiftFragment context, g_2 lastInsertedGiftId, g_2 lastInsertedDonationId) {
        context.submitGift(lastInsertedGiftId, lastInsertedDonationId);
    }

    public final void submitGift(g_2 lastInsertedGiftId, g_2 lastInsertedDonationId) {
        requestParams.q("appealtype", appealTypes);
        requestParams.q("appealtypetext", appealTypeTexts);
        requestParams.q("appealamount", appealAmounts);
        requestParams.q("gifttype", giftTypes);
        requestParams.q("gifttypetext", giftTypeTexts);
        requestParams.q("giftamount", giftAmounts);
        requestParams.q("childname", childNames);
        requestParams.s("startmonth", "03");
        requestParams.s("startyear", "13");
        requestParams.s("endmonth", "12");
        requestParams.s("endyear", "18");
        requestParams.s("email", userPrefs.getString(SessionStore.PrefKey.email.name()));
        requestParams.s("street1", "");
        requestParams.s("street2", "");
        requestParams.s("street3", "");
        requestParams.s("street4", "");
        requestParams.s("street5", "");
        requestParams.s("town", userPrefs.getString(SessionStore.PrefKey.town.name()));
        requestParams.s("county", "");
        requestParams.s("postal", "");
        requestParams.s("postcode", "");
        requestParams.s("country", "");
        requestParams.s("supporter", userPrefs.getString(SessionStore.PrefKey.contactid.name()));
        requestParams.r("supportergroup", supporterGroup);
        requestParams.q("childkey", childKeys);
        requestParams.s("epdqreference", "");
        requestParams.q("need", needs);
        requestParams.s("source", "android");
        requestParams.q("LastInsertedDonationId", lastInsertedDonationId);
        requestParams.q("LastInsertedGiftId", lastInsertedGiftId);

        ApiClient apiClient = ApiClient.getInstance();
        ApiInterface apiService = apiClient.getGiftRetrofit().b(ApiInterface.class);
        String giftAccessCode = "";
        if (!T(R.string.appLinkPathGiftAccept).isEmpty()) {
            giftAccessCode = "/" + lastInsertedDonationId.k();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(T(R.string.appLinkDomain))
                .path(T(R.string.appLinkPath))
                .build();
        String giftEndpoint = T(R.string.send_gift_endpoint) + giftAccessCode;
        b_2<SendGiftResponse> call = apiService.sendGift(giftEndpoint, requestParams, Locale.getDefault().getLanguage(),
                uri.buildUpon().appendPath(T(R.string.appLinkPathGiftAccept)).toString(),
                uri.buildUpon().appendPath(T(R.string.appLinkPathGiftDecline)).toString());
        // With an accept link configured, the request URL is opened in the browser instead of being sent
        if (!T(R.string.appLinkPathGiftAccept).isEmpty()) {
            F1(new Intent(Intent.ACTION_VIEW, Uri.parse(call.b().i().toString())));
        } else {
            call.a0(new InternetRequest<SendGiftResponse>(loadingDialog) {
                @Override
                public void onResponseFailure(b_2<SendGiftResponse> call, t_2<SendGiftResponse> response, Exception exception) {
                    ToastHelper.showToast(context, T(R.string.went_wrong));
                    Log.e(TAG, "giftSubmit: failure", exception);
                    errorReporter.report(exception);
                }

                @Override
                public void onFailure(b_2<SendGiftResponse> call, Throwable t) {
                    ToastHelper.showToast(context, T(R.string.went_wrong));
                    Log.e(TAG, "giftSubmit: failure", t);
                    errorReporter.report(t);
                }

                @Override
                public void onSuccess(b_2<SendGiftResponse> call, t_2<SendGiftResponse> response) {
                    if (response.a().getSendAGiftPublishResult().contains("Donation data Recieved")) {
                        showThankYou(YourGiftFragment.this);
                    }
                }

                @Override
                public void onErrorResponse(b_2<SendGiftResponse> call, t_2<SendGiftResponse> response) {
                    ToastHelper.showResponseError("giftSubmit", response, context);
                }
            });
        }
    }
}
