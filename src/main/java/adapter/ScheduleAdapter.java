/*
 * Shows a list of schedule items in a RecyclerView, with one row_schedule row per item showing its
 * time and activity text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;

import java.util.ArrayList;
import java.util.List;

import learning.ScheduleItem;

/**
 * The child's day at the project (learning tab): one row per schedule item, time and activity
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    public Context context;
    public List<ScheduleItem> items;

    public ScheduleAdapter(Context context, List<ScheduleItem> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        // A non-null list is held by reference, so whoever changes it must notify the adapter.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        ScheduleItem item = items.get(position);
        holder.time.setText(item.getTime());
        holder.activity.setText(item.getActivity());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView time, activity;

        public ScheduleViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so onBindViewHolder only sets text.
            time = view.findViewById(R.id.textTime);
            activity = view.findViewById(R.id.textActivity);
        }
    }
}
