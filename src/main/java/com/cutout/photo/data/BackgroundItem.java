package com.cutout.photo.data;

/**
 * One background of the grid: its drawable and the view type the adapter lays it out with.
 */
public class BackgroundItem {

    public int drawableId;
    public int type;

    public BackgroundItem(int drawableId, int type) {
        this.drawableId = drawableId;
        this.type = type;
    }

    /**
     * What follows "drawable://" for the image loader: the drawable's id.
     */
    public String getResourceName() {
        return String.valueOf(drawableId);
    }
}
