/*
 * Closes the story screen's popup menu once its hide animation ends, so the menu stays on screen
 * while it slides out.
 */
package story;

import android.view.animation.Animation;

public class DismissListener implements Animation.AnimationListener {
        public final StoryFragment storyFragment;

        public DismissListener(StoryFragment storyFragment) {
            this.storyFragment = storyFragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // popupWindow is read when the animation ends, and showPopupMenu sets it before any
            // hide animation can start.
            storyFragment.popupWindow.dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
