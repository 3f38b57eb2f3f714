// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.object.result): the address found for a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public static class AddressResult {
        public String address;
    }

    public AddressResult result;
}
