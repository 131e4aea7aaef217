package com.caltatix.binancechainkit.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An amount of the coin denom, such as the self-delegation of a CreateValidator.
 */
public final class Token extends GeneratedMessageLite<Token, Token.Builder>
        implements TokenOrBuilder {
    public static final int AMOUNT_FIELD_NUMBER = 2;
    public static final int DENOM_FIELD_NUMBER = 1;
    private static volatile Parser<Token> PARSER = null;
    private static final Token DEFAULT_INSTANCE = new Token();
    private long amount_;
    private String denom_ = "";

    private Token() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Token, Builder> implements TokenOrBuilder {
        private Builder() {
            super(Token.DEFAULT_INSTANCE);
        }

        @Override
        public String getDenom() {
            return this.instance.getDenom();
        }

        @Override
        public ByteString getDenomBytes() {
            return this.instance.getDenomBytes();
        }

        public Builder setDenom(String value) {
            copyOnWrite();
            this.instance.setDenom(value);
            return this;
        }

        public Builder clearDenom() {
            copyOnWrite();
            this.instance.clearDenom();
            return this;
        }

        public Builder setDenomBytes(ByteString value) {
            copyOnWrite();
            this.instance.setDenomBytes(value);
            return this;
        }

        @Override
        public long getAmount() {
            return this.instance.getAmount();
        }

        public Builder setAmount(long value) {
            copyOnWrite();
            this.instance.setAmount(value);
            return this;
        }

        public Builder clearAmount() {
            copyOnWrite();
            this.instance.clearAmount();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Token();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"denom_", "amount_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0002", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Token> parser = PARSER;
                if (parser == null) {
                    synchronized (Token.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Parser<Token> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Token.class, DEFAULT_INSTANCE);
    }

    @Override
    public String getDenom() {
        return this.denom_;
    }

    @Override
    public ByteString getDenomBytes() {
        return ByteString.copyFromUtf8(this.denom_);
    }

    private void setDenom(String value) {
        value.getClass();
        this.denom_ = value;
    }

    private void clearDenom() {
        this.denom_ = getDefaultInstance().getDenom();
    }

    private void setDenomBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.denom_ = value.toStringUtf8();
    }

    private void clearAmount() {
        this.amount_ = 0;
    }

    @Override
    public long getAmount() {
        return this.amount_;
    }

    private void setAmount(long value) {
        this.amount_ = value;
    }

    public static Token parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Token parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Token parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Token prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Token getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
