/*
 * Describes one post waiting to be published: its kind, text, group, tags and location. It also
 * carries either a video (local file, then the uploaded URL and thumbnail) or a list of images,
 * plus a status value that the publish task sets to 1 on success and 2 on failure. The same
 * instance sits in the manager's queue and is changed in place by the upload tasks, so later steps
 * see the URLs that earlier ones wrote. toString gives a log line that nests each image's own
 * string.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
    private static final long serialVersionUID = 7419228452229210970L;
    /**
     * The publish task dispatches on this value, and any value other than 0, 1 or 2 fails the post
     * at once.
     */
    private int type; //动态类别 0无 1照片 2视频
    private String content; //内容
    private Integer groupId;
    private List<String> tags;
    /**
     * Read back through getState; the publish task writes 1 for success and 2 for failure.
     */
    private int privacy;
    private int shareType;
    private String filePath;
    /**
     * Boxed so it can stay null; passed unchanged with the video upload request.
     */
    private Double amount;
    private String extraInfo;
    private String videoUrl;
    private String thumbPath;
    /**
     * Filled from the video upload reply; once it is non-null, the thumbnail path and URL are
     * copied into the published post.
     */
    private String thumbUrl;
    private String address;
    /**
     * For a photo post (type 1) this must be non-null, because the publish task iterates it
     * without a null check.
     */
    private List<PublishImgFileBean> images;
    private double latitude;
    private double longitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }


    public List<String> getTags() {
        return tags;
    }


    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    /**
     * Returns the publish status held in privacy, not a separate field.
     */
    public int getState() {
        return privacy;
    }


    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }


    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getFilePath() {
        return filePath;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public Double getAmount() {
        return amount;
    }


    public void setAmount(Double amount) {
        this.amount = amount;
    }


    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getThumbPath() {
        return thumbPath;
    }


    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }


    public String getThumbUrl() {
        return thumbUrl;
    }


    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<PublishImgFileBean> getImages() {
        return images;
    }


    public void setImages(List<PublishImgFileBean> images) {
        this.images = images;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("")).append(type);
        builder.append(StringDecoder.decode("")).append(content);
        builder.append(StringDecoder.decode("")).append(groupId);
        builder.append(StringDecoder.decode("")).append(shareType);
        builder.append(StringDecoder.decode("")).append(filePath);
        builder.append(StringDecoder.decode("")).append(amount);
        builder.append(StringDecoder.decode("")).append(extraInfo);
        builder.append(StringDecoder.decode("")).append(videoUrl);
        // The image block is written only for a non-empty list, and each entry is prefixed with
        // its index.
        if (images != null && !images.isEmpty()) {
            builder.append(StringDecoder.decode("")).append(images.size());
            for (int i = 0; i < images.size(); i++) {
                builder.append(i).append(StringDecoder.decode("")).append(images.get(i).toString());
            }
            builder.append(StringDecoder.decode(""));
        }
        return builder.toString();
    }
}
