/*
 * Shows the card-writing screen, where the user picks one of three categories and then an image
 * template, and goes on to the note screen with that image. The shared categories array is filled
 * in one of two ways. It either gets fixed image lists in initViews, or, when the letter-type
 * string resource is "iconics", it is filled later by IconicsRequest after a token is requested
 * and the templates endpoint is called. showCategory copies the chosen category's images into
 * selectableImages, which the TemplateAdapter displays, and marks the first one selected. Category
 * and next taps are ignored until the array is filled, and detaching cancels the pending call and
 * the token request.
 */
package app.letter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.LinearLayoutManagerWithSmoothScroller;
import com.bralemex.compassionuk.utils.SessionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

import util.ItemClickListener;
import app.util.ToastHelper;

import cards.TemplateAdapter;

import cards.LetterCategory;
import cards.LetterImage;
import cards.SelectableImage;

/**
 * The child record comes in through the constructor. When the system recreates the fragment
 * through the empty constructor, onCreate restores the child from the saved bundle instead.
 */
@SuppressLint("ValidFragment")
public class WriteCardFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = WriteCardFragment.class.getSimpleName();
    public Context context;
    public Children children;
    public ArrayList<SelectableImage> selectableImages = new ArrayList<>();
    public Toolbar toolbar;
    public RelativeLayout customToolbar;
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ImageView categoryImage1;
    public TextView categoryTitle1;
    public ImageView categoryImage2;
    public TextView categoryTitle2;
    public ImageView categoryImage3;
    public TextView categoryTitle3;
    public LinearLayout categoryLayout1;
    public LinearLayout categoryLayout2;
    public LinearLayout categoryLayout3;
    public TextView nextButton;
    /**
     * Holds exactly three slots indexed 0 to 2, while the layouts and showCategory count from 1 to
     * 3. A null slot 0 means the templates have not arrived yet.
     */
    public LetterCategory[] categories = new LetterCategory[3];
    public TemplateAdapter adapter;
    public FirebaseCrashlytics errorReporter = FirebaseCrashlytics.getInstance();
    public DrawerLayout drawerLayout;
    /**
     * Read from a string resource in onCreate. "iconics" (any case) selects server templates; any
     * other value selects the built-in lists.
     */
    public String letterType = null;
    public Authentication auth = new Authentication();
    /**
     * True when onCreate got a saved bundle. IconicsRequest checks it to decide whether to fall
     * back to the note screen.
     */
    public boolean restored = false;
    /**
     * Kept so onDetach can cancel the templates request once it has been enqueued.
     */
    public Call<List<LetterCategory>> iconicsCall;

    public WriteCardFragment(Children children) {
        this.children = children;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static wrappers let IconicsRequest reach the instance methods. The index follows
     * showCategory's 1-based positions.
     */
    public static void selectCategory(WriteCardFragment self, Integer index) {
        self.showCategory(index);
    }

    public static boolean isRestored(WriteCardFragment self) {
        return self.restored;
    }

    public static void fallbackToWriteNote(WriteCardFragment self) {
        self.openWriteNote();
    }

    /**
     * Builds the templates call with a Bearer header and the device language code, for example
     * "en", and enqueues it with IconicsRequest as the callback. If the session is not logged in,
     * nothing is sent, so the categories stay empty and every tap except close is ignored.
     */
    private void fetchTemplates(String accessToken) {
        SessionStore session = new SessionStore(context);
        ApiInterface iconicsApi = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        if (session.isLoggedIn()) {
            iconicsCall = iconicsApi.getUserGroups(getString(R.string.get_templates_endpoint), "Bearer " + accessToken,
                    Locale.getDefault().getLanguage());
            iconicsCall.enqueue(new IconicsRequest(WriteCardFragment.this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.write_card_fragment, container, false);
    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // A tap on a row only scrolls the list so that row is in view.
        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                recyclerView.smoothScrollToPosition(pos);
            }
        }));
    }

    /**
     * Replaces this screen without adding to the back stack, so back does not return here. The
     * note screen gets "0", an empty URL and 0 as its template arguments, where the next button
     * passes a real id, URL and 1. The no_template toast is then shown.
     */
    public final void openWriteNote() {
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, new WriteNoteFragment(children, "0", "", 0), "WriteNoteFragment")
                .commit();
        ToastHelper.showToast(context, getString(R.string.no_template));
    }

    public final void initViews(View view) {
        // setStatusBarColor needs Lollipop or later, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.letter_blue1));
        }

        toolbar = getActivity().findViewById(R.id.toolbar); // initializing toolbar
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        backButton = view.findViewById(R.id.imgBack);
        // The activity's toolbar is hidden in favour of this layout's customToolbar, and the
        // drawer is locked closed while this screen shows.
        toolbar.setVisibility(ViewGroup.GONE);
        backButton.setImageResource(R.drawable.button_close_white);
        titleView = view.findViewById(R.id.textTitle);
        titleView.setText(getResources().getString(R.string.writeacard));
        backButton.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        recyclerView = view.findViewById(R.id.rvImage);

        categoryImage1 = view.findViewById(R.id.imgCategory1);
        categoryTitle1 = view.findViewById(R.id.textCategory1);

        categoryImage2 = view.findViewById(R.id.imgCategory2);
        categoryTitle2 = view.findViewById(R.id.textCategory2);

        categoryImage3 = view.findViewById(R.id.imgCategory3);
        categoryTitle3 = view.findViewById(R.id.textCategory3);

        categoryLayout1 = view.findViewById(R.id.llCategory1);
        categoryLayout2 = view.findViewById(R.id.llCategory2);
        categoryLayout3 = view.findViewById(R.id.llCategory3);
        nextButton = view.findViewById(R.id.textNext);

        categoryLayout1.setOnClickListener(this);
        categoryLayout2.setOnClickListener(this);
        categoryLayout3.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The adapter is given selectableImages, which showCategory clears and refills before
        // calling notifyDataSetChanged.
        adapter = new TemplateAdapter(context, selectableImages);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged(); // Notify any registered observers that the data set has changed.

        // Without the "iconics" template source, the categories are built from fixed images
        if (!letterType.equalsIgnoreCase("iconics")) {
            // Built-in templates: each LetterImage pairs an id with an image URL. The three
            // categories are built straight into slots 0, 1 and 2.
            List<LetterImage> birthdayLetterImageList = new ArrayList<>();
            birthdayLetterImageList.add(new LetterImage("25", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_balloon_bday_blue.jpg"));
            birthdayLetterImageList.add(new LetterImage("26", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_balloon_bday_pink.jpg"));
            birthdayLetterImageList.add(new LetterImage("27", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_woodland_animals_bday_blue.jpg"));
            birthdayLetterImageList.add(new LetterImage("28", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_woodland_animals_bday_pink.jpg"));
            birthdayLetterImageList.add(new LetterImage("29", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_football_bday_red.jpg"));
            categories[0] = new LetterCategory("Birthday", 0, "birthday", birthdayLetterImageList);

            List<LetterImage> photoLetterImageList = new ArrayList<>();
            photoLetterImageList.add(new LetterImage("35", "https://www.greetings.example/wp-content/themes/donation/uploads/Photocards/COM_TDA31553_Photocards_AW_010416_front_portrait.jpg"));
            photoLetterImageList.add(new LetterImage("34", "https://www.greetings.example/wp-content/themes/donation/uploads/Photocards/COM_TDA31553_Photocards_AW_010416_front_landscape.jpg"));
            categories[1] = new LetterCategory("Photo", 1, "photo", photoLetterImageList);

            List<LetterImage> otherLetterImageList = new ArrayList<>();
            otherLetterImageList.add(new LetterImage("30", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_congratulations_education_blue.jpg"));
            otherLetterImageList.add(new LetterImage("31", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_get_well_soon_butterfly.jpg"));
            otherLetterImageList.add(new LetterImage("32", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_thinking_of_you_red_flower.jpg"));
            otherLetterImageList.add(new LetterImage("33", "https://www.greetings.example/wp-content/themes/donation/uploads/Birthday/COM_TDA31553_Birthday_AW_010416_front_with_love_balloon_present.jpg"));
            categories[2] = new LetterCategory("Others", 2, "other", otherLetterImageList);

            // This is the same start state IconicsRequest sets after a server load: the first slot
            // is highlighted and its images are shown.
            categoryTitle1.setTextColor(getResources().getColor(R.color.letter_blue1));
            categories[0].setSelected(context, true);
            categories[1].setSelected(context, false);
            categories[2].setSelected(context, false);
            showCategory(1);
        }
    }

    /**
     * position is 1-based, so showCategory(2) reads categories[1]. All three icons and titles are
     * redrawn on every call, so all three slots must be filled first.
     */
    public final void showCategory(Integer position) {
        categoryImage1.setImageDrawable(categories[0].getIcon());
        categoryImage2.setImageDrawable(categories[1].getIcon());
        categoryImage3.setImageDrawable(categories[2].getIcon());

        categoryTitle1.setText(categories[0].getTitle());
        categoryTitle2.setText(categories[1].getTitle());
        categoryTitle3.setText(categories[2].getTitle());

        LetterCategory category = categories[position - 1];

        // The previous category's images are dropped, and each new copy starts unselected.
        selectableImages.clear();

        for (int i = 0; i < category.getImages().size(); i++) {
            selectableImages.add(new SelectableImage(category.getImages().get(i).getId(), category.getImages().get(i).getUrl(), false));
        }
        // The first image is preselected, so pressing next without choosing anything still opens
        // the note screen with that image.
        selectableImages.get(0).setSelected(true);

        adapter.notifyDataSetChanged(); // Notify any registered observers that the data set has changed.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle means the system recreated the fragment, so the child is taken from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            children = savedInstanceState.getParcelable("CHILDREN");
            restored = true;
        } else {
            restored = false;
        }
        // context and letterType must be set here, because onCreate runs before onViewCreated
        // calls initViews, which uses both of them.
        context = getActivity();
        letterType = context.getString(R.string.letter_type_images);

        if(letterType.equalsIgnoreCase("iconics")) {
            // The templates are fetched only after the token arrives through this callback.
            auth.requestToken(accessToken -> WriteCardFragment.this.fetchTemplates(accessToken));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHILDREN", children);
    }

    @Override
    public void onClick(View v) {
        if (categories[0] == null && v.getId() != R.id.imgBack) return; // the templates have not come yet
        // Every tap, close included, first clears all three selections and greys all three titles;
        // the matching case below then highlights only the tapped category.
        if (categories[0] != null) {
            categories[0].setSelected(context, false);
            categories[1].setSelected(context, false);
            categories[2].setSelected(context, false);
        }

        categoryTitle1.setTextColor(getResources().getColor(R.color.gray_1));
        categoryTitle2.setTextColor(getResources().getColor(R.color.gray_1));
        categoryTitle3.setTextColor(getResources().getColor(R.color.gray_1));

        switch (v.getId()) {
            case R.id.imgBack:
                // Close pops the back stack; categories may still be empty here, which the guard
                // above allows for this button only.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.llCategory1:
                categories[0].setSelected(context, true);
                categoryTitle1.setTextColor(getResources().getColor(R.color.letter_blue1));
                showCategory(1);
                break;
            case R.id.llCategory2:
                categories[1].setSelected(context, true);
                categoryTitle2.setTextColor(getResources().getColor(R.color.letter_blue1));
                showCategory(2);
                break;
            case R.id.llCategory3:
                categories[2].setSelected(context, true);
                categoryTitle3.setTextColor(getResources().getColor(R.color.letter_blue1));
                showCategory(3);
                break;
            case R.id.textNext:
                // Opens the note screen for the first selected image. It is added on top and
                // recorded on the back stack, so pressing back returns to this screen.
                for (int i = 0; i < selectableImages.size(); i++) {
                    if (selectableImages.get(i).isSelected()) {
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                        R.anim.enter_from_left, R.anim.exit_to_right)
                                .add(R.id.content_frame, new WriteNoteFragment(children, selectableImages.get(i).getId(), selectableImages.get(i).getUrl(), 1), "WriteNoteFragment")
                                .addToBackStack("WriteNoteFragment")
                                .commit();
                        // This break leaves the loop, not the switch, so only one note screen is
                        // added even if several images are marked.
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // isExecuted is true once the call has been enqueued. Cancelling it makes
        // IconicsRequest.onFailure see isCanceled and return early, so no fallback runs after the
        // screen is left.
        if (iconicsCall != null && iconicsCall.isExecuted()) {
            iconicsCall.cancel();
        }
        auth.cancel();
    }

    /**
     * Fragments need an empty constructor so the system can recreate them. In that case children
     * is filled from the saved bundle in onCreate.
     */
    public WriteCardFragment() {}
}
