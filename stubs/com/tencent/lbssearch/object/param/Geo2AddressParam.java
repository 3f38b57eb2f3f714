// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.object.param): asks the address of a point.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
