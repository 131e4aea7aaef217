/*
 * Read-only accessors shared by CreateValidator and its Builder: three nested messages, three byte
 * strings.
 */
package com.caltatix.binancechainkit.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CreateValidatorOrBuilder extends MessageLiteOrBuilder {
    Commission getCommission();

    Token getDelegation();

    ByteString getDelegatorAddress();

    Description getDescription();

    ByteString getPubkey();

    ByteString getValidatorAddress();

    /**
     * True only when set; unset, getCommission returns the default instance.
     */
    boolean hasCommission();

    boolean hasDelegation();

    boolean hasDescription();
}
