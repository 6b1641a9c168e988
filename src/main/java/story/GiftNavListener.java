/*
 * Waits for the popup's hide animation to finish, then swaps the main content frame to the gift
 * screen and closes the popup, so the screen changes only after the menu has slid away.
 */
package story;

import android.view.animation.Animation;

import com.compassionch.compassionapp.R;

import app.adapter.GiveGiftFragment;

public class GiftNavListener implements Animation.AnimationListener {
        public final StoryFragment storyFragment;

        public GiftNavListener(StoryFragment storyFragment) {
            this.storyFragment = storyFragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The four animations cover entering, leaving and their reverse on Back, and adding to
            // the back stack lets Back return to the story.
            storyFragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.content_frame, new GiveGiftFragment(0))
                    .addToBackStack("")
                    .commit();
            storyFragment.popupWindow.dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
