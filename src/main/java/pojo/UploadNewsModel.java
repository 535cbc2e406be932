/*
 * One news record under BloksatNews. The database writes it through its getters and fills it
 * again through its no-argument constructor and fields, so the property names are the same both
 * ways.
 */
package pojo;

public class UploadNewsModel {

    private String newsTitle;
    private String newsImageURL;
    private String newsDesc;
    private String newsDate;
    private String newsType;

    public UploadNewsModel() {
    }

    public UploadNewsModel(String newsTitle, String newsImageURL, String newsDesc, String newsDate, String newsType) {
        this.newsTitle = newsTitle;
        this.newsImageURL = newsImageURL;
        this.newsDesc = newsDesc;
        this.newsDate = newsDate;
        this.newsType = newsType;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsImageURL() {
        return newsImageURL;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsType() {
        return newsType;
    }
}
