/*
 * Gson binds this through its private fields; getBlakList yields a list of these, or an empty list
 * when data is null.
 */
package com.example.spiderrental.Bean;

/** A bank a card can be added for. */
public class BankBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
