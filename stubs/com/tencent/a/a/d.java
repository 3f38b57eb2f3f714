// Stand-in for the Tencent location SDK (com.tencent.a.a, obfuscated names as the app calls them): the listener
// told of a fix (error 0) or of a failure, and of a location source's status.
package com.tencent.a.a;

public interface d {
    void a(c location, int error, String reason);

    void a(String name, int status, String desc);
}
