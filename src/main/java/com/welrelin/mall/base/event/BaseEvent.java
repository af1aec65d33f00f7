/*
 * Carries one message for an event bus: an int event id plus optional values of a few types. Each
 * constructor fills only the fields its kind of message needs; the rest keep Java defaults of 0,
 * false or null, so a receiver must know from the event id which getters hold meaning.
 * parseStringValueObject declares its own T, which shadows the class parameter.
 */
package com.welrelin.mall.base.event;

import com.alibaba.fastjson.JSON;

public class BaseEvent<T> {
    private int event;
    private String tradeTokenName;
    private int intValue;
    private String stringValue;
    private boolean booleanValue;
    /**
     * Untyped payload; the receiver has to cast it back to whatever type the sender stored.
     */
    private Object data;
    private int mappingId;
    // 币种对应tokenId
    private int tokenId;

    public BaseEvent(int event) {
        this.event = event;
    }

    public BaseEvent(int event, Object data) {
        this.event = event;
        this.data = data;
    }

    public BaseEvent(int event, String stringValue) {
        this.event = event;
        this.stringValue = stringValue;
    }

    public BaseEvent(int event, boolean booleanValue) {
        this.event = event;
        this.booleanValue = booleanValue;
    }

    public BaseEvent(int event, int intValue, String stringValue) {
        this.event = event;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    /**
     * Only this constructor sets mappingId, tradeTokenName and tokenId, which have getters but no
     * setters.
     */
    public BaseEvent(int event, int intValue, int mappingId, String tradeTokenName, int tokenId) {
        this.event = event;
        this.intValue = intValue;
        this.mappingId = mappingId;
        this.tradeTokenName = tradeTokenName;
        this.tokenId = tokenId;
    }

    public BaseEvent(int event, boolean booleanValue, int intValue, String stringValue) {
        this.event = event;
        this.booleanValue = booleanValue;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public int getEvent() {
        return event;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getMappingId() {
        return mappingId;
    }

    public int getTokenId() {
        return tokenId;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getTradeTokenName() {
        return tradeTokenName;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    /**
     * Reads stringValue as JSON into cls with fastjson; any exception is printed and null is
     * returned, so callers must check for null.
     */
    public <T> T parseStringValueObject(Class<T> cls) {
        try {
            return JSON.parseObject(stringValue, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
