/*
 * Inherits all binding and taps from NewsAdapter; only the list's element type is fixed here.
 */
package adapters;

import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class TechnologyAdapter extends NewsAdapter {

    public TechnologyAdapter(List<UploadNewsModel> newsList, RecyclerViewItemClickListener listener) {
        super(newsList, listener);
    }
}
