/*
 * Shows SelectableImage designs as thumbnails in a row. A tap, caught either by the row's click
 * listener or by an ItemClickListener added to the RecyclerView, goes to select, which rewrites
 * the selected flag of every item so only the tapped one is set and then redraws the list.
 * onBindViewHolder paints the frame of the selected design blue. The list is shared with the
 * caller, who reads the choice back from the same objects.
 */
package cards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;

import util.ItemClickListener;

import java.util.ArrayList;

/**
 * The designs of a card category (or of the Christmas greeting) as thumbnails in a row;
 * exactly one is selected, and a tap selects it
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public Context context;
    /**
     * Shared with the caller, not copied, so the flags set by select are what the caller sees;
     * getItemCount treats null as empty.
     */
    public ArrayList<SelectableImage> images;
    public LayoutInflater inflater;

    public TemplateAdapter(Context context, ArrayList<SelectableImage> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Select the design at this position and unselect the others
     */
    public void select(int position) {
        // Ignores positions out of range, such as NO_POSITION (-1) that getAdapterPosition returns
        // for a row no longer in the adapter, so a stale tap changes nothing.
        if (position < 0 || position >= images.size()) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setSelected(i == position);
        }
        // A full refresh, because both the previously selected row and the new one need their
        // frame colour redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(inflater.inflate(R.layout.row_template, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        SelectableImage image = images.get(position);
        GlideApp.with(context).load(image.getUrl()).placeholder(R.drawable.placeholder).into(holder.templateImage);
        // The colour is set for both states, since a recycled holder keeps the background of the
        // item it showed before.
        holder.templateFrame.setBackgroundColor(image.isSelected()
                ? ContextCompat.getColor(context, R.color.letter_blue1) : Color.TRANSPARENT);
        // Reads the position at tap time rather than the bound one, so the item now shown in that
        // row is selected even after the list has shifted.
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A tap reaching both this listener and the row's click listener selects the same position
        // twice, which leaves the same result.
        super.onAttachedToRecyclerView(recyclerView);
        // the screen's ItemClickListener takes a tap away from the row, so a tap is also watched here
        recyclerView.addOnItemTouchListener(new ItemClickListener(context, (row, position) -> select(position)));
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout templateFrame;
        public ImageView templateImage;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            templateFrame = itemView.findViewById(R.id.flTemplate);
            templateImage = itemView.findViewById(R.id.imgTemplate);
        }
    }
}
