/*
 * Shared by the news list adapters: each row shows a record's title, date and image, and a tap
 * hands the row's position to the screen's RecyclerViewItemClickListener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.news.android.R;
import com.bumptech.glide.Glide;

import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private final List<? extends UploadNewsModel> newsList;
    private final RecyclerViewItemClickListener listener;

    public NewsAdapter(List<? extends UploadNewsModel> newsList, RecyclerViewItemClickListener listener) {
        this.newsList = newsList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UploadNewsModel news = newsList.get(position);
        holder.title.setText(news.getNewsTitle());
        holder.date.setText(news.getNewsDate());
        // An empty or unloadable URL leaves the app icon in place of the picture.
        Glide.with(holder.image).load(news.getNewsImageURL()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(holder.image);
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        ImageView image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            image = view.findViewById(R.id.image);
        }
    }
}
