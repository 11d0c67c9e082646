// Stand-in for InstanceIdResult of Firebase instance id (its servers can't be had): carries the device's push token.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
