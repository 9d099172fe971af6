package com.zalletia.travel.bean;

/**
 * The envelope of every server answer: {"flag":"1","result":...}. flag "1" (or true) means
 * success; result is kept as text, so an array or object result comes back as its JSON string
 * and a message result as the message.
 */
public class JsonResult {
    private boolean flag;
    private String result;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
