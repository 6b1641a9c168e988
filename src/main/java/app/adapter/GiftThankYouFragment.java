package app.adapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.compassionch.compassionapp.R;

import app.cart.GiftCart;
import app.home.HomeFragment;

public class GiftThankYouFragment extends DialogFragment  {



    @Override
    public void L0() {
        super.L0();


        Dialog dialog = M1();
        if (dialog != null) {
            dialog.findViewById(R.id.llHub).setOnClickListener(this::onHubClicked);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.give_thankyou_fragment, container, false);
        return view;
    }

    private void onHubClicked(View view) {
        K1();
    }



@Override
public void o0(android.os.Bundle savedInstanceState) {
    super.o0(savedInstanceState);

    GiftCart.clear();
    t().r().a().m(R.id.content_frame, new HomeFragment()).g();
    R1(2, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
}

}
