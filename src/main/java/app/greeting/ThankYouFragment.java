/*
 * Thank-you screen shown after a card is sent, offering to give a gift, write another greeting, or
 * close. Views are bound in onViewCreated, and every button goes through onClick. Each choice
 * first pops the top back stack entry; gift and write then open the next screen with slide
 * animations.
 */
package app.greeting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;

import app.adapter.GiveGiftFragment;

public class ThankYouFragment extends Fragment implements View.OnClickListener {

    public Context context;
    /**
     * Bound in onViewCreated; giftButton and writeButton are text views used as buttons.
     */
    public TextView titleText, giftButton, writeButton;
    public ImageView backImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thank_you_greeting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.textTitle);
        giftButton = view.findViewById(R.id.textGift);
        writeButton = view.findViewById(R.id.textWrite);
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        // Uses the same title string as the preview screen.
        titleText.setText(getResources().getString(R.string.christmas_appeal));

        giftButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textGift:
                // Pops the top entry, which is this screen when HomeDataCallback opened it. It
                // then replaces content_frame with the gift screen, built with the fixed arguments
                // 1 and Christmas Appeal.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(
                                R.id.content_frame,
                                new GiveGiftFragment(1, "Christmas Appeal")
                        )
                        .addToBackStack("")
                        .commit();
                break;
            case R.id.imgBack:
                // Close only pops the top entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.textWrite:
                // Write uses add rather than replace, so ChristmasFragment is layered over
                // whatever stays in content_frame after the pop, and it goes on the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(
                                R.id.content_frame,
                                new ChristmasFragment()
                        )
                        .addToBackStack("")
                        .commit();
                break;
        }
    }
}
