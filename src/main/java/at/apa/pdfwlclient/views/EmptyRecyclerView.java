package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView, das automatisch das Leer-Hinweis-Layout anzeigt/verbirgt, wenn keine
 * Datenelemente in den Adapter geladen wurden.
 * <p>
 * Weitere Zaehl-Methoden ausser {@link RecyclerView.Adapter#getItemCount()}, die Anzahl der
 * Funde/Elemente zurueckgeben, koennen ueber {@link EmptyCountProvider} bereitgestellt werden.
 */

@SuppressWarnings("WeakerAccess")
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    private boolean emptyViewEnabled = false;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only onChanged is overridden, so only notifyDataSetChanged updates the empty view. Item
     * range notifications do not.
     */
    final private AdapterDataObserver dataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
        }
    };

    /**
     * Blendet das leere Layout ein/aus, wenn nötig
     */
    void updateEmptyViewVisibility() {

        // Does nothing unless emptyViewEnabled is true and both emptyView and an adapter are set.
        // A count from EmptyCountProvider takes precedence over getItemCount. A count of zero
        // shows emptyView and hides the list; any other count does the reverse.
        if (!emptyViewEnabled || emptyView == null || getAdapter() == null) return;

        boolean hidescreen;
        if (getAdapter() instanceof EmptyCountProvider) {
            hidescreen = (((EmptyCountProvider) getAdapter()).getCount() == 0);
        } else {
            hidescreen = (getAdapter().getItemCount() == 0);
        }

        emptyView.setVisibility(hidescreen ? View.VISIBLE : View.GONE);
        setVisibility(hidescreen ? View.GONE : View.VISIBLE);
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter triggers
     * updates.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();

        // Observer vom allten Adapter wegnehmen
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        // Observer auf neuen Adapter haengen
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        updateEmptyViewVisibility();
    }

    /**
     * @param emptyView - View, die dazuverwendet wird, wenn keine Daten entahlten sind.
     */
    @SuppressWarnings("unused")
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.emptyViewEnabled = true;

        updateEmptyViewVisibility();
    }

    public interface EmptyCountProvider {
        int getCount();
    }
}
