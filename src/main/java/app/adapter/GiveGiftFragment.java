/*
 * Runs a donation screen where the user picks a recipient from one list, a gift type from a second
 * list and an amount, then adds the gift to GiftCart and opens YourGiftFragment. Children are
 * parsed from HomeResponse JSON held in SessionStore, and an extra entry named "Compassion" with
 * need id 1 is appended after them. Picking that last entry switches the type list to API-loaded
 * types; any other child uses five built-in types ending with sponsorship. The list handlers
 * remember a separate type selection for each mode, and computeMaxAmount and updateAmountDisplay
 * derive the allowed range and the shown amount from that shared state.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.gift.model.GiftTypeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.LinearLayoutManagerWithSmoothScroller;
import com.bralemex.compassionuk.utils.SessionStore;
import com.bralemex.compassionuk.utils.VerticalSeekBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import reporting.ErrorReporter;

import util.ItemClickListener;
import app.util.ToastHelper;

import cart.GiftCart;
import cart.GiftItem;

/**
 * Android lint objects to fragments with argument constructors because the framework recreates
 * fragments through the no-argument constructor; after such a recreation childId, fundName and
 * preselectedFundId are back at their defaults.
 */
@SuppressLint("ValidFragment")
@SuppressWarnings({"deprecation"})
public class GiveGiftFragment extends Fragment implements View.OnClickListener {
    // Bounds of the current amount range; computeMaxAmount rewrites both on every call, so they
    // are only valid after it runs.
    public int minAmount = 0;
    public int maxAmount = 0;
    // Starts at 0, below every minimum, so until the user picks an in-range amount the text shows
    // the clamped minimum while this field stays 0.
    public int selectedAmount = 0;
    // Need id of the child to preselect: 0 selects the first list entry, and 1 selects the
    // appended "Compassion" entry and puts the screen into last-entry mode.
    public int childId = 0;
    public LinearLayoutManager childLayoutManager;
    public RecyclerView childRecycler, eventRecycler;
    // Built-in types shown for regular children; its index 4 is taken to be the sponsorship entry
    // by computeMaxAmount, updateSponsorshipAmount and the removals.
    public List<GiftTypeResponse> fundTypes = new ArrayList<>();
    // Types shown while the last entry is selected, taken from loadedFundTypes when it holds any.
    public List<GiftTypeResponse> apiFundTypes = new ArrayList<>();
    public int selectedFundTab = 0;
    public Gson gson;
    public GsonBuilder gsonFactory = new GsonBuilder();
    // True while the appended last entry is the selected recipient; it picks the type list and the
    // 20–5000 range.
    public boolean isLastChild;
    public VerticalSeekBar amountSeekBar;
    public TextView amountText, nextText;
    public View divider;
    public ImageView addImage, bagImage, swipingHand, backImage;
    public Dialog amountDialog;
    public List<GiftTypeResponse> loadedFundTypes = null;
    // Type name to preselect in showFundTypes; it is cleared after the first match so later
    // rebuilds of the list do not preselect it again.
    public String fundName = "";
    public int selectedFundIndex = 0;
    public int selectedChildIndex = 0;
    public int sponsorAmountIndex = 0;
    public static final String TAG = GiveGiftFragment.class.getSimpleName();
    // Kept across view recreation so onCreateView builds the screen only once and afterwards just
    // detaches and returns the same view.
    public View rootView;
    public Context context;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public TextView titleText;
    public ChildGiftAdapter childAdapter;
    public HomeResponse homeResponse;
    public Authentication auth = new Authentication();
    public SessionStore prefs;
    public ErrorReporter errorReporter = ErrorReporter.getInstance();
    // Type id to preselect; unlike fundName it is never reset, so it keeps matching whenever
    // showFundTypes runs.
    public int preselectedFundId = 0;
    public RelativeLayout customToolbar;

    public GiveGiftFragment(Integer childId) {
        this.childId = childId;
    }

    public GiveGiftFragment(int childId, String fundTypeName) {
        this.childId = childId;
        this.fundName = fundTypeName;
    }

    public GiveGiftFragment(int childId, int fundId, String fundTypeName) {
        this.childId = childId;
        this.preselectedFundId = fundId;
        this.fundName = fundTypeName;
    }

    public static String getLogTag() {
        return TAG;
    }

    public GiveGiftFragment() {

    }

    public GiftTypeAdapter giftAdapter;

    // Static entry point through which code holding only the fragment reference, such as the
    // response callback, can push a loaded type list into showFundTypes.
    public static void forwardFundTypes(GiveGiftFragment fragment,List<GiftTypeResponse> fundTypes) {
        fragment.showFundTypes(fundTypes);
    }

    private void fetchFundTypes(String token) {
        // Requests the gift types from the endpoint named in resources, with the token as a Bearer
        // header and the device language code; GiftTypeCallback receives the result
        // asynchronously.
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).getGiftTypes(getString(R.string.donation_type_endpoint), "Bearer " + token, Locale.getDefault().getLanguage()).enqueue(new GiftTypeCallback(this));
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = getActivity();
        gson = gsonFactory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.give_gift_fragment, container, false);
            bindViews(rootView);
            prefs = new SessionStore(context);

            // A missing or unparsable stored value yields null here, so an empty HomeResponse with
            // empty sponsorship-type and message lists takes its place.
            homeResponse = gson.fromJson(prefs.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
            if (homeResponse == null) {
                homeResponse = new HomeResponse();
                homeResponse.setSponsorshipTypes(new ArrayList<>());
                homeResponse.setMessages(new ArrayList<>());
            }
            if (homeResponse != null) {
                // With no real children the only entry will be the appended one with need id 1, so
                // forcing childId to 1 selects it and enters last-entry mode below.
                if (homeResponse.getChildren().size() == 0) {
                    childId = 1;
                }
            }

            // The extra general-donation entry is always added after the real children; onClick
            // recognises it by the name "Compassion" and onChildSelected by its last position.
            Children child = new Children();
            child.setPreferredName("Compassion");
            child.setNeedId(1);
            homeResponse.getChildren().add(child);

            childAdapter = new ChildGiftAdapter(context,
                    homeResponse.getChildren(),
                    homeResponse);

            childRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
            childRecycler.setAdapter(childAdapter);
            // If no child carries the requested need id, nothing is marked selected and
            // selectedChildIndex keeps its prior value of 0.
            if (childId != 0) {
                for (int i = 0; i < homeResponse.getChildren().size(); i++) {
                    if (homeResponse.getChildren().get(i).getNeedId() == childId) {
                        homeResponse.getChildren().get(i).setSelected(true);
                        childRecycler.smoothScrollToPosition(i);
                        selectedChildIndex = i;
                        break;
                    }
                }
            } else {
                homeResponse.getChildren().get(0).setSelected(true);
                selectedChildIndex = 0;

            }
            // childId 1 means the appended entry is selected, so API types are shown; otherwise
            // the built-in five are shown while API types load in the background.
            if (childId == 1) {
                isLastChild = true;
                fundTypes.clear();

                if (loadedFundTypes == null || loadedFundTypes.size() == 0) {
                    loadFundTypes();
                } else {
                    apiFundTypes = loadedFundTypes;
                    showFundTypes(apiFundTypes);
                }
            } else {
                if (loadedFundTypes == null || loadedFundTypes.size() == 0) {
                    loadFundTypes();
                }
                fundTypes.clear();
                addDefaultFundTypes();
                showFundTypes(fundTypes);

            }
            // Sets minAmount and maxAmount for the initial mode; with tab 0 on a regular child
            // that gives 20–100.
            amountSeekBar.setMax(computeMaxAmount());

            List<String> sponsorshipTypes = homeResponse.getSponsorshipTypes();

            // sponsorshipTypes is read at the same index as the children list; hasSponsorship
            // guards the removal, so nothing is removed in last-entry mode, where fundTypes was
            // cleared.
            if (selectedChildIndex < sponsorshipTypes.size() && sponsorshipTypes.get(selectedChildIndex).equalsIgnoreCase("SC") && hasSponsorship()) {
                fundTypes.remove(4); // "SC" children get no sponsorship entry
            }

            // The lambdas capture sponsorshipTypes from this first build; later clicks test the
            // same list instance.
            childRecycler.addOnItemTouchListener(new ItemClickListener(getActivity(), (view, position) -> onChildSelected(sponsorshipTypes, view, position)));
            eventRecycler.addOnItemTouchListener(new ItemClickListener(getActivity(), (view, position) -> onFundSelected(view, position)));

            amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Out-of-range progress is ignored; for example with range 20–100 dragging to
                    // 10 leaves selectedAmount unchanged, and updateAmountDisplay then moves the
                    // seek bar back to the kept value.
                    if (progress >= minAmount && progress <= maxAmount) {
                        selectedAmount = progress;
                    }
                    updateAmountDisplay();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            childAdapter.notifyDataSetChanged();

            amountSeekBar.setMax(computeMaxAmount());
            //set the amount text
            Locale locale = new Locale(getString(R.string.language), getString(R.string.locale));
            Currency currency = Currency.getInstance(getString(R.string.currency));
            // Starts the text at the range minimum, shown with the currency symbol for the locale
            // built from the language and locale resource strings.
            amountText.setText(currency.getSymbol(locale) + " " + minAmount);

        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void confirmAmount(EditText edtValue, View view) {
        // Empty input does nothing and the dialog stays open.
        if (!edtValue.getText().toString().isEmpty()) {

            // For example with range 25–1000 an entry of 20 shows the red top snackbar with "25 -
            // 1000" and keeps the dialog open, while 30 is accepted.
            if (Integer.parseInt(edtValue.getText().toString()) < minAmount || Integer.parseInt(edtValue.getText().toString()) > maxAmount) {
                TSnackbar snackBar = TSnackbar.make(edtValue, getString(R.string.enter_amount) + minAmount + " - " + maxAmount, TSnackbar.LENGTH_SHORT);
                View snackBarView = snackBar.getView();
                snackBarView.setBackgroundColor(Color.parseColor("#b63636"));
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackBarView.setPadding(10, 10, 10, 10);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
                // TSnackbar sits in a FrameLayout, so changing gravity on its layout params moves
                // it to the top centre.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // shift snackbar to top
                snackBarView.setLayoutParams(params);
                snackBar.show();
                return;
            }

            // Accepted values bypass the seek bar listener; updateAmountDisplay then moves the
            // seek bar to match before the dialog closes.
            selectedAmount = Integer.parseInt(edtValue.getText().toString());
            updateAmountDisplay();
            amountDialog.dismiss();
        }
    }

    private void dismissDialog(View view) {
        amountDialog.dismiss();
    }

    private void scrollToFundTab() {
        eventRecycler.scrollToPosition(selectedFundTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgNoti:
                int supportGroup;
                // Uses the account-level supporter group when present, otherwise the one on the
                // first child entry.
                if (homeResponse.getSupporterGroupId() != null) {
                    supportGroup = homeResponse.getSupporterGroupId();
                } else {
                    supportGroup = homeResponse.getChildren().get(0).getSupporterGroupId();
                }
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new YourGiftFragment(supportGroup))
                        .addToBackStack("")
                        .commit();
                break;
            case R.id.textNext:

                // homeResponse is replaced by an empty instance in onCreateView and never set to
                // null there, so this check only matters if onClick runs before the view is built.
                if (homeResponse == null) {
                    return;
                }
                String childName = "";
                String childId = "";
                String needKey = "";
                String isSponsorshipTab = "";

                // Only the first selected child counts; if none is selected all four values stay
                // empty strings.
                for (Children child : homeResponse.getChildren()) {
                    if (child.isSelected()) {
                        // The appended entry is sent with flag "1" and no need id or key; real
                        // children send their need id, need key and flag "0".
                        if (child.getPreferredName().equalsIgnoreCase("Compassion")) {
                            childName = child.getPreferredName();
                            isSponsorshipTab = "1";
                        } else {
                            childName = child.getPreferredName();
                            childId = String.valueOf(child.getNeedId());
                            needKey = child.getChildNeedKey();
                            isSponsorshipTab = "0";
                        }
                        break;
                    }
                }

                // Without an adapter there is no type selection to send, so a generic error toast
                // is shown and nothing is added.
                if (giftAdapter == null || giftAdapter.getGiftTypes() == null) {
                    ToastHelper.showToast(context, getString(R.string.error));
                    return;
                }
                int fundId = 0;
                String fundName = "";

                // If no type is marked selected the gift is added with fund id 0 and an empty fund
                // name.
                for (GiftTypeResponse fundType : giftAdapter.getGiftTypes()) {
                    if (fundType.selected()) {
                        fundId = fundType.getId();
                        fundName = fundType.getFundName();
                        break;
                    }
                }

                // The cart is capped at ten gifts; the check is for exactly ten, so the cart is
                // expected to grow only through this one-at-a-time path.
                if (GiftCart.getGifts().size() == 10) {
                    ToastHelper.showToast(context, getString(R.string.max_gift));
                    return;
                }
                // The amount stored is the displayed text, currency symbol included, so it
                // reflects the clamped value rather than selectedAmount itself.
                GiftCart.add(new GiftItem(childName, amountText.getText().toString(), isSponsorshipTab, fundName, fundId, childId, needKey));

                int supporterGroupId;
                if (homeResponse.getSupporterGroupId() != null) {
                    supporterGroupId = homeResponse.getSupporterGroupId();
                } else {
                    supporterGroupId = homeResponse.getChildren().get(0).getSupporterGroupId();
                }
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new YourGiftFragment(supporterGroupId))
                        .addToBackStack("")
                        .commit();
                break;
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgAdd:

                // A new dialog is created on every tap and stored in amountDialog, which
                // confirmAmount and dismissDialog close.
                amountDialog = new Dialog(context);
                amountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                amountDialog.setContentView(R.layout.dialog_rate);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(amountDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                amountDialog.setCanceledOnTouchOutside(true);
                amountDialog.getWindow().setAttributes(lp);

                TextView textConfirm = amountDialog.findViewById(R.id.textConfirm);
                EditText edtValue = amountDialog.findViewById(R.id.edtValue);
                LinearLayout llDialog = amountDialog.findViewById(R.id.llDialog);
                textConfirm.setOnClickListener(view -> confirmAmount(edtValue, view));
                amountDialog.show();

                llDialog.setOnClickListener(view -> dismissDialog(view));


                break;
            default:
                break;
        }
    }

    private void onChildSelected(List<String> sponsorshipTypes, View view, int position) {

        // Selecting any child undoes the hidden state that updateSponsorshipAmount sets for
        // sponsorship gifts.
        showAmountControls();

        // Only the final position, the appended entry, counts as the last entry; all other
        // positions are regular children.
        isLastChild = (position == ((homeResponse.getChildren().size()) - 1));

        childRecycler.smoothScrollToPosition(position);

        if (isLastChild) {
            fundTypes.clear();

            if (loadedFundTypes == null || loadedFundTypes.size() == 0) {
                loadFundTypes();
            } else {
                apiFundTypes = loadedFundTypes;
                showFundTypes(apiFundTypes);
            }
            // Restores the type picked the previous time the last entry was active.
            selectFundType(sponsorAmountIndex, apiFundTypes);
        } else if (selectedChildIndex == (childRecycler.getAdapter().getItemCount() - 1)) {
            // switching back from the last entry to a regular child
            fundTypes.clear();
            // This branch runs only when leaving the last entry, tested with the previous
            // selectedChildIndex; moving between two regular children keeps the current list.
            addDefaultFundTypes();
            showFundTypes(fundTypes);

            selectFundType(selectedFundTab, fundTypes);
            // The one-millisecond delay lets the new adapter lay out before scrolling to the
            // restored tab.
            eventRecycler.postDelayed(this::scrollToFundTab, 1);
        }

        updateAmountDisplay();
        selectedChildIndex = position;

        // "SC" children get no sponsorship entry; for the others it is added back when missing
        if ( selectedChildIndex < sponsorshipTypes.size() && sponsorshipTypes.get(selectedChildIndex).equalsIgnoreCase("SC") && hasSponsorship()) {
            // Removing index 4 drops the sponsorship entry from the five built-in types for an
            // "SC" child.
            fundTypes.remove(4);
        } else if(!hasSponsorship()) {
            // Re-added at the end, so after an earlier removal left four entries it returns to
            // index 4; in last-entry mode fundTypes was just cleared, so it becomes the only item
            // in that list.
            GiftTypeResponse sponsorshipType = new GiftTypeResponse();
            sponsorshipType.setFundName(getString(R.string.sponsorship));
            sponsorshipType.setSelectedimage(R.drawable.icon_give_selector_sponsor_white);
            sponsorshipType.setUnselectedimage(R.drawable.icon_give_selector_sponsor_grey);
            sponsorshipType.setId(context.getResources().getInteger(R.integer.sponsorship_gift_id));
            fundTypes.add(sponsorshipType);
        }

        // Runs last so a sponsorship selection overrides the amount just shown.
        updateSponsorshipAmount();
    }

    // Scans every entry of fundTypes, not the list currently displayed, comparing names
    // case-insensitively with the localized sponsorship string.
    public final boolean hasSponsorship() {
        boolean result = false;
        for (GiftTypeResponse fundType: fundTypes) {
            if (fundType.getFundName().equalsIgnoreCase(getString(R.string.sponsorship))) {
                result = true;
            }
        }

        return result;
    }

    private void onFundSelected(View view, int position) {
        // Maintain state for child switching
        showAmountControls();
        // Stores the position in the selection field for the current mode, so each mode keeps its
        // own choice.
        if (!isLastChild) {
            selectedFundTab = position;
        } else {
            // selected child is last child, this is a transition within last child list
            sponsorAmountIndex = position;
        }

        eventRecycler.smoothScrollToPosition(position);
        updateAmountDisplay();
        updateSponsorshipAmount();
    }

    // Posted from showFundTypes so it runs once the new adapter has items to scroll to.
    private void scrollToSelectedFund() {
        eventRecycler.smoothScrollToPosition(selectedFundIndex);
    }

    // The five arrays are read in parallel, so index i in each describes one type; keeping
    // sponsorship fifth is what makes index 4 mean sponsorship elsewhere. Entries are appended, so
    // callers clear fundTypes first.
    public final void addDefaultFundTypes() {
        String[] genericNames = new String[]{
                getString(R.string.birthday),
                getString(R.string.individual),
                getString(R.string.family),
                getString(R.string.project),
                getString(R.string.sponsorship)
        };

        int [] genericIds = new int[] {context.getResources().getInteger(R.integer.birthday_gift_id),
                context.getResources().getInteger(R.integer.individual_gift_id),
                context.getResources().getInteger(R.integer.family_gift_id),
                context.getResources().getInteger(R.integer.project_gift_id),
                context.getResources().getInteger(R.integer.sponsorship_gift_id)
        };


        int[] selectedDrawables = new int[]{
                R.drawable.icon_give_selector_birthday_white,
                R.drawable.icon_give_selector_individual_white,
                R.drawable.icon_give_selector_family_white,
                R.drawable.icon_give_selector_project_white,
                R.drawable.icon_give_selector_sponsor_white
        };

        int[] unSelectedDrawables = new int[]{
                R.drawable.icon_give_selector_birthday_grey,
                R.drawable.icon_give_selector_individual_grey,
                R.drawable.icon_give_selector_family_grey,
                R.drawable.icon_give_selector_project_grey,
                R.drawable.icon_give_selector_sponsor_grey
        };

        for (int i = 0; i < genericNames.length; i++) {
            GiftTypeResponse genericGiftType = new GiftTypeResponse();
            genericGiftType.setFundName(genericNames[i]);
            genericGiftType.setSelectedimage(selectedDrawables[i]);
            genericGiftType.setUnselectedimage(unSelectedDrawables[i]);
            genericGiftType.setId(genericIds[i]);
            fundTypes.add(genericGiftType);
        }

        // The first type, birthday, starts selected, matching selectedFundTab 0 and its 20–100
        // range.
        fundTypes.get(0).setSelected(true);

    }

    // Limits value to the range; for example clamp(20, 100, 0) gives 20 and clamp(20, 100, 150)
    // gives 100.
    public int clamp(int min, int max, int value) {
        return Math.min(max, Math.max(min, value));
    }

    public final void loadFundTypes() {
        // Gets a token first; fetchFundTypes then runs with it and the response arrives later
        // through GiftTypeCallback.
        auth.requestToken(this::fetchFundTypes);
    }

    // Used when the sponsorship amount is fixed: the seek bar, divider, hand hint and add button
    // disappear and the larger amount text stays as the only amount shown.
    public final void hideAmountControls() {
        amountSeekBar.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        swipingHand.setVisibility(View.GONE);
        addImage.setVisibility(View.GONE);
        amountText.setTextSize(40);

        amountSeekBar.setEnabled(false);
    }

    public final void bindViews(View view) {

        // Colouring the status bar needs API 21 or later, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.green_1));
        }
        toolbar = getActivity().findViewById(R.id.toolbar);

        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.green_1));

        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // The screen uses its own customToolbar, so the activity toolbar is hidden and the drawer
        // locked closed while it is shown.
        toolbar.setVisibility(View.GONE);

        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        bagImage = view.findViewById(R.id.imgNoti);
        bagImage.setImageDrawable(getResources().getDrawable(R.drawable.bag));

        titleText.setText(getResources().getString(R.string.donate));
        backImage.setOnClickListener(this);

        bagImage.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        childLayoutManager = new LinearLayoutManagerWithSmoothScroller(context);
        childRecycler = view.findViewById(R.id.rvChild);
        eventRecycler = view.findViewById(R.id.rvEvent);

        amountText = view.findViewById(R.id.textAmt);
        nextText = view.findViewById(R.id.textNext);
        addImage = view.findViewById(R.id.imgAdd);
        amountSeekBar = view.findViewById(R.id.seekBarGift);
        divider = view.findViewById(R.id.view1);
        swipingHand = view.findViewById(R.id.swipingHand);

        nextText.setOnClickListener(this);
        addImage.setOnClickListener(this);
        Locale locale = new Locale(getString(R.string.language), getString(R.string.locale));
        Currency currency = Currency.getInstance(getString(R.string.currency));
        currency.getSymbol(locale);
    }

    public final void updateSponsorshipAmount() {
        // Sponsorship (tab 4) on a regular child takes that child's amount from
        // getSponsorshipAmounts at the child's index; the seek bar listener stores it as
        // selectedAmount when the progress changes and lies within 8–1500, and the controls are
        // then hidden.
        if (!isLastChild && selectedFundTab == 4) {
            amountSeekBar.setProgress(homeResponse.getSponsorshipAmounts().get(selectedChildIndex));
            hideAmountControls();
        }
    }

    // Marks only the entry at index as selected and clears all others; an index outside the list
    // leaves every entry unselected.
    public final void selectFundType(int index, List<GiftTypeResponse> list) {
        for(int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == index);
        }
    }

    // Null input returns before the adapter is replaced, so the screen keeps whatever list it
    // already shows.
    public final void showFundTypes(List<GiftTypeResponse> fundTypesFromApi) {
        if (fundTypesFromApi == null) {
            return;
        }

        selectedFundIndex = 0;

        Log.i("fundType", fundName);
        // With no name to match, the first type is marked selected; a later id match can mark a
        // second entry without clearing this one.
        if (fundName.equalsIgnoreCase("")) {
            fundTypesFromApi.get(0).setSelected(true);
        }
        for (int i = 0; i < fundTypesFromApi.size(); i++) {
            boolean match = false;
            GiftTypeResponse fundType = fundTypesFromApi.get(i);
            // An entry matches by name, case-insensitive, or by preselectedFundId when that id is
            // positive; only the first match is used.
            if (fundType.getFundName().equalsIgnoreCase(fundName) || (preselectedFundId > 0 && fundType.getId() == preselectedFundId)) {
                match = true;
            }

            if (match) {
                selectedFundIndex = i;
                fundTypesFromApi.get(i).setSelected(true);
                fundName = ""; //reset
                break;
            }

            selectedFundIndex = 0;
        }

        // A new adapter and layout manager are set on each call, and the scroll is posted so it
        // runs after the recycler has laid out the new items.
        giftAdapter = new GiftTypeAdapter(context, fundTypesFromApi);
        eventRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        eventRecycler.setAdapter(giftAdapter);
        eventRecycler.post(this::scrollToSelectedFund);
        giftAdapter.notifyDataSetChanged();
    }

    // Also sets minAmount as a side effect; a regular-child tab outside 0–4 leaves both bounds at
    // their previous values.
    public final int computeMaxAmount() {
        if (isLastChild) {
            minAmount = 20;
            maxAmount = 5000;
        } else {
            // Ranges by tab: birthday and individual 20–100, family 25–1000, project 100–2000,
            // sponsorship 8–1500; the last entry uses 20–5000.
            if (selectedFundTab == 0 || selectedFundTab == 1){
                minAmount = 20;
                maxAmount = 100;
            } else if (selectedFundTab == 2) {
                minAmount = 25;
                maxAmount = 1000;
            } else if (selectedFundTab == 3) {
                minAmount = 100;
                maxAmount = 2000;
            } else if (selectedFundTab == 4) {
                minAmount = 8;
                maxAmount = 1500;
            }
        }
        return maxAmount;
    }

    public void updateAmountDisplay() {
        amountSeekBar.setMax(computeMaxAmount());

        Locale locale = new Locale(getString(R.string.language), getString(R.string.locale));
        Currency currency = Currency.getInstance(getString(R.string.currency));

        // The text clamps to the full range while the seek bar clamps only to 0–max; with range
        // 25–1000 and selectedAmount 10 the text shows 25 while the progress is 10.
        amountText.setText(currency.getSymbol(locale) + " " + clamp(minAmount, maxAmount, selectedAmount));
        amountSeekBar.setProgress(clamp(0, maxAmount, selectedAmount));
    }

    // Reverses hideAmountControls, restoring the controls, the 20-size text and seek bar input.
    public final void showAmountControls() {
        amountSeekBar.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        swipingHand.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.VISIBLE);
        amountText.setTextSize(20);

        amountSeekBar.setEnabled(true);
    }

}
