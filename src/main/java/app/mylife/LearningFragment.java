/*
 * Shows a learning summary, an image and a schedule list for one child. Once the view exists, it
 * asks Authentication for a token and then calls the learning endpoint with that bearer token, the
 * child's country and the device language. The nested callback fills the three views from the
 * first element of the returned list. The child survives fragment recreation through the
 * saved-state bundle under "CHILD", and detaching cancels the pending token request.
 */
package app.mylife;

import reporting.ErrorReporter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.mylife.model.LearningResponse;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import adapter.ScheduleAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The lint annotation covers the child-taking constructor. When the framework recreates this
 * fragment it uses the empty constructor, and child is then restored in onCreate.
 */
@SuppressLint("ValidFragment")
public class LearningFragment extends Fragment {

    public static final String TAG = LearningFragment.class.getSimpleName();
    /**
     * Set by the constructor or restored in onCreate. The request and the summary text both read
     * it, so it must be non-null by the time the view is created.
     */
    public Children child;

    public LearningFragment() {
    }

    public RecyclerView recyclerView;

    public TextView textView;

    public ImageView imageView;

    /**
     * The host activity, captured in onCreate. Glide and the schedule adapter use it as their
     * context.
     */
    public Context context;

    public Call<List<LearningResponse>> call;

    public ScheduleAdapter adapter;

    /**
     * Each fragment owns its own Authentication, so onDetach can cancel only this screen's token
     * request.
     */
    public Authentication authentication = new Authentication();

    public ErrorReporter reporter = ErrorReporter.getInstance();

    public LearningFragment(Children child) {
        this.child = child;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        recyclerView = v.findViewById(R.id.rvLearning);
        imageView = v.findViewById(R.id.imgLearning);
        textView = v.findViewById(R.id.textLearning);
        fetchToken();
    }

    /**
     * Token retrieval is asynchronous, and loadLearning runs as its callback once a token is
     * delivered.
     */
    public final void fetchToken() {
        authentication.requestToken(this::loadLearning);
    }

    private void loadLearning(String token) {
        // The endpoint path comes from a string resource. The header is the token prefixed with
        // "Bearer ", and the language is the device's two-letter code, such as "en".
        ApiClient
                .getInstance()
                .getServerRetrofit1()
                .create(ApiInterface.class)
                .getChildLearning(getString(R.string.get_learning_endpoint), "Bearer " + token, child.getCountry(), Locale.getDefault().getLanguage())
                .enqueue(new LearningCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, where child came from the constructor. On recreation
        // the saved copy replaces it.
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("CHILD");
        }
        context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHILD", child);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.learning_fragment, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (call != null) {
            // Only a call that has already been executed is cancelled.
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        authentication.cancel();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Holds an explicit reference to its fragment and reaches every view and the reporter through
     * it.
     */
    public class LearningCallback extends InternetRequest<List<LearningResponse>> {

        private final LearningFragment fragment;

        LearningCallback(LearningFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Call<List<LearningResponse>> call, Response<List<LearningResponse>> response) {
            if (!fragment.isAdded()) return; // the screen was left before the answer came
            if (response.body().isEmpty()) return; // nothing scheduled for this country
            Log.i(TAG, "learningApi: [" + response.code() + "] " + new Gson().toJson(response.body()));

            // Only the first list entry is used. The placeholder spelled with a typographic
            // apostrophe becomes the preferred name plus "'s", so for a child named Ana it reads
            // "Ana's".
            String summary = response.body().get(0).getSUMMARY().replace("<childpreferredname’s>", fragment.child.getPreferredName() + "'s");

            // DiskCacheStrategy.ALL keeps both the source image and the transformed image in
            // Glide's disk cache.
            GlideApp.with(fragment.context)
                    .load(response.body().get(0).getIMAGE())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(fragment.imageView);
            fragment.textView.setText(summary);
            // Every success builds a new adapter from the first entry's schedule, replacing any
            // earlier adapter.
            fragment.adapter = new ScheduleAdapter(fragment.context, response.body().get(0).getSCHEDULE());

            // A vertical, non-reversed list.
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false));
            fragment.recyclerView.setAdapter(fragment.adapter);
        }

        @Override
        public void onErrorResponse(Call<List<LearningResponse>> call, Response<List<LearningResponse>> response) throws IOException {
            // Error responses are only logged to the reporter, with nothing shown to the user.
            // Reading the error body can throw IOException, which this method declares.
            fragment.reporter.log("E/" + TAG + ": learningApi: [" + response.code() + "] " + response.errorBody().string());
        }

        @Override
        public void onFailure(Call<List<LearningResponse>> call, Throwable t) {
            Log.e(TAG, "learningApi: failure", t);
            fragment.reporter.report(t);
        }

        @Override
        public void onException(Call<List<LearningResponse>> call, Response<List<LearningResponse>> response, Exception e) {
            // Handled the same way as onFailure: the exception is logged and then reported.
            Log.e(TAG, "learningApi: failure", e);
            fragment.reporter.report(e);
        }
    }
}
