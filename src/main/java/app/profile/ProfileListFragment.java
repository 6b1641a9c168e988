/*
 * Lists the sponsored children from the cached hub data in a vertical RecyclerView. Each row shows
 * a child's name, country and photo, and a tap opens ProfileFragment for that child's NeedId.
 * children is filled once in onViewCreated and read by the inner adapter, so the list holds the
 * cache as it was at that moment. With nothing cached the list stays empty and no rows appear.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The sponsor's children from the cached hub data; a tap opens that child's profile
 */
public class ProfileListFragment extends Fragment {

    public Context context;
    public RecyclerView recyclerView;
    public TextView titleText;
    public ImageView backImage;
    /**
     * Starts empty, so the adapter counts 0 when no hub data is cached
     */
    public List<Children> children = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getString(R.string.child_profile_list_title));
        backImage = view.findViewById(R.id.imgBack);
        backImage.setImageResource(R.drawable.button_close_white);
        backImage.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        // Uses the same cache reader as the profile screen, so both screens see the same children
        HomeResponse home = ProfileFragment.cachedHome(context);
        if (home != null && home.getChildren() != null) {
            // The response's own list is used as it is, not copied
            children = home.getChildren();
        }
        recyclerView = view.findViewById(R.id.rvChildren);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ChildAdapter());
    }

    /**
     * Only the NeedId is passed on; ProfileFragment finds the child in the cache again
     */
    public final void openProfile(Children child) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, new ProfileFragment(child.getNeedId()))
                .addToBackStack("").commit();
    }

    /**
     * An inner class, so it can reach context, children and openProfile of the fragment
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.row_profile_child, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
            Children child = children.get(position);
            holder.name.setText(child.getPreferredName());
            holder.country.setText(child.getCountry());
            GlideApp.with(context).load(child.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.photo);
            // The listener is set again on every bind, since rows are recycled, and it captures
            // the child of this position
            holder.itemView.setOnClickListener(v -> openProfile(child));
        }

        @Override
        public int getItemCount() {
            return children.size();
        }
    }

    /**
     * Looks up the three views once per row view, not on each bind
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView name, country;
        public CircleImageView photo;

        public ChildViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            country = view.findViewById(R.id.textCountry);
            photo = view.findViewById(R.id.imgPhoto);
        }
    }
}
