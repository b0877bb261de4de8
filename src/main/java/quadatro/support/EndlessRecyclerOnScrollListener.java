/*
 * Subclasses supply onLoadMore, which is requested when a downward scroll leaves fewer than the
 * threshold of items below the last visible one. The check runs on every scroll event, so
 * onLoadMore can fire again on each further downward scroll while the end stays in reach, and a
 * caller has to ignore repeats while a page loads.
 */
package quadatro.support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the last items into view.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 4;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolls with dy of zero or less are ignored, as are layout managers that are not a
        // LinearLayoutManager or one of its subclasses.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items and position 16 last visible, 16 + 4 = 20 reaches the count, so a
        // load is requested; with position 15 it is not.
        if (lastVisible + VISIBLE_THRESHOLD >= layoutManager.getItemCount()) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
