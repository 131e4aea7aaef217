/*
 * Read-only view of a protobuf token message: its amount and denomination, as text or bytes.
 */
package com.caltatix.binancechainkit.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface TokenOrBuilder extends MessageLiteOrBuilder {
    long getAmount();

    String getDenom();

    ByteString getDenomBytes();
}
