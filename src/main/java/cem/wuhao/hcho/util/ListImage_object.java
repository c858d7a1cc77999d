/*
 * Serializable value holding two images, a small one and a big one, each as a path string with an
 * int type code. Each setter changes a path and its type together, so the pair stays matched, and
 * no setter changes a type alone.
 */
package cem.wuhao.hcho.util;

import java.io.Serializable;

/**
 * 图片
 * **/

public class ListImage_object implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;
    private int smalltype;
    private int bigtype;
    private String smallimagePath;
    private String bigimagePath;

    /**
     * Leaves both types at 0 and both paths null until the setters are called.
     */
    public ListImage_object(){

    }

    /**
     * Arguments come in type-then-path order for the small image, then the same for the big one.
     */
    public ListImage_object(int smallType,String smallPath,int bigType,String bigPath){
        this.smalltype=smallType;
        this.smallimagePath=smallPath;
        this.bigtype=bigType;
        this.bigimagePath=bigPath;
    }

    public String getBigimagePath() {
        return bigimagePath;
    }

    public void setBigimagePath(int bigtype,String bigimagePath) {
        this.bigimagePath = bigimagePath;
        this.bigtype=bigtype;
    }


    public String getSmallImagePath() {
        return smallimagePath;
    }

    public void setSmallImagePath(int smallType,String smallimagePath) {
        this.smalltype=smallType;
        this.smallimagePath = smallimagePath;
    }

    public int getSmallImageType() {
        return smalltype;
    }
    public int getBigImageType() {
        return bigtype;
    }

    @Override
    public String toString() {
        return "ListImage_object [smallimagePath=" + smallimagePath + ", bigimagePath="
                + bigimagePath + ", smalltype=" + smalltype + ", bigtype=" + bigtype+"]";
    }

}
