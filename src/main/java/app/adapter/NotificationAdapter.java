package app.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.notification.model.NotificationResponse;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bumptech.glide.Glide;
import com.compassionch.compassionapp.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import app.util.ToastHelper;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The supporter's notifications (NotificationFragment). A tapped row is marked read on the
 * server (updateNotification, as the splash does for a tapped push) and opens its destination.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    public static final String TAG = NotificationAdapter.class.getSimpleName();

    public Context context;
    public List<NotificationResponse> items;

    public NotificationAdapter(Context context, List<NotificationResponse> items) {
        this.context = context;
        // items may be null; getItemCount then reports 0.
        this.items = items;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView childImage;
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public View unreadView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            childImage = itemView.findViewById(R.id.imgNotiChild);
            titleView = itemView.findViewById(R.id.textNotiTitle);
            bodyView = itemView.findViewById(R.id.textNotiBody);
            dateView = itemView.findViewById(R.id.textNotiDate);
            unreadView = itemView.findViewById(R.id.viewUnread);
        }
    }

    /**
     * Called once the list has been filled from the server
     */
    public void onItemsLoaded() {
        Log.i(TAG, "notifications: " + getItemCount());
        if (getItemCount() == 0) {
            ToastHelper.showToast(context, context.getString(R.string.no_notifications));
        }
    }

    public boolean isRead(NotificationResponse item) {
        // Only the exact string "1" means read. null or any other value shows as unread.
        return "1".equals(item.getIS_READ());
    }

    /**
     * Mark one notification read on the server, and in the list once the server agrees
     */
    public void updateNotification(String id) {
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).markNotificationRead(
                context.getString(R.string.notification_endpoint), id).enqueue(new InternetRequest<Integer>() {
            @Override
            public void onSuccess(Call<Integer> call, Response<Integer> response) {
                Log.i(TAG, "markNotificationRead: [" + response.code() + "] " + id + " -> " + response.body());
                // The list changes only after the server succeeds. Every row with that id is
                // updated. After a failure the row stays unread, and the next tap sends the call
                // again.
                for (NotificationResponse item : items) {
                    if (id.equals(item.getiD())) {
                        item.setIS_READ("1");
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(Call<Integer> call, Response<Integer> response) {
                // Only logged. The row keeps its unread look.
                FirebaseCrashlytics.getInstance().log("E/" + TAG + ": markNotificationRead: [" + response.code() + "] " + id);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Log.e(TAG, "markNotificationRead: failure", t);
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Marks a tapped row read and opens its destination in the activity that shows the list
     */
    public void openNotification(Context host, NotificationResponse item) {
        // The call is asynchronous, and navigation below does not wait for it.
        if (!isRead(item)) {
            updateNotification(item.getiD());
        }
        // The view's context may be a ContextWrapper around the activity. Unwrap it until a
        // MainActivity is found or there is nothing left to unwrap.
        while (!(host instanceof MainActivity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        // Without a MainActivity host or a destination, a tap only marks the row read.
        if (host instanceof MainActivity && item.getdESTINATION() != null) {
            Intent intent = new Intent();
            intent.putExtra("destination", item.getdESTINATION());
            intent.putExtra("heroId", item.gethERO());
            intent.putExtra("fund_type_id", String.valueOf(item.getPOST_ID()));
            intent.putExtra("needkey", item.getnEEDKEY());
            ((MainActivity) host).getSupportFragmentManager().popBackStack();
            ((MainActivity) host).handleDestination(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationResponse item = items.get(position);
        holder.titleView.setText(item.getmESSAGETITLE());
        // Unread rows get a bold title and a visible dot. INVISIBLE keeps the dot's space, so read
        // and unread rows line up.
        holder.titleView.setTypeface(null, isRead(item) ? Typeface.NORMAL : Typeface.BOLD);
        holder.bodyView.setText(item.getmESSAGEBODY());
        holder.dateView.setText(item.getcREATEDON());
        holder.unreadView.setVisibility(isRead(item) ? View.INVISIBLE : View.VISIBLE);
        Glide.with(context).load(item.getcHILDIMAGE()).placeholder(R.drawable.placeholder).into(holder.childImage);
        // Set on every bind, so a recycled holder opens the item now bound to it.
        holder.itemView.setOnClickListener(view -> openNotification(view.getContext(), item));
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // the list's own context: the activity that shows it
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        return new NotificationViewHolder(view);
    }
}
