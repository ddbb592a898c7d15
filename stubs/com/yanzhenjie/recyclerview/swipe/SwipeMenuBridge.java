// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), written for this app.
package com.yanzhenjie.recyclerview.swipe;

/** Tells a menu click listener which row and item were clicked, and closes the open menu. */
public class SwipeMenuBridge {
    private final int direction, position, adapterPosition;
    private final Runnable closer;

    SwipeMenuBridge(int direction, int position, int adapterPosition, Runnable closer) {
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
        this.closer = closer;
    }

    /** 1 for the left menu, -1 for the right menu. */
    public int getDirection() {
        return direction;
    }

    /** The index of the clicked item in its menu. */
    public int getPosition() {
        return position;
    }

    /** The row's position in the adapter given to setAdapter (header views not counted). */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        closer.run();
    }
}
