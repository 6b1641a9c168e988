/*
 * Handles the fund-type list request for GiveGiftFragment and writes results straight into that
 * fragment's fields. On success, the response body becomes both loadedFundTypes and apiFundTypes,
 * so the two fields refer to the same list object. Unless the gift_type_images string equals
 * "iconics" ignoring case, each fund then gets a selected and an unselected icon chosen from its
 * name. When the fragment's childId is 1, it forwards the list and marks the preselected fund. The
 * error paths show a toast. Exceptions and transport failures are also logged and sent to the
 * fragment's error reporter.
 */
package app.adapter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.gift.model.GiftTypeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.util.List;

import app.util.ToastHelper;
import retrofit2.Call;
import retrofit2.Response;

public class GiftTypeCallback extends InternetRequest<List<GiftTypeResponse>>{

    private final GiveGiftFragment fragment;

    public GiftTypeCallback(GiveGiftFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(Call<List<GiftTypeResponse>> call, Response<List<GiftTypeResponse>> result) {
        Log.i(GiveGiftFragment.getLogTag(), "getGiftType: [" + result.code() + "] " + new Gson().toJson(result.body()));
        // The previous list is emptied before the fields are replaced, so any other holder of that
        // old list sees it empty.
        fragment.apiFundTypes.clear();
        fragment.loadedFundTypes=result.body();
        fragment.apiFundTypes=result.body();

        // Assign icons by fund name unless the build uses iconics
        if(!fragment.getString(R.string.gift_type_images).equalsIgnoreCase("iconics")) {
            for (int i = 0; i < fragment.apiFundTypes.size(); i++) {
                GiftTypeResponse fundType = fragment.apiFundTypes.get(i);
                // These checks are case-sensitive substring tests run in this order, and the first
                // match wins; for example "Health Fund" contains "Fund" and gets the fund icons,
                // not the health ones.
                if (fundType.getFundName().contains("Appeal")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_christmas_appeal_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_christmas_appeal_grey);
                } else if (fundType.getFundName().contains("Disaster")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_disaster_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_disaster_grey);
                } else if (fundType.getFundName().contains("Fund")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_fund_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_fund_grey);
                } else if (fundType.getFundName().contains("Health")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_health_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_health_grey);
                } else if (fundType.getFundName().contains("Water")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_water_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_water_grey);
                } else if (fundType.getFundName().contains("Education")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_education_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_education_grey);
                } else if (fundType.getFundName().contains("Protection")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_child_protection_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_child_protection_grey);
                } else if (fundType.getFundName().contains("Survival")) {
                    fundType.setSelectedimage(R.drawable.icon_give_selector_child_survival_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_child_survival_grey);
                } else {
                    // A name that matches none of the keywords falls back to the health icons.
                    fundType.setSelectedimage(R.drawable.icon_give_selector_health_white);
                    fundType.setUnselectedimage(R.drawable.icon_give_selector_health_grey);
                }
            }
        }

        if (fragment.childId == 1) {
            // The list is forwarded before the loop below runs, so at that point no fund has been
            // marked selected by this callback.
            GiveGiftFragment.forwardFundTypes(fragment, fragment.apiFundTypes);
            // Select the first fund matching the preselected id or name
            for (int i = 0; i < fragment.apiFundTypes.size(); i++) {
                GiftTypeResponse fundType = fragment.apiFundTypes.get(i);
                // A fund matches on either its id or its exact name. break stops at the first
                // match, and sponsorAmountIndex records that fund's index. If nothing matches, no
                // fund is selected here and sponsorAmountIndex keeps its earlier value.
                if (fundType.getId() == fragment.preselectedFundId || fundType.getFundName().equals(fragment.fundName)) {
                    fundType.setSelected(true);
                    fragment.sponsorAmountIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onException(Call<List<GiftTypeResponse>> call, Response<List<GiftTypeResponse>> error, Exception e) {
        // The toast and error report go through the fragment's context and errorReporter fields.
        ToastHelper.showToast(fragment.context, fragment.context.getString(R.string.went_wrong));
        Log.e(GiveGiftFragment.getLogTag(), "getGiftType: failure", e);
        fragment.errorReporter.report(e);
    }

    @Override
    public void onFailure(Call<List<GiftTypeResponse>> call, Throwable t) {
        ToastHelper.showToast(fragment.context, fragment.context.getString(R.string.went_wrong));
        Log.e(GiveGiftFragment.getLogTag(), "getGiftType: failure", t);
        fragment.errorReporter.report(t);
    }

    @Override
    public void onErrorResponse(Call<List<GiftTypeResponse>> call, Response<List<GiftTypeResponse>> result) {
        // A non-success HTTP response only gets a response-error toast labelled "getGiftType";
        // this method does no logging or error reporting.
        ToastHelper.showResponseError("getGiftType", result, fragment.context);
    }
}
