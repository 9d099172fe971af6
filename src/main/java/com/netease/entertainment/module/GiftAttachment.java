/*
 * Carries a sent gift as a GiftType and a count. They are packed into a JSON object under
 * "present" (the gift type's int value) and "count", and read back from it. The base class wraps
 * that object with the attachment type.
 */
package com.netease.entertainment.module;

import com.alibaba.fastjson.JSONObject;
import com.netease.entertainment.constant.GiftType;

/**
 * A gift sent in a live room: which gift (GiftType) and how many.
 */
public class GiftAttachment extends CustomAttachment {
    private static final String KEY_PRESENT = "present";
    private static final String KEY_COUNT = "count";

    private GiftType giftType;
    private int count;

    public GiftAttachment(GiftType giftType, int count) {
        super(CustomAttachmentType.gift);
        this.giftType = giftType;
        this.count = count;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getIntValue yields 0 for a missing key, so absent fields are read as value 0
        // and count 0.
        giftType = GiftType.typeOfValue(data.getIntValue(KEY_PRESENT));
        count = data.getIntValue(KEY_COUNT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_PRESENT, giftType.getValue());
        data.put(KEY_COUNT, count);
        return data;
    }
}
