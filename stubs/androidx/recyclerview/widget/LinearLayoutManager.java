// Stand-in for androidx RecyclerView's LinearLayoutManager: a list in one orientation.
package androidx.recyclerview.widget;

import android.content.Context;

/** Tells RecyclerView to show its items as a list, optionally in reverse order. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
