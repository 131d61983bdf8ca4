/*
 * Mutable bean with an unread count and a list of entries, each with message text, a time and a
 * nested rent request. count reads 0 and list is null until set, so the list needs a null check.
 */
package com.example.spiderrental.Bean;

import java.util.List;

/** Rent-request updates for the lessor: unread count and the entries; rent_seeking may be null. */
public class ListingDynamicsBean {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String message;
        private String time;
        /**
         * The field is typed as the nested RentSeekingBean subclass, which adds nothing, so it
         * carries exactly the fields of LessorCollection.RentSeekingBean.
         */
        private RentSeekingBean rent_seeking;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public RentSeekingBean getRent_seeking() {
            return rent_seeking;
        }

        public void setRent_seeking(RentSeekingBean rent_seeking) {
            this.rent_seeking = rent_seeking;
        }

        /** The same rent request as a saved favourite carries. */
        public static class RentSeekingBean extends LessorCollection.RentSeekingBean {
        }
    }
}
