/*
 * Receives the server list of letter categories for the card screen, sorts it by each category's
 * order value, and copies the first three into the fragment's category slots. It then selects the
 * first slot and shows its images. When the call does not succeed, the fragment switches to the
 * plain note screen and the problem goes to the crash reporter, but only if the fragment was not
 * recreated from saved state. A call that was cancelled is ignored in onFailure.
 */
package app.letter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import cards.LetterCategory;

public class IconicsRequest extends InternetRequest<List<LetterCategory>> {
    private final WriteCardFragment writeCardFragment;

    public IconicsRequest(WriteCardFragment writeCardFragment) {
        super();
        this.writeCardFragment = writeCardFragment;
    }

    /**
     * Ascending comparator: orders 2 and 5 give -3, so the category with order 2 sorts first.
     */
    public static int compareCategories(LetterCategory lhs, LetterCategory rhs) {
        return lhs.getOrder() - rhs.getOrder();
    }

    @Override
    public void onSuccess(Call<List<LetterCategory>> call, Response<List<LetterCategory>> response) {
        Log.i(WriteCardFragment.getLogTag(), "iconicsRequest: [" + response.code() + "] " + new Gson().toJson(response.body()));

        // The response list is sorted in place before the copy, so slot 0 receives the category
        // with the lowest order.
        Collections.sort(response.body(), (i, j) -> compareCategories(i, j));
        for (int i = 0; i < 3; i++) {
            writeCardFragment.categories[i] = response.body().get(i);
        }

        // This matches the start state of the fixed-image setup: slot 0 is selected and its title
        // is blue. Position 1 passed to selectCategory is 1-based and maps to slot 0.
        writeCardFragment.categories[0].setSelected(writeCardFragment.context, true);
        writeCardFragment.categories[1].setSelected(writeCardFragment.context, false);
        writeCardFragment.categories[2].setSelected(writeCardFragment.context, false);
        writeCardFragment.categoryTitle1.setTextColor(writeCardFragment.getResources().getColor(R.color.letter_blue1));
        WriteCardFragment.selectCategory(writeCardFragment, 1);
    }

    @Override
    public void onErrorResponse(Call<List<LetterCategory>> call, Response<List<LetterCategory>> response) throws IOException {
        // A fragment rebuilt from a saved bundle stays on screen instead of being replaced by the
        // note screen, and nothing is logged.
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            writeCardFragment.errorReporter.log("E/" + WriteCardFragment.getLogTag() + ": iconicsRequest: [" + response.code() + "] " + response.errorBody().string());
        }
    }

    @Override
    public void onException(Call<List<LetterCategory>> call, Response<List<LetterCategory>> response, Exception ex) {
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            Log.e(WriteCardFragment.getLogTag(), "iconicsRequest: failure", ex);
            writeCardFragment.errorReporter.recordException(ex);
        }
    }

    @Override
    public void onFailure(Call<List<LetterCategory>> call, Throwable t) {
        if (call.isCanceled()) return; // the screen was left
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            Log.e(WriteCardFragment.getLogTag(), "iconicsRequest: failure", t);
            writeCardFragment.errorReporter.recordException(t);
        }
    }
}
