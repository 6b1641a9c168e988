package app.letter;

import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import l9.b_2;
import l9.t_2;

import z2.LetterCategory;

public class IconicsRequest extends InternetRequest<List<LetterCategory>> {
    private final WriteCardFragment writeCardFragment;

    public IconicsRequest(WriteCardFragment writeCardFragment) {
        super();
        this.writeCardFragment = writeCardFragment;
    }

    public static int compareCategories(LetterCategory lhs, LetterCategory rhs) {
        return lhs.getOrder() - rhs.getOrder();
    }

    @Override
    public void onSuccess(b_2<List<LetterCategory>> call, t_2<List<LetterCategory>> response) {
        Log.i(WriteCardFragment.getLogTag(), "iconicsRequest: [" + response.b() + "] " + new Gson().r(response.a()));

        Collections.sort(response.a(), (i, j) -> compareCategories(i, j));
        for (int i = 0; i < 3; i++) {
            writeCardFragment.categories[i] = response.a().get(i);
        }

        writeCardFragment.categories[0].setSelected(writeCardFragment.context, true);
        writeCardFragment.categories[1].setSelected(writeCardFragment.context, false);
        writeCardFragment.categories[2].setSelected(writeCardFragment.context, false);
        writeCardFragment.categoryTitle1.setTextColor(writeCardFragment.N().getColor(R.color.letter_blue1));
        WriteCardFragment.selectCategory(writeCardFragment, 1);
    }

    @Override
    public void onError(b_2<List<LetterCategory>> call, t_2<List<LetterCategory>> response) {
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            writeCardFragment.errorReporter.c("E/" + WriteCardFragment.getLogTag() + ": iconicsRequest: [" + response.b() + "] " + response.d().w());
        }
    }

    @Override
    public void onException(b_2<List<LetterCategory>> call, t_2<List<LetterCategory>> response, Exception ex) {
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            Log.e(WriteCardFragment.getLogTag(), "iconicsRequest: failure", ex);
            writeCardFragment.errorReporter.d(ex);
        }
    }

    @Override
    public void onFailure(b_2<List<LetterCategory>> call, Throwable t) {
        if(!WriteCardFragment.isRestored(writeCardFragment)) {
            WriteCardFragment.fallbackToWriteNote(writeCardFragment);
            Log.e(WriteCardFragment.getLogTag(), "iconicsRequest: failure", t);
            writeCardFragment.errorReporter.d(t);
        }
    }
}
