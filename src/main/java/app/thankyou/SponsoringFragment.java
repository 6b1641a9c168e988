/*
 * Shows the home screen for one sponsored child, with a thank-you line for the signed-in user, the
 * child's name, photo, age, country and time to the next birthday, and a two-column grid of that
 * child's messages. The child comes in through the constructor or is restored from saved state,
 * while the user's name and the home data are read as JSON from the SessionStore. onCreate must
 * run before onViewCreated because it sets the context and the Gson instance that the view setup
 * uses. Taps on the tiles, the toolbar or the popup menu open other screens in the activity's
 * content_frame and add them to the back stack.
 */
package app.thankyou;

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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import pray.PrayFragment;
import app.profile.ProfileFragment;

import app.adapter.GiveGiftFragment;
import app.home.HomeAdapter;
import app.letter.MyLetterFragment;
import app.mylife.MyLifeHostFragment;
import community.CommunityFragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The class has a constructor that takes an argument, and the lint check on fragment constructors
 * is suppressed for it. After the framework recreates the fragment with the no-argument
 * constructor, the child is brought back through the saved-state bundle instead.
 */
@SuppressLint("ValidFragment")
public class SponsoringFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public LinearLayout myLifeLayout;
    public LinearLayout communityLayout;
    public LinearLayout letterLayout;
    public LinearLayout giftLayout;
    public LinearLayout prayLayout;
    public LinearLayout ageLayout;
    public LinearLayout birthdayLayout;
    public LinearLayout locationLayout;
    public CircleImageView profileImage;
    public HomeResponse homeResponse;
    public Toolbar toolbar;
    public GsonBuilder gsonBuilder = new GsonBuilder();
    public Gson gson;
    public ImageView backImage;
    public ImageView mainBackImage;
    public ImageView plusImage;
    public ImageView childImage;
    public TextView titleText;
    public TextView ageText;
    public TextView countryText;
    public TextView thankYouText;
    public TextView birthdayText;
    public DrawerLayout drawerLayout;
    public RelativeLayout customToolbar;
    /**
     * The child whose data fills the screen. It is null after a no-argument construction until
     * onCreate restores it, and every tile tap in onClick reads it.
     */
    public Children child;
    /**
     * Holds the popup most recently opened by showPopupMenu, so each hide-animation callback can
     * dismiss it once the animation ends.
     */
    public PopupWindow popupWindow;
    public SessionStore preferenceStore;

    /**
     * Used when opening the screen for a given child. The value is kept only in the field and in
     * the saved-state bundle, not in the fragment arguments.
     */
    public SponsoringFragment(Children child) {
        this.child = child;
    }

    /**
     * Required for the framework to recreate the fragment. In that case child is filled from
     * savedInstanceState in onCreate.
     */
    public SponsoringFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here (attachToRoot is false), because the fragment manager
        // attaches it to the container.
        return inflater.inflate(R.layout.sponsoring_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The store must exist before bindViews, because bindViews calls isLoggedIn on it to set
        // the plus icon.
        preferenceStore = new SessionStore(context);
        bindViews(v);
        // If stored home data exists, it overrides the plus-icon visibility that bindViews set
        // from the login state. Without stored data, bindViews' choice stands and the thank-you
        // text stays as laid out.
        if (preferenceStore.getString(SessionStore.PrefKey.homedata.name()) != null) {
            homeResponse = gson.fromJson(preferenceStore.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
            // Gson returns null for JSON such as an empty document, so an empty response stands in
            // to keep the null checks below from failing.
            if (homeResponse == null) homeResponse = new HomeResponse();
            // With exactly one child there is no other child to switch to, so the child icon is
            // hidden. With two or more it is shown, and with none the plus icon is hidden as well.
            if (homeResponse.getChildren() != null && homeResponse.getChildren().size() > 0) {
                if (homeResponse.getChildren().size() == 1)
                    childImage.setVisibility(View.GONE);
                else
                    childImage.setVisibility(View.VISIBLE);
                plusImage.setVisibility(View.VISIBLE);
            } else
                plusImage.setVisibility(View.GONE);

            // The language resource decides the greeting. For "de" one fixed German sentence is
            // built with the first name; every other language is assembled from the thankYou and
            // sponsoringMe string resources around the name.
            if (getString(R.string.language).equals("de")) {
                thankYouText.setText("Danke für die Unterstützung, " + preferenceStore.getString(SessionStore.PrefKey.firstname.name()));
            } else {
                thankYouText.setText(getText(R.string.thankYou) + " " + preferenceStore.getString(SessionStore.PrefKey.firstname.name()) + " " + getString(R.string.sponsoringMe));
            }

        }

        // All child details and the message grid need a child. If child is null, only the toolbar
        // and greeting set up above are shown.
        if (child != null) {
            titleText.setText(child.getPreferredName());

            GlideApp.with(context).load(child.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(profileImage);
            ageText.setText(child.getAge() + "");
            countryText.setText(this.child.getCountry());

            // The birth date is expected to begin with "dd/MM" before its first space. Both this
            // part and today's date are split on "/", with index 0 as the day and index 1 as the
            // month. The year is ignored.
            String[] parts = child.getBirthDate().split(" ");
            String date = new SimpleDateFormat("dd/MM").format(Calendar.getInstance().getTime());

            // Months until the next birthday; a negative difference wraps into next year
            int month = Integer.parseInt(parts[0].split("/")[1]) - Integer.parseInt(date.split("/")[1]);

            String birthdayIn = getString(R.string.birthdayIn);

            // Example: a birthday of 05/03 seen on 20/11 gives 3 - 11 = -8, which becomes 4
            // months. A birthday of 25/11 on 20/11 gives month 0 and day 5, shown as "in 5 days".
            // A birthday of 10/11 on that date gives day -5, so the 12-months text is shown.
            if (month == 0) {
                int day = Integer.parseInt(parts[0].split("/")[0]) - Integer.parseInt(date.split("/")[0]);
                if (day == 0)
                    birthdayText.setText(getText(R.string.birthdayToday));
                else if (day > 0 && day == 1)
                    birthdayText.setText(getText(R.string.birthdayTomorrow));
                else if (day > 1)
                    birthdayText.setText(birthdayIn + " " + day + " " + getString(R.string.birthdayDays));
                else if (day < 0)
                    birthdayText.setText(getText(R.string.birthday12Months));
            } else if (month == 1) {
                // A difference of exactly one month uses the singular resource, and the next
                // branch handles 2 to 11.
                birthdayText.setText(birthdayIn + " " + month + " " + getString(R.string.birthdayMonth));
            } else if (month > 0) {
                birthdayText.setText(birthdayIn + " " + month + " " + getString(R.string.birthdayMonths));
            } else if (month < 0) {
                // A negative difference means the birthday month has already passed this year.
                // Adding 12 turns, for example, -1 into 11.
                month = month + 12;
                birthdayText.setText(birthdayIn + " " + month + " " + getString(R.string.birthdayMonths));
            }

            // If no home data was stored, an empty response is used here, and its messages list is
            // set to an empty one before the adapter is built.
            if (homeResponse == null) homeResponse = new HomeResponse();
            if (homeResponse.getMessages() == null) homeResponse.setMessages(new ArrayList<>());
            // The adapter gets only the messages picked for this child's need id, plus the full
            // child list from the same response.
            adapter = new HomeAdapter(context, homeResponse.getSingleChildMessage(child.getNeedId()),homeResponse.getChildren());
            // Two columns of varying height laid out vertically.
            RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the child saved under "CHILD" when the fragment is recreated. On first creation
        // the constructor value is kept.
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("CHILD");
        }
        // Runs before onViewCreated, so context and gson are ready there. Context is the hosting
        // activity.
        context = getActivity();
        gson = gsonBuilder.create();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate. Child must be Parcelable for this call to
        // compile.
        outState.putParcelable("CHILD", child);
    }

    /**
     * Shared navigation for the tile taps. The new screen replaces content_frame with slide
     * animations in both directions and is added to the back stack, so Back returns here.
     */
    public final void replaceFragment(Fragment fragment) {
        // Throws with a message when the fragment is not attached, rather than failing later on
        // the fragment manager.
        if (getActivity() == null) {
            throw new NullPointerException(
                    "Activity was null but should not in getTransactionForFragment");
        }
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, fragment).addToBackStack("").commit();
    }

    public final void bindViews(View v) {

        // Status-bar colouring needs the system-bar flag and API 21 or higher. Older devices keep
        // their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // The activity's shared toolbar is hidden, and this layout's customToolbar is used
        // instead, with a hamburger icon that opens the activity's drawer.
        toolbar = getActivity().findViewById(R.id.toolbar);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        toolbar.setVisibility(View.GONE);
        backImage = v.findViewById(R.id.imgBack);
        customToolbar = v.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        backImage.setImageResource(R.drawable.menu_icon_hamburger);
        titleText = v.findViewById(R.id.textTitle);
        backImage.setOnClickListener(this);
        // Unlocks the activity's drawer so it can also be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mainBackImage = v.findViewById(R.id.imgMainBack);
        childImage = v.findViewById(R.id.imgChild);
        plusImage = v.findViewById(R.id.imgPlus);
        mainBackImage.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        childImage.setOnClickListener(this);
        recyclerView = v.findViewById(R.id.rvMain);
        myLifeLayout = v.findViewById(R.id.llMylife);
        profileImage = v.findViewById(R.id.imgProfile);
        communityLayout = v.findViewById(R.id.llCommunity);
        letterLayout = v.findViewById(R.id.llLetter);
        giftLayout = v.findViewById(R.id.llGift);
        prayLayout = v.findViewById(R.id.llPray);
        ageLayout = v.findViewById(R.id.llAge);
        birthdayLayout = v.findViewById(R.id.llBirthday);
        locationLayout = v.findViewById(R.id.llLocation);
        // Every tile and icon uses this fragment as its click listener, and onClick tells them
        // apart by view id.
        myLifeLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        prayLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        ageText = v.findViewById(R.id.textAge);
        countryText = v.findViewById(R.id.textCountry);
        thankYouText = v.findViewById(R.id.textThankYou);
        birthdayText = v.findViewById(R.id.textBirthday);
        // Shows the plus icon only to signed-in users. onViewCreated may override this when home
        // data is stored.
        if (preferenceStore.isLoggedIn())
            plusImage.setVisibility(View.VISIBLE);
        else
            plusImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The hamburger opens the drawer rather than going back.
            case R.id.imgBack:
                openDrawer();
                break;
            case R.id.imgMainBack:
                // Both this back arrow and the child icon pop the back stack and return to the
                // previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgChild:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgPlus:
                showPopupMenu(v);
                break;
            case R.id.imgProfile:
                // All tile cases below read child. They pass either its need id or, for the
                // community and location tiles, its details field by field.
                replaceFragment(new ProfileFragment(child.getNeedId()));
                break;
            case R.id.llMylife:
                replaceFragment(new MyLifeHostFragment(child));
                break;
            case R.id.llCommunity:
                // The community and location tiles open the same screen. The last argument is 0
                // for community and 1 for location.
                replaceFragment(new CommunityFragment(child.getNeedId(),child.getIcpId(),
                        child.getImageUrl(),child.getCountry(),child.getAge(),child.getPreferredName(),
                        child.getBirthDate(),0));

                break;
            case R.id.llLocation:
                replaceFragment(new CommunityFragment(child.getNeedId(),child.getIcpId(),
                        child.getImageUrl(),child.getCountry(),child.getAge(),child.getPreferredName(),
                        child.getBirthDate(),1));
                break;
            case R.id.llLetter:
                replaceFragment(new MyLetterFragment(child.getNeedId()));
                break;
            case R.id.llGift:
                replaceFragment(new GiveGiftFragment(child.getNeedId()));
                break;
            case R.id.llPray:
                replaceFragment(new PrayFragment(child.getNeedId()));
                break;
            // The age tile opens the same screen as the my-life tile, and the birthday tile the
            // same as the gift tile.
            case R.id.llAge:
                replaceFragment(new MyLifeHostFragment(child));
                break;
            case R.id.llBirthday:
                replaceFragment(new GiveGiftFragment(child.getNeedId()));
                break;
        }
    }

    public void openDrawer() {
        // Opens the start-side drawer only if it is not already open.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Builds a full-width popup, plays its show animation and places it at the bottom of the
     * window. Its letter, gift and pray items and its close icon each start the hide animation.
     * Any exception while building it is printed and the popup is not shown.
     */
    public final void showPopupMenu(View v) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popupmenu_layout, (ViewGroup) getActivity().findViewById(R.id.popupbg));
            // Focusable true lets the popup take input focus. With outside touches off, it closes
            // only through its own items.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            RelativeLayout popupElement = popupView.findViewById(R.id.popup_element);
            Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
            popupElement.startAnimation(showAnimation);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            View letterItem = popupView.findViewById(R.id.llLetter);
            View giftItem = popupView.findViewById(R.id.llGift);
            View prayItem = popupView.findViewById(R.id.llPray);
            View closeImage = popupView.findViewById(R.id.imgCancel);
            // These ids are looked up in the popup's own view, so they are separate from the
            // fragment's tiles with the same ids.
            letterItem.setOnClickListener(view -> hidePopupToLetter(popupElement, view));
            giftItem.setOnClickListener(view -> hidePopupToGift(popupElement, view));
            prayItem.setOnClickListener(view -> hidePopupToPray(popupElement, view));
            closeImage.setOnClickListener(view -> hidePopupToDismiss(popupElement, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the hide animation first. Only when it ends is the letter screen committed, in the
     * same way as replaceFragment, and the popup dismissed, so the animation is not cut off.
     */
    private void hidePopupToLetter(RelativeLayout popupElement, View view) {
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        popupElement.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the animation ends, so getActivity() can be null here if the fragment
                // has been detached by then.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new MyLetterFragment(child.getNeedId())).addToBackStack("").commit();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Same sequence as the letter item, but it opens the gift screen for the child's need id after
     * the hide animation ends.
     */
    private void hidePopupToGift(RelativeLayout popupElement, View view) {
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        popupElement.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new GiveGiftFragment(child.getNeedId())).addToBackStack("").commit();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Same sequence again, opening the pray screen once the hide animation finishes.
     */
    private void hidePopupToPray(RelativeLayout popupElement, View view) {
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        popupElement.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new PrayFragment(child.getNeedId())).addToBackStack("").commit();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * The close icon only plays the hide animation and dismisses the popup, with no navigation.
     */
    private void hidePopupToDismiss(RelativeLayout popupElement, View view) {
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        popupElement.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
    }
}
