package app.greeting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.compassionch.compassionapp.R;

import app.adapter.GiveGiftFragment;

public class ThankYouFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public TextView titleText, giftButton, writeButton;
    public ImageView backImage;


    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thank_you_greeting, container, false);
    }

    @Override
    public void N0(View view, Bundle savedInstanceState) {
        super.N0(view, savedInstanceState);
        titleText = view.findViewById(R.id.textTitle);
        giftButton = view.findViewById(R.id.textGift);
        writeButton = view.findViewById(R.id.textWrite);
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        titleText.setText(N().getString(R.string.christmas_appeal));

        giftButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        context = t();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textGift:
                t().getSupportFragmentManager().h();
                FragmentActivity activity2 = t();
                activity2.getSupportFragmentManager().a().setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .m(
                                R.id.content_frame,
                                new GiveGiftFragment(1, "Christmas Appeal")
                        )
                        .f("")
                        .g();
                break;
            case R.id.imgBack:
                t().getSupportFragmentManager().h();
                break;
            case R.id.textWrite:
                t().getSupportFragmentManager().h();
                FragmentActivity activity3 = t();
                activity3.getSupportFragmentManager().a().setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .b(
                                R.id.content_frame,
                                new WriteGreetingFragment()
                        )
                        .f("")
                        .g();
                break;
        }
    }
}
