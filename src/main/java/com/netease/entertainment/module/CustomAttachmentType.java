/*
 * Integer type codes identifying custom attachment kinds: gift is 0, like is 1.
 */
package com.netease.entertainment.module;

public interface CustomAttachmentType {
    int gift = 0;
    int like = 1;
}
