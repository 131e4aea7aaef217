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

public final class Commission extends GeneratedMessageLite<Commission, Commission.Builder>
        implements CommissionOrBuilder {
    public static final int MAX_CHANGE_RATE_FIELD_NUMBER = 3;
    public static final int MAX_RATE_FIELD_NUMBER = 2;
    private static volatile Parser<Commission> PARSER = null;
    public static final int RATE_FIELD_NUMBER = 1;
    private static final Commission DEFAULT_INSTANCE = new Commission();
    private long maxChangeRate_;
    private long maxRate_;
    private long rate_;

    private Commission() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Commission, Builder> implements CommissionOrBuilder {
        private Builder() {
            super(Commission.DEFAULT_INSTANCE);
        }

        @Override
        public long getRate() {
            return this.instance.getRate();
        }

        public Builder setRate(long value) {
            copyOnWrite();
            this.instance.setRate(value);
            return this;
        }

        public Builder clearRate() {
            copyOnWrite();
            this.instance.clearRate();
            return this;
        }

        @Override
        public long getMaxRate() {
            return this.instance.getMaxRate();
        }

        public Builder setMaxRate(long value) {
            copyOnWrite();
            this.instance.setMaxRate(value);
            return this;
        }

        public Builder clearMaxRate() {
            copyOnWrite();
            this.instance.clearMaxRate();
            return this;
        }

        @Override
        public long getMaxChangeRate() {
            return this.instance.getMaxChangeRate();
        }

        public Builder setMaxChangeRate(long value) {
            copyOnWrite();
            this.instance.setMaxChangeRate(value);
            return this;
        }

        public Builder clearMaxChangeRate() {
            copyOnWrite();
            this.instance.clearMaxChangeRate();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Commission();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"rate_", "maxRate_", "maxChangeRate_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0002\u0003\u0002", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Commission> parser = PARSER;
                if (parser == null) {
                    synchronized (Commission.class) {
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

    public static Parser<Commission> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Commission.class, DEFAULT_INSTANCE);
    }

    private void clearRate() {
        this.rate_ = 0;
    }

    @Override
    public long getRate() {
        return this.rate_;
    }

    private void setRate(long value) {
        this.rate_ = value;
    }

    private void clearMaxRate() {
        this.maxRate_ = 0;
    }

    @Override
    public long getMaxRate() {
        return this.maxRate_;
    }

    private void setMaxRate(long value) {
        this.maxRate_ = value;
    }

    private void clearMaxChangeRate() {
        this.maxChangeRate_ = 0;
    }

    @Override
    public long getMaxChangeRate() {
        return this.maxChangeRate_;
    }

    private void setMaxChangeRate(long value) {
        this.maxChangeRate_ = value;
    }

    public static Commission parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Commission parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Commission parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Commission parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Commission parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Commission parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Commission parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Commission parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Commission parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Commission parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Commission parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Commission parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Commission prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Commission getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
