/*
 * Lets a logged-in user pick a child and a Christmas design, then opens WriteGreetingFragment with
 * the child and the design's id and URL. onViewCreated sends logged-out users to LoginFragment and
 * stops there. Otherwise it restyles the host screen, fills the child list from the cached home
 * data JSON, and asks for a token whose callback loads the designs from the server. Selections are
 * read back from the selected flags of the items in the children and designs lists, which the two
 * adapters share. onClick checks both selections before navigating, and onDestroy cancels the
 * design call and the token request.
 */
package app.greeting;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.LinearLayoutManagerWithSmoothScroller;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ToastHelper;
import children.ChildrenAdapter;
import helpers.ProgressHelper;
import login.LoginFragment;
import retrofit2.Call;
import retrofit2.Response;
import cards.TemplateAdapter;
import cards.LetterCategory;
import cards.LetterImage;
import cards.SelectableImage;

/**
 * The Christmas appeal's start (hub MI0 tile, the Christmas hero, the "Christmas" push): the sponsor
 * picks one of the children (from the cached homedata) and a Christmas design (the templates
 * server's Christmas designs), then writes the greeting in WriteGreetingFragment
 */
public class ChristmasFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = ChristmasFragment.class.getSimpleName();
    public Context context;
    public SessionStore prefs;
    /**
     * Both lists are created once and refilled in place, because the adapters hold these same list
     * objects.
     */
    public List<Children> children = new ArrayList<>();
    public ArrayList<SelectableImage> designs = new ArrayList<>();
    public ChildrenAdapter childrenAdapter;
    public TemplateAdapter designAdapter;
    public Authentication authentication = new Authentication();
    public Call<List<LetterCategory>> designCall;
    public ProgressHelper progressHelper;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public RelativeLayout customToolbar;
    public ImageView backImage;
    public TextView titleText, nextText;
    public RecyclerView childRecycler, designRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for prefs, the adapters and the toasts.
        context = getActivity();
        progressHelper = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.christmas_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = new SessionStore(context);
        if (!prefs.isLoggedIn()) {
            // The early return leaves the views and adapters unset; onDestroy still runs and
            // touches only designCall (still null) and authentication.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).addToBackStack("").commit();
            return;
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        // The activity's toolbar is hidden and its drawer locked closed while this screen shows
        // its own customToolbar.
        toolbar.setVisibility(View.GONE);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        backImage.setOnClickListener(this);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(R.string.christmas_appeal);
        nextText = view.findViewById(R.id.textNext);
        nextText.setOnClickListener(this);

        // homeResponse is null when nothing usable is cached; the guard below then leaves the
        // child list empty.
        HomeResponse homeResponse = new Gson().fromJson(prefs.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
        children.clear();
        if (homeResponse != null && homeResponse.getChildren() != null) {
            children.addAll(homeResponse.getChildren());
        }
        childRecycler = view.findViewById(R.id.rvChild);
        childRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        childrenAdapter = new ChildrenAdapter(context, children, homeResponse);
        childRecycler.setAdapter(childrenAdapter);
        // When no child is flagged yet, the first one becomes the default choice.
        if (getSelectedChild() == null) {
            childrenAdapter.selectChild(0);
        }

        designRecycler = view.findViewById(R.id.rvImage);
        designRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        designAdapter = new TemplateAdapter(context, designs);
        designRecycler.setAdapter(designAdapter);
        // Designs load only after a token arrives; loadDesigns is run as the token callback.
        authentication.requestToken(this::loadDesigns);
    }

    private void loadDesigns(String token) {
        progressHelper.show();
        designCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getUserGroups(context.getString(R.string.get_christmas_templates_endpoint), "Bearer " + token,
                        Locale.getDefault().getLanguage());
        designCall.enqueue(new InternetRequest<List<LetterCategory>>(progressHelper) {
            @Override
            public void onSuccess(Call<List<LetterCategory>> call, Response<List<LetterCategory>> response) {
                Log.i(TAG, "christmasDesigns: [" + response.code() + "] " + new Gson().toJson(response.body()));
                designs.clear();
                for (LetterCategory category : response.body()) {
                    for (LetterImage image : category.getImages()) {
                        // designs.isEmpty() is true only for the first add, so only the first
                        // image of the first category starts selected. Two categories with 3 and 2
                        // images give 5 designs, with the first one selected.
                        designs.add(new SelectableImage(image.getId(), image.getUrl(), designs.isEmpty()));
                    }
                }
                // The list is rebuilt from scratch, so the whole adapter is refreshed.
                designAdapter.notifyDataSetChanged();
                // A response with no images at all leaves the list empty and shows the no_template
                // toast.
                if (designs.isEmpty()) {
                    ToastHelper.showToast(context, context.getString(R.string.no_template));
                }
            }
        });
    }

    /**
     * Returns the first flagged child, or null when none is flagged.
     */
    public Children getSelectedChild() {
        for (Children child : children) {
            if (child.isSelected()) {
                return child;
            }
        }
        return null;
    }

    public SelectableImage getSelectedDesign() {
        for (SelectableImage design : designs) {
            if (design.isSelected()) {
                return design;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.textNext) {
            Children child = getSelectedChild();
            SelectableImage design = getSelectedDesign();
            // The child is checked before the design, so only one toast shows even when both are
            // missing.
            if (child == null) {
                ToastHelper.showToast(context, getString(R.string.letter_no_child));
            } else if (design == null) {
                ToastHelper.showToast(context, getString(R.string.no_template));
            } else {
                // The four animations cover the forward and back transitions. Adding to the back
                // stack lets back return to this screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new WriteGreetingFragment(child, design.getId(), design.getUrl()))
                        .addToBackStack("")
                        .commit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // designCall stays null until loadDesigns has run, for example after the login redirect.
        if (designCall != null) {
            designCall.cancel();
        }
        authentication.cancel();
    }
}
