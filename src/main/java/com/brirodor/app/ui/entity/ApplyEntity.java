/*
 * Gson fills this with the people who applied to one order; the list is null when the key is
 * missing.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Applicants for an order.
 */
public class ApplyEntity {
    private List<PersonnelsBean> personnels;

    public List<PersonnelsBean> getPersonnels() {
        return personnels;
    }

    /**
     * One applicant. The applicationId identifies the application itself, not the person.
     */
    public static class PersonnelsBean {
        private String applicationId;
        private String name;
        private String phone;
        private String pic;

        public String getApplicationId() {
            return applicationId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPic() {
            return pic;
        }
    }
}
