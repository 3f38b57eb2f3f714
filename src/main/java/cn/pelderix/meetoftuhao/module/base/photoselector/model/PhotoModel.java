/*
 * Holds one image path and a selection flag; it is Serializable so it can be placed in a Bundle,
 * and its identity comes from the path alone.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

/**
* 图片model
*/
public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // 图片的路径
    private String path;
    // 是否被选中
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Each call writes the new flag and the path to standard output before storing the flag.
        System.out.println(StringDecoder.decode("") + selected + StringDecoder.decode("") + path);
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only path feeds the hash, matching equals; a null path gives 31.
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if(!(obj instanceof PhotoModel))return false;
        PhotoModel other = (PhotoModel) obj;
        // Two models with equal paths, or both null, are equal whatever their selected flags.
        if (path == null) {
            if (other.path != null) return false;
        } else if (!path.equals(other.path)) return false;
        return true;
    }
}
