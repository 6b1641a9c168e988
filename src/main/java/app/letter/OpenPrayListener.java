/*
 * Navigation step for the popup's pray option. At the end of the hide animation it replaces the
 * content frame with PrayFragment using slide animations, puts the change on the back stack, and
 * then dismisses the fragment's popup window.
 */
package app.letter;

import android.view.animation.Animation;

import pray.PrayFragment;

import com.compassionch.compassionapp.R;

public class OpenPrayListener implements Animation.AnimationListener {
    public final MyLetterFragment fragment;

    public OpenPrayListener(MyLetterFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {


    }

    public void onAnimationEnd(Animation animation) {
        fragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.content_frame, new PrayFragment(0)).addToBackStack("").commit();
        fragment.popupWindow.dismiss();
    }
}
