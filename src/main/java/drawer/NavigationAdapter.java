/*
 * RecyclerView adapter that shows one title per NavigationItem, inflating row_navigation and
 * binding getTitle into textMenuTitle. It keeps the list it is given rather than copying it, so
 * later changes to that list appear once the owner notifies the adapter.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;

import java.util.List;

import navigation.NavigationItem;

/**
 * The rows of the dynamic drawer menu, one per item of the app-menu endpoint.
 * Taps are caught on the list by MainActivity (ItemClickListener -> onNavigationItemClick).
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    public List<NavigationItem> items;
    public LayoutInflater inflater;

    public NavigationAdapter(Context context, List<NavigationItem> items) {
        this.items = items;
        // The inflater is taken once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    public class NavigationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textMenuTitle);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the drawer can be shown before any menu has loaded.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = inflater.inflate(R.layout.row_navigation, viewGroup, false);
        return new NavigationViewHolder(view);
    }
}
