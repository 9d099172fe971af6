/*
 * Gift kinds, each tied to an integer code, with a lookup that maps a code back to its kind.
 */
package com.netease.entertainment.constant;

public enum GiftType {
    UNKNOWN(-1),
    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3);

    private int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in declaration order and returns the first whose code matches, so 2
     * gives BEAR while 7 or -1 both give UNKNOWN.
     */
    public static GiftType typeOfValue(int value){
        for(GiftType type: GiftType.values()){
            if(type.getValue() == value){
                return type;
            }
        }
        return UNKNOWN;
    }
}
