/*
 * Runs the onboarding tour in a ViewPager. Each page shows one entry of the welcome title array
 * and the text at the same index of the second array. A page change updates the counter, relabels
 * the button on the last page and hides skip there. Skip, or Next on the last page, stores a flag
 * in the session store, clears the whole back stack and puts the login page in the content frame.
 */
package welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.SessionStore;

import login.LoginFragment;

import drawer.DrawerPage;

/**
 * The onboarding tour: a few pages, then the login page. Once seen, the login row opens the login page.
 */
public class WelcomeTourFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = WelcomeTourFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView skipText, pageText;
    public Button nextButton;
    public ViewPager pager;
    /**
     * Both arrays are read in onCreate. The pager counts the titles, so the texts array needs at
     * least as many entries, or instantiateItem indexes past its end.
     */
    public String[] pageTitles, pageTexts;
    public SessionStore prefs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        // Created once here and used later by finishTour to store the seen flag.
        prefs = new SessionStore(context);
        pageTitles = getResources().getStringArray(R.array.drawer_welcome_titles);
        pageTexts = getResources().getStringArray(R.array.drawer_welcome_texts);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.welcome_tour_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The returned drawer is kept for the imgBack case in onClick, which assumes it is not
        // null.
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_welcome_title, this);
        skipText = view.findViewById(R.id.textSkip);
        pageText = view.findViewById(R.id.textPage);
        nextButton = view.findViewById(R.id.buttonNext);
        pager = view.findViewById(R.id.vpWelcome);
        pager.setAdapter(new TourAdapter());
        pager.addOnPageChangeListener(this);
        skipText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Called once by hand, so the counter, button label and skip visibility are right before
        // any page change happens.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (id == R.id.textSkip) {
            finishTour();
        } else if (id == R.id.buttonNext) {
            // Example: with 3 titles, Next on pages 0 and 1 moves one page on, and Next on page 2
            // finishes the tour.
            if (pager.getCurrentItem() < pageTitles.length - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                finishTour();
            }
        }
    }

    /**
     * Remember that the tour was seen and open the login page
     */
    public final void finishTour() {
        prefs.putString(SessionStore.PrefKey.loginPref.name(), "1");
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // A null name with INCLUSIVE pops every back-stack entry, and the Immediate form does it
        // before the replace below. Back from login then has no earlier page to return to.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Replace, not add, so the tour's view leaves the content frame. commit is asynchronous,
        // so the swap happens after this method returns.
        manager.beginTransaction().replace(R.id.content_frame, new LoginFragment()).commit();
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: on index 0 of 3 titles, the placeholders get 1 and 3.
        pageText.setText(getString(R.string.drawer_welcome_page, position + 1, pageTitles.length));
        boolean last = position == pageTitles.length - 1;
        nextButton.setText(getString(last ? R.string.drawer_welcome_start : R.string.drawer_welcome_next));
        // INVISIBLE instead of GONE keeps the space skip takes, so the layout does not shift on
        // the last page.
        skipText.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One page per title: the title and its text
     */
    public class TourAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself, as instantiateItem returns the inflated
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.row_welcome_page, container, false);
            ((TextView) page.findViewById(R.id.textWelcomeTitle)).setText(pageTitles[position]);
            ((TextView) page.findViewById(R.id.textWelcomeText)).setText(pageTexts[position]);
            // The view was inflated without attaching it, so it is added to the pager here before
            // being handed back as the page's key.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }
    }
}
