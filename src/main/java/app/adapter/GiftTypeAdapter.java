/*
 * Shows GiftTypeResponse entries as selectable tiles, with at most one selected at a time through
 * each response's selected flag. A tile click runs onItemClicked, which calls selectItem and then
 * redraws every tile. getGiftTypes returns the same list, so the host can read which flag is set.
 * Each bind chooses the tile background, icon and label colour from that flag. The icon is an
 * Iconics font icon when the gift_type_images string is "iconics" and an icon name exists;
 * otherwise a drawable resource id is used.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.gift.model.GiftTypeResponse;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

public class GiftTypeAdapter extends RecyclerView.Adapter<GiftTypeAdapter.GiftTypeViewHolder> {

    public List<GiftTypeResponse> giftTypes;
    public LayoutInflater inflater;
    public Context context;

    public GiftTypeAdapter(Context context, List<GiftTypeResponse> giftTypes) {
        this.context = context;
        this.giftTypes = giftTypes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 1. Creating a ViewHolder; setting the Layout for each List item
    @Override
    public GiftTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftTypeViewHolder(inflater.inflate(R.layout.row_event, parent, false));
    }

    // 2. Returning the number of items to be displayed
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (giftTypes == null) ? 0 : giftTypes.size();
    }

    /**
     * Only the entry at position ends up selected; any position outside the list clears every
     * flag.
     */
    public void selectItem(int position) {
        for (int i = 0; i < giftTypes.size(); i++) {
            giftTypes.get(i).setSelected(position == i);
        }

    }

    private void onItemClicked(int position, View view) {
        selectItem(position);
        notifyDataSetChanged();

    }

    public List<GiftTypeResponse> getGiftTypes() {
        return giftTypes;
    }

    // 3. Binding the data to each list item
    @Override
    public void onBindViewHolder(GiftTypeViewHolder holder, final int position) {
        // This string resource works as a switch: any value other than "iconics", compared
        // ignoring case, always uses resource images.
        String imageType = context.getString(R.string.gift_type_images);
        GiftTypeResponse response = giftTypes.get(position);
        if (response.selected()) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.button_gift_selected));
            // For example, a selected entry with icon name "gift" draws "faw-gift" in white at
            // 30dp. With a null name it falls back to the getSelectedimage resource id.
            if (imageType.equalsIgnoreCase("iconics")&&response.getSelectedimageIcon()!=null) {
                holder.icon.setImageDrawable(new IconicsDrawable(context)
                        .icon("faw-" + response.getSelectedimageIcon())
                        .color(Color.WHITE)
                        .sizeDp(30));
            } else {
                holder.icon.setImageResource(response.getSelectedimage());
            }
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.gray_border_curve));
            // An unselected tile uses the same icon name drawn in grey; its resource fallback is
            // getUnselectedimage instead.
            if (imageType.equalsIgnoreCase("iconics")&&response.getSelectedimageIcon()!=null)
                holder.icon.setImageDrawable(new IconicsDrawable(context)
                        .icon("faw-" + response.getSelectedimageIcon())
                        .color(Color.GRAY)
                        .sizeDp(30));
            else
                holder.icon.setImageResource(response.getUnselectedimage());
            holder.label.setTextColor(context.getResources().getColor(R.color.gray_1));
        }
        holder.label.setText(response.getFundName());

        // The lambda keeps the position from bind time and passes it on to the selection.
        holder.container.setOnClickListener(view -> onItemClicked(position, view));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }

    public class GiftTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;
        public LinearLayout container;

        public GiftTypeViewHolder(View itemView) {
            super(itemView);

            // The container is both the click target and the view that carries the selected or
            // unselected background.
            container = itemView.findViewById(R.id.llBirthday);
            icon = itemView.findViewById(R.id.imgIcon);
            label = itemView.findViewById(R.id.textLabel);


        }
    }
}
