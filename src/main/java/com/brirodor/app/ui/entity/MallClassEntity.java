/*
 * Two-level class tree in which each top class has an id, name, picture and a list of sub classes
 * with the same three values. Top classes have setters for those three values, while the sub class
 * list and the sub classes themselves are read-only.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Mall goods classes with their sub classes.
 */
public class MallClassEntity {
    private List<MallsClassListBean> mallsClassList;

    public List<MallsClassListBean> getMallsClassList() {
        return mallsClassList;
    }

    public static class MallsClassListBean {
        private String classId;
        private String className;
        private String classPic;
        /**
         * No setter exists, so this stays null unless assigned from outside, and iterating it
         * unchecked would throw.
         */
        private List<SecondBean> second;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassPic() {
            return classPic;
        }

        public void setClassPic(String classPic) {
            this.classPic = classPic;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        public static class SecondBean {
            /**
             * Sub classes reuse the names className and classId but are a separate type from their
             * parent.
             */
            private String className;
            private String classId;
            private String pic;

            public String getClassName() {
                return className;
            }

            public String getClassId() {
                return classId;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
