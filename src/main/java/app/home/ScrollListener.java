/*
 * Loads further pages of the home feed when the user scrolls to the bottom. onScrolled compares
 * the number of tiles shown with the server's total (Size) and, if more exist, requests a token
 * and then calls loadPage with the current count as the offset. A successful page is appended to
 * the fragment's shared homeResponse, its Size is updated, the cached home data is rewritten, and
 * the adapter is told about the inserted range. The loading flag ensures only one page request is
 * in flight at a time.
 */
package app.home;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Paging of the hub feed: when the grid is scrolled to its end and the server has more tiles
 * (Size) than are shown, it loads the next page of getHome (start = tiles shown) and appends it,
 * also to the cached home data.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;
    public final Authentication authentication = new Authentication();
    /**
     * Set while a page request is pending, and cleared by every response callback.
     */
    public boolean loading = false;

    public ScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Continues only when scrolling down, with no load pending, and the list can no longer
        // scroll down, which means it is at the bottom.
        if (dy <= 0 || loading || recyclerView.canScrollVertically(1)) {
            return;
        }
        HomeResponse home = fragment.homeResponse;
        // With 20 tiles shown and Size 45, a page at start 20 is requested; with 45 of 45 nothing
        // happens.
        if (home == null || home.getMessages() == null || home.getSize() == null
                || home.getMessages().size() >= home.getSize()) {
            return;
        }
        // Set before the token request, so scroll events during the wait do not start a second
        // load.
        loading = true;
        authentication.requestToken(token -> loadPage(token, home.getMessages().size()));
    }

    public void loadPage(String token, int start) {
        ApiInterface apiInterface = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        SessionStore session = new SessionStore(fragment.context);
        // Uses "0" as the contact id when nobody is logged in.
        String contactId = session.isLoggedIn() ? session.getString(SessionStore.PrefKey.contactid.name()) : "0";
        Call<HomeResponse> call = apiInterface.getHome(fragment.context.getString(R.string.myhub_endpoint), "Bearer " + token,
                contactId, fragment.context.getString(R.string.pagination_limit), String.valueOf(start), Locale.getDefault().getLanguage());
        call.enqueue(new InternetRequest<HomeResponse>() {
            @Override
            public void onSuccess(Call<HomeResponse> call, Response<HomeResponse> response) {
                // Cleared first so any outcome allows the next load; the error overrides below do
                // the same before deferring to super.
                loading = false;
                HomeResponse home = fragment.homeResponse;
                List<Message> page = response.body().getMessages();
                // The page is dropped when empty, or when the feed's length no longer equals
                // start. For example, if a refresh replaced the feed with 10 tiles while page 20
                // was loading, the page is discarded.
                if (home == null || page == null || page.isEmpty() || home.getMessages().size() != start) {
                    return;
                }
                Log.i(HomeFragment.TAG, "homeApi page " + start + ": " + page.size() + " tiles");
                home.getMessages().addAll(page);
                // Size is taken from this response, so the next scroll compares against the
                // server's latest total.
                home.setSize(response.body().getSize());
                // The cache is rewritten with the full appended list, so a reopened hub starts
                // with every loaded tile.
                session.putString(SessionStore.PrefKey.homedata.name(), new Gson().toJson(home));
                if (fragment.homeAdapter != null) {
                    // If the adapter holds another list object, it is pointed at the feed's list
                    // before notifying. A start of 20 with a page of 10 inserts positions 20 to
                    // 29.
                    if (fragment.homeAdapter.messages != home.getMessages()) {
                        fragment.homeAdapter.messages = home.getMessages();
                    }
                    fragment.homeAdapter.notifyItemRangeInserted(start, page.size());
                }
            }

            @Override
            public void onErrorResponse(Call<HomeResponse> call, Response<HomeResponse> response) throws IOException {
                loading = false;
                super.onErrorResponse(call, response);
            }

            @Override
            public void onException(Call<HomeResponse> call, Response<HomeResponse> response, Exception e) {
                loading = false;
                super.onException(call, response, e);
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                loading = false;
                super.onFailure(call, t);
            }
        });
    }
}
