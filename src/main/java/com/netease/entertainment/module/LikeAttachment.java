/*
 * Attachment tagged with the like type code 1 that neither reads fields from JSON nor writes any
 * back.
 */
package com.netease.entertainment.module;

import com.alibaba.fastjson.JSONObject;

public class LikeAttachment extends CustomAttachment {
    public LikeAttachment(){
        super(CustomAttachmentType.like);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
