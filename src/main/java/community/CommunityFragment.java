/*
 * Hosts a three-page community screen: a map page, a project page and a compass page in a
 * ViewPager. The user picks a page through three tab rows, and each row's icon and text colour
 * follow the page on show. Data about one sponsored child arrives through the constructors,
 * survives recreation through onSaveInstanceState and onCreate, and is handed to the page
 * fragments when setupViewPager builds them. onViewCreated tints the status bar, then setupViews
 * hides the activity toolbar, locks the drawer, wires the clicks and builds the pager. A page
 * change from a swipe or from a tab click ends in setTabIcon.
 */
package community;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.mycommunity.MapWeatherFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CommunityFragment extends Fragment implements View.OnClickListener{

    Context context;
    ViewPager viewPager;
    Toolbar toolbar;
    RelativeLayout customToolbar;
    DrawerLayout drawer;
    ImageView imgPlus, imgBack;

    TextView textTitle;
    LinearLayout llMap, llMyproject, llCompass;
    TextView textMap, textProject, textCompass;
    ImageView imgMap, imgProject, imgCompass;

    /**
     * Index of the page to show first: 0 is map, 1 is project and 2 is compass, matching the order
     * used in setupViewPager. It is set by a constructor or restored state and read once in
     * setupViews.
     */
    public int selectedTab = 0;

    /**
     * The string fields start as empty strings, so an instance built with the no-argument
     * constructor has non-null defaults until onCreate restores saved values.
     */
    int age = 0;
    int memberId = 0;
    String projectCode = "";
    String photoUrl = "";
    String country = "";
    String name = "";
    String birthDate = "";
    String timeZone = "";

    /**
     * Delegates every shared field to the eight-argument constructor, then adds the time zone,
     * which only the map page receives.
     */
    public CommunityFragment(int memberId, String projectCode, String photoUrl, String country, Integer age, String name, String birthDate, String timeZone, int selectedTab){
        this(memberId,projectCode,photoUrl,country,age,name,birthDate,selectedTab);
        this.timeZone = timeZone;
    }

    public CommunityFragment() {
    }
    /**
     * Leaves timeZone at its empty default; a null name is skipped, so name keeps the empty
     * string.
     */
    public CommunityFragment(int memberId, String projectCode, String photoUrl, String country, Integer age, String name, String birthDate, int selectedTab){
        this.memberId = memberId;
        this.projectCode = projectCode;
        this.photoUrl = photoUrl;
        this.country = country;
        this.age = age;
        if (name!=null) {
            this.name = name;
        }
        this.birthDate = birthDate;
        this.selectedTab = selectedTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_community_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            memberId = bundle.getInt("MEMBER_ID");
            projectCode = bundle.getString("PROJECT_CODE");
            photoUrl = bundle.getString("PHOTO_URL");
            country = bundle.getString("COUNTRY");
            age = bundle.getInt("AGE");
            name = bundle.getString("NAME");
            birthDate = bundle.getString("BIRTH_DATE");
            timeZone = bundle.getString("LOCATION_ID");
            selectedTab = bundle.getInt("SELECTED_TAB");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("MEMBER_ID", memberId);
        outState.putString("PROJECT_CODE", projectCode);
        outState.putString("PHOTO_URL", photoUrl);
        outState.putString("COUNTRY", country);
        outState.putInt("AGE", age);
        outState.putString("NAME", name);
        outState.putString("BIRTH_DATE", birthDate);
        outState.putString("LOCATION_ID", timeZone);
        outState.putInt("SELECTED_TAB", selectedTab);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists from Lollipop on, and the colour only shows when the window
        // draws the system bar backgrounds, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.community));
        }
        setupViews(view);
    }

    /**
     * The toolbar, the drawer and imgPlus come from the host activity, and the rest come from this
     * fragment's layout. The activity toolbar is hidden, and this layout's customToolbar with a
     * close icon takes its place.
     */
    void setupViews(View view) {
        toolbar = getActivity().findViewById(R.id.toolbar);
        drawer = getActivity().findViewById(R.id.drawer_layout);
        imgPlus = getActivity().findViewById(R.id.imgPlus);

        customToolbar = view.findViewById(R.id.customToolbar);
        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.community));
        drawer = getActivity().findViewById(R.id.drawer_layout);
        imgBack = view.findViewById(R.id.imgBack);
        toolbar.setVisibility(View.GONE);
        imgBack.setImageResource(R.drawable.button_close_white);
        textTitle = view.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getString(R.string.community));
        imgBack.setOnClickListener(this);
        // Locked closed so the navigation drawer cannot be swiped open over this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        llMap = view.findViewById(R.id.llMap);
        imgMap = view.findViewById(R.id.imgMap);
        textMap = view.findViewById(R.id.textMap);
        llMyproject = view.findViewById(R.id.llMyproject);
        imgProject = view.findViewById(R.id.imgProject);
        textProject = view.findViewById(R.id.textProject);
        llCompass = view.findViewById(R.id.llCompass);
        imgCompass = view.findViewById(R.id.imgCompass);
        textCompass = view.findViewById(R.id.textCompass);
        viewPager = view.findViewById(R.id.vpCommunity);

        llMap.setOnClickListener(this);
        llMyproject.setOnClickListener(this);
        llCompass.setOnClickListener(this);

        // The adapter must be set before setCurrentItem can select a page. The listener below is
        // registered after that call and does not hear the first selection, so setTabIcon is
        // called directly: with selectedTab 1 the project tab is highlighted at once.
        setupViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab);
        setTabIcon(selectedTab);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // called with the index of the newly shown page
            @Override
            public void onPageSelected(int position) {
                setTabIcon(position);
            }
        });
    }

    /**
     * Highlights one tab with the community colour and a tan icon and greys the other two.
     * Position 0 selects map and 1 selects project; any other value, such as 2, selects compass.
     */
    private void setTabIcon(int position){
        if (position == 0){
            imgMap.setImageResource(R.drawable.icon_community_selector_map_tan);
            textMap.setTextColor(getResources().getColor(R.color.community));

            imgProject.setImageResource(R.drawable.icon_community_selector_project_grey);
            textProject.setTextColor(getResources().getColor(R.color.gray_1));

            imgCompass.setImageResource(R.drawable.icon_community_selector_compass_grey);
            textCompass.setTextColor(getResources().getColor(R.color.gray_1));

        }else if (position == 1){
            imgMap.setImageResource(R.drawable.icon_community_selector_map_grey);
            textMap.setTextColor(getResources().getColor(R.color.gray_1));

            imgProject.setImageResource(R.drawable.icon_community_selector_project_tan);
            textProject.setTextColor(getResources().getColor(R.color.community));

            imgCompass.setImageResource(R.drawable.icon_community_selector_compass_grey);
            textCompass.setTextColor(getResources().getColor(R.color.gray_1));

        }else {
            imgMap.setImageResource(R.drawable.icon_community_selector_map_grey);
            textMap.setTextColor(getResources().getColor(R.color.gray_1));

            imgProject.setImageResource(R.drawable.icon_community_selector_project_grey);
            textProject.setTextColor(getResources().getColor(R.color.gray_1));

            imgCompass.setImageResource(R.drawable.icon_community_selector_compass_tan);
            textCompass.setTextColor(getResources().getColor(R.color.community));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.llMap:
                viewPager.setCurrentItem(0);
                break;
            case R.id.llMyproject:
                viewPager.setCurrentItem(1);
                break;
            case R.id.llCompass:
                viewPager.setCurrentItem(2);
                break;
        }
    }


    /**
     * A page's position is its index in fragments, so the order of the addFragment calls decides
     * which page each tab index opens.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * The pages live in the child fragment manager, so they belong to this fragment. Each page is
     * built from the fields at the time of the call. When the manager already holds pages from
     * saved state, FragmentPagerAdapter reuses those by tag instead of calling getItem.
     */
    void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new MapWeatherFragment(memberId, projectCode, timeZone), "Map");
        pagerAdapter.addFragment(new ProjectFragment(photoUrl, country, age, name, birthDate, projectCode), "Project");
        pagerAdapter.addFragment(new CompassFragment(memberId, photoUrl), "Compass");
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }
}
