// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.httpresponse): the base of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
