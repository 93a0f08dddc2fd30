/*
 * Holds up to six MPopEntity values read from a JSON object whose keys are the digit strings 2
 * through 7. A field stays null unless its key is bound when the object is filled.
 */
package com.seldafen.haitao.tab.home.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AdPopEntity {
    /**
     * fastjson's JSONField binds each field to the digit key in its annotation rather than to the
     * field name, so renaming a field does not change the key it reads or writes.
     */
    @JSONField(name = "5")
    private MPopEntity five;
    @JSONField(name = "4")
    private MPopEntity four;
    @JSONField(name = "3")
    private MPopEntity three;
    @JSONField(name = "2")
    private MPopEntity two;
    @JSONField(name = "6")
    private MPopEntity six;
    @JSONField(name = "7")
    private MPopEntity seven;

    public MPopEntity getFive() {
        return five;
    }

    public MPopEntity getFour() {
        return four;
    }

    public MPopEntity getSeven() {
        return seven;
    }

    public MPopEntity getSix() {
        return six;
    }

    public MPopEntity getThree() {
        return three;
    }

    public MPopEntity getTwo() {
        return two;
    }

    public void setFive(MPopEntity five) {
        this.five = five;
    }

    public void setFour(MPopEntity four) {
        this.four = four;
    }

    public void setSeven(MPopEntity seven) {
        this.seven = seven;
    }

    public void setSix(MPopEntity six) {
        this.six = six;
    }

    public void setThree(MPopEntity three) {
        this.three = three;
    }

    public void setTwo(MPopEntity two) {
        this.two = two;
    }
}
