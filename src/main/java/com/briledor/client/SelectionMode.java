/*
 * Zone-selection shapes; next cycles freehand, rectangle, circle and back to freehand.
 */
package com.briledor.client;

public enum SelectionMode {
    FREEHAND,
    RECTANGLE,
    CIRCLE;

    public SelectionMode next() {
        return switch (this) {
            case FREEHAND -> RECTANGLE;
            case RECTANGLE -> CIRCLE;
            case CIRCLE -> FREEHAND;
        };
    }
}
