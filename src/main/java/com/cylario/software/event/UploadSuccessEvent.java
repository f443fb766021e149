/*
 * Event object with a type fixed at construction and a data string set later, null until then.
 */
package com.cylario.software.event;

public class UploadSuccessEvent {

    private String type;
    private String data;

    public UploadSuccessEvent(String type) {
        this.type = type;
    }

    public String getType() { return type; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
