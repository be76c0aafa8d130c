package com.selrono.strawberry.dao.domain.bootstrap;

import java.util.List;

/** Register options: dating purposes and marital statuses, each a list of id/name pairs. */
public class RegisterGlobalModel {
    private List<Item> purposes;
    private List<Item> statuses;

    public List<Item> getPurposes() { return purposes; }
    public List<Item> getStatuses() { return statuses; }

    public static class Item {
        private int id;
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
