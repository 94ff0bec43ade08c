/*
 * Holds the results of one HTTP exchange: the response body as text and as raw bytes, a status
 * code string, a type string, a length string, and two integer content lengths read from strings.
 * Each field keeps its starting value until a caller sets it. The status starts as "-1", the
 * length as an empty string, the counts as zero and the body as null. The two integer setters keep
 * the previous number when the input is not a valid integer.
 */
package com.melvitix.activity.utlis;

/**
 * Http请求数据封装类
 * 
 */
public class HttpData {
    private String _httpdataString = null;
    private byte[] _bytearray = null;

    /**
     * Stays "-1" unless setStatusCode is called, and HttpUtil.sendRequest never calls it, so
     * callers check the body instead.
     */
    private String _statusCode = "-1";
    private String _httptype = null;
    private String _httplength = "";

    private int _dcmpContentLength = 0;
    private int _textContentLength = 0;

    public HttpData() {
    }

    /**
     * 获取http返回的数据
     */
    public String getHttpdataString() {
        return _httpdataString;
    }

    /**
     * 设置http返回的数据
     */
    public void setHttpdataString(String httpdataString) {
        this._httpdataString = httpdataString;
    }

    /**
     * 获取http的类型
     */
    public String getHttptype() {
        return _httptype;
    }

    /**
     * 设置http的类型
     */
    public void setHttptype(String httptype) {
        this._httptype = httptype;
    }

    /**
     * 获取http的长度
     */
    public String getHttplength() {
        return _httplength;
    }

    /**
     * 设置http的长度
     */
    public void setHttplength(String httplength) {
        this._httplength = httplength;
    }

    /**
     * 设置bytearray的数据值
     */
    public void setByteArray(byte[] in) {
        _bytearray = in;
    }

    /**
     * 获取bytearray的数据值
     */
    public byte[] getByteArray() {
        return _bytearray != null ? _bytearray : null;
    }

    /**
     * 设置body数据状态
     */
    public void setStatusCode(String s) {
        _statusCode = s;
    }

    /**
     * 获取body数据状态
     * 
     * @return _statusCode 状态码
     */
    public String getStateCode() {
        return _statusCode;
    }

    /**
     * 获取解压后的内容长度
     */
    public int get_dcmpContentLength() {
        return _dcmpContentLength;
    }

    /**
     * 设置解压后的内容长度
     */
    public void set_dcmpContentLength(String dcmpContentLength) {
        try {
            // Integer.parseInt throws on null, empty or non-numeric text such as "12a", and on
            // numbers outside int range. In those cases the earlier value stays, which is 0 at
            // first.
            _dcmpContentLength = Integer.parseInt(dcmpContentLength);
        } catch (final Exception e) {
            // 非数字时保留原值
        }
    }

    /**
     * 获取文本内容长度
     */
    public int get_textContentLength() {
        return _textContentLength;
    }

    /**
     * 设置文本内容长度
     */
    public void set_textContentLength(String textContentLength) {
        try {
            _textContentLength = Integer.parseInt(textContentLength);
        } catch (final Exception e) {
            // 非数字时保留原值
        }
    }

}
