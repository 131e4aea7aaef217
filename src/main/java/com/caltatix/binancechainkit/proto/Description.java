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
 * The validator's public profile in a CreateValidator: proto3 strings, checked as UTF-8 when parsed.
 */
public final class Description extends GeneratedMessageLite<Description, Description.Builder>
        implements DescriptionOrBuilder {
    public static final int DETAILS_FIELD_NUMBER = 4;
    public static final int IDENTITY_FIELD_NUMBER = 2;
    public static final int MONIKER_FIELD_NUMBER = 1;
    private static volatile Parser<Description> PARSER = null;
    public static final int WEBSITE_FIELD_NUMBER = 3;
    private static final Description DEFAULT_INSTANCE = new Description();
    private String details_ = "";
    private String identity_ = "";
    private String moniker_ = "";
    private String website_ = "";

    private Description() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Description, Builder> implements DescriptionOrBuilder {
        private Builder() {
            super(Description.DEFAULT_INSTANCE);
        }

        @Override
        public String getMoniker() {
            return this.instance.getMoniker();
        }

        @Override
        public ByteString getMonikerBytes() {
            return this.instance.getMonikerBytes();
        }

        public Builder setMoniker(String value) {
            copyOnWrite();
            this.instance.setMoniker(value);
            return this;
        }

        public Builder clearMoniker() {
            copyOnWrite();
            this.instance.clearMoniker();
            return this;
        }

        public Builder setMonikerBytes(ByteString value) {
            copyOnWrite();
            this.instance.setMonikerBytes(value);
            return this;
        }

        @Override
        public String getIdentity() {
            return this.instance.getIdentity();
        }

        @Override
        public ByteString getIdentityBytes() {
            return this.instance.getIdentityBytes();
        }

        public Builder setIdentity(String value) {
            copyOnWrite();
            this.instance.setIdentity(value);
            return this;
        }

        public Builder clearIdentity() {
            copyOnWrite();
            this.instance.clearIdentity();
            return this;
        }

        public Builder setIdentityBytes(ByteString value) {
            copyOnWrite();
            this.instance.setIdentityBytes(value);
            return this;
        }

        @Override
        public String getWebsite() {
            return this.instance.getWebsite();
        }

        @Override
        public ByteString getWebsiteBytes() {
            return this.instance.getWebsiteBytes();
        }

        public Builder setWebsite(String value) {
            copyOnWrite();
            this.instance.setWebsite(value);
            return this;
        }

        public Builder clearWebsite() {
            copyOnWrite();
            this.instance.clearWebsite();
            return this;
        }

        public Builder setWebsiteBytes(ByteString value) {
            copyOnWrite();
            this.instance.setWebsiteBytes(value);
            return this;
        }

        @Override
        public String getDetails() {
            return this.instance.getDetails();
        }

        @Override
        public ByteString getDetailsBytes() {
            return this.instance.getDetailsBytes();
        }

        public Builder setDetails(String value) {
            copyOnWrite();
            this.instance.setDetails(value);
            return this;
        }

        public Builder clearDetails() {
            copyOnWrite();
            this.instance.clearDetails();
            return this;
        }

        public Builder setDetailsBytes(ByteString value) {
            copyOnWrite();
            this.instance.setDetailsBytes(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Description();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"moniker_", "identity_", "website_", "details_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Description> parser = PARSER;
                if (parser == null) {
                    synchronized (Description.class) {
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

    public static Parser<Description> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Description.class, DEFAULT_INSTANCE);
    }

    @Override
    public String getMoniker() {
        return this.moniker_;
    }

    @Override
    public ByteString getMonikerBytes() {
        return ByteString.copyFromUtf8(this.moniker_);
    }

    private void setMoniker(String value) {
        value.getClass();
        this.moniker_ = value;
    }

    private void clearMoniker() {
        this.moniker_ = getDefaultInstance().getMoniker();
    }

    private void setMonikerBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.moniker_ = value.toStringUtf8();
    }

    @Override
    public String getIdentity() {
        return this.identity_;
    }

    @Override
    public ByteString getIdentityBytes() {
        return ByteString.copyFromUtf8(this.identity_);
    }

    private void setIdentity(String value) {
        value.getClass();
        this.identity_ = value;
    }

    private void clearIdentity() {
        this.identity_ = getDefaultInstance().getIdentity();
    }

    private void setIdentityBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.identity_ = value.toStringUtf8();
    }

    @Override
    public String getWebsite() {
        return this.website_;
    }

    @Override
    public ByteString getWebsiteBytes() {
        return ByteString.copyFromUtf8(this.website_);
    }

    private void setWebsite(String value) {
        value.getClass();
        this.website_ = value;
    }

    private void clearWebsite() {
        this.website_ = getDefaultInstance().getWebsite();
    }

    private void setWebsiteBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.website_ = value.toStringUtf8();
    }

    @Override
    public String getDetails() {
        return this.details_;
    }

    @Override
    public ByteString getDetailsBytes() {
        return ByteString.copyFromUtf8(this.details_);
    }

    private void setDetails(String value) {
        value.getClass();
        this.details_ = value;
    }

    private void clearDetails() {
        this.details_ = getDefaultInstance().getDetails();
    }

    private void setDetailsBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.details_ = value.toStringUtf8();
    }

    public static Description parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Description parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Description parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Description parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Description parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Description parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Description parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Description parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Description parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Description parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Description parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Description parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Description prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Description getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
