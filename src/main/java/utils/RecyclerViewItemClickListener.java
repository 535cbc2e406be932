/*
 * Single-method callback interface; implementers receive the int position of a clicked item.
 */
package utils;

public interface RecyclerViewItemClickListener {
    void onItemClicked(int position);
}
