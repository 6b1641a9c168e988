/*
 * Lets the supporter pick one unpaid child and add that child's sponsorship payment to the gift
 * cart. onCreateView flags the child whose need id matches the constructor argument, installs the
 * unpaid-child adapter and, after a 200 ms delay, scrolls to that child and sets the seek bar to
 * its unpaid amount. Tapping a row moves the single selection flag and resets the amount. Next
 * builds a GiftItem from the flagged child, adds it unless the cart holds 10 gifts, and opens
 * YourGiftFragment for the first unpaid child's supporter group.
 */
package app.sponsorship;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;

import cart.GiftCart;
import cart.GiftItem;
import app.adapter.GiveGiftFragment;
import app.adapter.YourGiftFragment;
import util.ItemClickListener;
import app.util.ToastHelper;

@SuppressLint("ValidFragment")
public class ChildSelectFragment extends GiveGiftFragment {

    /**
     * Need id of the child to preselect; it is compared with getNeedId, not used as a list
     * position.
     */
    public final int childId;
    public int selectedChildId;

    public ChildSelectFragment(int childId) {
        this.childId = childId;
    }

    /**
     * position indexes both the unpaid children and the unpaid amounts lists, so the two lists
     * must be parallel; called from the delayed post in onCreateView.
     */
    private void updateProgress(int position) {
        childRecycler.smoothScrollToPosition(position);
        amountSeekBar.setProgress(homeResponse.getUnpaidAmounts().get(position));
    }

    /**
     * Every flag is rewritten, so exactly one child stays selected: tapping position 1 of 3 gives
     * false, true, false. Fund types are cleared before updateAmountDisplay so the refreshed
     * display does not show the previous child's funds.
     */
    private void onChildSelected(View view, int position) {
        for (int i = 0; i < homeResponse.getUnpaidChildren().size(); i++) {
            homeResponse.getUnpaidChildren().get(i).setSelected(i == position);
        }
        amountSeekBar.setProgress(homeResponse.getUnpaidAmounts().get(position));
        fundTypes.clear();
        updateAmountDisplay();
        childRecycler.smoothScrollToPosition(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgNoti:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new YourGiftFragment
                                (homeResponse.getUnpaidChildren().get(0).getSupporterGroupId())).addToBackStack("").commit();
                break;
            case R.id.textNext:
                // If no child is flagged these empty and zero defaults still go into the cart
                // item.
                String childName = "";
                String childNeedKey = "";
                String description = "";
                String type = "";
                int giftId = 0;
                String needId = "";
                if (homeResponse != null) {
                    for (int i = 0; i < homeResponse.getUnpaidChildren().size(); i++) {
                        Children child = homeResponse.getUnpaidChildren().get(i);

                        if (child.isSelected()) {
                            childName = child.getPreferredName();
                            needId = String.valueOf(child.getNeedId());
                            childNeedKey = String.valueOf(child.getChildNeedKey());
                            // Sponsorship items carry type "0", the gift id from the integer
                            // resource and the sponsorship string as description.
                            type = "0";
                            giftId = context.getResources().getInteger(R.integer.sponsorship_gift_id);
                            description = getString(R.string.sponsorship);
                            // Only the first flagged child is read.
                            break;
                        }
                    }
                }
                // With 10 gifts already in the cart only a toast is shown and the screen does not
                // change.
                if (GiftCart.getGifts().size() == 10) {
                    ToastHelper.showToast(context, getString(R.string.max_gift));
                } else {
                    // The amount is the displayed text, not the raw seek bar value.
                    GiftCart.add(new GiftItem(childName, amountText.getText().toString(),
                            type, description, giftId, needId, childNeedKey));
                    getActivity().getSupportFragmentManager().beginTransaction().
                            setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                    R.anim.enter_from_left, R.anim.exit_to_right).
                            replace(R.id.content_frame, new YourGiftFragment
                                    (homeResponse.getUnpaidChildren().get(0).getSupporterGroupId()))
                            .addToBackStack("").commit();
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inherited flag and fund tab are set before updateAmountDisplay so the refresh uses them.
        isLastChild = false;
        selectedFundTab = 4;
        updateAmountDisplay();
        selectedChildId = childId;
        childRecycler.setAdapter(new UnpaidChildAdapter(context, homeResponse.getUnpaidChildren(),
                homeResponse));
        for (int i = 0; i < homeResponse.getUnpaidChildren().size(); i++) {
            if (homeResponse.getUnpaidChildren().get(i).getNeedId() == selectedChildId) {
                homeResponse.getUnpaidChildren().get(i).setSelected(true);
                // Effectively final copy of i for the lambda.
                int pos = i;
                // Wait for the list to be laid out before scrolling to the preselected child
                eventRecycler.postDelayed(() -> updateProgress(pos), 200);
            } else {
                homeResponse.getUnpaidChildren().get(i).setSelected(false);
            }
        }
        // Row taps go to onChildSelected with the tapped position.
        childRecycler.addOnItemTouchListener(new ItemClickListener(getActivity(), this::onChildSelected));
        // Only the adapter is removed; the view still serves above to post the delayed scroll.
        eventRecycler.setAdapter(null);
        titleText.setText(getResources().getString(R.string.paySponsorship));
        return view;
    }
}
