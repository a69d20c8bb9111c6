/*
 * Read-only wrapper of addresses in which only the address entry implements Serializable, so
 * single entries can be put into an Android Bundle as Serializable while the wrapper cannot.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's addresses.
 */
public class MyAddressEntity {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public static class AddressBean implements Serializable {
        private String contactName;
        private String contactPhone;
        private String detailed;
        private String id;
        /**
         * Int flag that reads 0 when unset.
         */
        private int isDefault;

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getDetailed() {
            return detailed;
        }

        public String getId() {
            return id;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
