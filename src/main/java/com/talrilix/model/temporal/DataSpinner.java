package com.talrilix.model.temporal;

/**
 * A spinner entry: the label shown and the code it stands for. The adapter shows toString().
 */
public class DataSpinner {

    String label;
    int code;

    public DataSpinner(String label, int code){

        this.label = label;
        this.code = code;

    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
