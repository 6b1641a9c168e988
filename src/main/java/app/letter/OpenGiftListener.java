/*
 * Navigation step for the popup's gift option. When the hide animation ends, it replaces the
 * content frame with GiveGiftFragment using slide animations, adds the change to the back stack,
 * and then dismisses the fragment's popup window.
 */
package app.letter;

import android.view.animation.Animation;

import com.compassionch.compassionapp.R;

import app.adapter.GiveGiftFragment;

public class OpenGiftListener implements Animation.AnimationListener {
    public final MyLetterFragment fragment;

    public OpenGiftListener(MyLetterFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {


    }

    public void onAnimationEnd(Animation animation) {
        fragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.content_frame, new GiveGiftFragment(Integer.valueOf(0))).addToBackStack("").commit();
        fragment.popupWindow.dismiss();
    }
}
