/*
 * Shows a list of Children as selectable gift cards, where the last entry stands for a general
 * gift rather than a child. Selection is stored on the Children objects themselves: a card click
 * calls selectChild, which flags one index, then notifyDataSetChanged redraws every card from
 * those flags. Each card takes its message from the HomeResponse: for a child row, the last gift
 * entry for that child's need id; for the last row, the last general text entry, or a string
 * resource if there is none. Glide loads a child's photo only when that child has at least one
 * gift entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChildGiftAdapter extends RecyclerView.Adapter<ChildGiftAdapter.ChildViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    public List<Children> children;
    public HomeResponse homeResponse;

    /**
     * The inflater is fetched once from the context's system service and reused by
     * onCreateViewHolder; the context also supplies colours and strings on every bind.
     */
    public ChildGiftAdapter(Context context, List<Children> childrenList, HomeResponse homeResponse) {
        this.context = context;
        this.children = childrenList;
        this.homeResponse = homeResponse;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown instead of throwing.
        return (children == null) ? 0 : children.size();
    }

    /**
     * Sets the flag only on selectedIndex and clears it on all other entries, so at most one entry
     * is selected; an index outside the list, such as -1, clears them all. Redrawing is left to
     * the caller.
     */
    public void selectChild(int selectedIndex) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelected(selectedIndex == i);
        }
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, final int position) {

        // The last row is the Compassion entry rather than a child
        if (children.get(position).isSelected()) {
            // A selected last row gets the white logo with primary and light blue colours, while
            // other selected rows keep their current image and get yellow colours. Every
            // unselected row first gets the blue logo and grey colours.
            if (position == (children.size() - 1)) {
                holder.getProfileImage().setImageResource(R.drawable.white_logo);
                holder.getNameText().setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.getWroteLayout().setBackgroundColor(context.getResources().getColor(R.color.blue_light));
            } else {
                holder.getNameText().setBackgroundColor(context.getResources().getColor(R.color.yellow_1));
                holder.getWroteLayout().setBackgroundColor(context.getResources().getColor(R.color.yellow_3));
            }
        } else {
            holder.getProfileImage().setImageResource(R.drawable.blue_logo);
            holder.getNameText().setBackgroundColor(context.getResources().getColor(R.color.gray_1));
            holder.getWroteLayout().setBackgroundColor(context.getResources().getColor(R.color.gray_5));
        }
        holder.getNameText().setText(children.get(position).getPreferredName());
        if (position == (children.size() - 1)) {

            // The last element of the general text list is shown, so with three entries the body
            // of index 2 is used.
            if (homeResponse.getCompassionText().size() > 0)
                holder.getWroteText().setText(homeResponse.getCompassionText().get(homeResponse.getCompassionText().size() - 1).getBody());
            else
                holder.getWroteText().setText(context.getResources().getString(R.string.gift_compassion_description));
        } else {
            // getChildGift is looked up with the same need id for the size check, the index and
            // the body. The body of its final entry is shown, and the photo is loaded with Glide's
            // ALL disk caching, which replaces the blue logo set above.
            if (homeResponse.getChildGift(children.get(position).getNeedId()).size() > 0) {
                holder.getWroteText().setText(homeResponse.getChildGift(children.get(position).getNeedId()).get(homeResponse.getChildGift(children.get(position).getNeedId()).size() - 1).getBody());
                GlideApp.with(context).load(children.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.getProfileImage());
            }
        }
        holder.childCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the position captured at bind time, and the full redraw recolours
                // every card, including the one being deselected.
                selectChild(position);
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.row_gift_child, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so a holder is only
        // reused for the same position.
        return position;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, wroteText;
        public RelativeLayout wroteLayout;
        public CircleImageView profileImage;
        public CardView childCard;

        /**
         * The row_gift_child views are looked up once here so that binding does not repeat
         * findViewById.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textName);
            wroteLayout = itemView.findViewById(R.id.rlWrote);
            childCard = itemView.findViewById(R.id.cvChild);
            profileImage = itemView.findViewById(R.id.imgProfile);
            wroteText = itemView.findViewById(R.id.textWrote);

        }

        public RelativeLayout getWroteLayout() {
            return wroteLayout;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getWroteText() {
            return wroteText;
        }

        public CircleImageView getProfileImage() {
            return profileImage;
        }
    }
}
