/*
 * Shows MenuFragment's rows, each an icon and a title. A tap hands the row's position to the
 * hosting activity, which is a RecyclerViewItemClickListener.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.news.android.R;

import java.util.List;

import pojo.MenuModel;

import utils.RecyclerViewItemClickListener;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Read on every bind and count, so rows follow this list as it is when the RecyclerView asks.
     */
    private final List<MenuModel> menuList;
    /**
     * Must also implement RecyclerViewItemClickListener: the tap handler casts it, so any other
     * activity throws ClassCastException on the first tap.
     */
    private final Activity activity;

    public MenuAdapter(List<MenuModel> menuList, Activity activity) {
        this.menuList = menuList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(menuList.get(position).getTitle());
        holder.image.setImageResource(menuList.get(position).getImage());
        // Reads the position when tapped rather than capturing position, so it stays right after
        // rows move; it is NO_POSITION (-1) while a row is being removed.
        holder.itemView.setOnClickListener(v -> ((RecyclerViewItemClickListener) activity).onItemClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Finds the two views once per inflated row, so binding never searches the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
