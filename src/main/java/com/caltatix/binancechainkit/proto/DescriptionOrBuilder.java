/*
 * Read view shared by Description and its Builder: each of the four string fields has a plain
 * getter and a UTF-8 ByteString getter.
 */
package com.caltatix.binancechainkit.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface DescriptionOrBuilder extends MessageLiteOrBuilder {
    String getDetails();

    ByteString getDetailsBytes();

    String getIdentity();

    ByteString getIdentityBytes();

    String getMoniker();

    ByteString getMonikerBytes();

    String getWebsite();

    ByteString getWebsiteBytes();
}
