/*
 * One text message as listed: the address and the body, both set from a row of the SMS provider.
 */
package com.velvovex.messenger.apps;

public class SmsMessageItem {
    String address;
    String body;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }



    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
