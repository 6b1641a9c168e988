/*
 * Shows the gift cart's items in a RecyclerView, one row per GiftItem with the child name,
 * description, amount text and a remove icon. A tap on the remove icon deletes the entry at that
 * row's position from GiftCart. It then tells the host listener and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;

import java.util.List;

import cart.GiftCart;
import cart.GiftItem;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    /**
     * Implemented by the host to react after the cart changes; this adapter only ever passes true.
     */
    public interface RemoveListener {
        void onDataChanged(boolean itemRemoved);
    }

    /**
     * Read on every bind; a null list is allowed and counts as zero rows.
     */
    public List<GiftItem> items;
    public RemoveListener listener;
    public LayoutInflater inflater;

    public GiftAdapter(Context context, List<GiftItem> items, RemoveListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public TextView amountView;
        public ImageView removeView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textName);
            typeView = itemView.findViewById(R.id.textType);
            amountView = itemView.findViewById(R.id.textAmt);
            removeView = itemView.findViewById(R.id.imgRemove);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getChildName());
        holder.typeView.setText(items.get(position).getDescription());
        holder.amountView.setText(items.get(position).getAmountText());
        // The lambda captures the position at bind time, and that index is what GiftCart.remove
        // receives.
        holder.removeView.setOnClickListener(view -> onRemoveClicked(position, view));
    }

    /**
     * The order is: remove from the cart, notify the host, then refresh all rows rather than a
     * single item.
     */
    private void onRemoveClicked(int position, View view) {
        GiftCart.remove(position);
        listener.onDataChanged(true);
        notifyDataSetChanged();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Passing the parent with attachToRoot false applies its layout params, and RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.row_your_gift, viewGroup, false);
        return new GiftViewHolder(view);
    }
}
