/*
 * Read-only wrapper pairing a list of employers with a single apply flag that belongs to the whole
 * object, not to any one employer.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Employers shown on a business page.
 */
public class EmployerEntity {
    private List<EmployerBean> employer;
    /**
     * String flag whose values this class does not interpret, and it is null unless set from
     * outside.
     */
    private String isApply;

    public List<EmployerBean> getEmployer() {
        return employer;
    }

    public String getIsApply() {
        return isApply;
    }

    public static class EmployerBean {
        private String demand;
        private String employerId;
        private String employerName;
        private String employerPic;
        private String money;
        private String region;
        /**
         * Release time and money stay as text, so sorting by date or amount needs parsing by the
         * caller.
         */
        private String releaseTime;

        public String getDemand() {
            return demand;
        }

        public String getEmployerId() {
            return employerId;
        }

        public String getEmployerName() {
            return employerName;
        }

        public String getEmployerPic() {
            return employerPic;
        }

        public String getMoney() {
            return money;
        }

        public String getRegion() {
            return region;
        }

        public String getReleaseTime() {
            return releaseTime;
        }
    }
}
