/*
 * Feeds a RecyclerView a mixed list of ModelItem rows and picks the holder and layout by each
 * item's type code. getItemViewType reads the code and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then casts the payload to DateItem for type 0 or StatusItem for type 1
 * and passes it to that holder's bind. The list is stored as given, not copied, so a caller that
 * changes it must notify the adapter.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Status holders use this to resolve their color resources.
     */
    Context context;
    private List<ModelItem> items;

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView statusView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            statusView = itemView.findViewById(R.id.tv_statue);
        }

        /**
         * The status must be non-null, because equals is called on it. A status that exactly
         * matches the fixed literal is colored green, and any other text is colored red.
         */
        public void bind(StatusItem statusItem) {
            typeView.setText(statusItem.getType());
            statusView.setText(statusItem.getStatus());

            boolean isGood = statusItem.getStatus().equals("양호");
            Log.e("HTJRecord", statusItem.getStatus());
            if(isGood) {
                statusView.setTextColor(context.getColor(R.color.record_green));
            } else {
                statusView.setTextColor(context.getColor(R.color.record_red));
            }
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);

        }

        public void bind(DateItem dateItem) {
            dateView.setText(dateItem.getDate());
        }
    }

    public RecordAdapter(Context context, List<ModelItem> items) {
        Log.e("HTJ", "ModelAdapter");
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        Log.e("HTJ", "getItemCount");
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.e("HTJ", "getItemCount");
        return this.items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("HTJ", "dsadads");
        // Type 0 and type 1 items must carry DateItem and StatusItem payloads, or the cast throws
        // ClassCastException. Items of any other type are left unbound.
        if (getItemViewType(position) == 0){
            DateItem dateItem = (DateItem) items.get(position).getPayload();
            ((DateViewHolder) holder).bind(dateItem);
        }else if (getItemViewType(position) == 1){
            StatusItem statusItem = (StatusItem) items.get(position).getPayload();
            ((StatusViewHolder) holder).bind(statusItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("HTJ", "onCreateViewHolder");
        // Types other than 0 and 1 still get a StatusViewHolder, on a third layout. Rows are
        // inflated with attachToRoot false because RecyclerView attaches them itself.
        if(viewType == 0){
            return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.model1_view, parent, false));
        } else if(viewType == 1){
            return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.model2_view, parent, false));
        } else {
            return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.model3_view, parent, false));
        }
    }

}
