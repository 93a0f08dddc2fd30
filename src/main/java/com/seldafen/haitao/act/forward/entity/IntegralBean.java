/*
 * A plain data holder for one page of the points history, read into fields by setters or a JSON
 * parser.
 */
package com.seldafen.haitao.act.forward.entity;

import java.util.List;

/**
 * 积分明细: one page of point changes; number is the page index.
 */
public class IntegralBean {
    /**
     * The page's index as the server reports it.
     */
    private int number;
    /**
     * The point changes on this page; may be null if the response has none.
     */
    private List<ContentsBean> contents;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean {
        /**
         * The name of the task the change came from.
         */
        private String taskName;
        private String description;
        /**
         * Points gained (positive) or spent (negative).
         */
        private int amount;
        /**
         * The moment of the change as a long; its unit is set by the server.
         */
        private long createTime;

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The sign tells a gain from a spend, e.g. 20 is a gain of 20 points and -20 a spend of
         * 20.
         */
        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
