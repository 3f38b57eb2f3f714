/*
 * Holds one image of a post as it moves from a local file to server addresses. It keeps the
 * original path, an optional compressed path, and the JPEG quality and pixel size sent with the
 * upload. The full, thumbnail and preview URLs are filled in once the upload succeeds. The class
 * is Serializable so it can travel inside the post state that lists it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
    private static final long serialVersionUID = -5326026218814308475L;
    private String path;
    /**
     * Set only when a smaller JPEG was written; the uploader prefers this file while it exists and
     * deletes it after a successful upload.
     */
    private String compressedPath;
    /**
     * Stays zero unless compression by quality alone succeeded, in which case it holds the quality
     * used (80, 50 or 30).
     */
    private int quality;
    private double width;
    private double height;
    private String url;
    private String thumbUrl;
    private String previewUrl;

    public String getPath() {
        return path;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public String getCompressedPath() {
        return compressedPath;
    }


    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }


    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public double getWidth() {
        return width;
    }


    public void setWidth(double width) {
        this.width = width;
    }


    public double getHeight() {
        return height;
    }


    public void setHeight(double height) {
        this.height = height;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }


    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    public String getPreviewUrl() {
        return previewUrl;
    }


    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public String toString() {
        // Builds a debug line of path, size and the three URLs; compressedPath and quality are not
        // part of it.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("")).append(path);
        builder.append(StringDecoder.decode("")).append(width);
        builder.append(StringDecoder.decode("")).append(height);
        builder.append(StringDecoder.decode("")).append(url);
        builder.append(StringDecoder.decode("")).append(thumbUrl);
        builder.append(StringDecoder.decode("")).append(previewUrl);
        return builder.toString();
    }

}
