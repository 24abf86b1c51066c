// Stand-in for SpaceNavigationView's SpaceItem: a bar item's name and icon.
package com.luseen.spacenavigation;

public class SpaceItem {
    final String name;
    final int icon;

    public SpaceItem(String name, int icon) { this.name = name; this.icon = icon; }
}
