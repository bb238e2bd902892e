package com.fensazo.indiantrainlocator.util;

public class LineItem {
    private final String title;
    private final String description;

    public LineItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
