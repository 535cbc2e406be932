/*
 * Keeps every NewsAdapter behaviour and only fixes the constructor to take UploadNewsModel lists.
 */
package adapters;

import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class SportsAdapter extends NewsAdapter {

    public SportsAdapter(List<UploadNewsModel> newsList, RecyclerViewItemClickListener listener) {
        super(newsList, listener);
    }
}
