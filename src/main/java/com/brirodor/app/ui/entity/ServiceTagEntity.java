/*
 * Wraps a list of ServiceTagBean entries. The list is returned as stored and is null until filled.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Service classes.
 */
public class ServiceTagEntity {
    private List<ServiceTagBean> serviceTag;

    public List<ServiceTagBean> getServiceTag() {
        return serviceTag;
    }
}
