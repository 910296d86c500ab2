package com.ralvalor.datatree.bean;

import java.util.List;

/**
 * The server's reply to a level or search request. Only errorCode 0 is a success.
 */
public class DataTreeResponse {

    private int errorCode;

    private String message;

    private List<DataNode> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataNode> getData() {
        return data;
    }

    public void setData(List<DataNode> data) {
        this.data = data;
    }
}
