package unnamed;

import java.util.Date;

/**
 * Written for the build from its callers (the class was missing): one article of a news feed, as
 * BeritaArticleActivity reads it and NewsArticleAdapter shows it.
 */
public class NewsItem {
    private String title;
    private String link;
    private String description;
    private String content;
    private String image;
    private Date date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
