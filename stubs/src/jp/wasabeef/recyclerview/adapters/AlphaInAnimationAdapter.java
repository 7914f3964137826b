// Stand-in for recyclerview-animators' AlphaInAnimationAdapter (jp.wasabeef, not served here): a real
// pass-through adapter that fades each bound item in.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class AlphaInAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;
    private boolean isFirstOnly = true;
    private int lastPosition = -1;
    private int duration = 300;

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        super.setHasStableIds(adapter.hasStableIds());
    }

    public void setFirstOnly(boolean firstOnly) { isFirstOnly = firstOnly; }

    public void setDuration(int duration) { this.duration = duration; }

    public RecyclerView.Adapter getWrappedAdapter() { return adapter; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        animate(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        adapter.onBindViewHolder(holder, position, payloads);
        animate(holder, position);
    }

    private void animate(RecyclerView.ViewHolder holder, int position) {
        if (!isFirstOnly || position > lastPosition) {
            holder.itemView.setAlpha(0f);
            // The fade uses the animator's default interpolator, unlike the library, which applies
            // a linear one unless told otherwise.
            holder.itemView.animate().alpha(1f).setDuration(duration).start();
            lastPosition = position;
        } else {
            // Only alpha is restored here; the library's reset also restores scale, translation
            // and rotation.
            holder.itemView.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() { return adapter.getItemCount(); }

    @Override
    public int getItemViewType(int position) { return adapter.getItemViewType(position); }

    @Override
    public long getItemId(int position) { return adapter.getItemId(position); }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
