/*
 * FAQ page. onViewCreated sets up the drawer header and a RecyclerView whose FaqAdapter shares the
 * questions list, then calls loadQuestions to request questions in the device language. The "faq"
 * array of a successful reply goes to showQuestions; an error reply sends an empty list instead.
 * showQuestions refills the shared list in place, sorts it by numeric display order and toggles
 * the empty-state text. Each row keeps its HTML answer hidden until its question is tapped.
 */
package faq;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.faq.model.FaqResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import helpers.ProgressHelper;
import retrofit2.Call;
import retrofit2.Response;

import drawer.DrawerPage;

/**
 * The app's questions and answers from the server, in their display order; a tap on a question
 * shows or hides its answer
 */
public class FaqFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = FaqFragment.class.getSimpleName();
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public FaqAdapter adapter;
    /**
     * The same list instance is handed to FaqAdapter and is only cleared and refilled, never
     * reassigned, so the adapter always sees the current questions.
     */
    public List<FaqResponse> questions = new ArrayList<>();
    public ProgressHelper loader;
    public Call<JsonObject> faqCall;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.faq_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        drawerLayout = DrawerPage.setUp(this, view, R.string.drawer_faq_title, this);
        emptyText = view.findViewById(R.id.textEmpty);
        recyclerView = view.findViewById(R.id.rvFaq);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FaqAdapter(questions);
        recyclerView.setAdapter(adapter);
        // The request runs each time the view is created, so coming back to this page fetches the
        // questions again.
        loadQuestions();
    }

    /**
     * Fetch the questions of the device's language ({"faq": [FaqResponse, ...]})
     */
    public final void loadQuestions() {
        JsonObject request = new JsonObject();
        // The body only names the view; the language goes to postPayload as a separate argument.
        request.addProperty("view", "faq");
        loader.show();
        faqCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .postPayload(getString(R.string.faq_endpoint), request, Locale.getDefault().getLanguage());
        faqCall.enqueue(new InternetRequest<JsonObject>(loader) {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body or a body without a "faq" key gives an empty array, which ends in
                // the empty-state text.
                FaqResponse[] items = response.body() != null && response.body().has("faq")
                        ? new Gson().fromJson(response.body().get("faq"), FaqResponse[].class) : new FaqResponse[0];
                showQuestions(Arrays.asList(items));
            }

            @Override
            public void onErrorResponse(Call<JsonObject> call, Response<JsonObject> response) throws IOException {
                super.onErrorResponse(call, response);
                // An error reply clears any earlier questions and shows the empty-state text.
                showQuestions(new ArrayList<>());
            }
        });
    }

    public final void showQuestions(List<FaqResponse> items) {
        // The reply may arrive after the fragment has left, when its views and adapter must not be
        // touched.
        if (!isAdded()) {
            return;
        }
        questions.clear();
        questions.addAll(items);
        // Example: orders "2", " 1 " and "x" sort as 1, 2, then "x" last. Collections.sort is
        // stable, so entries with equal order keep the server's order.
        Collections.sort(questions, (a, b) -> Integer.compare(displayOrder(a), displayOrder(b)));
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static int displayOrder(FaqResponse item) {
        try {
            // trim accepts padded numbers. A null item or null DISPLAYORDER throws
            // NullPointerException and a non-number throws NumberFormatException; both are
            // RuntimeExceptions, so the item sorts to the end with Integer.MAX_VALUE.
            return Integer.parseInt(item.getDISPLAYORDER().trim());
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header button reaches this listener, and it only opens the drawer.
        if (v.getId() == R.id.imgBack) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // faqCall is null only if loadQuestions never ran.
        if (faqCall != null) {
            faqCall.cancel();
        }
    }

    /**
     * A question per row; its answer (HTML) opens under it
     */
    public static class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
        /**
         * This is the fragment's questions list itself, so getItemCount follows each refill.
         */
        public List<FaqResponse> items;

        public FaqAdapter(List<FaqResponse> items) {
            this.items = items;
        }

        @Override
        public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faq, parent, false));
        }

        @Override
        public void onBindViewHolder(FaqViewHolder holder, int position) {
            FaqResponse item = items.get(position);
            holder.questionText.setText(item.getTITLE());
            // A null description becomes an empty string so the empty answer renders without text.
            String answer = item.getDESCRIPTION() == null ? "" : item.getDESCRIPTION();
            holder.answerText.setText(Html.fromHtml(answer));
            // Holders are recycled, so each bind resets the answer to hidden. An answer that
            // scrolls away and comes back is therefore collapsed again.
            holder.answerText.setVisibility(View.GONE);
            // The listener is set again on each bind and captures this holder, so a tap toggles
            // only the answer in the same row.
            holder.questionText.setOnClickListener(v -> holder.answerText.setVisibility(
                    holder.answerText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class FaqViewHolder extends RecyclerView.ViewHolder {
            public TextView questionText, answerText;

            public FaqViewHolder(View view) {
                super(view);
                questionText = view.findViewById(R.id.textQuestion);
                answerText = view.findViewById(R.id.textAnswer);
            }
        }
    }
}
