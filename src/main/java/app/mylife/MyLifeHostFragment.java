/*
 * Hosts two child-detail pages in a ViewPager with a custom two-tab bar: page 0 is MyLifeFragment
 * and page 1 is LearningFragment, both built for the same child. When its view is created, it
 * hides the activity toolbar, locks the navigation drawer closed, colours the status bar and
 * custom bar yellow, wires the close button and both tabs, and then fills the pager. A page-change
 * listener keeps the tab icons and labels in step with the visible page, and the close button pops
 * the activity's back stack. The child is kept across recreation under "CHILD" in saved state.
 */
package app.mylife;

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
import com.bralemex.compassionuk.home.model.hometilemodel.Children;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint annotation covers the child-taking constructor. On recreation the empty constructor is
 * used, and child is restored in onCreate.
 */
@SuppressLint("ValidFragment")
public class MyLifeHostFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to both pages when the pager is built.
     */
    public Children child;
    public Context context;

    public ViewPager pager;

    public ImageView lifeIcon, learningIcon, backButton;
    public TextView mylifeLabel, learningLabel, titleText;
    public LinearLayout mylifeTab, learningTab;

    public Toolbar toolbar;

    public DrawerLayout drawer;

    public RelativeLayout customToolbar;

    public MyLifeHostFragment(Children child) {
        this.child = child;
    }

    public MyLifeHostFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // setOnPageChangeListener replaces any earlier listener. ViewPager calls onPageSelected
        // both for swipes and for the setCurrentItem calls made by the tab clicks, but not for the
        // page shown first.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is the family page and any other position is the learning page. The
                // selected tab turns yellow and the other turns grey.
                if (position == 0) {
                    learningIcon.setImageResource(R.drawable.icon_life_selector_learning_grey);
                    learningLabel.setTextColor(getResources().getColor(R.color.gray_1));

                    lifeIcon.setImageResource(R.drawable.icon_life_selector_my_life_yellow);
                    mylifeLabel.setTextColor(getResources().getColor(R.color.yellow_1));
                } else {
                    lifeIcon.setImageResource(R.drawable.icon_life_selector_my_life_grey);
                    mylifeLabel.setTextColor(getResources().getColor(R.color.gray_1));

                    learningIcon.setImageResource(R.drawable.icon_life_selector_learning_yellow);
                    learningLabel.setTextColor(getResources().getColor(R.color.yellow_1));
                }
            }

            // Scroll progress and scroll state are not used, but the interface requires these
            // methods.
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("CHILD");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHILD", child);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_life_fragment, container, false);
    }

    public final void setupViews(View view) {
        // setStatusBarColor exists from API 21 (Lollipop). It takes effect only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.yellow_1));
        }
        // The toolbar and drawer belong to the host activity's layout, so they are looked up there
        // and not in this fragment's view.
        toolbar = getActivity().findViewById(R.id.toolbar);
        drawer = getActivity().findViewById(R.id.drawer_layout);
        customToolbar = view.findViewById(R.id.customToolbar);

        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.yellow_1));

        drawer = getActivity().findViewById(R.id.drawer_layout);

        backButton = view.findViewById(R.id.imgBack);
        // The activity toolbar is hidden in favour of the custom bar inside this layout. Nothing
        // in this class makes it visible again.
        toolbar.setVisibility(View.GONE);

        backButton.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getString(R.string.mylife));
        backButton.setOnClickListener(this);
        // LOCKED_CLOSED keeps the drawer shut and stops it being opened by a swipe. This class
        // never unlocks it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        pager = view.findViewById(R.id.vpMyLife);
        lifeIcon = view.findViewById(R.id.imgLife);
        mylifeLabel = view.findViewById(R.id.textMylife);
        learningIcon = view.findViewById(R.id.imgLearning);
        learningLabel = view.findViewById(R.id.textLearning);
        mylifeTab = view.findViewById(R.id.llMylife);
        learningTab = view.findViewById(R.id.llLearning);
        learningTab.setOnClickListener(this);
        mylifeTab.setOnClickListener(this);
        // Runs last, after pager has been found, because the tab click handler and the page
        // listener both depend on it.
        setupPager(pager);

    }

    public final void setupPager(ViewPager vpMyLife) {
        // Using the child fragment manager ties both pages to this fragment's lifecycle and saved
        // state rather than to the activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of addition fixes the positions: family is 0 and learning is 1, matching the
        // indexes used in onClick and onPageSelected.
        adapter.addFragment(new MyLifeFragment(child), "Family");
        adapter.addFragment(new LearningFragment(child), "Learning");
        vpMyLife.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // A tab click only moves the pager, and the page listener then updates the tab look.
        switch (view.getId()) {
            case R.id.imgBack:
                // Pops the top entry of the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.llLearning:
                pager.setCurrentItem(1);
                break;
            case R.id.llMylife:
                pager.setCurrentItem(0);
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps each page fragment in the fragment manager once it is created,
     * and calls getItem only for positions it does not already hold.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Both lists grow together, so a title always shares its fragment's index.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
