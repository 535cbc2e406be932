/*
 * Binding, images and taps all come from NewsAdapter; this type only fixes the list's element
 * type.
 */
package adapters;

import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class GeneralAdapter extends NewsAdapter {

    public GeneralAdapter(List<UploadNewsModel> newsList, RecyclerViewItemClickListener listener) {
        super(newsList, listener);
    }
}
