/*
 * Shows one post's image, caption and like count, with a back button that pops the fragment back
 * stack.
 */
package app.instagram;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bralemex.compassionuk.home.model.hometilemodel.Instagram;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;

/**
 * An Instagram post of the hub (PR_T1 tile): its picture, caption and likes.
 */
public class InstagramFragment extends Fragment {
    public Instagram instagram;

    /**
     * The framework uses the no-arg constructor when it recreates a fragment; instagram is then
     * null and onViewCreated shows the noContent text.
     */
    public InstagramFragment() {
    }

    public InstagramFragment(Instagram instagram) {
        this.instagram = instagram;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instagram_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The host toolbar is hidden only if the activity has one.
        if (toolbar != null) toolbar.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.hub_instagram_title);
        view.findViewById(R.id.imgBack).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        ImageView image = view.findViewById(R.id.imgInsta);
        TextView caption = view.findViewById(R.id.textCaption);
        TextView likes = view.findViewById(R.id.textLikes);
        // Without a post, only the caption is set; the image and likes keep their inflated state.
        if (instagram == null) {
            caption.setText(R.string.noContent);
            return;
        }
        GlideApp.with(getActivity()).load(instagram.getImageUrl()).placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        caption.setText(instagram.getCaption());
        // A null likes count is shown as 0 in the hub_instagram_likes format string.
        int count = instagram.getLikesCount() != null ? instagram.getLikesCount() : 0;
        likes.setText(getString(R.string.hub_instagram_likes, count));
    }
}
