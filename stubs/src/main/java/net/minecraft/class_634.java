// Stand-in for the game's ClientPlayNetworkHandler (class_634): the connection and its tab list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<class_640> tabList = new ArrayList<>();

    public List<class_640> method_45732() {
        return tabList;
    }
}
