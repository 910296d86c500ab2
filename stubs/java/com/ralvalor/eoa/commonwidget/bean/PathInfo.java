// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.bean;

/**
 * One entry of a breadcrumb path: the data of a level and the name shown for it.
 */
public class PathInfo<T> {

    private final T data;

    private String pathName;

    public PathInfo(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }
}
