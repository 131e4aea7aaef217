/*
 * Read-only accessors for three long fields, shared by Commission and its Builder.
 */
package com.caltatix.binancechainkit.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CommissionOrBuilder extends MessageLiteOrBuilder {
    long getMaxChangeRate();

    long getMaxRate();

    long getRate();
}
