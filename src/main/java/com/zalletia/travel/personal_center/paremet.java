/*
 * Standalone main that prints the current date as serialized by fastjson's JSON.toJSONString.
 */
package com.zalletia.travel.personal_center;

import com.alibaba.fastjson.JSON;

import java.util.Date;

public class paremet {
    private String  traceID;

    public static void main(String[] args) {
        String s = JSON.toJSONString(new Date());
        System.out.println(s);

    }
}
