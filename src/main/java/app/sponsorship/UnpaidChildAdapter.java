/*
 * Binds each unpaid child row by running the base gift-adapter binding and then adding selection
 * colours, the child's latest gift message and a profile image. Selection lives on the Children
 * objects that ChildSelectFragment flags, so a row's colour follows isSelected at bind time.
 */
package app.sponsorship;

import android.content.Context;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;

import java.util.List;

import app.adapter.ChildGiftAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UnpaidChildAdapter extends ChildGiftAdapter {

    public UnpaidChildAdapter(Context context, List<Children> children, HomeResponse homeResponse) {
        super(context, children, homeResponse);
    }

    @Override
    public void onBindViewHolder(ChildGiftAdapter.ChildViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Both branches set both views because holders are recycled and would otherwise keep the
        // colours of the row they last showed.
        if (homeResponse.getUnpaidChildren().get(position).isSelected()) {
            holder.getNameText().setBackgroundColor(context.getResources().getColor(R.color.yellow_1));
            holder.getWroteLayout().setBackgroundColor(context.getResources().getColor(R.color.yellow_3));
        } else {
            holder.getNameText().setBackgroundColor(context.getResources().getColor(R.color.gray_1));
            holder.getWroteLayout().setBackgroundColor(context.getResources().getColor(R.color.gray_5));
        }

        // Show the latest gift message of this child
        List<Message> messages = homeResponse.getChildGift(children.get(position).getNeedId());
        List<Message> messagesGiftId = homeResponse.getChildGift(homeResponse.getUnpaidChildren().get(position)
                .getNeedId());
        if (messagesGiftId.size() > 0)
            holder.getWroteText().setText(messages.get(messagesGiftId.size() - 1).getBody());
        // DiskCacheStrategy.ALL keeps both the source and the resized image in Glide's disk cache.
        GlideApp.with(context).load(homeResponse.getUnpaidChildren().get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.getProfileImage());
    }
}
