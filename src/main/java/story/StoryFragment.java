/*
 * Shows one story. When its view is created it reads cached home data from SessionStore, fills a
 * two-column grid of tiles, and, when the story has a subtype, fetches the post from one of two
 * blog APIs picked by a string resource, then fills the image, title, date and an embedded
 * WebView. The current story travels through the saved-instance bundle as JSON. A like button
 * toggles the story in a JSON list kept in SessionStore. A plus button opens a bottom popup whose
 * options animate out and hand off to the listener classes, which read popupWindow to navigate and
 * dismiss.
 */
package story;

import reporting.ErrorReporter;

import okhttp3.OkHttpClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.HomeAdapter;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.stories.model.BlogResponse;
import com.bralemex.compassionuk.stories.model.BlogResponseV2;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.CustomRetrofit.RetrofitTlsEnable;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import helpers.ProgressHelper;
import app.util.ToastHelper;

/**
 * Content UI fragment
 */

@SuppressLint("ValidFragment")
public class StoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used by the request callbacks in fetchStory through getLogTag.
     */
    public static final String TAG = StoryFragment.class.getSimpleName();
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Set in onCreate to the host activity and used after that for toasts, Glide, preferences and
     * the adapter.
     */
    public Context context;

    /**
     * The gson field is built from this builder in onCreate and is used only to parse the cached
     * home data.
     */
    public GsonBuilder gsonBuilder = new GsonBuilder();

    public Gson gson;

    /**
     * The story on screen: set by the one-argument constructor or restored from the bundle in
     * onCreate, and null when neither supplied one.
     */
    public Message story;
    public ProgressHelper progressHelper;

    public HomeAdapter adapter;
    public ErrorReporter errorHandler = ErrorReporter.getInstance();

    public RecyclerView recyclerView;

    /**
     * Working copy of the saved list, rebuilt from storage by updateLikeIcon and toggleSavedStory
     * each time they run.
     */
    public ArrayList<Message> savedStories;

    /**
     * The last HTML page handed to the WebView, assembled in fetchStory.
     */
    public String htmlContent;

    public ImageView storyImage;
    public ImageView likeImage;
    public ImageView mainBackImage, plusImage, shareImage, backButton;

    public RelativeLayout customToolbar, refreshLayout;
    public TextView titleText, storyTitleText, dateText, readMoreText;

    public LinearLayout readMoreButton, readMoreLayout;
    public ImageView expandImage;

    /**
     * Created by showPopupMenu and dismissed by the listener classes when a hide animation ends.
     */
    public PopupWindow popupWindow;
    public SessionStore prefs;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;

    public WebView webView;

    /**
     * No-argument constructor for framework recreation; the story then comes only from the saved
     * bundle.
     */
    public StoryFragment() {
    }

    /**
     * The story is passed directly rather than through arguments, so it survives recreation only
     * through onSaveInstanceState.
     */
    public StoryFragment(Message message) {
        this.story = message;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the story is rebuilt from the JSON that onSaveInstanceState stored under
        // STORY.
        if (savedInstanceState != null) {
            story = new Gson().fromJson(savedInstanceState.getString("STORY"), Message.class);
        }
        context = getActivity();
        gson    = gsonBuilder.create();
        // The progress helper is shared with the request callbacks in fetchStory.
        progressHelper = new ProgressHelper(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialises the whole Message with Gson so onCreate can rebuild it after the fragment is
        // recreated.
        outState.putString("STORY", new Gson().toJson(story));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_fragment, container, false);
        return view;
    }

    public boolean pendingLoad = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // prefs must exist before initViews runs, because initViews calls prefs.isLoggedIn() to
        // set the plus button.
        prefs = new SessionStore(context);
        // Get the data model from session
        HomeResponse homeModel = gson.fromJson(prefs.getString(SessionStore.PrefKey.homedata.name()), HomeResponse.class);
        // Views are bound before the early return, so the click handlers find them even when no
        // home data is cached.
        initViews(view);

        // Nothing more to show without cached home data
        if (homeModel == null) {
            return;
        }
        // Overrides the login-based visibility set in initViews: the plus menu shows only when the
        // home data lists at least one child.
        if (homeModel.getChildren() != null && homeModel.getChildren().size() > 0) {
            plusImage.setVisibility(View.VISIBLE);
        } else {
            plusImage.setVisibility(View.GONE);
        }
        // methods that load the data for the fragment when selected
        if (story != null && story.getBlog() != null) {
            if (story.getSubType() != null) {
                // The post is fetched only when a subtype exists; without one the grid still
                // appears but the header is not filled from the network.
                fetchStory();
            }
            // Tiles come from homeModel.getStory for the story's blog URL plus the children, laid
            // out in two vertical columns.
            adapter = new HomeAdapter(context, homeModel.getStory(story.getBlog().getUrl()), homeModel.getChildren());
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // With no story, the article and read-more areas hide, the title shows the no-content
            // text, and the adapter gets a null story.
            refreshLayout.setVisibility(View.GONE);
            readMoreLayout.setVisibility(View.GONE);
            adapter = new HomeAdapter(context, null, homeModel.getChildren());
            storyTitleText.setText(getString(R.string.noContent));
        }
        adapter.notifyDataSetChanged();
        // Runs after initViews so likeImage exists; it switches the icon to filled only when the
        // story is already saved.
        updateLikeIcon(story);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the WebView from its parent layout before it is torn down.
        if (webView != null) {
            readMoreButton.removeView(webView);
        }
        // Clearing child views and then destroying the WebView releases its resources once the
        // view hierarchy is gone.
        webView.removeAllViews();
        webView.destroy();
    }


    /**
     * Shows progress, builds the API service and picks the endpoint from the version_wp_rest_api
     * string. Any value other than V2 (case ignored) uses getBlogPost, keyed by subtype and by the
     * id after the URL's last '='. V2 uses getBlogPostV2 with the post type and getWpId. Both
     * success paths fill the same header views and WebView.
     */
    public final void fetchStory() {
        progressHelper.show();
        ApiInterface service = ApiClient.getInstance().getServerRetrofit3().create(ApiInterface.class);

        if(!getString(R.string.version_wp_rest_api).equalsIgnoreCase("V2")) {
            // Subtype picks the post kind: ST_T1 gives blog, ST_T2 news, PR2 prayer, and anything
            // else an empty string. The id is the text after the last '=', so a URL ending in
            // ?p=42 sends 42. A URL with no '=' sends whole, since lastIndexOf gives -1 and
            // substring starts at 0.
            service.getBlogPost(story.getSubType().equalsIgnoreCase("ST_T1") ? "blog"
                            : (story.getSubType().equalsIgnoreCase("ST_T2") ? "news"
                            : (story.getSubType().equalsIgnoreCase("PR2") ? "prayer"
                            : "")),
                    story.getBlog().getUrl().substring(story.getBlog().getUrl().lastIndexOf("=") + 1))
                    .enqueue(new InternetRequest<BlogResponse>(progressHelper) {
                        @Override
                        public void onException(Call<BlogResponse> call, Response<BlogResponse> response, Exception e) {
                            // Shows a generic error toast, then logs and reports the exception.
                            ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                            Log.e(getLogTag(), "blogApi: failure", e);
                            errorHandler.report(e);
                        }

                        @Override
                        public void onFailure(Call<BlogResponse> call, Throwable t) {
                            // On a network failure, hides progress first, then tells the user and
                            // reports the throwable.
                            progressHelper.hide();
                            ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                            Log.e(getLogTag(), "blogApi: failure", t);
                            errorHandler.report(t);
                        }

                        @Override
                        public void onSuccess(Call<BlogResponse> call, Response<BlogResponse> response) {
                            if (!isAdded()) return; // the screen was left before the post came
                            Log.i(getLogTag(), "blogApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                            // Loads the full-size featured image into the header, caching both the
                            // original and the transformed copy on disk.
                            GlideApp.with(context)
                                    .load(response.body().getPost().getFeaturedImage().getFullSize().getSourceUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(storyImage);
                            // story image URL from wordpress
                            storyTitleText.setText(Html.fromHtml(response.body().getPost().getTitle()));
                            // story title from wordpress
                            refreshLayout.setVisibility(View.VISIBLE);
                            readMoreLayout.setVisibility(View.VISIBLE);

                            refreshLayout.setVisibility(View.VISIBLE);
                            readMoreLayout.setVisibility(View.VISIBLE);
                            // The server date, in the form yyyy-MM-dd HH:mm:ss, is shown as day,
                            // short month name and year in the device locale; a parse failure only
                            // prints and leaves dateText unchanged.
                            try {
                                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                final Date date = format.parse(response.body().getPost().getDate());
                                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                                dateText.setText(formatter.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Clears cached resources, disk files included, and turns on
                            // JavaScript before the page loads so the post's scripts can run.
                            webView.clearCache(true);
                            webView.getSettings().setJavaScriptEnabled(true);

                            // The post body is wrapped between the blog1 and blog2 string
                            // resources, and each img tag is given the page width so pictures
                            // scale to the screen.
                            htmlContent = getString(R.string.blog1) + response.body().getPost().getContent() + getString(R.string.blog2);
                            htmlContent = htmlContent.replace("<img", "<img width=\"100%\" height=\"auto\"");
                            // The page loads from the string as UTF-8, with empty base and history
                            // URLs.
                            webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                        }
                        @Override
                        public void onErrorResponse(Call<BlogResponse> call, Response<BlogResponse> response) {
                            // Non-success HTTP responses go through the shared error helper under
                            // the blogApi label.
                            ToastHelper.showResponseError("blogApi", response, context);
                        }
                    });
        }else {
            // The post type falls back to post when there is no blog entry; the id comes from
            // getWpId.
            service.getBlogPostV2(
                        story.getBlog()!=null?story.getBlog().getPostType():"post",
                        story.getBlog().getWpId()
                    )
                    .enqueue(new InternetRequest<BlogResponseV2>(progressHelper) {
                @Override
                public void onException(Call<BlogResponseV2> call, Response<BlogResponseV2> response, Exception e) {
                    ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                    Log.e(getLogTag(), "blogApi: failure", e);
                    errorHandler.report(e);
                }

                @Override
                public void onFailure(Call<BlogResponseV2> call, Throwable t) {
                    // As in the other branch, a network failure hides progress before informing
                    // the user.
                    progressHelper.hide();
                    ToastHelper.showToast(context, context.getString(R.string.went_wrong));
                    Log.e(getLogTag(), "blogApi: failure", t);
                    errorHandler.report(t);
                }

                @Override
                public void onSuccess(Call<BlogResponseV2> call, Response<BlogResponseV2> response) {
                    if (!isAdded()) return; // the screen was left before the post came
                    Log.i(getLogTag(), "blogApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                    // The V2 response embeds a media list, and the first entry's source URL
                    // becomes the header image.
                    GlideApp.with(context)
                            .load(response.body().getEmbedded().getMedia().get(0).getSourceUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(storyImage);
                    // story image URL from wordpress
                    storyTitleText.setText(Html.fromHtml(response.body().getTitle().getRendered()));
                    // story title from wordpress
                    refreshLayout.setVisibility(View.VISIBLE);
                    readMoreLayout.setVisibility(View.VISIBLE);

                    try {
                        // V2 dates put a literal T between date and time, so the pattern quotes it
                        // before parsing into the same display form.
                        @SuppressLint("SimpleDateFormat")
                        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        final Date date = format.parse(response.body().getDate());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                        dateText.setText(formatter.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    webView.clearCache(true);
                    webView.getSettings().setJavaScriptEnabled(true);

                    // V2 shows the rendered excerpt, not the full content, inside the same
                    // wrapper, and iframes get the page width the way images do in the other
                    // branch.
                    htmlContent = getString(R.string.blog1) + response.body().getExcerpt().getRendered() + getString(R.string.blog2);
                    htmlContent=htmlContent.replace("<iframe", "<iframe width=\"100%\" height=\"auto\"");

                    // With (?s) the dot crosses line breaks and (.)* is greedy, so everything from
                    // the first <form to the last </form> becomes one link to the story URL
                    // labelled with blogForm. Two forms with text between them collapse into a
                    // single link.
                    htmlContent = htmlContent.replaceAll("(?s)<form(.)*</form>", String.format("" +
                            "<a class='button button-medium' href='%s'>" +
                            "%s" +
                            "</a>", story.getBlog().getUrl(),getString(R.string.blogForm)));
                    // Loads the rewritten page the same way as the older branch.
                    webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                }
                @Override
                public void onErrorResponse(Call<BlogResponseV2> call, Response<BlogResponseV2> response) {
                    ToastHelper.showResponseError("blogApi", response, context);
                }
            });
        }
    }


    /**
     * Reads the stored list, flips this story's membership, updates the heart icon and toast to
     * match, and writes the whole list back. A copy is needed because getSavedStories returns an
     * Arrays.asList view, which throws on add and remove.
     */
    public void toggleSavedStory(Context context, Message message) {
        List<Message> storedStories = getSavedStories(context);
        if (storedStories != null) {
            savedStories = new ArrayList<>(storedStories); // mutable copy of the stored list
            int existingIndex = findStoryIndex(storedStories, message);

            // A match by title and type means the story was saved, so it is removed and the
            // unsaved icon shown; otherwise it is appended.
            if (existingIndex >= 0) {
                System.out.println("Data Exist(s)");
                savedStories.remove(existingIndex);
                ToastHelper.showToast(context, getString(R.string.storyRemoved));
                likeImage.setImageResource(R.drawable.button_story_love); // icon for unsaved state
            } else {
                System.out.println("Not Exist(s)");
                savedStories.add(message);
                ToastHelper.showToast(context, getString(R.string.saved));
                likeImage.setImageResource(R.drawable.story_filled); // icon for saved state
            }
        } else {
            // If there are no saved stories, initialize the list with the current story
            savedStories = new ArrayList<>();
            savedStories.add(message);
            ToastHelper.showToast(context, getString(R.string.saved));
            likeImage.setImageResource(R.drawable.story_filled); // Set the icon for the saved story
        }
        saveStories(context, savedStories); // Save the updated list
    }

    // Method to check if the story is already saved and update the like icon accordingly
    public void updateLikeIcon(Message message) {
        List<Message> storedStories = getSavedStories(context);
        if (storedStories != null) {
            savedStories = new ArrayList<>(storedStories); // mutable copy of the stored list
            // Only a match changes the icon; when none is found the icon is left unchanged.
            int existingIndex = findStoryIndex(storedStories, message);

            if (existingIndex >= 0) {
                likeImage.setImageResource(R.drawable.story_filled); // Set the icon for the saved state
            }
        }
    }


    /**
     * Returns null when nothing was ever saved. Otherwise it parses the stored JSON array into a
     * fixed-size list backed by that array, so callers copy it before changing it.
     */
    public List<Message> getSavedStories(Context context) {
        if (new SessionStore(context).getString(SessionStore.PrefKey.story_prayerdata.name()) != null) {
            List<Message> messageList;
            // Reads the same story_prayerdata key that saveStories writes.
            String prayerData = new SessionStore(context).getString(SessionStore.PrefKey.story_prayerdata.name());
            Gson gson = new Gson();
            messageList = Arrays.asList(gson.fromJson(prayerData, Message[].class));
            return messageList;
        } else {
            return null;
        }
    }

    // Helper method to find the index of the story in the list
    public final int findStoryIndex(List<Message> storedStories, Message storyToFind) {
        // Two messages count as the same story when both title and type are equal, whatever their
        // other fields, and the first such match wins.
        for (Message storedStory : storedStories) {
            if (storedStory.getTitle().equals(storyToFind.getTitle()) && storedStory.getType().equals(storyToFind.getType())) {
                // indexOf gives the matched element's position; the scan is linear, so lookups
                // grow with the length of the list.
                return storedStories.indexOf(storedStory); // Story found
            }
        }
        return -1; // Story not found
    }


    /**
     * Binds views, sends each clickable to onClick, restyles the activity's bars for this screen
     * and installs the WebView client. It must run after prefs is set.
     */
    public final void initViews(View view) {
        // Colouring the status bar needs API 21, and the system-bar flag lets the window paint it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // The activity's shared toolbar is hidden; this screen draws its own customToolbar, whose
        // left button shows a hamburger and opens the drawer.
        toolbar.setVisibility(View.GONE);

        backButton = view.findViewById(R.id.imgBack);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        backButton.setImageResource(R.drawable.menu_icon_hamburger);
        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getString(R.string.storiesPrayer));
        backButton.setOnClickListener(this);
        // Unlocks the drawer so it can be swiped open from this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        mainBackImage = view.findViewById(R.id.imgMainBack);
        plusImage = view.findViewById(R.id.imgPlus);
        shareImage = view.findViewById(R.id.imgShare);

        mainBackImage.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rvMain);
        webView = view.findViewById(R.id.wvReadmore);
        refreshLayout = view.findViewById(R.id.rlRefresh);
        readMoreButton = view.findViewById(R.id.llReadmore);
        readMoreLayout = view.findViewById(R.id.llReadMore);
        readMoreText = view.findViewById(R.id.textReadmore);
        expandImage = view.findViewById(R.id.imgExpand);

        storyImage = view.findViewById(R.id.imgStory);
        storyTitleText = view.findViewById(R.id.textStoryTitle);
        dateText = view.findViewById(R.id.textDate);
        likeImage = view.findViewById(R.id.imgLike);

        readMoreButton.setOnClickListener(this);
        likeImage.setOnClickListener(this);


        // The WebView wraps its content so the read-more area grows with the loaded page.
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webLayoutParams);
        // Sets the first plus-button state from login; onViewCreated replaces it when home data is
        // cached.
        if (prefs.isLoggedIn()) {
            plusImage.setVisibility(View.VISIBLE);
        } else {
            plusImage.setVisibility(View.GONE);
        }

        webView.setWebViewClient(new WebViewClient() {
            public OkHttpClient client;

            {
                // One OkHttp client per WebViewClient, built through RetrofitTlsEnable.enableTls,
                // serves every intercepted request.
                client = RetrofitTlsEnable.enableTls(new OkHttpClient.Builder()).build();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {

                // Older WebViews load resources through the TLS-enabled client
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

                    // Below API 22 each resource is fetched synchronously through that client, on
                    // the WebView's loader thread, instead of by the WebView itself; at 22 and
                    // above, returning null lets the WebView load it.
                    okhttp3.Request webViewRequest = new okhttp3.Request.Builder().url(url).build();

                    try {
                        okhttp3.Response response = client.newCall(webViewRequest).execute();
                        okhttp3.MediaType type = response.body().contentType(); // the MIME type and charset, without parameters
                        // With a parsed Content-Type the MIME string is rebuilt as type/subtype:
                        // text/html; charset=utf-8 gives text/html and UTF-8. The encoding is null
                        // when no charset was sent.
                        if (type != null) return new WebResourceResponse(type.type() + "/" + type.subtype(), type.charset() != null ? type.charset().name() : null, response.body().byteStream());
                        // Without a parsed type the raw headers are passed, with fixed defaults
                        // when they are absent.
                        return new WebResourceResponse(response.header("Content-Type", "plain/text"), response.header("Content-Encoding", "deflate"), response.body().byteStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an I/O error, returning null hands the request back to the WebView.
                        return null;
                    }
                } else return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Check if the URL is a void or an empty link or even not an http link
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                    // Returning false lets the WebView handle these links itself.
                    return false;
                }

                // Web links open in an external app through ACTION_VIEW, and returning true keeps
                // the WebView on the post.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Inflates the bottom popup, plays its show animation and binds each option to a hide
     * animation whose listener acts when that animation ends. Any exception is printed, and the
     * popup may then not appear.
     */
    public final void showPopupMenu(View view) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popupmenu_layout, (ViewGroup) getActivity().findViewById(R.id.popupbg));
            // Full width and content height; focusable lets the popup take key events such as
            // Back.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            final RelativeLayout relativeLayout = popupView.findViewById(R.id.popup_element);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
            relativeLayout.startAnimation(animation);
            // Anchored to the bottom of the window that holds the plus button, with no offset.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Letters, pray and gift each navigate after the hide animation, while cancel only
            // dismisses.
            popupView.findViewById(R.id.llLetter).setOnClickListener(v -> hidePopupThenOpenLetters(relativeLayout, v));
            popupView.findViewById(R.id.llPray).setOnClickListener(v -> hidePopupThenPray(relativeLayout, v));
            popupView.findViewById(R.id.llGift).setOnClickListener(v -> hidePopupThenGift(relativeLayout, v));
            popupView.findViewById(R.id.imgCancel).setOnClickListener(v -> hidePopupThenDismiss(relativeLayout, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the hide animation on the popup panel; LettersNavListener then opens letters and
     * closes the popup.
     */
    private void hidePopupThenOpenLetters(RelativeLayout relativeLayout, View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        relativeLayout.startAnimation(animation);
        animation.setAnimationListener(new LettersNavListener(this));
    }


    /**
     * Same slide-out, then PrayNavListener opens the prayer screen.
     */
    private void hidePopupThenPray(RelativeLayout relativeLayout, View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        relativeLayout.startAnimation(animation);
        animation.setAnimationListener(new PrayNavListener(this));
    }


    /**
     * Same slide-out, then GiftNavListener opens the gift screen.
     */
    private void hidePopupThenGift(RelativeLayout relativeLayout, View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        relativeLayout.startAnimation(animation);
        animation.setAnimationListener(new GiftNavListener(this));
    }

    /**
     * Same slide-out, then DismissListener only closes the popup.
     */
    private void hidePopupThenDismiss(RelativeLayout relativeLayout, View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        relativeLayout.startAnimation(animation);
        animation.setAnimationListener(new DismissListener(this));
    }


    /**
     * Opens the start drawer only when it is closed.
     */
    public void openDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Overwrites the whole stored list with this list's JSON; getSavedStories reads the same key
     * back.
     */
    public void saveStories(Context context, List<Message> stories) {
        Gson gson = new Gson();
        String json = gson.toJson(stories);
        new SessionStore(context).putString(SessionStore.PrefKey.story_prayerdata.name(), json);
    }

    @Override
    public void onClick(View view) {
        // Each clickable bound in initViews arrives here and is chosen by view id.
        switch (view.getId()) {
            case R.id.imgBack:
                openDrawer();
                break;
            case R.id.imgMainBack:
                // Pops this fragment off the back stack and returns to the previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgLike:
                // Toggles the current story; the saved list matches it by title and type.
                toggleSavedStory(context, story);
                break;
            case R.id.imgPlus:
                showPopupMenu(view);
                break;
            case R.id.imgShare:
                if (story == null || story.getBlog() == null) break; // nothing to share in the no-content state
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends the blog URL as plain text to any app that accepts ACTION_SEND.
                sendIntent.putExtra(Intent.EXTRA_TEXT, story.getBlog().getUrl());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.llReadmore:
                // Opens the full article at the blog URL in an external viewer.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(story.getBlog().getUrl())));
                break;
            default:
                break;
        }
    }

}
