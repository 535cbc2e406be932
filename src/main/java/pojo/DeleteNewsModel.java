/*
 * A news record as DeleteNewsActivity lists it: the record's fields plus its push key, which
 * addresses the record when it is deleted.
 */
package pojo;

public class DeleteNewsModel extends UploadNewsModel {

    private String newsKey;

    public String getNewsKey() {
        return newsKey;
    }

    public void setNewsKey(String newsKey) {
        this.newsKey = newsKey;
    }
}
