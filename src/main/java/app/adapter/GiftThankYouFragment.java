/*
 * Full-screen, frameless thank-you dialog shown after giving. On creation it empties GiftCart and
 * replaces the activity's content_frame with a new HomeFragment, so the home screen is already
 * underneath. Tapping the hub view only dismisses the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.compassionch.compassionapp.R;

import cart.GiftCart;
import app.home.HomeFragment;

public class GiftThankYouFragment extends DialogFragment  {



    @Override
    public void onStart() {
        super.onStart();


        Dialog dialog = getDialog();
        if (dialog != null) {
            // The listener is wired in onStart because the dialog's content view exists by then;
            // the null check skips wiring when the fragment has no dialog.
            dialog.findViewById(R.id.llHub).setOnClickListener(this::onHubClicked);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.give_thankyou_fragment, container, false);
    }

    private void onHubClicked(View view) {
        dismiss();
    }



@Override
public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    GiftCart.clear();
    // commit is asynchronous, so the swap to home is queued rather than applied before this method
    // returns.
    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
}

}
