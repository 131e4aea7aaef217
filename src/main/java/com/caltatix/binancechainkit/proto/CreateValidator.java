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

public final class CreateValidator extends GeneratedMessageLite<CreateValidator, CreateValidator.Builder>
        implements CreateValidatorOrBuilder {
    public static final int COMMISSION_FIELD_NUMBER = 2;
    public static final int DELEGATION_FIELD_NUMBER = 6;
    public static final int DELEGATOR_ADDRESS_FIELD_NUMBER = 3;
    public static final int DESCRIPTION_FIELD_NUMBER = 1;
    private static volatile Parser<CreateValidator> PARSER = null;
    public static final int PUBKEY_FIELD_NUMBER = 5;
    public static final int VALIDATOR_ADDRESS_FIELD_NUMBER = 4;
    private static final CreateValidator DEFAULT_INSTANCE = new CreateValidator();
    private Commission commission_;
    private Token delegation_;
    private Description description_;
    private ByteString delegatorAddress_ = ByteString.EMPTY;
    private ByteString validatorAddress_ = ByteString.EMPTY;
    private ByteString pubkey_ = ByteString.EMPTY;

    private CreateValidator() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CreateValidator, Builder> implements CreateValidatorOrBuilder {
        private Builder() {
            super(CreateValidator.DEFAULT_INSTANCE);
        }

        @Override
        public boolean hasDescription() {
            return this.instance.hasDescription();
        }

        @Override
        public Description getDescription() {
            return this.instance.getDescription();
        }

        public Builder setDescription(Description value) {
            copyOnWrite();
            this.instance.setDescription(value);
            return this;
        }

        public Builder setDescription(Description.Builder builderForValue) {
            copyOnWrite();
            this.instance.setDescription(builderForValue.build());
            return this;
        }

        public Builder mergeDescription(Description value) {
            copyOnWrite();
            this.instance.mergeDescription(value);
            return this;
        }

        public Builder clearDescription() {
            copyOnWrite();
            this.instance.clearDescription();
            return this;
        }

        @Override
        public boolean hasCommission() {
            return this.instance.hasCommission();
        }

        @Override
        public Commission getCommission() {
            return this.instance.getCommission();
        }

        public Builder setCommission(Commission value) {
            copyOnWrite();
            this.instance.setCommission(value);
            return this;
        }

        public Builder setCommission(Commission.Builder builderForValue) {
            copyOnWrite();
            this.instance.setCommission(builderForValue.build());
            return this;
        }

        public Builder mergeCommission(Commission value) {
            copyOnWrite();
            this.instance.mergeCommission(value);
            return this;
        }

        public Builder clearCommission() {
            copyOnWrite();
            this.instance.clearCommission();
            return this;
        }

        @Override
        public ByteString getDelegatorAddress() {
            return this.instance.getDelegatorAddress();
        }

        public Builder setDelegatorAddress(ByteString value) {
            copyOnWrite();
            this.instance.setDelegatorAddress(value);
            return this;
        }

        public Builder clearDelegatorAddress() {
            copyOnWrite();
            this.instance.clearDelegatorAddress();
            return this;
        }

        @Override
        public ByteString getValidatorAddress() {
            return this.instance.getValidatorAddress();
        }

        public Builder setValidatorAddress(ByteString value) {
            copyOnWrite();
            this.instance.setValidatorAddress(value);
            return this;
        }

        public Builder clearValidatorAddress() {
            copyOnWrite();
            this.instance.clearValidatorAddress();
            return this;
        }

        @Override
        public ByteString getPubkey() {
            return this.instance.getPubkey();
        }

        public Builder setPubkey(ByteString value) {
            copyOnWrite();
            this.instance.setPubkey(value);
            return this;
        }

        public Builder clearPubkey() {
            copyOnWrite();
            this.instance.clearPubkey();
            return this;
        }

        @Override
        public boolean hasDelegation() {
            return this.instance.hasDelegation();
        }

        @Override
        public Token getDelegation() {
            return this.instance.getDelegation();
        }

        public Builder setDelegation(Token value) {
            copyOnWrite();
            this.instance.setDelegation(value);
            return this;
        }

        public Builder setDelegation(Token.Builder builderForValue) {
            copyOnWrite();
            this.instance.setDelegation(builderForValue.build());
            return this;
        }

        public Builder mergeDelegation(Token value) {
            copyOnWrite();
            this.instance.mergeDelegation(value);
            return this;
        }

        public Builder clearDelegation() {
            copyOnWrite();
            this.instance.clearDelegation();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateValidator();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"description_", "commission_", "delegatorAddress_", "validatorAddress_", "pubkey_", "delegation_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\t\u0002\t\u0003\n\u0004\n\u0005\n\u0006\t", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CreateValidator> parser = PARSER;
                if (parser == null) {
                    synchronized (CreateValidator.class) {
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

    public static Parser<CreateValidator> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(CreateValidator.class, DEFAULT_INSTANCE);
    }

    @Override
    public boolean hasDescription() {
        return this.description_ != null;
    }

    @Override
    public Description getDescription() {
        return this.description_ == null ? Description.getDefaultInstance() : this.description_;
    }

    private void setDescription(Description value) {
        value.getClass();
        this.description_ = value;
    }

    private void mergeDescription(Description value) {
        value.getClass();
        Description description = this.description_;
        if (description == null || description == Description.getDefaultInstance()) {
            this.description_ = value;
        } else {
            this.description_ = Description.newBuilder(this.description_).mergeFrom(value).buildPartial();
        }
    }

    private void clearDescription() {
        this.description_ = null;
    }

    @Override
    public boolean hasCommission() {
        return this.commission_ != null;
    }

    @Override
    public Commission getCommission() {
        return this.commission_ == null ? Commission.getDefaultInstance() : this.commission_;
    }

    private void setCommission(Commission value) {
        value.getClass();
        this.commission_ = value;
    }

    private void mergeCommission(Commission value) {
        value.getClass();
        Commission commission = this.commission_;
        if (commission == null || commission == Commission.getDefaultInstance()) {
            this.commission_ = value;
        } else {
            this.commission_ = Commission.newBuilder(this.commission_).mergeFrom(value).buildPartial();
        }
    }

    private void clearCommission() {
        this.commission_ = null;
    }

    @Override
    public ByteString getDelegatorAddress() {
        return this.delegatorAddress_;
    }

    private void setDelegatorAddress(ByteString value) {
        value.getClass();
        this.delegatorAddress_ = value;
    }

    private void clearDelegatorAddress() {
        this.delegatorAddress_ = getDefaultInstance().getDelegatorAddress();
    }

    @Override
    public ByteString getValidatorAddress() {
        return this.validatorAddress_;
    }

    private void setValidatorAddress(ByteString value) {
        value.getClass();
        this.validatorAddress_ = value;
    }

    private void clearValidatorAddress() {
        this.validatorAddress_ = getDefaultInstance().getValidatorAddress();
    }

    @Override
    public ByteString getPubkey() {
        return this.pubkey_;
    }

    private void setPubkey(ByteString value) {
        value.getClass();
        this.pubkey_ = value;
    }

    private void clearPubkey() {
        this.pubkey_ = getDefaultInstance().getPubkey();
    }

    @Override
    public boolean hasDelegation() {
        return this.delegation_ != null;
    }

    @Override
    public Token getDelegation() {
        return this.delegation_ == null ? Token.getDefaultInstance() : this.delegation_;
    }

    private void setDelegation(Token value) {
        value.getClass();
        this.delegation_ = value;
    }

    private void mergeDelegation(Token value) {
        value.getClass();
        Token token = this.delegation_;
        if (token == null || token == Token.getDefaultInstance()) {
            this.delegation_ = value;
        } else {
            this.delegation_ = Token.newBuilder(this.delegation_).mergeFrom(value).buildPartial();
        }
    }

    private void clearDelegation() {
        this.delegation_ = null;
    }

    public static CreateValidator parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateValidator parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateValidator parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateValidator parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateValidator parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateValidator parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateValidator parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateValidator parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateValidator parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateValidator parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateValidator parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateValidator parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CreateValidator prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static CreateValidator getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
