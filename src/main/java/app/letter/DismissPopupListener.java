/*
 * Animation listener for the popup's cancel icon: when the hide animation ends, it dismisses the
 * popup window held by MyLetterFragment and does not navigate anywhere.
 */
package app.letter;

import android.view.animation.Animation;

public class DismissPopupListener implements Animation.AnimationListener {
    public final MyLetterFragment fragment;

    public DismissPopupListener(MyLetterFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        fragment.popupWindow.dismiss();
    }
}
