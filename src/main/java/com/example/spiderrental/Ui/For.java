/*
 * Holds a string list and a name field; ON builds a Gson instance and compares the name with a
 * fixed value.
 */
package com.example.spiderrental.Ui;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class For {
    private List<String> list = new ArrayList<>();
    private String name = "123";

    void ON() {
        Gson gson = new Gson();

        if (name.equals("123")) {

        }

    }
}
