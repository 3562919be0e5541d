// Stand-in for androidx RecyclerView: a vertical LinearLayout that makes and binds one view per position.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Lays out every position of its adapter at once (no scrolling, no recycling): a list for a
 * LinearLayoutManager, horizontal rows of spanCount cells for a GridLayoutManager. It is filled
 * again on setAdapter, setLayoutManager and the adapter's notifyDataSetChanged.
 */
public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        fill();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        fill();
    }

    /** Drops all children and makes one view per adapter position. */
    void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayoutManager linear = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 0;
        setOrientation(linear != null && span == 0 ? linear.orientation : VERTICAL);
        int count = adapter.getItemCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            int position = linear != null && linear.reverseLayout && span == 0 ? count - 1 - i : i;
            View itemView = adapter.createAndBind(this, position);
            if (span == 0) {
                addView(itemView);
                continue;
            }
            // 网格：每 spanCount 个一行，每格等宽
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(span);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams old = itemView.getLayoutParams();
            row.addView(itemView, new LayoutParams(0, old != null ? old.height : LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Gives the views for a data set. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Lays the attached RecyclerView out again from the current data. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.fill();
            }
        }

        final View createAndBind(RecyclerView parent, int position) {
            int viewType = getItemViewType(position);
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    /** Holds the view of one position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        /** The view type that the adapter made this holder for. */
        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Decides how the item views are arranged. */
    public abstract static class LayoutManager {
    }
}
