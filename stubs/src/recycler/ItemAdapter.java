/*
 * Stand-in for the RecyclerView adapter, written for this project: it makes and fills the cells
 * of the RecyclerView stand-in and tells it, through observable, when its items change.
 */
package recycler;

import android.view.ViewGroup;

public abstract class ItemAdapter {
    public final ItemObservable observable = new ItemObservable();

    public abstract ItemHolder createHolder(ViewGroup parent);

    public abstract void bindHolder(ItemHolder holder, int position);

    public abstract int getItemCount();
}
