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
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyLifeHostFragment extends Fragment implements View.OnClickListener {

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

    @Override
    public void N0(View view, Bundle savedInstanceState) {
        super.N0(view, savedInstanceState);
        setupViews(view);
        pager.setOnPageChangeListener(new ViewPager.j_2() {
            @Override
            public void c(int position) {
                if (position == 0) {
                    learningIcon.setImageResource(R.drawable.icon_life_selector_learning_grey);
                    learningLabel.setTextColor(N().getColor(R.color.gray_1));

                    lifeIcon.setImageResource(R.drawable.icon_life_selector_my_life_yellow);
                    mylifeLabel.setTextColor(N().getColor(R.color.yellow_1));
                } else {
                    lifeIcon.setImageResource(R.drawable.icon_life_selector_my_life_grey);
                    mylifeLabel.setTextColor(N().getColor(R.color.gray_1));

                    learningIcon.setImageResource(R.drawable.icon_life_selector_learning_yellow);
                    learningLabel.setTextColor(N().getColor(R.color.yellow_1));
                }
            }

            @Override
            public void a(int i, float v, int i1) {

            }

            @Override
            public void b(int i) {

            }
        });
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        context = t();
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_life_fragment, container, false);
    }

    public final void setupViews(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = t().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(N().getColor(R.color.yellow_1));
        }
        toolbar = t().findViewById(R.id.toolbar);
        drawer = t().findViewById(R.id.drawer_layout);
        customToolbar = view.findViewById(R.id.customToolbar);

        toolbar = (Toolbar) t().findViewById(R.id.toolbar);
        customToolbar = (RelativeLayout) view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(N().getColor(R.color.yellow_1));

        drawer = (DrawerLayout) t().findViewById(R.id.drawer_layout);

        backButton = view.findViewById(R.id.imgBack);
        toolbar.setVisibility(View.GONE);

        backButton.setImageResource(R.drawable.button_close_white);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(N().getString(R.string.mylife));
        backButton.setOnClickListener(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        pager = (ViewPager) view.findViewById(R.id.vpMyLife);
        lifeIcon = (ImageView) view.findViewById(R.id.imgLife);
        mylifeLabel = (TextView) view.findViewById(R.id.textMylife);
        learningIcon = (ImageView) view.findViewById(R.id.imgLearning);
        learningLabel = (TextView) view.findViewById(R.id.textLearning);
        mylifeTab = (LinearLayout) view.findViewById(R.id.llMylife);
        learningTab = (LinearLayout) view.findViewById(R.id.llLearning);
        learningTab.setOnClickListener(this);
        mylifeTab.setOnClickListener(this);
        setupPager(pager);

    }

    public final void setupPager(ViewPager vpMyLife) {
        TabPagerAdapter adapter = new TabPagerAdapter(z());
        adapter.addFragment(new MyLifeFragment(child), "Family");
        adapter.addFragment(new LearningFragment(child), "Learning");
        vpMyLife.setAdapter(adapter);
        adapter.h();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                t().r().h();
                break;
            case R.id.llLearning:
                pager.setCurrentItem(1);
                break;
            case R.id.llMylife:
                pager.setCurrentItem(0);
                break;
        }
    }

    public class TabPagerAdapter extends n_2 {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(i_2 fm) {
            super(fm);
        }

        @Override
        public Fragment n(int position) {
            return fragments.get(position);
        }

        @Override
        public int c() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
