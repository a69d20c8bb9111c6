/*
 * Pairs a class id with a service name, both plain strings stored and returned unchanged; no check
 * links the id to the name.
 */
package com.brirodor.app.ui.entity;

/**
 * 服务标签
 */
public class ServiceTagBean {
    private String classId;
    private String serviceName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
