package unnamed;

/**
 * Written for the build from its callers (the class was missing): one response to a complaint.
 * AspirasiParser.parseResponses writes it as responder name, content, timestamp and attached
 * image; AspirasiDetailActivity reads the same fields as name, content, time and image.
 */
public class ResponseItem {
    private String responderName;
    private String content;
    private long timestamp;
    private String attachImage;

    public void setResponderName(String responderName) {
        this.responderName = responderName;
    }

    public String getName() {
        return responderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTime() {
        return timestamp;
    }

    public void setAttachImage(String attachImage) {
        this.attachImage = attachImage;
    }

    public String getImage() {
        return attachImage;
    }
}
