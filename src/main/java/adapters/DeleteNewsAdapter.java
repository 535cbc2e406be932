/*
 * Narrows NewsAdapter to DeleteNewsModel lists, which fit its wildcard list; all row behaviour is
 * inherited.
 */
package adapters;

import java.util.List;

import pojo.DeleteNewsModel;

import utils.RecyclerViewItemClickListener;

public class DeleteNewsAdapter extends NewsAdapter {

    public DeleteNewsAdapter(List<DeleteNewsModel> newsList, RecyclerViewItemClickListener listener) {
        // DeleteNewsModel extends UploadNewsModel, so this list fits NewsAdapter's List<? extends
        // UploadNewsModel> without copying.
        super(newsList, listener);
    }
}
