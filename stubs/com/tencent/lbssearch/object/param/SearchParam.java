// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.object.param): a place search: a keyword, an
// area (a city by name, or a circle round a point) and the page wanted.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** An area given by the name of a city or region. */
    public static class Region {
        public String poi;

        public Region poi(String poi) {
            this.poi = poi;
            return this;
        }
    }

    /** A circle of radius r metres round a point. */
    public static class Nearby {
        public Location point;
        public int r;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }
    }

    public String keyword;
    public Region region;
    public Nearby nearby;
    public int page_index;
    public int page_size;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.region = region;
        this.nearby = null;
        return this;
    }

    public SearchParam boundary(Nearby nearby) {
        this.nearby = nearby;
        this.region = null;
        return this;
    }

    public SearchParam page_index(int page_index) {
        this.page_index = page_index;
        return this;
    }

    public SearchParam page_size(int page_size) {
        this.page_size = page_size;
        return this;
    }
}
