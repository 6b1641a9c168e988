/*
 * Shows the letters screen. onCreate prepares the context and the JSON parser; onCreateView then
 * reads the saved home data from SessionStore, fills a two-column letter grid and a child list,
 * and preselects a child. onClick handles the toolbar buttons, the note/card toggle and the
 * compose text, which opens an editor for the selected child. The plus button shows a bottom popup
 * whose options first play a hide animation. The listener classes then navigate and dismiss
 * popupWindow, which they read from this fragment.
 */
package app.letter;

import login.LoginFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.HomeAdapter;
import children.ChildrenAdapter;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.bralemex.compassionuk.utils.LinearLayoutManagerWithSmoothScroller;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import util.ItemClickListener;

/**
 * Lint is silenced because of the constructor that takes arguments. When the framework recreates
 * the fragment it uses the empty constructor, so selectedChildId falls back to 0 and the first
 * child is preselected.
 */
@SuppressLint("ValidFragment")
public class MyLetterFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public Context context;
    public Toolbar toolbar;
    /**
     * Set by showPopupMenu; the animation listener classes dismiss it when a hide animation ends.
     */
    public PopupWindow popupWindow;
    public DrawerLayout drawerLayout;
    public ImageView backButton, mainBackButton, plusButton, noteIcon, cardIcon;
    public RelativeLayout customToolbar, noteLayout, cardLayout;
    public TextView titleText, composeText;
    public GsonBuilder gsonBuilder = new GsonBuilder();
    public Gson gson;
    /**
     * True means card and false means note. initViews and onClick paint the toggle from it, and
     * the compose action picks the editor by it.
     */
    public boolean isCardSelected;
    public SessionStore prefManager;
    /**
     * Parsed from the stored home data in onCreateView; when fromJson yields null, no list is
     * bound.
     */
    public HomeResponse homeResponse;
    /**
     * Need id of the child to preselect; 0 means none was requested, so the first child is
     * selected instead.
     */
    public int selectedChildId = 0;
    public RecyclerView mainRecycler, childRecycler;
    public HomeAdapter childLetterAdapter;
    public ChildrenAdapter childrenAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * childId is unboxed here, so a null argument throws NullPointerException.
     */
    public MyLetterFragment(Integer childId) {
        this.selectedChildId = childId;
    }

    public MyLetterFragment() {
    }

    /**
     * Write-letter option: after the hide animation, ReloadFragmentListener opens a new
     * MyLetterFragment without a child id, so the new screen preselects its first child.
     */
    private void hidePopupThenWriteLetter(final RelativeLayout view, View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        view.startAnimation(animation);
        // The listener is attached just after the start call. Animation callbacks come during
        // later drawing passes, so the end event is still delivered.
        animation.setAnimationListener(new ReloadFragmentListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // prefManager is created in onCreateView, which runs before this callback, so it is set
        // here. A signed-out user is sent to LoginFragment through a back-stack transaction.
        if (prefManager.isLoggedIn()) {
            super.onViewCreated(view, savedInstanceState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).addToBackStack("").commit();
        }
    }

    /**
     * Cancel icon: only dismisses the popup, once the hide animation finishes.
     */
    private void hidePopupAndDismiss(final RelativeLayout view, View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        view.startAnimation(animation);
        animation.setAnimationListener(new DismissPopupListener(this));
    }

    /**
     * Pray option: OpenPrayListener opens the prayer screen when the hide animation ends.
     */
    private void hidePopupThenPray(final RelativeLayout view, View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        view.startAnimation(animation);
        animation.setAnimationListener(new OpenPrayListener(this));
    }

    /**
     * Gift option: OpenGiftListener opens the gift screen when the hide animation ends.
     */
    private void hidePopupThenGift(final RelativeLayout view, View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        view.startAnimation(animation);
        animation.setAnimationListener(new OpenGiftListener(this));
    }

    /**
     * Inflates the popup layout, shows it full width at the bottom with the show animation and
     * wires its four options. Each option plays popup_hide on the same element before its listener
     * acts. An exception is only printed, so a failure can leave the popup unshown or only partly
     * wired.
     */
    public final void showPopupMenu(View view) {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            final View popupView = inflater.inflate(R.layout.popupmenu_layout, (ViewGroup) getActivity().findViewById(R.id.popupbg));
            // create a new popup window
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            final RelativeLayout popupElement = popupView.findViewById(R.id.popup_element);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
            popupElement.startAnimation(animation);
            // show the popup at the bottom of the screen
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            ImageView img_cancel = popupView.findViewById(R.id.imgCancel);
            LinearLayout llLetter = popupView.findViewById(R.id.llLetter);
            llLetter.setOnClickListener(v -> hidePopupThenWriteLetter(popupElement, v));
            img_cancel.setOnClickListener(v -> hidePopupAndDismiss(popupElement, v));
            View llPray = popupView.findViewById(R.id.llPray);
            llPray.setOnClickListener(v -> hidePopupThenPray(popupElement, v));
            View llGift = popupView.findViewById(R.id.llGift);
            llGift.setOnClickListener(v -> hidePopupThenGift(popupElement, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout's views and hides the activity toolbar in favour of the layout's own bar
     * with a hamburger icon. It unlocks the drawer and paints the note/card toggle from
     * isCardSelected. It is called only on the first onCreateView, after prefManager is created,
     * because it reads the login state.
     */
    public final void initViews(View rootView) {
        // Status bar colouring needs API 21 (Lollipop) or later; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        toolbar = getActivity().findViewById(R.id.toolbar);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        toolbar.setVisibility(View.GONE);

        backButton = rootView.findViewById(R.id.imgBack);
        customToolbar = rootView.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        backButton.setImageResource(R.drawable.menu_icon_hamburger);
        titleText = rootView.findViewById(R.id.textTitle);
        titleText.setText(getResources().getString(R.string.myletter));
        backButton.setOnClickListener(this);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mainBackButton = rootView.findViewById(R.id.imgMainBack);
        plusButton = rootView.findViewById(R.id.imgPlus);
        mainBackButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        childRecycler = rootView.findViewById(R.id.rvChild);
        mainRecycler = rootView.findViewById(R.id.rvMain);
        noteLayout = rootView.findViewById(R.id.rlNote);
        cardLayout = rootView.findViewById(R.id.rlCard);
        noteIcon = rootView.findViewById(R.id.imgNote);
        cardIcon = rootView.findViewById(R.id.imgCard);
        composeText = rootView.findViewById(R.id.textCompose);
        noteLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        composeText.setOnClickListener(this);

        // The chosen side turns yellow with its icon shown, and the other turns blue with its icon
        // hidden; onClick repeats this painting on each tap.
        if (isCardSelected) {
            cardLayout.setBackgroundColor(getResources().getColor(R.color.yellow_1));
            cardIcon.setVisibility(View.VISIBLE);
            noteLayout.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
            noteIcon.setVisibility(View.GONE);
        } else {
            noteLayout.setBackgroundColor(getResources().getColor(R.color.yellow_1));
            noteIcon.setVisibility(View.VISIBLE);
            cardLayout.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
            cardIcon.setVisibility(View.GONE);
        }

        // onCreateView may override this afterwards, based on the number of children.
        if (prefManager.isLoggedIn()) {
            plusButton.setVisibility(View.VISIBLE);
        } else {
            plusButton.setVisibility(View.GONE);
        }

        layoutManager = new LinearLayoutManagerWithSmoothScroller(context);
    }

    /**
     * Called by the item touch listener with the tapped position, so a tapped child row is
     * scrolled into view.
     */
    private void scrollToChild(View view, int position) {
        childRecycler.scrollToPosition(position);
    }

    /**
     * Opens the start-side drawer only when it is not already open.
     */
    public void openDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are set here because onCreateView, which runs after onCreate, needs them to build
        // SessionStore and parse the home data.
        this.context = getActivity();
        gson = gsonBuilder.create();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; each id belongs to a view registered with this
        // listener in initViews or is the plus button passed by showPopupMenu.
        switch (v.getId()) {
            case R.id.imgBack:
                openDrawer();
                break;
            case R.id.imgMainBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgPlus:
                showPopupMenu(v);
                break;
            case R.id.rlNote:
                isCardSelected = false;
                noteLayout.setBackgroundColor(getResources().getColor(R.color.yellow_1));
                noteIcon.setVisibility(View.VISIBLE);
                cardLayout.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
                cardIcon.setVisibility(View.GONE);
                break;
            case R.id.rlCard:
                isCardSelected = true;
                cardLayout.setBackgroundColor(getResources().getColor(R.color.yellow_1));
                cardIcon.setVisibility(View.VISIBLE);
                noteLayout.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
                noteIcon.setVisibility(View.GONE);
                break;
            case R.id.textCompose:
                // Opens an editor for each child flagged selected. Nothing happens when there is
                // no home data, no children or no selected child.
                if (homeResponse != null && homeResponse.getChildren() != null && homeResponse.getChildren().size() > 0) {
                    for (int i = 0; i < homeResponse.getChildren().size(); i++) {
                        if (homeResponse.getChildren().get(i).isSelected()) {
                            // A card editor replaces this fragment, while a note editor is added
                            // on top under the tag WriteNoteFragment, so this fragment stays
                            // underneath it.
                            if (isCardSelected) {
                                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.content_frame, new WriteCardFragment(homeResponse.getChildren().get(i))).addToBackStack("").commit();
                            } else {
                                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).add(R.id.content_frame, new WriteNoteFragment(homeResponse.getChildren().get(i), "0", "", 0), "WriteNoteFragment").addToBackStack("WriteNoteFragment").commit();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so inflating, parsing and list setup happen
        // only the first time this instance builds its view.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.my_letter_fragment, container, false);
            prefManager = new SessionStore(context);
            // Reads the JSON stored under the homedata key and parses it into HomeResponse.
            homeResponse = gson.fromJson(prefManager.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
            initViews(rootView);

            // Without home data nothing is bound: both lists stay without adapters and the plus
            // button keeps the visibility initViews gave it.
            if (homeResponse != null) {
                // Plus is shown only when there is at least one child, overriding the login-based
                // visibility from initViews.
                if (homeResponse.getChildren() != null && homeResponse.getChildren().size() > 0) {
                    plusButton.setVisibility(View.VISIBLE);
                } else {
                    plusButton.setVisibility(View.GONE);
                }
                childLetterAdapter = new HomeAdapter(context, homeResponse.getChildLetter(), homeResponse.getChildren(), 0);
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mainRecycler.setLayoutManager(gridLayoutManager);
                mainRecycler.setAdapter(childLetterAdapter);

                childrenAdapter = new ChildrenAdapter(context, homeResponse.getChildren(), homeResponse);
                childRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
                childRecycler.setAdapter(childrenAdapter);

                // preselect the requested child, or the first one if none was requested
                try {
                    // Example: with child need ids 101, 205 and 330 and selectedChildId 205, index
                    // 1 is marked selected and the list scrolls to it; if no id matches, no child
                    // is marked. With no request, the first child is marked; an empty or null list
                    // throws here, and the exception is caught and printed.
                    if (selectedChildId != 0) {
                        for (int i = 0; i < homeResponse.getChildren().size(); i++) {
                            if (homeResponse.getChildren().get(i).getNeedId() == selectedChildId) {
                                homeResponse.getChildren().get(i).setSelected(true);
                                childRecycler.scrollToPosition(i);
                                break;
                            }
                        }
                    } else {
                        homeResponse.getChildren().get(0).setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both adapters are refreshed so that the new selection flags are drawn.
                childrenAdapter.notifyDataSetChanged();
                childLetterAdapter.notifyDataSetChanged();
                // Taps on a child row scroll the child list to that row.
                childRecycler.addOnItemTouchListener(new ItemClickListener(getActivity(), (view, position) -> scrollToChild(view, position)));
            }
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }
}
