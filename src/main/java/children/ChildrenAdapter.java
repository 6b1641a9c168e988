/*
 * Shows the sponsored children in a list, each with photo, preferred name and the body of the last
 * letter found for that child, and keeps one child marked as selected. A tap, from the card's
 * click listener or from an ItemClickListener on the RecyclerView, goes to selectChild, which sets
 * the selected flag on every Children item and redraws the list. The flags live in the shared
 * list, so the screen reads the chosen child from it. The last letter comes from the HomeResponse
 * given at construction, looked up by need id.
 */
package children;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;

import util.ItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The child strip of the letters screen: each sponsored child with photo, name and the last
 * letter; the selected child (the one a letter goes to) is highlighted, and a tap selects
 */
public class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ChildViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Shared with the caller, not copied; null counts as an empty list.
     */
    public List<Children> children;
    /**
     * Source of each child's last letter; when null, every row shows the no-letter text.
     */
    public HomeResponse homeResponse;

    public ChildrenAdapter(Context context, List<Children> childrenList, HomeResponse homeResponse) {
        this.context = context;
        this.children = childrenList;
        this.homeResponse = homeResponse;
        inflater = LayoutInflater.from(context);
    }

    public void selectChild(int selectedIndex) {
        // Checks against getItemCount, so a null list or a NO_POSITION (-1) tap returns early
        // without touching any flag.
        if (selectedIndex < 0 || selectedIndex >= getItemCount()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelected(selectedIndex == i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (children == null) ? 0 : children.size();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.row_letter_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        Children child = children.get(position);
        boolean selected = child.isSelected();
        holder.nameText.setText(child.getPreferredName());
        // Both colours are set for either state, since a recycled holder keeps the colours of the
        // child it showed before: yellow tones for the selected child, gray ones otherwise.
        holder.nameText.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.yellow_1 : R.color.gray_1));
        holder.wroteLayout.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.letter_yellow_light : R.color.letter_gray_light));
        // Looks up the last letter only when the response, its messages and the child's need id
        // are all present; otherwise, or when the lookup finds nothing, the row shows
        // letter_no_letter_yet.
        Message lastLetter = homeResponse != null && homeResponse.getMessages() != null && child.getNeedId() != null
                ? homeResponse.getChildLastLetter(child.getNeedId()) : null;
        holder.wroteText.setText(lastLetter != null ? lastLetter.getBody() : context.getString(R.string.letter_no_letter_yet));
        GlideApp.with(context).load(child.getImageUrl()).placeholder(R.drawable.placeholder).into(holder.profileImage);
        // Takes the position at tap time, so a row that has shifted since binding still selects
        // the child now shown there.
        holder.childCard.setOnClickListener(v -> selectChild(holder.getAdapterPosition()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // the screen's ItemClickListener takes a tap away from the row, so a tap is also watched here
        recyclerView.addOnItemTouchListener(new ItemClickListener(context, (row, position) -> selectChild(position)));
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, wroteText;
        public RelativeLayout wroteLayout;
        public CircleImageView profileImage;
        public CardView childCard;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textName);
            wroteLayout = itemView.findViewById(R.id.rlWrote);
            childCard = itemView.findViewById(R.id.cvChild);
            profileImage = itemView.findViewById(R.id.imgProfile);
            wroteText = itemView.findViewById(R.id.textWrote);
        }
    }
}
