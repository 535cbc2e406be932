/*
 * Reuses NewsAdapter unchanged; only the constructor's element type is fixed to UploadNewsModel.
 */
package adapters;

import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class EveAdapter extends NewsAdapter {

    public EveAdapter(List<UploadNewsModel> newsList, RecyclerViewItemClickListener listener) {
        super(newsList, listener);
    }
}
