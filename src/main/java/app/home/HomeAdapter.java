/*
 * Turns a list of home-screen Message cards into RecyclerView rows. getItemViewType maps each
 * message's subtype code to a view-type number, onCreateViewHolder inflates the matching layout
 * and holder class, and onBindViewHolder passes the holder to a bind method that fills text and
 * images and attaches a click handler. Most click handlers build a fragment and hand it to
 * showFragment, which swaps the hosting MainActivity's content frame and pushes onto the back
 * stack. Dismissable cards (cardMode 1) remove their message, persist the rest as JSON through
 * SessionStore and pop the screen once none remain. Two constructors also request a token whose
 * callback queries a Twitter timeline for the tweet card.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Child;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.home.model.hometilemodel.Location;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.home.model.hometilemodel.Time;
import com.bralemex.compassionuk.home.model.hometilemodel.Weather;
import com.bralemex.compassionuk.utils.App;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.SessionStore;
import com.bralemex.compassionuk.utils.twitter.twit_model.TwitResponse;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.GiveGiftFragment;
import reporting.ErrorReporter;
import feedback.FeedbackFragment;
import app.greeting.ChristmasFragment;
import app.instagram.InstagramFragment;
import app.letter.LetterFragment;
import app.letter.MyLetterFragment;
import com.bralemex.compassionuk.activity.MainActivity;
import app.prayer.PrayerEditorFragment;
import app.profile.ProfileFragment;
import app.profile.ProfileListFragment;
import app.sponsorship.ChildSelectFragment;
import app.thankyou.SponsorshipThankYouFragment;
import app.thankyou.SponsoringFragment;
import app.twitter.TwitterTokenRequest;
import app.util.LocationHelper;
import app.util.ToastHelper;
import welcome.WelcomeTourFragment;
import community.CommunityFragment;
import login.LoginFragment;
import retrofit2.Call;
import retrofit2.Retrofit;
import story.StoryFragment;

/**
 * Extends the raw RecyclerView.Adapter type, so every bind method receives a plain ViewHolder and
 * casts it to the holder class that onCreateViewHolder created for that view type; a mismatch
 * between the two would surface as a ClassCastException at bind time.
 */
public class HomeAdapter extends RecyclerView.Adapter {
    public static final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Used for Glide loads, SessionStore and string lookups, and cast to MainActivity by
     * showFragment and several handlers, so any adapter whose cards navigate must be built with
     * that activity as its context.
     */
    public Context context;
    /**
     * Read by openDonation for the login state and by logoutAndOpenLogin for the stored login
     * preference.
     */
    public SessionStore prefs;
    /**
     * Read by the CH1, CH3, CH4 and CH_T2 bind methods to choose between a plural and a singular
     * label, and by the children click handlers to open either a list or the first child's page.
     * Only the constructors that take a children list set it, so those card types need one of
     * them.
     */
    public List<Children> children;
    /**
     * Backing list for the rows: adapter position n is index n here, which is why getItemId and
     * onBindViewHolder use the position directly.
     */
    public List<Message> messages;
    /**
     * Static so the dismiss listener created in playYoutubeVideo can reach the player; it is
     * assigned when a video dialog opens and destroyed and cleared when that dialog is dismissed.
     * Being static, it is shared by all adapter instances, so opening a second dialog replaces the
     * reference held by the first.
     */
    public static WebView videoView;
    public CountDownTimer countDownTimer;
    /**
     * listType 1 lets the children-card click handlers navigate; any other value makes those taps
     * do nothing. cardMode 1 shows cancel buttons on prayer and story cards so they can be
     * dismissed; cardMode 0 also hides PR1 cards that are checked or already saved; other values
     * simply open the card on tap.
     */
    public int listType = 0, cardMode = 0;
    /**
     * Tweet texts shown by bindTwitterHolder, which picks the entry at the card's sequence number
     * minus one; the list starts empty, and while it is empty tweet cards show blank text.
     */
    public ArrayList<String> tweetTexts = new ArrayList<>();
    public ErrorReporter errorReporter = ErrorReporter.getInstance();


    /**
     * Builds a list of standalone message cards whose dismiss and hiding behaviour comes from
     * actionType, stored as cardMode. It leaves children null and listType 0 and starts no token
     * request, so tweet cards stay blank and child-label cards have no children list to read.
     */
    public HomeAdapter(Context context, List<Message> messages, int actionType) {
        this.context = context;
        this.messages = messages;
        this.cardMode = actionType;
        // Kept for the login checks in openDonation and logoutAndOpenLogin.
        prefs = new SessionStore(context);
        if (countDownTimer != null) countDownTimer.cancel();
    }


    /**
     * Home-list constructor: type becomes listType, which the children-card click handlers require
     * to be 1 before they navigate. The token request is started first, before context and the
     * lists are assigned.
     */
    public HomeAdapter(Context context, List<Message> messages, List<Children> children, int type) {
        loadTwitterToken();
        listType = type;
        this.context = context;
        this.children = children;
        this.messages = messages;
        prefs = new SessionStore(context);
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Same as the four-argument constructor except listType and cardMode stay 0, so taps on CH1,
     * CH3, CH4 and CH_T2 cards do nothing and PR1 cards use the cardMode 0 hiding rule.
     */
    public HomeAdapter(Context context, List<Message> messages, List<Children> children) {

        loadTwitterToken();
        this.context = context;
        this.children = children;
        this.messages = messages;
        prefs = new SessionStore(context);


    }

    /**
     * Uses the position itself as the item id, so ids move with the rows: after a removal the
     * message that was at position 3 reports id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called from PrayerPr1ViewHolder.setChecked so the row is bound again after its checked flag
     * changes; if the holder is no longer attached, getAdapterPosition yields
     * RecyclerView.NO_POSITION (-1).
     */
    public void onViewHolderBound(RecyclerView.ViewHolder holder) {
        notifyItemChanged(holder.getAdapterPosition());
    }


    /**
     * Removes one card, persists what is left and leaves the screen when nothing remains. The list
     * is copied into a new ArrayList before removal so that a fixed-size list, such as the one
     * loadStoredMessages returns, can still shrink. remove matches through Message.equals, and
     * notifyDataSetChanged then rebinds every row because positions after the removed card all
     * shift by one.
     */
    public void removeMessage(Context context, Message message) {
        if (messages != null) {
            messages = new ArrayList<>(messages);
            messages.remove(message);
            notifyDataSetChanged();
        }
        // Overwrites the story_prayerdata entry with the remaining cards, the same entry
        // bindPrayerOneHolder reads back through loadStoredMessages.
        saveMessages(context, messages);
        // When the last card is gone, pops the top back-stack entry of the hosting activity,
        // returning from the screen that showed these cards; context must be a MainActivity here.
        if (messages.size() == 0)
            ((MainActivity) context).getSupportFragmentManager().popBackStack();
    }

    /**
     * Serialises the list with Gson into a JSON array string and stores it under the
     * story_prayerdata key, replacing any earlier value; a two-card list becomes a two-element
     * JSON array.
     */
    public void saveMessages(Context context, List<Message> messages) {
        Gson gson = new Gson();
        String storyData = gson.toJson(messages);
        SessionStore sessionStore = new SessionStore(context);
        sessionStore.putString(SessionStore.PrefKey.story_prayerdata.name(), storyData);
    }

    /**
     * Reads back the JSON written by saveMessages and returns it as a list, or null when nothing
     * is stored under the key. The returned list comes from Arrays.asList, so it is fixed-size:
     * set works, but add or remove throw UnsupportedOperationException.
     */
    public List<Message> loadStoredMessages(Context context) {
        SessionStore sessionStore = new SessionStore(context);
        String storyData = null;
        // The key is read twice, once as a presence check and once for the value; the second
        // SessionStore is a fresh wrapper over the same preferences.
        if (sessionStore.getString(SessionStore.PrefKey.story_prayerdata.name()) != null) {
            sessionStore = new SessionStore(context);
            storyData = sessionStore.getString(SessionStore.PrefKey.story_prayerdata.name());
            Gson gson = new Gson();
            // Gson maps the stored JSON array onto a Message array; a stored array of two objects
            // yields a two-element list below.
            Message[] messages = gson.fromJson(storyData, Message[].class);
            List<Message> messageList = Arrays.asList(messages);
            return messageList;
        }
        return null;
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Inflates the layout for the view type chosen by getItemViewType, passing parent for layout
     * parameters but not attaching, since RecyclerView attaches the row itself. Several types
     * share a layout yet get distinct holder classes, e.g. 1 and 2 both use row_child_ch2, so
     * onBindViewHolder can tell them apart by class and bind them with different click targets.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 (CH1) and type 5 (CH_T2) share row_child2; the holder class decides whether the
        // photo is loaded conditionally (bindChildLabelHolder) or unconditionally
        // (bindProfileHolder).
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child2, parent, false);
            return new ChildViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child_ch2, parent, false);
            return new ChildCh2ViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child_ch2, parent, false);
            return new ChildCh2AltViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child_ch3, parent, false);
            return new ChildCh3ViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child_ch4, parent, false);
            return new ChildCh4ViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child2, parent, false);
            return new ChildProfileViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift_gi3, parent, false);
            return new GiftGi3ViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift_gi3, parent, false);
            return new GiftGi3AltViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift_gi1, parent, false);
            return new GiftGi1ViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_giving_t1, parent, false);
            return new GivingT1ViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_letter_le1, parent, false);
            return new LetterLe1ViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_letter_let1, parent, false);
            return new LetterLet1ViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_letter_let2, parent, false);
            return new LetterLet2ViewHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_letter_le1, parent, false);
            return new LetterLe1AltViewHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_pr1, parent, false);
            return new PrayerPr1ViewHolder(view);
        } else if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_pr2, parent, false);
            return new PrayerPr2ViewHolder(view);
        } else if (viewType == 16) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_prt1, parent, false);
            return new PrayerPrt1ViewHolder(view);
        } else if (viewType == 17) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_prt2, parent, false);
            return new PrayerPrt2ViewHolder(view);
        } else if (viewType == 18) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_community_co2, parent, false);
            return new CommunityCo2ViewHolder(view);
        } else if (viewType == 19) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_community_co1, parent, false);
            return new CommunityCo1ViewHolder(view);
        } else if (viewType == 20) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_community_co3, parent, false);
            return new CommunityCo3ViewHolder(view);
        } else if (viewType == 21) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_story_st1, parent, false);
            return new StorySt1ViewHolder(view);
        } else if (viewType == 22) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_story_st_t1, parent, false);
            return new StoryStT1ViewHolder(view);
        } else if (viewType == 23) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_story_st_t1, parent, false);
            return new StoryStT1AltViewHolder(view);
        } else if (viewType == 24) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_misc_mi1, parent, false);
            return new MiscMi1ViewHolder(view);
        } else if (viewType == 25) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_misc_mi2, parent, false);
            return new MiscMi2ViewHolder(view);
        } else if (viewType == 26) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift_gi_t1, parent, false);
            return new GiftGiT1ViewHolder(view);
        } else if (viewType == 27) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_community_co4, parent, false);
            return new CommunityCo4ViewHolder(view);
        } else if (viewType == 28) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_giving_gi7, parent, false);
            return new GivingGi7ViewHolder(view);
        } else if (viewType == 29) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_sponsorship, parent, false);
            return new NewSponsorshipViewHolder(view);
        } else if (viewType == 30) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_misc_mi0, parent, false);
            return new MiscMi0ViewHolder(view);
        } else {
            // Type 31, returned for any unrecognised subtype, and any other number fall through to
            // an empty generic row that onBindViewHolder leaves untouched.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_view, parent, false);
            return new GenericViewHolder(view);
        }
    }

    /**
     * Maps the message's subtype code, compared case-insensitively, to the view-type number that
     * onCreateViewHolder switches on; e.g. "pr1" gives 14, which inflates row_prayer_pr1 with a
     * PrayerPr1ViewHolder. The numbers here and the branches in onCreateViewHolder must stay in
     * step, or rows get the wrong holder and the casts in the bind methods fail.
     */
    @Override
    public int getItemViewType(int position) {

        // Each message needs a non-null subtype, because every comparison below calls
        // equalsIgnoreCase on it.
        String cardId = messages.get(position).getSubType();

        if (cardId.equalsIgnoreCase("CH1")) {
            return 0;
        } else if (cardId.equalsIgnoreCase("CH2")) {
            return 1;
        } else if (cardId.equalsIgnoreCase("CH-T1")) {
            return 2;
        } else if (cardId.equalsIgnoreCase("CH3")) {
            return 3;
        } else if (cardId.equalsIgnoreCase("CH4")) {
            return 4;
        } else if (cardId.equalsIgnoreCase("CH_T2")) {
            return 5;
        } else if (cardId.equalsIgnoreCase("GI3")) {
            return 6;
        } else if (cardId.equalsIgnoreCase("GI5")) {
            return 7;
        } else if (cardId.equalsIgnoreCase("GI1")) {
            return 8;
        } else if (cardId.equalsIgnoreCase("GI4")) {
            return 9;
        } else if (cardId.equalsIgnoreCase("LE1")) {
            return 10;
        } else if (cardId.equalsIgnoreCase("LE_T1")) {
            return 11;
        } else if (cardId.equalsIgnoreCase("LE_T2")) {
            return 12;
        } else if (cardId.equalsIgnoreCase("LE_T3")) {
            return 13;
        } else if (cardId.equalsIgnoreCase("PR1")) {
            return 14;
        } else if (cardId.equalsIgnoreCase("PR2")) {
            return 15;
        } else if (cardId.equalsIgnoreCase("PR_T1")) {
            return 16;
        } else if (cardId.equalsIgnoreCase("PR_T2")) {
            return 17;
        } else if (cardId.equalsIgnoreCase("CO2")) {
            return 18;
        } else if (cardId.equalsIgnoreCase("CO1")) {
            return 19;
        } else if (cardId.equalsIgnoreCase("CO3")) {
            return 20;
        } else if (cardId.equalsIgnoreCase("ST1")) {
            return 21;
        } else if (cardId.equalsIgnoreCase("ST_T1")) {
            return 22;
        } else if (cardId.equalsIgnoreCase("ST_T2")) {
            return 23;
        } else if (cardId.equalsIgnoreCase("MI1")) {
            return 24;
        } else if (cardId.equalsIgnoreCase("MI2")) {
            return 25;
        } else if (cardId.equalsIgnoreCase("GI_T1")) {
            return 26;
        } else if (cardId.equalsIgnoreCase("CO4")) {
            return 27;
        } else if (cardId.equalsIgnoreCase("GI7")) {
            return 28;
        } else if (cardId.equalsIgnoreCase("CH0")) {
            return 29;
        } else if (cardId.equalsIgnoreCase("MI0")) {
            return 30;
        }
        // Any code not listed, including an empty one, maps to the generic row.
        return 31;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before messages are set.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Holder for CH1 cards (row_child2): title, body and action-label texts, the round profile
     * image and the clickable card, all bound by bindChildLabelHolder.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;
        public CircleImageView profileImage;

        public ChildViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            profileImage = view.findViewById(R.id.profile_image);
            card = view.findViewById(R.id.cvCh1);
        }
    }

    /**
     * Holder for CH_T2 cards; it finds the same views in the same layout as ChildViewHolder but,
     * as its own class, is routed to bindProfileHolder.
     */
    public class ChildProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;
        public CircleImageView profileImage;

        public ChildProfileViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            profileImage = view.findViewById(R.id.profile_image);
            card = view.findViewById(R.id.cvCh1);

        }
    }

    /**
     * Holder for MI0 cards: body, action label and the cvMi0 card whose tap opens the Christmas
     * screen.
     */
    public class MiscMi0ViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, label;
        public CardView card;

        public MiscMi0ViewHolder(View view) {
            super(view);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvMi0);

        }
    }

    /**
     * Holder for unrecognised subtypes; onBindViewHolder has no branch for it, so the inflated
     * generic_view is shown as is.
     */
    public class GenericViewHolder extends RecyclerView.ViewHolder {
        public GenericViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for CH2 cards: label, title, photo and card, bound by bindChildHolder.
     */
    public class ChildCh2ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, label;
        public ImageView photo;
        public CardView card;

        public ChildCh2ViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.textLabel);
            name = view.findViewById(R.id.textName);
            photo = view.findViewById(R.id.imgPhoto);
            card = view.findViewById(R.id.cvCh2);
        }
    }

    /**
     * Holder for CH-T1 cards; same layout and views as ChildCh2ViewHolder, bound by
     * bindCh2AltHolder.
     */
    public class ChildCh2AltViewHolder extends RecyclerView.ViewHolder {
        public TextView name, label;
        public ImageView photo;
        public CardView card;

        public ChildCh2AltViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.textLabel);
            name = view.findViewById(R.id.textName);
            photo = view.findViewById(R.id.imgPhoto);
            card = view.findViewById(R.id.cvCh2);
        }
    }

    /**
     * Holder for CH3 cards, bound by bindCh3Holder; its card id is cvCh3 in row_child_ch3.
     */
    public class ChildCh3ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public ChildCh3ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvCh3);
        }
    }

    /**
     * Holder for CH4 cards, bound by bindCh4Holder; its card id is cvCh4 in row_child_ch4.
     */
    public class ChildCh4ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public ChildCh4ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvCh4);
        }
    }

    /**
     * Holder for GI3 cards, bound by bindGiftHolder, whose tap opens a gift screen for the
     * message's child.
     */
    public class GiftGi3ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GiftGi3ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGI3);
        }
    }

    /**
     * Holder for GI5 cards; same layout and card id as GiftGi3ViewHolder, bound by
     * bindSupportHolder.
     */
    public class GiftGi3AltViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GiftGi3AltViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGI3);
        }
    }

    /**
     * Holder for GI1 appeal cards, bound by bindAppealHolder.
     */
    public class GiftGi1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GiftGi1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGi1);
        }
    }

    /**
     * Holder for GI4 cards from row_giving_t1, bound by bindGivingHolder.
     */
    public class GivingT1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GivingT1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGIT1);
        }
    }

    /**
     * Holder for LE1 cards, bound by bindLetterHolder only when the message carries a child.
     */
    public class LetterLe1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public LetterLe1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvLE1);
        }
    }

    /**
     * Holder for LE_T1 cards; the extra star image is shown or hidden on every bind depending on
     * the message body.
     */
    public class LetterLet1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public ImageView star;
        public CardView card;

        public LetterLet1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            star = view.findViewById(R.id.imgStar);
            card = view.findViewById(R.id.cvLeT1);
        }
    }

    /**
     * Holder for LE_T2 cards, whose tap goes through openLetter.
     */
    public class LetterLet2ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public LetterLet2ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvLet2);
        }
    }

    /**
     * Holder for LE_T3 cards; same layout and card id as LetterLe1ViewHolder, bound by
     * bindLetterThreeHolder.
     */
    public class LetterLe1AltViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public LetterLe1AltViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvLE1);
        }
    }

    /**
     * Holder for PR1 prayer cards. Besides the text views it carries cancel views used in cardMode
     * 1 and a checked flag that bindPrayerOneHolder reads in cardMode 0 to decide whether the card
     * is hidden.
     */
    public class PrayerPr1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;
        public ImageView cancelImage;
        public View cancelView;
        public boolean checked = false;

        public PrayerPr1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvPr1);
            cancelView = view.findViewById(R.id.viewCancel);
            cancelImage = view.findViewById(R.id.imgCancel);
        }

        /**
         * Applies visibility at once, then asks for a rebind through onViewHolderBound, and in
         * cardMode 0 the rebind decides the final state: checked true ends hidden with the flag
         * reset to false, checked false ends shown unless the message is among the saved prayers.
         * In cardMode 1 the rebind does not touch card visibility, so the state set here stays.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
            if (!checked)
                card.setVisibility(View.GONE);
            else card.setVisibility(View.VISIBLE);
            onViewHolderBound(this);
        }
    }

    /**
     * Holder for PR2 cards: label, prayer image, card and cancel views that appear only in
     * cardMode 1.
     */
    public class PrayerPr2ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView prayerImage, cancelImage;
        public CardView card;
        public View cancelView;

        public PrayerPr2ViewHolder(View view) {
            super(view);
            prayerImage = view.findViewById(R.id.imgPrayer);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvPr2);
            cancelView = view.findViewById(R.id.viewCancel);
            cancelImage = view.findViewById(R.id.imgCancel);
        }
    }

    /**
     * Holder for PR_T1 cards: an Instagram image inside a clickable card.
     */
    public class PrayerPrt1ViewHolder extends RecyclerView.ViewHolder {
        public ImageView instaImage;
        public CardView card;

        public PrayerPrt1ViewHolder(View view) {
            super(view);
            instaImage = view.findViewById(R.id.imgInsta);
            card = view.findViewById(R.id.cvPrt1);
        }
    }

    /**
     * Holder for PR_T2 cards; it has only the tweet text view, so these rows get no click handler.
     */
    public class PrayerPrt2ViewHolder extends RecyclerView.ViewHolder {
        public TextView twitText;

        public PrayerPrt2ViewHolder(View view) {
            super(view);
            twitText = view.findViewById(R.id.textTwit);
        }
    }

    /**
     * Holder for CO2 cards comparing two places: city, temperature, degree sign and weather icon
     * for the child side and for the user side.
     */
    public class CommunityCo2ViewHolder extends RecyclerView.ViewHolder {
        public TextView childCity, childValue, childDegree, userCity, userValue, userDegree;
        public ImageView childImage, userImage;
        public CardView card;

        public CommunityCo2ViewHolder(View view) {
            super(view);
            childCity = view.findViewById(R.id.textChildCity);
            childImage = view.findViewById(R.id.imgChild);
            childValue = view.findViewById(R.id.textChildValue);
            childDegree = view.findViewById(R.id.textChildDegree);
            userCity = view.findViewById(R.id.textUserCity);
            userImage = view.findViewById(R.id.imgUser);
            userValue = view.findViewById(R.id.textUserValue);
            userDegree = view.findViewById(R.id.textUserDegree);
            card = view.findViewById(R.id.cvCo2);
        }
    }

    /**
     * Holder for CO1 cards: one distance text and the card opening the compass view.
     */
    public class CommunityCo1ViewHolder extends RecyclerView.ViewHolder {
        public TextView distance;
        public CardView card;

        public CommunityCo1ViewHolder(View view) {
            super(view);
            distance = view.findViewById(R.id.textDistance);
            card = view.findViewById(R.id.cvCo1);
        }
    }

    /**
     * Holder for CO4 cards: child city, weather, and TextClock views for the child's time and
     * date, plus title and action label.
     */
    public class CommunityCo4ViewHolder extends RecyclerView.ViewHolder {
        public TextView childCity, childValue, childDegree, label, name;
        public ImageView childImage;
        public TextClock childTime, childDate;
        public CardView card;

        public CommunityCo4ViewHolder(View view) {
            super(view);
            childCity = view.findViewById(R.id.textChildCity);
            childTime = view.findViewById(R.id.textChildTime);
            childDate = view.findViewById(R.id.textChildDate);
            childImage = view.findViewById(R.id.imgChild);
            childValue = view.findViewById(R.id.textChildValue);
            childDegree = view.findViewById(R.id.textChildDegree);
            label = view.findViewById(R.id.textLabel);
            name = view.findViewById(R.id.textName);
            card = view.findViewById(R.id.cvCo4);
        }
    }

    /**
     * Holder for CO3 cards: paired TextClock time, period and date views for the child and the
     * user, their city texts, a title text and the action label.
     */
    public class CommunityCo3ViewHolder extends RecyclerView.ViewHolder {
        public TextView childCity, userCity, label, clock;
        public TextClock childTime, childPeriod, childDate, userTime, userPeriod, userDate;
        public CardView card;

        public CommunityCo3ViewHolder(View view) {
            super(view);
            childCity = view.findViewById(R.id.textChildCity);
            childTime = view.findViewById(R.id.textChildTime);
            childPeriod = view.findViewById(R.id.textChildPeriod);
            childDate = view.findViewById(R.id.textChildDate);
            userCity = view.findViewById(R.id.textUserCity);
            userTime = view.findViewById(R.id.textUserTime);
            userPeriod = view.findViewById(R.id.textUserPeriod);
            userDate = view.findViewById(R.id.textUserDate);
            label = view.findViewById(R.id.textLabel);
            clock = view.findViewById(R.id.textClock);
            card = view.findViewById(R.id.cvCo3);
        }
    }

    /**
     * Holder for ST1 video cards: the thumbnail (which is the tap target) and its label.
     */
    public class StorySt1ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView storyImage;

        public StorySt1ViewHolder(View view) {
            super(view);
            storyImage = view.findViewById(R.id.imgStory);
            label = view.findViewById(R.id.textLabel);
        }
    }

    /**
     * Holder for ST_T1 story cards, with cancel views for cardMode 1.
     */
    public class StoryStT1ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView picture, cancelImage;
        public CardView card;
        public View cancelView;

        public StoryStT1ViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.imgPic);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvSt_t1);
            cancelView = view.findViewById(R.id.viewCancel);
            cancelImage = view.findViewById(R.id.imgCancel);
        }
    }

    /**
     * Holder for ST_T2 story cards; same layout and views as StoryStT1ViewHolder, bound by
     * bindNewsStoryHolder.
     */
    public class StoryStT1AltViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView picture, cancelImage;
        public CardView card;
        public View cancelView;

        public StoryStT1AltViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.imgPic);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvSt_t1);
            cancelView = view.findViewById(R.id.viewCancel);
            cancelImage = view.findViewById(R.id.imgCancel);
        }
    }

    /**
     * Holder for MI1 cards whose tap clears stored home data and returns to login.
     */
    public class MiscMi1ViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, label;
        public CardView card;

        public MiscMi1ViewHolder(View view) {
            super(view);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvMi1);
        }
    }

    /**
     * Holder for MI2 cards whose tap opens feedback.
     */
    public class MiscMi2ViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, label;
        public CardView card;

        public MiscMi2ViewHolder(View view) {
            super(view);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvMi2);
        }
    }

    /**
     * Holder for GI_T1 cards; it looks up the card under the cvGI3 id inside row_gift_gi_t1.
     */
    public class GiftGiT1ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GiftGiT1ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGI3);
        }
    }

    /**
     * Holder for GI7 cards, whose tap opens child selection.
     */
    public class GivingGi7ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc, label;
        public CardView card;

        public GivingGi7ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            desc = view.findViewById(R.id.textDesc);
            label = view.findViewById(R.id.textLabel);
            card = view.findViewById(R.id.cvGI7);
        }
    }

    /**
     * Holder for CH0 new-sponsorship cards: child photo, name and card.
     */
    public class NewSponsorshipViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView photo;
        public CardView card;

        public NewSponsorshipViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.imgPhoto);
            name = view.findViewById(R.id.textName);
            card = view.findViewById(R.id.cvSponsorship);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type; each bind method casts again
     * to that class. A GenericViewHolder matches no branch and keeps its inflated content. pos
     * indexes messages directly, so the list must not change without a matching notify call, or
     * the message bound here would belong to another row.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof ChildViewHolder) {
            bindChildLabelHolder(holder, messages.get(pos));
        } else if (holder instanceof ChildCh2ViewHolder) {
            bindChildHolder(holder, messages.get(pos));
        } else if (holder instanceof ChildCh2AltViewHolder) {
            bindCh2AltHolder(holder, messages.get(pos));
        } else if (holder instanceof ChildCh3ViewHolder) {
            bindCh3Holder(holder, messages.get(pos));
        } else if (holder instanceof ChildCh4ViewHolder) {
            bindCh4Holder(holder, messages.get(pos));
        } else if (holder instanceof ChildProfileViewHolder) {
            bindProfileHolder(holder, messages.get(pos));
        } else if (holder instanceof GiftGi3ViewHolder) {
            bindGiftHolder(holder, messages.get(pos));
        } else if (holder instanceof GiftGi3AltViewHolder) {
            bindSupportHolder(holder, messages.get(pos));
        } else if (holder instanceof GiftGi1ViewHolder) {
            bindAppealHolder(holder, messages.get(pos));
        } else if (holder instanceof GivingT1ViewHolder) {
            bindGivingHolder(holder, messages.get(pos));
        } else if (holder instanceof LetterLe1ViewHolder) {
            bindLetterHolder(holder, messages.get(pos));
        } else if (holder instanceof LetterLet1ViewHolder) {
            bindNewLetterHolder(holder, messages.get(pos));
        } else if (holder instanceof LetterLet2ViewHolder) {
            bindLetterTwoHolder(holder, messages.get(pos));
        } else if (holder instanceof LetterLe1AltViewHolder) {
            bindLetterThreeHolder(holder, messages.get(pos));
        } else if (holder instanceof PrayerPr1ViewHolder) {
            bindPrayerOneHolder(holder, messages.get(pos));
        } else if (holder instanceof PrayerPr2ViewHolder) {
            bindPrayerTwoHolder(holder, messages.get(pos));
        } else if (holder instanceof PrayerPrt1ViewHolder) {
            bindInstagramHolder(holder, messages.get(pos));
        } else if (holder instanceof PrayerPrt2ViewHolder) {
            bindTwitterHolder(holder, messages.get(pos));
        } else if (holder instanceof CommunityCo2ViewHolder) {
            bindWeatherHolder(holder, messages.get(pos));
        } else if (holder instanceof CommunityCo1ViewHolder) {
            bindDistanceHolder(holder, messages.get(pos));
        } else if (holder instanceof CommunityCo3ViewHolder) {
            bindClockHolder(holder, messages.get(pos));
        } else if (holder instanceof CommunityCo4ViewHolder) {
            bindCommunityClockHolder(holder, messages.get(pos));
        } else if (holder instanceof StorySt1ViewHolder) {
            bindVideoHolder(holder, messages.get(pos));
        } else if (holder instanceof StoryStT1ViewHolder) {
            bindBlogStoryHolder(holder, messages.get(pos));
        } else if (holder instanceof StoryStT1AltViewHolder) {
            bindNewsStoryHolder(holder, messages.get(pos));
        } else if (holder instanceof MiscMi1ViewHolder) {
            bindMiscOneHolder(holder, messages.get(pos));
        } else if (holder instanceof MiscMi2ViewHolder) {
            bindMiscTwoHolder(holder, messages.get(pos));
        } else if (holder instanceof GiftGiT1ViewHolder) {
            bindGiftT1Holder(holder, messages.get(pos));
        } else if (holder instanceof GivingGi7ViewHolder) {
            bindChildSelectHolder(holder, messages.get(pos));
        } else if (holder instanceof NewSponsorshipViewHolder) {
            bindSponsorshipHolder(holder, messages.get(pos));
        } else if (holder instanceof MiscMi0ViewHolder) {
            bindMiscZeroHolder(holder, messages.get(pos));
        }
    }

    /**
     * CH0 card: loads the child's photo with a placeholder shown while loading;
     * DiskCacheStrategy.ALL lets Glide cache both the downloaded data and the decoded image. The
     * message must carry a child, and a tap opens the thank-you screen for that child.
     */
    public final void bindSponsorshipHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        NewSponsorshipViewHolder newSponsorshipViewHolder = (NewSponsorshipViewHolder) holder;
        // Glide ties the request to context's lifecycle and cancels any earlier load into the same
        // ImageView, so a recycled row does not get the previous card's photo.
        GlideApp.with(context)
                .load(message.getChild().getImageUrl())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(newSponsorshipViewHolder.photo);
        // Name is read from the same child object as the photo, captured again by the click
        // handler below.
        newSponsorshipViewHolder.name.setText(message.getChild().getName());
        ((NewSponsorshipViewHolder) holder).card.setOnClickListener(v -> openSponsorshipThankYou(message, v));
    }

    /**
     * ST1 card: the label prefers the action text and falls back to the video title; only the
     * thumbnail, not the whole row, opens the player dialog. The message must carry video data,
     * both for the title fallback and the image URL.
     */
    public final void bindVideoHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((StorySt1ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : message.getVideo().getTitle());
        // The thumbnail URL comes from the same video object the player later extracts its id
        // from.
        GlideApp.with(context)
                .load(message.getVideo().getImageUrl())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((StorySt1ViewHolder) holder).storyImage);
        ((StorySt1ViewHolder) holder).storyImage.setOnClickListener(v -> {
            // Builds and shows a dialog with an embedded player for this message's video URL.
            playYoutubeVideo(message, v);
        });
    }

    /**
     * PR_T1 card: binds image and click only when Instagram data is present; otherwise nothing on
     * the holder is changed.
     */
    public final void bindInstagramHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        if (message.getInstagram() != null) {
            GlideApp.with(context)
                    .load(message.getInstagram().getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((PrayerPrt1ViewHolder) holder).instaImage);
            ((PrayerPrt1ViewHolder) holder).card.setOnClickListener(new View.OnClickListener() {
                // Performs the same slide transition and back-stack push as showFragment, passing
                // the Instagram data to the new screen.
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                            .replace(R.id.content_frame, new InstagramFragment(message.getInstagram()))
                            .addToBackStack("").commit();
                }
            });
        }
    }

    /**
     * PR_T2 card: shows the tweet whose index is the card's sequence number minus one, so sequence
     * 3 shows tweetTexts.get(2). An index outside the list throws inside the try, is printed, and
     * leaves the text blank because it was cleared first.
     */
    public final void bindTwitterHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        try {
            ((PrayerPrt2ViewHolder) holder).twitText.setText(""); // a recycled holder shows no other card's title
            if (tweetTexts != null && tweetTexts.size() > 0)
                ((PrayerPrt2ViewHolder) holder).twitText.setText(tweetTexts.get(message.getSequenceNumber() - 1));
        } catch (Exception ex) {
            // The stack trace is only printed; the row stays bound with empty text.
            ex.printStackTrace();
        }
    }

    /**
     * ST_T2 card. In cardMode 1 the cancel image removes the card through removeMessage; otherwise
     * the cancel views are hidden and tapping the card opens the story. The label prefers the
     * action text, then the blog title, so the message must carry blog data.
     */
    public final void bindNewsStoryHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        if (cardMode == 1) {
            ((StoryStT1AltViewHolder) holder).cancelView.setVisibility(View.VISIBLE);
            ((StoryStT1AltViewHolder) holder).cancelImage.setVisibility(View.VISIBLE);
            ((StoryStT1AltViewHolder) holder).cancelImage.setOnClickListener(view -> dismissNewsStory(message, view));
        } else {
            ((StoryStT1AltViewHolder) holder).cancelView.setVisibility(View.GONE);
            ((StoryStT1AltViewHolder) holder).cancelImage.setVisibility(View.GONE);
            ((StoryStT1AltViewHolder) holder).card.setOnClickListener(view -> openNewsStory(message, view));
        }
        // The blog image is loaded in both modes, after the mode-specific visibility is set.
        GlideApp.with(context)
                .load(message.getBlog().getImageUrl())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((StoryStT1AltViewHolder) holder).picture);

        ((StoryStT1AltViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : message.getBlog().getTitle());
    }

    /**
     * ST_T1 card, bound the same way as bindNewsStoryHolder: cancel image in cardMode 1,
     * whole-card tap otherwise, blog image and a label falling back to the blog title.
     */
    public final void bindBlogStoryHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        if (cardMode == 1) {
            ((StoryStT1ViewHolder) holder).cancelView.setVisibility(View.VISIBLE);
            ((StoryStT1ViewHolder) holder).cancelImage.setVisibility(View.VISIBLE);
            ((StoryStT1ViewHolder) holder).cancelImage.setOnClickListener(view -> dismissBlogStory(message, view));
        } else {
            ((StoryStT1ViewHolder) holder).cancelView.setVisibility(View.GONE);
            ((StoryStT1ViewHolder) holder).cancelImage.setVisibility(View.GONE);
            ((StoryStT1ViewHolder) holder).card.setOnClickListener(view -> openBlogStory(message, view));
        }
        // Needs non-null blog data here and for the label fallback below.
        GlideApp.with(context)
                .load(message.getBlog().getImageUrl())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((StoryStT1ViewHolder) holder).picture);

        ((StoryStT1ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : message.getBlog().getTitle());
    }

    /**
     * PR2 card: the same cancel-or-open split as the story cards, but a missing blog is tolerated:
     * no image is loaded and the label falls back to an empty string after the action text.
     */
    public final void bindPrayerTwoHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        if (cardMode == 1) {
            ((PrayerPr2ViewHolder) holder).cancelView.setVisibility(View.VISIBLE);
            ((PrayerPr2ViewHolder) holder).cancelImage.setVisibility(View.VISIBLE);
            ((PrayerPr2ViewHolder) holder).cancelImage.setOnClickListener(view -> dismissPrayerStory(message, view));
        } else {
            ((PrayerPr2ViewHolder) holder).cancelView.setVisibility(View.GONE);
            ((PrayerPr2ViewHolder) holder).cancelImage.setVisibility(View.GONE);
            ((PrayerPr2ViewHolder) holder).card.setOnClickListener(view -> openPrayerStory(message, view));
        }
        // Without blog data no Glide request is made, so the prayer image keeps whatever it showed
        // before.
        if (message.getBlog() != null)
            GlideApp.with(context)
                    .load(message.getBlog().getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((PrayerPr2ViewHolder) holder).prayerImage);
        ((PrayerPr2ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (message.getBlog() != null ? message.getBlog().getTitle() : ""));
    }

    /**
     * MI1 card: body and action label, with a tap that clears stored home data and restarts at the
     * welcome or login screen.
     */
    public final void bindMiscOneHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((MiscMi1ViewHolder) holder).desc.setText(message.getBody());
        ((MiscMi1ViewHolder) holder).label.setText(message.getActionText());
        ((MiscMi1ViewHolder) holder).card.setOnClickListener(view -> logoutAndOpenLogin(view));
    }

    /**
     * MI0 card: body and action label, with a tap that opens the Christmas screen.
     */
    public final void bindMiscZeroHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((MiscMi0ViewHolder) holder).desc.setText(message.getBody());
        ((MiscMi0ViewHolder) holder).label.setText(message.getActionText());
        ((MiscMi0ViewHolder) holder).card.setOnClickListener(view -> openChristmas(view));
    }

    /**
     * MI2 card: body and action label, with a tap that opens the feedback screen.
     */
    public final void bindMiscTwoHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((MiscMi2ViewHolder) holder).desc.setText(message.getBody());
        ((MiscMi2ViewHolder) holder).label.setText(message.getActionText());
        ((MiscMi2ViewHolder) holder).card.setOnClickListener(view -> openFeedback(view));
    }

    /**
     * LE_T3 card: any exception while setting the views is caught and printed, leaving the row
     * partly filled. The tap handler reads message.getChild() only when clicked, outside this try
     * block.
     */
    public final void bindLetterThreeHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        try {
            ((LetterLe1AltViewHolder) holder).name.setText(message.getTitle());
            ((LetterLe1AltViewHolder) holder).desc.setText(message.getBody());
            ((LetterLe1AltViewHolder) holder).label.setText(message.getActionText());
            ((LetterLe1AltViewHolder) holder).card.setOnClickListener(view -> openMyLetters(message, view));
        } catch (Exception ex) {
            // Printed only; the row keeps whatever views were set before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * LE1 card: binds only when the message carries a child, and the click captures that child so
     * openMyLettersAlt can open its letters; without a child the holder is left unchanged.
     */
    public final void bindLetterHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        Child child = message.getChild();
        if (child != null) {
            ((LetterLe1ViewHolder) holder).name.setText(message.getTitle());
            ((LetterLe1ViewHolder) holder).desc.setText(message.getBody());
            ((LetterLe1ViewHolder) holder).label.setText(message.getActionText());
            ((LetterLe1ViewHolder) holder).card.setOnClickListener(view -> openMyLettersAlt(child, view));
        }
    }

    /**
     * LE_T2 card: title, body and label, with a tap that opens the letter titled by its direction
     * in openLetter.
     */
    public final void bindLetterTwoHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((LetterLet2ViewHolder) holder).name.setText(message.getTitle());
        ((LetterLet2ViewHolder) holder).desc.setText(message.getBody());
        ((LetterLet2ViewHolder) holder).label.setText(message.getActionText());
        ((LetterLet2ViewHolder) holder).card.setOnClickListener(view -> openLetter(message, view));
    }

    /**
     * LE_T1 card: the star shows when the body equals the localised new_child_letter string,
     * compared case-insensitively; any other body hides it, so a recycled holder never keeps a
     * stale star. The body must be non-null.
     */
    public final void bindNewLetterHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((LetterLet1ViewHolder) holder).name.setText(message.getTitle());
        ((LetterLet1ViewHolder) holder).desc.setText(message.getBody());
        ((LetterLet1ViewHolder) holder).label.setText(message.getActionText());
        // The comparison string comes from the application context, so it follows the app's
        // current locale resources.
        if (message.getBody().equalsIgnoreCase(App.getInstance().getApplicationContext().getString(R.string.new_child_letter))) {
            ((LetterLet1ViewHolder) holder).star.setVisibility(View.VISIBLE);
        } else ((LetterLet1ViewHolder) holder).star.setVisibility(View.GONE);
        ((LetterLet1ViewHolder) holder).card.setOnClickListener(view -> openChildLetter(message, view));
    }

    /**
     * GI1 appeal card: the title falls back to the appeal's fund type and then to an empty string;
     * the appeal must be non-null whenever the title is null. A tap goes through openDonation,
     * which checks the login state.
     */
    public final void bindAppealHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GiftGi1ViewHolder) holder).name.setText(message.getTitle() != null ? message.getTitle() : (message.getAppeal().getFundType() != null ? message.getAppeal().getFundType() : ""));
        ((GiftGi1ViewHolder) holder).desc.setText(message.getBody());
        ((GiftGi1ViewHolder) holder).label.setText(message.getActionText());

        ((GiftGi1ViewHolder) holder).card.setOnClickListener(view -> openDonation(message, view));
    }

    /**
     * GI4 card: title, body and label, with a tap that opens a gift screen for the message's
     * child.
     */
    public final void bindGivingHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GivingT1ViewHolder) holder).name.setText(message.getTitle());
        ((GivingT1ViewHolder) holder).desc.setText(message.getBody());
        ((GivingT1ViewHolder) holder).label.setText(message.getActionText());

        ((GivingT1ViewHolder) holder).card.setOnClickListener(view -> openChildGiving(message, view));
    }

    /**
     * GI5 card: title, body and label, with a tap that opens the gift screen without any child or
     * fund.
     */
    public final void bindSupportHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GiftGi3AltViewHolder) holder).name.setText(message.getTitle());
        ((GiftGi3AltViewHolder) holder).desc.setText(message.getBody());
        ((GiftGi3AltViewHolder) holder).label.setText(message.getActionText());

        ((GiftGi3AltViewHolder) holder).card.setOnClickListener(view -> openDonationOne(view));
    }

    /**
     * GI7 card: title, body and label, with a tap that opens child selection for the message's
     * child.
     */
    public final void bindChildSelectHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GivingGi7ViewHolder) holder).name.setText(message.getTitle());
        ((GivingGi7ViewHolder) holder).desc.setText(message.getBody());
        ((GivingGi7ViewHolder) holder).label.setText(message.getActionText());

        ((GivingGi7ViewHolder) holder).card.setOnClickListener(view -> openChildSelect(message, view));
    }

    /**
     * GI_T1 card: title, body and label, with a tap that opens a gift screen for the message's
     * child.
     */
    public final void bindGiftT1Holder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GiftGiT1ViewHolder) holder).name.setText(message.getTitle());
        ((GiftGiT1ViewHolder) holder).desc.setText(message.getBody());
        ((GiftGiT1ViewHolder) holder).label.setText(message.getActionText());

        ((GiftGiT1ViewHolder) holder).card.setOnClickListener(view -> openChildGiftT1(message, view));
    }

    /**
     * CO4 card: body, title and action label are set unconditionally, while temperature, icon,
     * clock zones and the click handler are set only when both weather and child exist. Time data
     * must be present in that case, because its zone ID is read without a null check.
     */
    public final void bindCommunityClockHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        Weather weather = message.getWeather();
        Time time = message.getTime();
        ((CommunityCo4ViewHolder) holder).childCity.setText(message.getBody());
        ((CommunityCo4ViewHolder) holder).name.setText(message.getTitle());
        ((CommunityCo4ViewHolder) holder).label.setText(message.getActionText());
        // The child captured here is handed to openChildClock together with the time data.
        Child child = message.getChild();
        // Example: a child temperature of 294.0 K minus 273.15 is 20.85, which DecimalFormat("#")
        // shows as 21 with no decimals.
        if (weather != null && child != null) {
            // Kelvin to Celsius
            Double tempInCelius = weather.getChildTemperature() - 273.15;
            ((CommunityCo4ViewHolder) holder).childValue.setText(new DecimalFormat("#").format(tempInCelius));
            ((CommunityCo4ViewHolder) holder).childDegree.setText("\u00B0C");
            // Only the four condition strings below map to icons, compared case-insensitively; any
            // other value leaves the icon from the layout or from a recycled row. The condition
            // must be non-null.
            if (weather.getChildWeather().equalsIgnoreCase("Clear")) {
                ((CommunityCo4ViewHolder) holder).childImage.setImageResource(R.drawable.icon_weather_sunny);
            } else if (weather.getChildWeather().equalsIgnoreCase("Clouds")) {
                ((CommunityCo4ViewHolder) holder).childImage.setImageResource(R.drawable.cloudy);
            } else if (weather.getChildWeather().equalsIgnoreCase("Rainy")) {
                ((CommunityCo4ViewHolder) holder).childImage.setImageResource(R.drawable.icon_weather_rainy);
            } else if (weather.getChildWeather().equalsIgnoreCase("Storm")) {
                ((CommunityCo4ViewHolder) holder).childImage.setImageResource(R.drawable.hailstorm);
            }
            // Read from the device default locale at bind time, so a change of locale takes effect
            // on the next bind.
            String language = Locale.getDefault().getLanguage();

            ((CommunityCo4ViewHolder) holder).childTime.setTimeZone(time.getTimezone());
            ((CommunityCo4ViewHolder) holder).childDate.setTimeZone(time.getTimezone());
            // German gets a "weekday, day. month" date pattern for both 12- and 24-hour mode;
            // other languages keep the formats set in the layout.
            if (language.equals("de")) {
                ((CommunityCo4ViewHolder) holder).childDate.setFormat12Hour("EEEE, d. MMMM");
                ((CommunityCo4ViewHolder) holder).childDate.setFormat24Hour("EEEE, d. MMMM");
            }
            ((CommunityCo4ViewHolder) holder).card.setOnClickListener(view -> openChildClock(child, time, view));
        }
    }

    /**
     * CO3 card: the child's clocks use the zone ID from the message's time data and the user's
     * clocks use the device default zone, and TextClock keeps both showing live time. The user
     * city comes from the stored town preference. Everything, including the click handler, is set
     * only when the message carries a child, and time data must then be present.
     */
    public final void bindClockHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        Time time = message.getTime();
        Child child = message.getChild();
        if (child != null) {
            ((CommunityCo3ViewHolder) holder).clock.setText(message.getTitle());
            ((CommunityCo3ViewHolder) holder).label.setText(message.getActionText());
            ((CommunityCo3ViewHolder) holder).childCity.setText(child.getCountry());
            ((CommunityCo3ViewHolder) holder).userCity.setText(new SessionStore(context).getString(SessionStore.PrefKey.town.name()));
            // An ID in the java.util.TimeZone style such as "Europe/Berlin", used for all three
            // child clock views and passed on to the community screen on tap.
            String timeZoneChild = time.getTimezone();
            // The device's current default zone, read at bind time, so the user side follows a
            // zone change on the next bind.
            String timeZoneMain = TimeZone.getDefault().getID();

            // Drives the German date pattern below, applied to both the child and the user date
            // views.
            String language = Locale.getDefault().getLanguage();
            ((CommunityCo3ViewHolder) holder).childTime.setTimeZone(timeZoneChild);
            ((CommunityCo3ViewHolder) holder).childDate.setTimeZone(timeZoneChild);
            ((CommunityCo3ViewHolder) holder).childPeriod.setTimeZone(timeZoneChild);
            ((CommunityCo3ViewHolder) holder).userTime.setTimeZone(timeZoneMain);
            ((CommunityCo3ViewHolder) holder).userDate.setTimeZone(timeZoneMain);
            ((CommunityCo3ViewHolder) holder).userPeriod.setTimeZone(timeZoneMain);
            // Only German changes the date views; the time and period views keep their layout
            // formats.
            if (language.equals("de")) {
                ((CommunityCo3ViewHolder) holder).childDate.setFormat12Hour("EEEE, d. MMMM");
                ((CommunityCo3ViewHolder) holder).childDate.setFormat24Hour("EEEE, d. MMMM");
                ((CommunityCo3ViewHolder) holder).userDate.setFormat12Hour("EEEE, d. MMMM");
                ((CommunityCo3ViewHolder) holder).userDate.setFormat24Hour("EEEE, d. MMMM");
            }
            ((CommunityCo3ViewHolder) holder).card.setOnClickListener(view -> openChildClockAlt(message, timeZoneChild, view));
        }
    }

    /**
     * CO2 card: converts both temperatures from Kelvin to whole Celsius degrees and picks icons
     * for the child's and the user's weather, with the user city taken from the stored town
     * preference. Nothing is set unless both weather and child exist, and a tap opens the
     * community map for the child.
     */
    public final void bindWeatherHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        Weather weather = message.getWeather();
        Child child = message.getChild();
        if (weather != null && child != null) {
            // Kelvin to Celsius
            Double tempInCelius = weather.getChildTemperature() - 273.15;
            // Example: a user temperature of 280.0 K gives 6.85, displayed as 7.
            Double userTemperatureInCelius = weather.getUserTemperature() - 273.15;
            ((CommunityCo2ViewHolder) holder).childValue.setText(new DecimalFormat("#").format(tempInCelius));
            ((CommunityCo2ViewHolder) holder).childDegree.setText("\u00B0C");
            ((CommunityCo2ViewHolder) holder).childCity.setText(message.getChild().getCountry());

            // Child icon mapping: four case-insensitive condition strings; any other leaves the
            // existing icon.
            if (weather.getChildWeather().equalsIgnoreCase("Clear")) {
                ((CommunityCo2ViewHolder) holder).childImage.setImageResource(R.drawable.icon_weather_sunny);
            } else if (weather.getChildWeather().equalsIgnoreCase("Clouds")) {
                ((CommunityCo2ViewHolder) holder).childImage.setImageResource(R.drawable.cloudy);
            } else if (weather.getChildWeather().equalsIgnoreCase("Rainy")) {
                ((CommunityCo2ViewHolder) holder).childImage.setImageResource(R.drawable.icon_weather_rainy);
            } else if (weather.getChildWeather().equalsIgnoreCase("Storm")) {
                ((CommunityCo2ViewHolder) holder).childImage.setImageResource(R.drawable.hailstorm);
            }

            ((CommunityCo2ViewHolder) holder).userValue.setText(new DecimalFormat("#").format(userTemperatureInCelius));
            ((CommunityCo2ViewHolder) holder).userDegree.setText("\u00B0C");
            ((CommunityCo2ViewHolder) holder).userCity.setText(new SessionStore(context).getString(SessionStore.PrefKey.town.name()));
            // The same four-way icon mapping applied to the user's condition, which must also be
            // non-null.
            if (weather.getUserWeather().equalsIgnoreCase("Clear")) {
                ((CommunityCo2ViewHolder) holder).userImage.setImageResource(R.drawable.icon_weather_sunny);
            } else if (weather.getUserWeather().equalsIgnoreCase("Clouds")) {
                ((CommunityCo2ViewHolder) holder).userImage.setImageResource(R.drawable.cloudy);
            } else if (weather.getUserWeather().equalsIgnoreCase("Rainy")) {
                ((CommunityCo2ViewHolder) holder).userImage.setImageResource(R.drawable.icon_weather_rainy);
            } else if (weather.getUserWeather().equalsIgnoreCase("Storm")) {
                ((CommunityCo2ViewHolder) holder).userImage.setImageResource(R.drawable.hailstorm);
            }
            ((CommunityCo2ViewHolder) holder).card.setOnClickListener(view -> openChildMap(child, view));
        }
    }

    /**
     * CO1 card: first shows the text saying no current distance is known, naming the child, then
     * replaces it with a whole-kilometre figure only when fine-location permission is granted and
     * the helper reports a position. Nothing is set unless both child and location exist; the tap
     * opens the compass view.
     */
    public final void bindDistanceHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        Location location = message.getLocation();
        Child child = message.getChild();
        if (child != null && location != null) {
            ((CommunityCo1ViewHolder) holder).distance.setText(context.getString(R.string.no_current_dist, message.getChild().getName()));
            // Without the permission the location helper is not touched and the no-distance text
            // stays.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The provider string only labels this Location object; the coordinates are filled
                // in by hand below.
                android.location.Location mLastLocation = new android.location.Location("locationA");
                LocationHelper locationHelper = new LocationHelper(context);
                // Refreshes the helper before reading, so the coordinates are the latest it holds
                // at bind time.
                locationHelper.refresh();
                mLastLocation.setLatitude(locationHelper.getLatitude());
                mLastLocation.setLongitude(locationHelper.getLongitude());
                // Either coordinate being non-zero counts as a known position; only exactly 0.0,
                // 0.0 is treated as unknown.
                if (mLastLocation.getLatitude() != 0.0 || mLastLocation.getLongitude() != 0.0) {
                    // The target is built the same way, from the message's location coordinates.
                    android.location.Location destinationLocation = new android.location.Location("locationA");
                    destinationLocation.setLatitude(location.getLatitude());
                    destinationLocation.setLongitude(location.getLongitude());

                    // Location.distanceTo returns the approximate distance in metres between the
                    // two points.
                    float distanceInMeters = mLastLocation.distanceTo(destinationLocation);
                    // The cast applies before the division, so the float is truncated to whole
                    // metres and integer division then drops the remainder: 12,345.6 m becomes
                    // 12345 / 1000 = 12 km.
                    int distanceInKm = (int) distanceInMeters / 1000;

                    ((CommunityCo1ViewHolder) holder).distance.setText(App.getInstance().getApplicationContext().getString(R.string.current_dist, distanceInKm, message.getChild().getName()));
                }
            }
            ((CommunityCo1ViewHolder) holder).card.setOnClickListener(view -> openChildCompass(child, view));
        }
    }

    /**
     * PR1 card. In cardMode 1 the cancel image removes the prayer through removeMessage and card
     * visibility is not touched. Otherwise the card starts visible, in cardMode 0 it is hidden
     * when checked or already saved, the cancel views are hidden, and a tap opens the prayer
     * editor with this holder. Title, body and label are set in every mode.
     */
    public final void bindPrayerOneHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        if (cardMode == 1) {
            ((PrayerPr1ViewHolder) holder).cancelView.setVisibility(View.VISIBLE);
            ((PrayerPr1ViewHolder) holder).cancelImage.setVisibility(View.VISIBLE);
            ((PrayerPr1ViewHolder) holder).cancelImage.setOnClickListener(view -> dismissPrayer(message, view));
        } else {
            // Parses the stored JSON on each bind; a null result means nothing has been saved, and
            // contains matches through Message.equals.
            List<Message> saved = loadStoredMessages(context);
            ((PrayerPr1ViewHolder) holder).card.setVisibility(View.VISIBLE); // a recycled holder starts shown
            // Hiding applies only in cardMode 0; other modes except 1 always leave the card
            // visible.
            if (cardMode == 0) {
                // Example: after setChecked(true) triggers a rebind, checked is true, so the card
                // is hidden and the flag is reset; a later bind keeps it hidden only if the
                // message is in the saved list.
                if (((PrayerPr1ViewHolder) holder).checked || (saved != null && saved.contains(message))) {
                    ((PrayerPr1ViewHolder) holder).card.setVisibility(View.GONE);
                    ((PrayerPr1ViewHolder) holder).checked = false; // the saved prayers keep this one hidden
                }
            }
            ((PrayerPr1ViewHolder) holder).cancelView.setVisibility(View.GONE);
            ((PrayerPr1ViewHolder) holder).cancelImage.setVisibility(View.GONE);

            ((PrayerPr1ViewHolder) holder).card.setOnClickListener(view -> openPrayerEditor(message, holder, view));
        }
        ((PrayerPr1ViewHolder) holder).name.setText(message.getTitle());
        ((PrayerPr1ViewHolder) holder).desc.setText(message.getBody());
        ((PrayerPr1ViewHolder) holder).label.setText(message.getActionText());
    }

    /**
     * CH1 card: the label falls back to the plural or singular "my child" string depending on the
     * children count, and the photo is loaded only when there is at most one child. children must
     * be non-null, and with at most one child the message must carry a child for the image URL.
     */
    public final void bindChildLabelHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {

        ((ChildViewHolder) holder).name.setText(message.getTitle());
        ((ChildViewHolder) holder).desc.setText(message.getBody());
        ((ChildViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (children.size() > 1 ? App.getInstance().getApplicationContext().getString(R.string.myChildren) : App.getInstance().getApplicationContext().getString(R.string.myChild)));
        // With several children no image request is made, so the round image keeps the layout's or
        // a recycled row's content.
        if (children.size() <= 1)
            GlideApp.with(context)
                    .load(message.getChild().getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ChildViewHolder) holder).profileImage);

        ((ChildViewHolder) holder).card.setOnClickListener(view -> onChildrenSelect(view));
    }

    /**
     * CH-T1 card: the label falls back to the child's name and then to an empty string; the photo
     * is loaded only when a child is present. The tap handler reads the child's id when clicked.
     */
    public final void bindCh2AltHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((ChildCh2AltViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (message.getChild() != null ? message.getChild().getName() : ""));
        ((ChildCh2AltViewHolder) holder).name.setText(message.getTitle());
        // Without a child no Glide request is made, leaving the previous photo in place.
        if (message.getChild() != null)
            GlideApp.with(context)
                    .load(message.getChild().getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ChildCh2AltViewHolder) holder).photo);
        ((ChildCh2AltViewHolder) holder).card.setOnClickListener(view -> openProfileAlt(message, view));
    }

    /**
     * CH2 card: bound like bindCh2AltHolder, but the tap opens the profile through openProfile.
     */
    public final void bindChildHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((ChildCh2ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (message.getChild() != null ? message.getChild().getName() : ""));
        ((ChildCh2ViewHolder) holder).name.setText(message.getTitle());
        // The child check guards only the photo; openProfile still needs a child when tapped.
        if (message.getChild() != null) {
            GlideApp.with(context)
                    .load(message.getChild().getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ChildCh2ViewHolder) holder).photo);
        }
        ((ChildCh2ViewHolder) holder).card.setOnClickListener(view -> openProfile(message, view));
    }

    /**
     * CH3 card: the label falls back to "my children" for several children, otherwise to the first
     * child's preferred name, so children must hold at least one entry when the action text is
     * null. A tap follows the listType rule in onChildrenClick.
     */
    public final void bindCh3Holder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((ChildCh3ViewHolder) holder).name.setText(message.getTitle());
        ((ChildCh3ViewHolder) holder).desc.setText(message.getBody());
        ((ChildCh3ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (children.size() > 1 ? App.getInstance().getApplicationContext().getString(R.string.myChildren) : children.get(0).getPreferredName()));
        ((ChildCh3ViewHolder) holder).card.setOnClickListener(view -> onChildrenClick(view));
    }

    /**
     * CH4 card: the same label rule as bindCh3Holder, with the tap handled by onChildrenTap.
     */
    public final void bindCh4Holder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((ChildCh4ViewHolder) holder).name.setText(message.getTitle());
        ((ChildCh4ViewHolder) holder).desc.setText(message.getBody());
        ((ChildCh4ViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (children.size() > 1 ? App.getInstance().getApplicationContext().getString(R.string.myChildren) : children.get(0).getPreferredName()));
        ((ChildCh4ViewHolder) holder).card.setOnClickListener(view -> onChildrenTap(view));
    }

    /**
     * GI3 card: title, body and label, with a tap that opens a gift screen for the message's
     * child.
     */
    public final void bindGiftHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        ((GiftGi3ViewHolder) holder).name.setText(message.getTitle());
        ((GiftGi3ViewHolder) holder).desc.setText(message.getBody());
        ((GiftGi3ViewHolder) holder).label.setText(message.getActionText());

        ((GiftGi3ViewHolder) holder).card.setOnClickListener(view -> openChildGift(message, view));
    }

    /**
     * CH_T2 card: unlike CH1, the child's photo is loaded regardless of how many children there
     * are, so the message must carry a child. The label uses the same plural or singular fallback,
     * and a tap follows onChildrenPress.
     */
    public final void bindProfileHolder(@NonNull final RecyclerView.ViewHolder holder, final Message message) {
        GlideApp.with(context)
                .load(message.getChild().getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ChildProfileViewHolder) holder).profileImage);
        ((ChildProfileViewHolder) holder).name.setText(message.getTitle());
        ((ChildProfileViewHolder) holder).desc.setText(message.getBody());
        ((ChildProfileViewHolder) holder).label.setText(message.getActionText() != null ? message.getActionText() : (children.size() > 1 ? App.getInstance().getApplicationContext().getString(R.string.myChildren) : App.getInstance().getApplicationContext().getString(R.string.myChild)));

        ((ChildProfileViewHolder) holder).card.setOnClickListener(view -> onChildrenPress(view));
    }

    /**
     * Replaces whatever occupies content_frame with the given fragment, uses slide-in and
     * slide-out animations for both forward and back navigation, and adds the transaction to the
     * back stack under an empty name so Back returns to the previous screen. context must be a
     * MainActivity.
     */
    public final void showFragment(Fragment fragment) {
        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, fragment)
                .addToBackStack("").commit();

    }

    /**
     * Cancel handler for PR2 cards in cardMode 1; removal, saving and the empty-list pop all
     * happen in removeMessage.
     */
    private void dismissPrayerStory(Message message, View view) {
        removeMessage(context, message);
    }

    /**
     * Cancel handler for ST_T1 cards in cardMode 1, delegating to removeMessage.
     */
    private void dismissBlogStory(Message message, View view) {
        removeMessage(context, message);
    }

    /**
     * Cancel handler for ST_T2 cards in cardMode 1, delegating to removeMessage.
     */
    private void dismissNewsStory(Message message, View view) {
        removeMessage(context, message);
    }

    /**
     * Cancel handler for PR1 cards in cardMode 1, delegating to removeMessage.
     */
    private void dismissPrayer(Message message, View view) {
        removeMessage(context, message);
    }

    /**
     * Asks TwitterTokenRequest for a token and hands fetchTwitterTimeline over as the callback
     * that receives it.
     */
    public void loadTwitterToken() {
        TwitterTokenRequest twitterTokenRequest = new TwitterTokenRequest();
        twitterTokenRequest.requestToken(this::fetchTwitterTimeline);
    }

    /**
     * Creates the API interface from the Twitter-configured Retrofit instance and queues the
     * timeline request; Retrofit's enqueue runs it off the calling thread and reports to a
     * TwitterCallback that holds this adapter.
     */
    private void fetchTwitterTimeline(String token) {
        Retrofit mRetrofit = ApiClient.getInstance().getTwitterRetrofit();
        ApiInterface mApiInterface = mRetrofit.create(ApiInterface.class);
        // The timeline name comes from string resources, and the token is sent as "Bearer "
        // followed by the token text.
        Call<List<TwitResponse>> call = mApiInterface.getTwitterFeed(App.getInstance().getApplicationContext().getString(R.string.twitter_timeline), "Bearer " + token);
        call.enqueue(new TwitterCallback(this));
    }

    /**
     * Opens the profile screen for the message's child id; the message must carry a child.
     */
    private void openProfile(Message message, View v) {
        Fragment fragment = new ProfileFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Navigates only when listType is 1: with more than one child it opens the profile list,
     * otherwise the sponsoring screen for the first child, so children must be non-empty. With any
     * other listType the tap does nothing.
     */
    private void onChildrenClick(View v) {
        if (listType == 1) {
            if (children.size() > 1) {
                Fragment fragment = new ProfileListFragment();
                showFragment(fragment);
            } else {
                Fragment fragment = new SponsoringFragment(children.get(0));
                showFragment(fragment);
            }
        }
    }

    /**
     * Same rule as onChildrenClick, attached to CH4 cards.
     */
    private void onChildrenTap(View v) {
        if (listType == 1) {
            if (children.size() > 1) {
                Fragment fragment = new ProfileListFragment();
                showFragment(fragment);
            } else {
                Fragment fragment = new SponsoringFragment(children.get(0));
                showFragment(fragment);
            }
        }
    }

    /**
     * Same rule as onChildrenClick, attached to CH_T2 cards.
     */
    private void onChildrenPress(View v) {
        if (listType == 1) {
            if (children.size() > 1) {
                Fragment fragment = new ProfileListFragment();
                showFragment(fragment);
            } else {
                Fragment fragment = new SponsoringFragment(children.get(0));
                showFragment(fragment);
            }
        }
    }

    /**
     * Same rule as onChildrenClick, attached to CH1 cards.
     */
    private void onChildrenSelect(View v) {
        if (listType == 1) {
            if (children.size() > 1) {
                Fragment fragment = new ProfileListFragment();
                showFragment(fragment);
            } else {
                Fragment fragment = new SponsoringFragment(children.get(0));
                showFragment(fragment);
            }
        }
    }

    /**
     * Opens the letter screen titled with the "from your child" string, used for LE_T1 cards.
     */
    private void openChildLetter(Message message, View v) {
        Fragment fragment = new LetterFragment(message, context.getString(R.string.letterfromyourchild));
        showFragment(fragment);
    }

    /**
     * Passes the PR1 holder itself to the editor, which therefore gets the live row object rather
     * than its position.
     */
    private void openPrayerEditor(Message message, RecyclerView.ViewHolder viewHolder, View view) {
        Fragment fragment = new PrayerEditorFragment(message, (PrayerPr1ViewHolder) viewHolder);
        showFragment(fragment);
    }

    /**
     * Opens the story screen with the whole message, for PR2 cards.
     */
    private void openPrayerStory(Message message, View v) {
        Fragment fragment = new StoryFragment(message);
        showFragment(fragment);
    }

    /**
     * Opens the story screen with the whole message, for ST_T1 cards.
     */
    private void openBlogStory(Message message, View v) {
        Fragment fragment = new StoryFragment(message);
        showFragment(fragment);
    }

    /**
     * Opens the story screen with the whole message, for ST_T2 cards.
     */
    private void openNewsStory(Message message, View v) {
        Fragment fragment = new StoryFragment(message);
        showFragment(fragment);
    }

    /**
     * Letter type 2 gets the "from your child" title; any other type, or a message without a
     * letter, gets the "to your child" title.
     */
    private void openLetter(Message message, View v) {
        if (message.getLetter() != null && message.getLetter().getType() == 2) {
            Fragment fragment = new LetterFragment(message, context.getString(R.string.letterfromyourchild));
            showFragment(fragment);
        } else {
            Fragment fragment = new LetterFragment(message, context.getString(R.string.lettertoyourchild));
            showFragment(fragment);
        }
    }

    /**
     * Does nothing when the content frame already shows a MyLetterFragment, so repeated taps do
     * not stack the same screen; otherwise opens letters for the message's child id.
     */
    private void openMyLetters(Message message, View v) {
        Fragment oldFragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(oldFragment instanceof MyLetterFragment)) {
            Fragment fragment = new MyLetterFragment(message.getChild().getId());
            showFragment(fragment);
        }
    }

    /**
     * Same guard as openMyLetters, using the child captured when the LE1 card was bound.
     */
    private void openMyLettersAlt(Child child, View v) {
        Fragment oldFragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(oldFragment instanceof MyLetterFragment)) {
            Fragment fragment = new MyLetterFragment(child.getId());
            showFragment(fragment);
        }
    }

    /**
     * Opens the Christmas screen from the MI0 card.
     */
    private void openChristmas(View v) {
        Fragment fragment = new ChristmasFragment();
        showFragment(fragment);
    }

    /**
     * Blanks the stored home data, then pops the entire back stack (a null name with
     * POP_BACK_STACK_INCLUSIVE removes every entry). After that it shows the welcome tour when no
     * login preference has been stored, or the login screen otherwise. The new fragment is
     * committed after the pop is queued, so it ends up on an emptied stack.
     */
    private void logoutAndOpenLogin(View v) {
        SessionStore sessionStore = new SessionStore(context);
        sessionStore.putString(SessionStore.PrefKey.homedata.name(), "");
        ((MainActivity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (prefs.getString(SessionStore.PrefKey.loginPref.name()) == null) {
            Fragment fragment = new WelcomeTourFragment();
            showFragment(fragment);
        } else {
            Fragment fragment = new LoginFragment();
            showFragment(fragment);
        }
    }

    /**
     * Opens the feedback screen from the MI2 card.
     */
    private void openFeedback(View v) {
        Fragment fragment = new FeedbackFragment();
        showFragment(fragment);
    }

    /**
     * Opens the thank-you screen for the message's child, from the CH0 card.
     */
    private void openSponsorshipThankYou(Message message, View v) {
        Fragment fragment = new SponsorshipThankYouFragment(message.getChild());
        showFragment(fragment);
    }

    /**
     * Logged-in users get the gift screen for the appeal, with the fund id when present or only
     * the fund type otherwise. Logged-out users are sent to login with a toast explaining that
     * donating needs a login. The message must carry an appeal.
     */
    private void openDonation(Message message, View v) {
        if (prefs.isLoggedIn()) {
            Fragment fragment;
            if (message.getAppeal().getFundId() != null)
                fragment = new GiveGiftFragment(1, message.getAppeal().getFundId(), message.getAppeal().getFundType());
            else
                fragment = new GiveGiftFragment(1, message.getAppeal().getFundType());
            showFragment(fragment);
        } else {
            Fragment fragment = new LoginFragment();
            showFragment(fragment);
            ToastHelper.showToast(context, App.getInstance().getApplicationContext().getString(R.string.login_for_donation));
        }
    }

    /**
     * Opens a gift screen for the child of a GI3 card.
     */
    private void openChildGift(Message message, View v) {
        Fragment fragment = new GiveGiftFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Opens a gift screen for the child of a GI4 card.
     */
    private void openChildGiving(Message message, View v) {
        Fragment fragment = new GiveGiftFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Opens a gift screen for the child of a GI_T1 card.
     */
    private void openChildGiftT1(Message message, View v) {
        Fragment fragment = new GiveGiftFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Opens child selection for the child id of a GI7 card.
     */
    private void openChildSelect(Message message, View v) {
        Fragment fragment = new ChildSelectFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Opens the gift screen with only the value 1, for GI5 cards that carry no child.
     */
    private void openDonationOne(View v) {
        Fragment fragment = new GiveGiftFragment(1);
        showFragment(fragment);
    }

    /**
     * Opens the profile for the message's child, for CH-T1 cards.
     */
    private void openProfileAlt(Message message, View v) {
        Fragment fragment = new ProfileFragment(message.getChild().getId());
        showFragment(fragment);
    }

    /**
     * Opens the community screen with the child's details and a final argument of 2, where
     * openChildMap passes 0.
     */
    private void openChildCompass(Child child, View v) {
        Fragment fragment = new CommunityFragment(child.getId(), child.getIcpId(), child.getImageUrl(), child.getCountry(), child.getAge(), child.getName(), child.getBirthDate(), 2);
        showFragment(fragment);
    }

    /**
     * Opens the community screen with the child's details and a final argument of 0, from the CO2
     * weather card.
     */
    private void openChildMap(Child child, View v) {
        Fragment fragment = new CommunityFragment(child.getId(), child.getIcpId(), child.getImageUrl(), child.getCountry(), child.getAge(), child.getName(), child.getBirthDate(), 0);
        showFragment(fragment);
    }

    /**
     * CO3 variant: adds the child's zone ID resolved at bind time before the final 0.
     */
    private void openChildClockAlt(Message message, String timeZone, View v) {
        Child child = message.getChild();
        Fragment fragment = new CommunityFragment(child.getId(), child.getIcpId(), child.getImageUrl(), child.getCountry(), child.getAge(), child.getName(), child.getBirthDate(), timeZone, 0);
        showFragment(fragment);
    }

    /**
     * CO4 variant: reads the zone ID from the time data captured at bind time.
     */
    private void openChildClock(Child child, Time time, View v) {
        Fragment fragment = new CommunityFragment(child.getId(), child.getIcpId(), child.getImageUrl(), child.getCountry(), child.getAge(), child.getName(), child.getBirthDate(), time.getTimezone(), 0);
        showFragment(fragment);
    }

    /**
     * Builds an HTML page that loads the iframe API and an embed iframe for the extracted video id
     * with autoplay enabled; once the API reports ready, the page calls playVideo. A URL that
     * extractYoutubeId does not recognise gives an empty id, so the embed URL has no id after
     * /embed/.
     */
    private void playYoutubeVideo(Message message, View v) {
        String video = "<html><body style='margin:0px;padding:0px;'>\n" +
                "        <script type='text/javascript' src='http://www.youtube.com/iframe_api'></script>" +
                "<script type='text/javascript'>\n" +
                "                var player;\n" +
                "        function onYouTubeIframeAPIReady()\n" +
                "        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                "        function onPlayerReady(event){player.playVideo();}\n" +
                "        </script>\n" +
                "        <iframe id='playerId' type='text/html' width='100%' height='250'\n" +
                "        src='https://www.youtube.com/embed/" + extractYoutubeId(message.getVideo().getUrl()).trim() + "?enablejsapi=1&autoplay=1&rel=0' frameborder='0'>\n" +
                "        </body></html>";
        // A fresh dialog is created per tap, tied to context.
        final Dialog videoDialog = new Dialog(context);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoDialog.setContentView(R.layout.youtube_video);
        // Copying the current attributes first keeps everything except the width and height
        // changed below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(videoDialog.getWindow().getAttributes());
        // The dialog spans the full screen width, with its height wrapping the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A touch outside closes the dialog, which fires the dismiss listener below.
        videoDialog.setCanceledOnTouchOutside(true);
        videoDialog.getWindow().setAttributes(lp);
        // The player view is found only after setContentView, and is stored in the static field
        // for the dismiss listener.
        videoView = videoDialog.findViewById(R.id.wvplayvideo);
        // JavaScript is needed for the iframe API script and the onReady callback.
        videoView.getSettings().setJavaScriptEnabled(true);
        // Allows the media to start without a tap, so the page's playVideo call can begin
        // playback.
        videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Loads the page from a string with a YouTube base URL, giving the page that origin; no
        // history URL is recorded.
        videoView.loadDataWithBaseURL("http://www.youtube.com", video, "text/html", "utf-8", null);
        videoDialog.setOnDismissListener(dialog -> { // the player goes with its dialog
            if (videoView != null) {
                // destroy releases the WebView, and clearing the static field keeps a later
                // dismiss from touching it again.
                videoView.destroy();
                videoView = null;
            }
        });
        // Shown last, after the content and the dismiss listener are in place.
        videoDialog.show();
    }


    // Returns the 11-character video id of an https YouTube link, or an empty string.
    public static String extractYoutubeId(String url) {
        // Null, blank or non-https input returns an empty string; the prefix check is
        // case-sensitive, so an "http" link is rejected before matching.
        if (url == null || url.trim().length() <= 0 || !url.startsWith("https")) {
            return "";
        }
        String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
        // CASE_INSENSITIVE lets markers such as "Embed/" or "WATCH?" match as well.
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);
        // matches() must cover the whole string; the leading and trailing .* make that possible.
        if (matcher.matches()) {
            String videoId = matcher.group(7);
            // Only an 11-character result counts: youtu.be/abc gives "abc", length 3, so the
            // method falls through to the empty string.
            if (videoId != null && videoId.length() == 11)
                return videoId;
        }
        return "";
    }

}
