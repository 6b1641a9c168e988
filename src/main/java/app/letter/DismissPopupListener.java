package app.letter;

import android.view.animation.Animation;

public class DismissPopupListener implements Animation.AnimationListener {
    public final LetterFragment2 fragment;

    public DismissPopupListener(LetterFragment2 fragment) {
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
